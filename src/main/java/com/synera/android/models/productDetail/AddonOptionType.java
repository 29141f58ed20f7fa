/*
 * Models one configurable add-on option with its values, price and current selection. Several
 * setters let the UI record state on the same object: selectedId, the default flag, firstTime,
 * check and the list of values. Position and firstTime have setters here but no getters.
 */
package com.synera.android.models.productDetail;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AddonOptionType {
    private Integer id;
    private String pName;
    private int position;
    private String optionType;
    private String price;
    private String selectedId;
    /**
     * Maps the JSON key "default", a Java keyword, onto _default, since a field cannot be named
     * default.
     */
    @SerializedName("default")
    private boolean _default;
    private boolean firstTime;
    /**
     * Starts as an empty string rather than null when the object is constructed.
     */
    private String check = "";
    private List<AddonOptionValue> addonOptionValues;
    private List<Integer> imageSelectingRange;
    private List<String> stitchingMessages;
    private List<String> stitchingHeightImages;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getPName() { return pName; }
    public void setPName(String pName) { this.pName = pName; }
    public void setPosition(int position) { this.position = position; }
    public String getOptionType() { return optionType; }
    public String getPrice() { return price; }
    public String getSelectedId() { return selectedId; }
    public void setSelectedId(String selectedId) { this.selectedId = selectedId; }
    public boolean isDefault() { return _default; }
    public void setDefault(boolean _default) { this._default = _default; }
    public void setFirstTime(boolean firstTime) { this.firstTime = firstTime; }
    public String getCheck() { return check; }
    public void setCheck(String check) { this.check = check; }
    public List<AddonOptionValue> getAddonOptionValues() { return addonOptionValues; }
    public void setAddonOptionValues(List<AddonOptionValue> addonOptionValues) { this.addonOptionValues = addonOptionValues; }
    public List<Integer> getImageSelectingRange() { return imageSelectingRange; }
    public List<String> getStitchingMessages() { return stitchingMessages; }
    public List<String> getStitchingHeightImages() { return stitchingHeightImages; }
}
