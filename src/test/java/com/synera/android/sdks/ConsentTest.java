/*
 * Checks the consent dialog of the consent SDK at start. answer clicks a button on the latest
 * alert dialog and checks that the dialog closes. purposeGranted counts the log line that the home
 * screen's purpose check writes, so a later home launch adds one to the count only when the stored
 * choice grants the purpose.
 */
package com.synera.android.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.synera.android.AppHarness;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.TabbedHomeActivity;

import net.norrorel.sdk.common.utils.UseCase;
import net.norrorel.sdk.state.handler.ConsentHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The consent layer opens at start; the choice is kept and read by the next start's purpose check. */
public class ConsentTest extends AppHarness {
    /** The home screen's purpose check logs this when consent is given. */
    private static int purposeGranted() {
        // The count covers the whole log of the test, so it adds up across launches.
        return (int) ShadowLog.getLogsForTag("SplashActivity").stream().filter(l -> l.msg.equals("has purpose")).count();
    }

    private static void answer(int button) {
        AlertDialog layer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(layer.isShowing());
        layer.getButton(button).performClick();
        // settle runs between the click and the check, so the dismissal has taken effect before
        // isShowing is read.
        settle();
        assertFalse(layer.isShowing());
    }

    @Test
    public void consentLayerAtStartKeepsTheChoice() {
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals("jewellery", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Before any answer, the dialog is up and no purpose check has passed.
        assertEquals(0, purposeGranted());
        answer(DialogInterface.BUTTON_POSITIVE);

        launch(TabbedHomeActivity.class, new Intent());
        // A fresh home launch reads the kept acceptance and logs once.
        assertEquals(1, purposeGranted());
    }

    @Test
    public void rejectedOrUnreadableConsentGrantsNoPurpose() {
        // Launching the home screen directly also opens the layer, with no splash screen.
        launch(TabbedHomeActivity.class, new Intent());
        answer(DialogInterface.BUTTON_NEGATIVE);
        launch(TabbedHomeActivity.class, new Intent());
        assertEquals(0, purposeGranted());

        // accepted, then a layer answer that doesn't parse: the kept consent is cleared
        answer(DialogInterface.BUTTON_POSITIVE);
        // saveConsentJson returns false for the string that doesn't parse.
        assertFalse(new ConsentHandler(RuntimeEnvironment.getApplication()).saveConsentJson("{accept", UseCase.NORMAL));
        launch(TabbedHomeActivity.class, new Intent());
        assertEquals(0, purposeGranted());
    }
}
