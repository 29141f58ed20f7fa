/*
 * Walks a return from an order's details screen. picker() opens the product picker for a placed
 * order, and returnBoth() picks both products and moves to the paged return steps: one page per
 * product, then a refund page. The main test steps through each validation toast, adds a bank
 * account and ends on the pending-returns tab. The other two tests check a product note after a
 * rotation and the bank list after the refund page is rebuilt.
 */
package com.synera.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.synera.android.R;
import com.synera.android.ui.activities.OrderInformationActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Returning products of a confirmed order, from its details screen. */
public class ReturnsTest extends OrdersHarness {

    /**
     * Matches the spinner items by equality. With no match the selection is left as it was, and
     * with repeated items the last match wins.
     */
    private static void choose(View page, String reason) {
        Spinner reasons = page.findViewById(R.id.returnReasonSpinner);
        for (int i = 0; i < reasons.getCount(); i++) if (reason.equals(reasons.getItemAtPosition(i))) reasons.setSelection(i);
    }

    /**
     * Clicks submit and expects the latest toast to be the given error, so the refund page's
     * checks can be stepped through in order.
     */
    private static void submit(View refund, String error) {
        refund.findViewById(R.id.submitReturnButton).performClick();
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    /** Picks both products of the order and goes on to the return steps, once their pages are in. */
    private static Activity returnBoth(Activity picker, RecyclerView grid) throws Exception {
        // Clicking each image picks it; rows 0 and 1 are the two products of the order.
        for (int i = 0; i < 2; i++) grid.getChildAt(i).findViewById(R.id.imgProduct).performClick();
        tap(picker.findViewById(R.id.returnProductRippleView));
        Activity steps = follow(picker);
        leave(picker);
        ViewPager pages = steps.findViewById(R.id.selectedReturnableProductsViewPager);
        // Page 1 existing means the pager has built the second product's page, which the caller
        // uses next.
        waitFor(() -> page(pages, 1) != null);
        return steps;
    }

    /** From the order's screen, its "Return Products" button, to the picker with both products shown. */
    private static Activity picker(JSONObject placed) throws Exception {
        // The details screen takes the order's id, not its number, as the orderId extra.
        Activity details = launch(OrderInformationActivity.class, new Intent().putExtra("orderId", placed.getString("id")));
        waitFor(() -> details.findViewById(R.id.returnButton) != null);
        // its "Return Products" button asks to wait until the return reasons are in
        waitFor(() -> {
            // The click is repeated on each poll because it starts nothing until the reasons have
            // loaded; a recorded start shows it went through.
            details.findViewById(R.id.returnButton).performClick();
            return shadowOf(details).peekNextStartedActivity() != null;
        });
        Activity picker = follow(details);
        leave(details);
        RecyclerView grid = picker.findViewById(R.id.orderDetailsReturnRecyclerView);
        waitFor(() -> grid.getChildCount() == 2);
        return picker;
    }

    /** A long press on the first product, which tells about it without picking it. */
    private static void longPressFirst(RecyclerView grid) {
        View image = grid.getChildAt(0).findViewById(R.id.imgProduct);
        // Both events share this down time, so the up event's later time makes the pair one held
        // press.
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Ten waits whose condition holds at once run between down and up, so the press is held
        // across them.
        for (int i = 0; i < 10; i++) waitFor(() -> true);
        image.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void returnTwoProductsWithARefundToANewBankAccount() throws Exception {
        JSONObject placed = order("COD", 1002, 0, 1, 1003, 10032, 2);
        Activity picker = picker(placed);
        RecyclerView grid = picker.findViewById(R.id.orderDetailsReturnRecyclerView);
        tap(picker.findViewById(R.id.returnProductRippleView));
        assertEquals("No product selected!", ShadowToast.getTextOfLatestToast());
        longPressFirst(grid);
        assertEquals("This product can be returned.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        settle();
        // The long press only shows the note; the product's box stays unchecked.
        assertFalse(((CheckBox) grid.getChildAt(0).findViewById(R.id.selectProductRadioButton)).isChecked());
        Activity steps = returnBoth(picker, grid);
        ViewPager pages = steps.findViewById(R.id.selectedReturnableProductsViewPager);

        // each product needs a reason; a damaged one a photo too
        View first = page(pages, 0);
        first.findViewById(R.id.nextButton).performClick();
        // The first product's checks come in order: first a reason, then, for Damaged product, a
        // photo.
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        choose(first, "Damaged product");
        first.findViewById(R.id.nextButton).performClick();
        assertEquals("Please add a photo of the product", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.uploadImageButton).performClick();
        // The photo picker's start is answered with a bundled drawable's URI, as if an image had
        // been chosen.
        shadowOf(steps).receiveResult(shadowOf(steps).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("android.resource://com.synera.android/" + R.drawable.synera_certified)));
        first.findViewById(R.id.nextButton).performClick();
        waitFor(() -> pages.getCurrentItem() == 1);
        View second = page(pages, 1);
        choose(second, "Size does not fit");
        ((Spinner) second.findViewById(R.id.returnQuantitySpinner)).setSelection(1);
        second.findViewById(R.id.nextButton).performClick();
        // Page 2 is the refund page, which follows the two product pages.
        waitFor(() -> pages.getCurrentItem() == 2);

        // a refund type and an account: none saved yet, so one is added from bank, branch and IFSC
        View refund = page(pages, 2);
        submit(refund, "Please select a refund type");
        ((RadioButton) ((RadioGroup) refund.findViewById(R.id.refundTypesRadioGroup)).getChildAt(1)).setChecked(true);
        submit(refund, "Please select an account for the refund");
        Spinner bank = refund.findViewById(R.id.bankSpinner), branch = refund.findViewById(R.id.branchSpinner);
        EditText ifsc = refund.findViewById(R.id.ifscEditText);
        // Waiting for three bank entries before picking index 1 ensures the list has loaded.
        waitFor(() -> bank.getCount() == 3);
        bank.setSelection(1);
        waitFor(() -> branch.getCount() > 1);
        settle(); // a pick may be reported at once and again at layout: the branches come twice
        // This is read after settle, so the branch list has had its second load before index 2 is
        // used.
        assertEquals("Connaught Place, New Delhi", branch.getItemAtPosition(2));
        branch.setSelection(2);
        // Picking a branch fills in its IFSC, and the wait uses that to know the branch request is
        // done.
        waitFor(() -> ifsc.getText().toString().equals("SBIN0000691"));
        settle();
        // An IFSC that differs from the chosen branch's makes adding the account fail with the
        // toast awaited below; afterwards the branch's own code is restored.
        ifsc.setText("SBIN0000813");
        ((EditText) refund.findViewById(R.id.accountHolderNameEditText)).setText("Asha Rao");
        ((EditText) refund.findViewById(R.id.accountNumberEditText)).setText("123456789012");
        refund.findViewById(R.id.addAccountButton).performClick();
        waitFor(() -> "The IFSC code is not valid".equals(ShadowToast.getTextOfLatestToast()));
        ifsc.setText("SBIN0000691");
        refund.findViewById(R.id.addAccountButton).performClick();
        RecyclerView accounts = refund.findViewById(R.id.accountsRecyclerView);
        // The added account shows up as row 1 of two, and its row reads number, holder, bank and
        // IFSC.
        waitFor(() -> accounts.getChildCount() == 2);
        assertEquals("[123456789012, Asha Rao, State Bank of India, SBIN0000691]", visibleTexts(accounts.getChildAt(1)).toString());
        accounts.getChildAt(1).findViewById(R.id.selectAccountRadioButton).performClick();
        refund.findViewById(R.id.submitReturnButton).performClick();

        Activity success = follow(steps);
        leave(steps);
        String number = placed.getString("number");
        assertTrue(visibleTexts(success.getWindow().getDecorView()).containsAll(Arrays.asList(
                "Your return request for order " + number + " has been placed.\n", "We will pick up 2 items within 3 days.\n")));
        tap(success.findViewById(R.id.pending_returns_ripple_view));
        Activity orders = follow(success);
        ViewPager tabs = orders.findViewById(R.id.orderTabsViewPager);
        // The pending-returns link opens the orders screen on tab 3, the returns tab.
        assertEquals(3, tabs.getCurrentItem());
        waitFor(() -> visibleTexts(page(tabs, 3)).contains("Quantity: 2"));
        // The first returned product leads the tab with quantity 1, and the wait above already
        // ensured the quantity-2 line is shown too.
        assertEquals(Arrays.asList("Banarasi Silk Saree", "Quantity: 1"), visibleTexts(page(tabs, 3)).subList(0, 2));
    }

    /** The refund step shown again after going back to the first product: its banks can still be chosen. */
    @Test
    public void productNoteOutlivesARotation() throws Exception {
        Activity picker = picker(order("COD", 1002, 0, 1, 1003, 10032, 2));
        longPressFirst(picker.findViewById(R.id.orderDetailsReturnRecyclerView));
        // The note is read after the rotation and settle, and must still carry the product's title
        // and message.
        rotate(picker);
        settle();
        ShadowAlertDialog note = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("Banarasi Silk Saree", "This product can be returned."),
                Arrays.asList(note.getTitle().toString(), note.getMessage().toString()));
    }

    @Test
    public void banksStayChoosableWhenTheRefundStepIsShownAgain() throws Exception {
        Activity picker = picker(order("COD", 1002, 0, 1, 1003, 10032, 2));
        Activity steps = returnBoth(picker, picker.findViewById(R.id.orderDetailsReturnRecyclerView));
        ViewPager pages = steps.findViewById(R.id.selectedReturnableProductsViewPager);
        // Visits the refund page, then the first product, then the refund page again.
        for (int step : new int[]{2, 0, 2}) { // back at the first product, the refund step's view goes
            pages.setCurrentItem(step, false);
            // Page 0 needs no wait. On page 2 it waits for the rebuilt page and its three bank
            // entries.
            waitFor(() -> step == 0 || page(pages, 2) != null && ((Spinner) page(pages, 2).findViewById(R.id.bankSpinner)).getCount() == 3);
        }
    }
}
