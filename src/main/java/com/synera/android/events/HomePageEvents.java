/*
 * Static helpers that build attribute maps for home page analytics events and send each one
 * through EventManager.setClevertapEvents, and for most events also through
 * FirebaseAnalyticsManager. Click events describe the clicked board item or design, its board and
 * its tab. Load events derive a Success or Failure state from the HTTP code and add the code, the
 * body and the elapsed time. Every board item click also fires a separate Category Clicked event
 * for the same item. Tab names follow one rule throughout: null becomes "No Tab Name", an empty
 * string becomes a null value, and any other name is kept.
 */
package com.synera.android.events;

import com.synera.android.Utils.HomePageRedirectionUtil;
import com.synera.android.managers.EventManager;
import com.synera.android.managers.FirebaseAnalyticsManager;
import com.synera.android.managers.NewEventManager;
import com.synera.android.models.homepage.BoardItem;
import com.synera.android.models.searchResults.Design;
import com.synera.android.network.Response;

import java.util.HashMap;

public class HomePageEvents {

    /**
     * Delegates with a null timer, so the event records "No Timer" for the remaining time.
     */
    public static void tagBoardItemClicked(BoardItem boardItem,
                                           Integer boardId,
                                           String boardType,
                                           String tabName) {

        tagBoardItemClicked(
                boardItem,
                boardId,
                boardType,
                null,
                tabName
        );
    }

    public static void tagBoardViewCartClick(){
        HashMap<String, Object> map = new HashMap<>();
        map.put("Email Id", NewEventManager.getEmailId());
        map.put("type", HomePageRedirectionUtil.SOURCE);

        EventManager.setClevertapEvents("View Cart Clicked",map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("View Cart Clicked",map);
    }


    /**
     * boardItem must be non-null; type here is the board type, whereas the board item event uses
     * the item's key as type.
     */
    public static void tagCategoryClickEvent(BoardItem boardItem, String boardType){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", boardType);
        map.put("Block Name", boardItem.getName());
        map.put("Email Id", NewEventManager.getEmailId());
        map.put("Source",HomePageRedirectionUtil.SOURCE);
        map.put("key",boardItem.getKey());
        map.put("value",boardItem.getValue());

        EventManager.setClevertapEvents("Category Clicked", map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Category Clicked",map);

    }

    /**
     * Design clicks fix type and key to "Product" and use the design id as both BoardItem ID and
     * value.
     */
    public static void tagDesignItemClicked(Design design,
                                            Integer boardId,
                                            String boardType,
                                            String tabName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Uid", EventManager.getUniqueIdentifierValue());
        map.put("BoardItem ID", String.valueOf(design.getId()));
        map.put("type", "Product");
        map.put("Source", HomePageRedirectionUtil.SOURCE);
        map.put("key", "Product");
        map.put("value", String.valueOf(design.getId()));
        map.put("Block Name", design.getTitle());
        if (tabName!=null) {
            // Example: "" is stored as a null value, null becomes "No Tab Name", and "Deals" stays
            // "Deals".
            map.put("Tab Name", tabName.equals("") ? null : tabName);
        } else {
            map.put("Tab Name", "No Tab Name");
        }
        // String.valueOf on a null Integer gives the text "null", so a missing board id still
        // produces an entry.
        map.put("Board ID", String.valueOf(boardId));
        map.put("Board Type", boardType);

        EventManager.setClevertapEvents("Board Item Clicked", map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Board Item Clicked", map);
    }


    public static void tagHomPageLoaded(Response response,
                                        long durationMilliseconds,
                                        int pagesCount,
                                        String currentTabName) {

        HashMap<String, Object> map = new HashMap<>();
        String responseCodeString = "Success";
        // Only exactly 200 counts as Success, so for example 201 or 204 is reported as Failure;
        // response must be non-null.
        if (response.getResponseCode() != 200) {
            responseCodeString = "Failure";
        }
        String responseCode = String.valueOf(response.getResponseCode());
        String responseBody = response.getBody();

        map.put("Email Id", NewEventManager.getEmailId());
        map.put("Event State", responseCodeString);
        map.put("Response Code", responseCode);
        // The whole response body is attached as one attribute.
        map.put("Response Body", responseBody);
        map.put("Number Of milliseconds Taken", String.valueOf(durationMilliseconds));
        map.put("Page Number", String.valueOf(pagesCount));

        if (currentTabName!=null) {
            map.put("Tab Name", currentTabName.equals("") ? null : currentTabName);
        } else {
            map.put("Tab Name", "No Tab Name");
        }

        EventManager.setClevertapEvents("Dynamic Home Page Loaded", map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Dynamic Home Page Loaded",map);
    }

    public static void tagHomeTabsLoaded(Response response,
                                         long durationMilliseconds,
                                         int size) {

        // Reports the same load fields plus the tab count, but is sent only through
        // setClevertapEvents, not to Firebase.
        HashMap<String, Object> map = new HashMap<>();
        String responseCodeString = "Success";
        if (response.getResponseCode() != 200) {
            responseCodeString = "Failure";
        }
        String responseCode = String.valueOf(response.getResponseCode());
        String responseBody = response.getBody();

        map.put("Email Id", NewEventManager.getEmailId());
        map.put("Event State", responseCodeString);
        map.put("Response Code", responseCode);
        map.put("Response Body", responseBody);
        map.put("Number Of milliseconds Taken", String.valueOf(durationMilliseconds));
        map.put("Tabs Size", String.valueOf(size));
        EventManager.setClevertapEvents("Home Tabs Loaded", map);
    }

    public static void tagStoryLoaded(Response response,
                                        long durationMilliseconds){
        // Like the other load events but with no page or tab data, and sent only through
        // setClevertapEvents.
        HashMap<String, Object> map = new HashMap<>();
        String responseCodeString = "Success";
        if (response.getResponseCode() != 200) {
            responseCodeString = "Failure";
        }
        String responseCode = String.valueOf(response.getResponseCode());
        String responseBody = response.getBody();

        map.put("Email Id", NewEventManager.getEmailId());
        map.put("Event State", responseCodeString);
        map.put("Response Code", responseCode);
        map.put("Response Body", responseBody);
        map.put("Number Of milliseconds Taken", String.valueOf(durationMilliseconds));

        EventManager.setClevertapEvents("Story Loaded", map);

    }

    public static void tagBoardItemClicked(BoardItem boardItem,
                                           Integer boardId,
                                           String boardType,
                                           Long timerRemainingTime,
                                           String tabName) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Uid", EventManager.getUniqueIdentifierValue());
        map.put("BoardItem ID", String.valueOf(boardItem.getId()));
        map.put("type", boardItem.getKey());
        map.put("Source", HomePageRedirectionUtil.SOURCE);
        map.put("key", boardItem.getKey());
        map.put("value", boardItem.getValue());
        // Example: 4500 is recorded as "4500", and null is recorded as "No Timer".
        map.put("Campaign Timer Remaining Time", timerRemainingTime != null ? String.valueOf(timerRemainingTime) : "No Timer");
        map.put("Block Name", boardItem.getName());
        if (tabName!=null) {
            map.put("Tab Name", tabName.equals("") ? null : tabName);
        } else {
            map.put("Tab Name", "No Tab Name");
        }
        map.put("Board ID", String.valueOf(boardId));
        map.put("Board Type", boardType);

        EventManager.setClevertapEvents("Board Item Clicked", map);
        FirebaseAnalyticsManager.tagFirebaseAnalyticsEventNew("Board Item Clicked", map);

        // Each board item click therefore yields two events, Board Item Clicked followed by
        // Category Clicked; design clicks do not.
        tagCategoryClickEvent(boardItem,boardType);
    }

}
