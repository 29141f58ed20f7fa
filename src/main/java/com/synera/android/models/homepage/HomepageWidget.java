/*
 * Homepage widget with id, type, name, key, value, aspect ratio, board items, design items and a
 * timer. designItems uses the base searchResults Design, not a Recents subclass. aspectRatio is a
 * primitive float, so an unset ratio reads 0 and must not be used as a divisor.
 */
package com.synera.android.models.homepage;

import com.synera.android.models.searchResults.Design;
import java.util.List;

public class HomepageWidget {
    private Integer id;
    private String type;
    private String name;
    private String key;
    private String value;
    private float aspectRatio;
    private List<BoardItem> boardItems;
    private List<Design> designItems;
    private Long timer;

    public Integer getId() { return id; }
    public String getType() { return type; }
    public String getName() { return name; }
    public String getKey() { return key; }
    public String getValue() { return value; }
    public float getAspectRatio() { return aspectRatio; }
    public List<BoardItem> getBoardItems() { return boardItems; }
    public List<Design> getDesignItems() { return designItems; }
    /** End of the board's campaign, epoch ms (BlockWidget countdown); null for none. */
    public Long getTimer() { return timer; }
}
