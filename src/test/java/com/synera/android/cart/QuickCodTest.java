/*
 * Tests the quick cash-on-delivery path that starts on a product page: a pincode dialog, the COD
 * checkout screen, a phone OTP screen and the result screen. signedInProduct gives a fresh
 * signed-in product page. The main test walks through the pincode answers, then the OTP answers,
 * then an offline try, and finally the correct code. The second test recreates the page while its
 * pincode check is pending. The OTP screen's result is handed to the COD screen by hand, and the
 * server's confirmed orders confirm the outcome.
 */
package com.synera.android.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;

import com.synera.android.R;
import com.synera.android.ui.activities.ProductDetailActivity;
import com.synera.android.ui.activities.QuickCodActivity;
import com.synera.android.ui.activities.SplashActivity;
import com.synera.android.ui.activities.ThankYouActivity;
import com.synera.android.ui.activities.VerifyOtpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Quick cash on delivery from a product, with the phone's OTP. */
public class QuickCodTest extends CartBase {

    /** From the start, signed in as Asha: the earrings' page. */
    private static Activity signedInProduct() {
        // Goes through the splash screen first so the app starts as it does at launch, then signs
        // in before the product page opens.
        follow(launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        settle();
        login(ASHA);
        // Opens product 1006 with the extras of a home listing and settles so its details load
        // before the caller looks for its buttons.
        Activity product = launch(ProductDetailActivity.class, new Intent().putExtra("productId", "1006")
                .putExtra("productTitle", "Silver Jhumka Earrings").putExtra("listingType", "Home"));
        settle();
        return product;
    }

    @Test
    public void quickCodFromAProductWithOtp() throws Exception {
        Activity product = signedInProduct();
        View quickCod = product.getWindow().getDecorView().findViewById(R.id.quickCodOrderButtonRippleView);
        assertTrue(quickCod.isShown());
        tap(quickCod);
        settle();
        // Each pair is a pincode and the toast it must produce: too short, a valid pincode without
        // COD, and one with COD; only the last lets the flow go on.
        String[][] pincodes = {{"5600", "Invalid pincode"}, {"793001", "Cash on delivery is not available for this pincode"},
                {"560001", "Cash on delivery is available"}};
        for (String[] pincode : pincodes) {
            // A rejected pincode can leave the dialog closed, so it is reopened before each try.
            if (!dialog().isShowing()) tap(quickCod);
            settle();
            // the dialog's own view: a frame holding the pincode box
            ViewGroup frame = dialog().findViewById(androidx.appcompat.R.id.custom);
            ((EditText) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).setText(pincode[0]);
            tapDialog(POSITIVE);
            // The pincode is the assertion message, so a failing row names the input that broke.
            assertEquals(pincode[0], pincode[1], ShadowToast.getTextOfLatestToast());
        }
        Activity cod = open(QuickCodActivity.class).get();
        // The accepted pincode travels to the COD screen in its intent.
        assertEquals("560001", started.getStringExtra("pincode"));
        assertTrue(texts(cod).containsAll(Arrays.asList("COD Checkout", "Silver Jhumka Earrings", "TOTAL: ₹1200.0")));
        tap(cod.findViewById(R.id.checkoutRippleView));
        Activity otp = open(VerifyOtpActivity.class).get();
        // Kept because later starts replace started, and the OTP result must answer this intent.
        Intent otpRequest = started;
        assertTrue(texts(otp).containsAll(Arrays.asList("for 9876543210", "You will receive a Text Message soon")));
        String code = server.lastOtp("9876543210");
        // A blank code, then a wrong one: 1000, or 1001 when the real code is 1000, so the guess
        // never matches.
        String[][] answers = {{"", "OTP field cannot be blank"}, {code.equals("1000") ? "1001" : "1000", "OTP not verified, please recheck OTP received"}};
        for (String[] answer : answers) {
            ((EditText) otp.findViewById(R.id.otp_edit_text)).setText(answer[0]);
            tap(otp.findViewById(R.id.verify_otp_rippleview));
            settle();
            // The message may come as a toast or as text on the screen, and either counts.
            assertTrue(answer[1], answer[1].equals(ShadowToast.getTextOfLatestToast()) || texts(otp).contains(answer[1]));
        }
        // The wrong code is still in the field; offline, the screen reports the connection instead
        // of checking the code.
        offline(true);
        tap(otp.findViewById(R.id.verify_otp_rippleview));
        settle();
        assertTrue(texts(otp).contains("OTP not verified, Please Check the Internet Connection"));
        offline(false);
        ((EditText) otp.findViewById(R.id.otp_edit_text)).setText(code);
        tap(otp.findViewById(R.id.verify_otp_rippleview));
        settle();
        // A correct code makes the OTP screen finish.
        assertTrue(otp.isFinishing());
        // Only the result code is passed back, with no data; the COD screen places the order from
        // it.
        shadowOf(cod).receiveResult(otpRequest, shadowOf(otp).getResultCode(), null);
        assertTrue(texts(open(ThankYouActivity.class).get()).contains("Order Placed Successfully"));
        // Exactly one confirmed order shows that the flow placed a single order.
        assertEquals(1, CheckoutTest.orders("confirmed").size());
    }

    /** The page goes (a rotation) while its COD check is out: the old page's answer comes to nothing. */
    @Test
    public void codCheckOfAClosedPageIsDropped() throws Exception {
        Activity product = signedInProduct();
        tap(product.getWindow().getDecorView().findViewById(R.id.quickCodOrderButtonRippleView));
        settle();
        ViewGroup frame = dialog().findViewById(androidx.appcompat.R.id.custom);
        ((EditText) ((ViewGroup) frame.getChildAt(0)).getChildAt(0)).setText("560001");
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(POSITIVE).performClick();
        // Rotating recreates the product page while the COD check sent by the dialog's button is
        // still pending.
        rotate(product);
        settle();
        // No toast at all means the pincode answer was never shown after the rotation.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
