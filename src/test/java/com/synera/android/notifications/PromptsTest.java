/*
 * Checks that each prompt push queues a dialog that the home shows at its next start, and shows
 * only once. Also checks that refer and earn shares through installed apps and links to its rules.
 * homeStart drains earlier started intents and waits for the home-loaded analytics event, so each
 * count reflects a single start. prompts counts the shown dialog fragments in a fixed order.
 * Events are compared from a mark taken before the action, because the event list grows across the
 * whole run.
 */
package com.synera.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Synera;
import com.synera.android.ui.activities.HowItWorksActivity;
import com.synera.android.ui.activities.ReferAndEarnInfoActivity;
import com.synera.android.ui.fragments.FacebookInviteDialogFragment;
import com.synera.android.ui.fragments.InviteOnGoogleDialogFragment;
import com.synera.android.ui.fragments.RateNowDialogFragment;
import com.synera.android.ui.fragments.RateUsOrGiveFeedbackDialogFragment;
import com.synera.android.ui.fragments.ReferralCampaignsDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

/** The prompts home shows after their pushes, and refer and earn. */
public class PromptsTest extends NotificationsHarness {

    /**
     * Five prompt pushes arrive before one start, but only one rating prompt shows per start. Rate
     * now shows first, and rate or feedback waits for the start after.
     */
    @Test
    public void eachPromptPushShowsItsPromptAtTheNextHomeStartOnce() {
        login();
        // A fresh login shows no prompts, giving a zero baseline.
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), prompts(homeStart()));
        push("type", "rate_app", "notificationMainTitle", "Enjoying Synera?");
        push("type", "rate_or_feedback");
        push("type", "share_app_on_fb", "banner", "https://assets0.storefront.example/banners/share.jpg");
        push("type", "invite_on_google");
        push("type", "referral_campaign");
        // Marks the event count so only events from this start on are checked below.
        int mark = events().size();
        FragmentActivity home = homeStart();
        assertEquals(Arrays.asList(1, 0, 1, 1, 1), prompts(home)); // one rating prompt per start

        ((AlertDialog) shown(home, RateNowDialogFragment.class).get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work the click posted, including the activity start, runs
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // started throws unless the rate button opened a market details link.
        started(home, "market://details");
        ((AlertDialog) shown(home, FacebookInviteDialogFragment.class).get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Facebook share targets the Facebook app's package and carries a store link in its
        // text.
        assertTrue(started(home, "com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        tap(shown(home, InviteOnGoogleDialogFragment.class).get(0).getDialog().findViewById(R.id.referralInviteRippleView));
        // Polls until an intent started for a result carries request code 4545; each poll consumes
        // one started intent.
        waitFor(() -> {
            ShadowActivity.IntentForResult invite = shadowOf(home).getNextStartedActivityForResult();
            return invite != null && invite.requestCode == 4545;
        });
        ((AlertDialog) shown(home, ReferralCampaignsDialog.class).get(0).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        started(home, "ReferAndEarnInfoActivity");
        // Only events after the mark count; the button clicks must record clicked events and never
        // the dismissed ones.
        List<String> recorded = events().subList(mark, events().size());
        assertTrue(recorded.containsAll(Arrays.asList("Rate Now Clicked", "Share App On Facebook Clicked", "Google Invite Clicked")));
        assertFalse(recorded.contains("Share App On Facebook Dismissed") || recorded.contains("Google Invite Dismissed"));

        // The next start shows the held-back rate or feedback prompt, and the one after shows
        // nothing, so each prompt appears once.
        assertEquals(Arrays.asList(0, 1, 0, 0, 0), prompts(homeStart()));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), prompts(homeStart()));
    }

    /** A home start, let run until its first page has loaded and the prompts had their turn. */
    private static FragmentActivity homeStart() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // earlier screens' starts
        // Earlier starts are drained just above; the mark is taken before the launch so the wait
        // sees only this start's home-loaded event.
        int mark = events().size();
        FragmentActivity home = (FragmentActivity) home();
        // The prompts get their turn after the first page loads, and settle runs whatever is still
        // pending.
        waitFor(() -> events().subList(mark, events().size()).contains("Dynamic Home Page Loaded"));
        settle();
        return home;
    }

    /** How many of each prompt the home shows: rate, rate or feedback, Facebook, Google, referral. */
    private static List<Integer> prompts(FragmentActivity home) {
        // Each count reads only the activity's top-level fragments.
        return Arrays.asList(shown(home, RateNowDialogFragment.class).size(), shown(home, RateUsOrGiveFeedbackDialogFragment.class).size(),
                shown(home, FacebookInviteDialogFragment.class).size(), shown(home, InviteOnGoogleDialogFragment.class).size(),
                shown(home, ReferralCampaignsDialog.class).size());
    }

    /**
     * Registers two share targets that accept plain-text sends, Mail and Chat, so the share list
     * has exactly two rows.
     */
    @Test
    public void referAndEarnSharesThroughEachAppAndExplainsHowItWorks() throws Exception {
        ShadowPackageManager apps = shadowOf(Synera.getAppContext().getPackageManager());
        for (String app : new String[]{"Mail", "Chat"}) {
            // Each target gets its own package, and a label that the share list shows.
            ComponentName share = new ComponentName("com.example." + app.toLowerCase(), "com.example.Share");
            apps.addActivityIfNotPresent(share).nonLocalizedLabel = app;
            apps.addIntentFilterForActivity(share, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        }
        Activity refer = launch(ReferAndEarnInfoActivity.class, new Intent());
        RecyclerView options = refer.findViewById(R.id.shareOptionsRecyclerView);
        waitFor(() -> options.getChildCount() == 2);
        assertTrue(visibleTexts(options).containsAll(Arrays.asList("Mail", "Chat")));
        // The row index is the label's position among the visible texts, since each row gives one
        // label.
        View chat = options.getChildAt(visibleTexts(options).indexOf("Chat"));
        chat.findViewById(R.id.shareIconImageView).performClick();
        // Sharing starts an intent in the chat target's package with a store link, and records the
        // invite channel as the latest event.
        Intent sent = started(refer, "com.example.chat");
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
        assertEquals("Referral Invite Channel", events().get(events().size() - 1));

        TextView howItWorks = refer.findViewById(R.id.howItWorksTextView);
        // The link stays hidden until the rules have loaded.
        waitFor(() -> howItWorks.getVisibility() == View.VISIBLE);
        howItWorks.performClick();
        Activity rules = launch(HowItWorksActivity.class, started(refer, "HowItWorksActivity"));
        assertEquals("Invite friends with your link; they get ₹250 off their first order.",
                ((TextView) rules.findViewById(R.id.inviteFriendsTextView)).getText().toString());
        assertTrue(((TextView) rules.findViewById(R.id.shoppingInfoTextView)).getText().toString().startsWith("Use referral money"));

        // without the rules, nothing links to them
        System.setProperty("synera.store.url", "http://127.0.0.1:1");
        // With the store address pointed at a port nothing listens on, the rules request fails and
        // the link stays gone.
        Activity offline = launch(ReferAndEarnInfoActivity.class, new Intent());
        settle();
        assertEquals(View.GONE, offline.findViewById(R.id.howItWorksTextView).getVisibility());
    }
}
