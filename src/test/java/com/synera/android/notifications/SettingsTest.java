/*
 * Robolectric tests for the settings screen opened from the menu. The first test flips
 * notification checkboxes and checks that each choice reaches the server and decides which pushes
 * are shown. The second taps each row and checks the web page, share chooser, rating dialog,
 * feedback mail and test-build controls that it leads to. App state and helpers such as launch,
 * login, waitFor, tap, push, shownAfter, events and prefs come from NotificationsHarness. Steps
 * within a test run in order because later assertions rely on earlier state, such as the
 * price-drop box being unchecked.
 */
package com.synera.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.synera.android.R;
import com.synera.android.network.ApiClient;
import com.synera.android.network.ApiUrls;
import com.synera.android.network.Headers;
import com.synera.android.network.Request;
import com.synera.android.ui.activities.SettingsActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.WebViewActivity;
import com.synera.android.ui.fragments.RateUsOrGiveFeedbackDialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The settings screen (drawer "Settings"). */
public class SettingsTest extends NotificationsHarness {

    private static Activity settings() {
        // Starts SettingsActivity with its "Source" extra set to "Menu", the same way the drawer
        // entry does.
        return launch(SettingsActivity.class, new Intent().putExtra("Source", "Menu"));
    }

    private static String mailSubject(Activity activity) {
        // Takes the next started activity, a chooser, and unwraps the intent in its EXTRA_INTENT
        // to read that intent's subject. The started intent is consumed, so each call reads the
        // next mail.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT);
    }

    @Test
    public void notificationSettingsLoadFromAndSaveToTheServerAndStopThatPush() throws Exception {
        login();
        Activity settings = settings();
        LinearLayout types = settings.findViewById(R.id.notificationSettingsLL);
        // The type rows are built from the server's settings, so the test waits until the
        // container is shown before it looks up checkboxes by tag.
        waitFor(() -> types.isShown());
        CheckBox priceDropCart = types.findViewWithTag("priceDropCart");
        CheckBox uploads = types.findViewWithTag("designerNewUploads");
        // The server's starting settings have cart price drops on and new designer uploads off.
        assertTrue(priceDropCart.isChecked());
        assertFalse(uploads.isChecked());

        // Unchecking the box saves the choice to the preference string first. A direct GET to the
        // settings URL, sent with the app's headers, then confirms that the server holds it too.
        priceDropCart.performClick();
        waitFor(() -> prefs().getNotificationSettings().contains("\"priceDropCart\":false"));
        String onServer = new ApiClient().execute(new Request.RequestBuilder(ApiUrls.API_NOTIFICATION_SETTINGS, Request.RequestTypeEnum.GET)
                .setHeaders(Headers.getRequestHeaders()).build()).getBody();
        assertTrue(onServer.contains("\"priceDropCart\":false"));
        // With price drops off, only the product push of the two is shown, so shownAfter(2) lists
        // a single title.
        push("type", "Price_Dropped_Cart", "notificationMainTitle", "Price drop", "message", "In your cart");
        push("type", "ProductDetail", "productId", "1001", "notificationMainTitle", "Back in stock");
        assertEquals(Collections.singletonList("Back in stock"), shownAfter(2));

        // "Show Notifications" off stops every push
        CheckBox show = settings.findViewById(R.id.showNotificationCheckBox);
        assertTrue(show.isChecked());
        // The master switch is toggled by tapping its ripple row, not the box itself.
        tap(settings.findViewById(R.id.showNotificationRippleView));
        assertFalse(show.isChecked());
        // Once the master switch is off, a third push of any type adds nothing, so the list after
        // three pushes is unchanged.
        push("type", "Cart", "notificationMainTitle", "Your cart");
        assertEquals(Collections.singletonList("Back in stock"), shownAfter(3));

        // a save that does not reach the server leaves the switch as the server has it
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        uploads.performClick();
        assertTrue(uploads.isChecked());
        waitFor(() -> !uploads.isChecked());
    }

    @Test
    public void rowsOpenPagesRatingFeedbackAndTestControls() {
        FragmentActivity settings = (FragmentActivity) settings();
        tap(settings.findViewById(R.id.needHelpRippleView));
        tap(settings.findViewById(R.id.contactUsRippleView));
        tap(settings.findViewById(R.id.privacyPolicyRippleView));
        tap(settings.findViewById(R.id.termsServiceRippleView));
        // getNextStartedActivity returns the latest start first, so the pages come in the reverse
        // order of the taps. Each one must open WebViewActivity with the page path in its "url"
        // extra.
        for (String page : new String[]{"terms", "privacy", "contact_us", "faq"}) { // last started first
            Intent intent = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://www.storefront.example/" + page, intent.getStringExtra("url"));
        }
        tap(settings.findViewById(R.id.shareAppRippleView));
        // The share chooser starts asynchronously, so the test waits for it before checking
        // ACTION_CHOOSER.
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        // The event count is recorded before rating, so the final check sees only events logged
        // from here on.
        int mark = events().size();
        tap(settings.findViewById(R.id.rateUsRippleView));
        settle();
        // Opening the rating dialog from this row clears the flag that would otherwise show the
        // dialog again.
        DialogFragment rate = shown(settings, RateUsOrGiveFeedbackDialogFragment.class).get(0);
        assertFalse(prefs().getRateOrFeedbackToShow());
        ((AlertDialog) rate.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("App feedback", mailSubject(settings));
        tap(settings.findViewById(R.id.feedbackRippleView));
        // The feedback row opens a list dialog, and its item 1 sends a mail about order status.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Order Status", mailSubject(settings));
        assertTrue(events().subList(mark, events().size()).containsAll(java.util.Arrays.asList("Give Feedback Clicked", "Send Feedback Clicked")));

        // test builds' controls: the country code is kept where the app reads it, staging restarts the app
        ((EditText) settings.findViewById(R.id.ccEditText)).setText("US");
        settings.findViewById(R.id.saveCcButton).performClick();
        // Relaunching the screen shows the saved code again, so the value outlives the activity.
        assertEquals("US", ((EditText) settings().findViewById(R.id.ccEditText)).getText().toString());
        // The staging toggle sets the preference, starts SplashActivity and finishes the settings
        // screen.
        settings.findViewById(R.id.stagingToggleButton).performClick();
        assertTrue(prefs().getStagingApkTest());
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}
