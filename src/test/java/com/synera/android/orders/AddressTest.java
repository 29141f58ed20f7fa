/*
 * Robolectric tests for ViewAddressActivity as checkout opens it. They cover listing saved
 * addresses and retrying a failed load, adding an address by hand or from a place search, editing
 * it and choosing it as the billing address, and filling the form from the device position.
 * OrdersHarness signs in before each test and links the screens: follow opens the screen an
 * activity started, result passes a finished screen's result back, and leave stops drawing a
 * screen left behind. Steps run in order because each one relies on server state left by the one
 * before, such as the second saved address.
 */
package com.synera.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synera.android.R;
import com.synera.android.Utils.AddressUtil;
import com.synera.android.ui.activities.ViewAddressActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The saved addresses as checkout opens them (ViewAddressActivity for a result). */
public class AddressTest extends OrdersHarness {
    private static List<String> fields(Activity form) {
        // Reads the seven form fields in a fixed order: name, street, city, state, pincode,
        // country, phone. Assertions compare whole lists in this order.
        return IntStream.of(R.id.nameEditText, R.id.streetEditText, R.id.cityEditText, R.id.stateEditText, R.id.pincodeEditText, R.id.countryEditText,
                R.id.phoneEditText).mapToObj(id -> ((EditText) form.findViewById(id)).getText().toString()).collect(Collectors.toList());
    }

    /** ViewAddressActivity showing the add form. */
    private static ViewAddressActivity addForm() {
        ViewAddressActivity view = launch(ViewAddressActivity.class, new Intent());
        // Clicking add shows the form inside the same activity, so the test waits until the save
        // button is in the view tree.
        view.findViewById(R.id.addAddressButton).performClick();
        waitFor(() -> view.findViewById(R.id.saveAddressButton) != null);
        return view;
    }

    @Test
    public void listAddEditAndChooseAnAddress() throws Exception {
        // CLOSED makes the first load fail and show the retry message. Switching back to the test
        // server and tapping the message loads the one saved address, which starts out selected.
        System.setProperty("synera.store.url", CLOSED);
        ViewAddressActivity view = launch(ViewAddressActivity.class, new Intent());
        TextView message = view.findViewById(R.id.addressMessageTextView);
        waitFor(message::isShown);
        assertEquals("No internet connection\nTap to retry", message.getText().toString());
        System.setProperty("synera.store.url", server.url());
        message.performClick();
        RecyclerView rows = view.findViewById(R.id.addressRecyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.selectAddressRadioButton)).isChecked());
        leave(view);

        // every field is needed; a searched place fills the address part; the server checks the pincode
        ViewAddressActivity add = addForm();
        // Saving an empty form flags the name first, as an error on that field.
        add.findViewById(R.id.saveAddressButton).performClick();
        EditText name = add.findViewById(R.id.nameEditText);
        assertEquals("Please enter name", name.getError());
        name.setError(null); // as the first key typed into it does
        name.setText("Asha Office");
        ((EditText) add.findViewById(R.id.phoneEditText)).setText("9876500000");
        add.findViewById(R.id.searchLocationButton).performClick();
        // The search button starts a place search screen. Typing one letter lists three
        // suggestions, and picking the second one returns its place to the form.
        Activity search = follow(add);
        ((EditText) search.findViewById(R.id.locationEditText)).setText("a");
        RecyclerView places = search.findViewById(R.id.recyclerView);
        waitFor(() -> places.getChildCount() == 3);
        places.getChildAt(1).performClick();
        result(add, search);
        EditText pincode = add.findViewById(R.id.pincodeEditText);
        // Place details arrive asynchronously. Once the pincode is filled, every field except name
        // and phone comes from the place, and those two keep what was typed.
        waitFor(() -> pincode.length() > 0);
        assertEquals(Arrays.asList("Asha Office", "Connaught Place, New Delhi, Delhi, India", "New Delhi", "Delhi", "110001", "India",
                "9876500000"), fields(add));
        // A four-digit pincode gets past the form but is rejected by the server, which shows up as
        // a toast.
        pincode.setText("1100");
        add.findViewById(R.id.saveAddressButton).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The pincode must have 6 digits", ShadowToast.getTextOfLatestToast());
        pincode.setText("110001");
        add.findViewById(R.id.saveAddressButton).performClick();
        // With six digits the save finishes the form and returns the new list of two addresses in
        // its "addressJson" extra.
        waitFor(add::isFinishing);
        assertEquals(2, new JSONObject(shadowOf(add).getResultIntent().getStringExtra("addressJson")).getJSONArray("addresses").length());
        leave(add);

        // edit the new one, then choose it for checkout
        ViewAddressActivity choose = launch(ViewAddressActivity.class, new Intent());
        RecyclerView list = choose.findViewById(R.id.addressRecyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // A fresh launch lists both addresses. The second row's edit button opens the form
        // prefilled with the saved name.
        list.getChildAt(1).findViewById(R.id.editAddressButton).performClick();
        Activity edit = follow(choose);
        assertEquals("Asha Office", ((EditText) edit.findViewById(R.id.nameEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.phoneEditText)).setText("9876511111");
        edit.findViewById(R.id.saveAddressButton).performClick();
        waitFor(edit::isFinishing);
        // Passing the edit result back reloads the list, and the wait ends once the new phone
        // number appears among its texts.
        result(choose, edit);
        waitFor(() -> visibleTexts(list).toString().contains("9876511111"));
        // Tapping the row chooses it: the result code becomes RESULT_OK and the billing address
        // now carries the edited phone number.
        tap(list.getChildAt(1).findViewById(R.id.addressRippleView));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("9876511111", AddressUtil.getBillingAddress().getPhone());
    }

    @Test
    public void myLocationFillsTheAddressOfTheDevicePosition() throws Exception {
        ViewAddressActivity add = addForm();
        // The same search-then-my-location path runs twice. The first round asks for permission
        // and finds no position; the second, after a last known position has been set, fills the
        // form.
        for (int round = 0; round < 2; round++) {
            add.findViewById(R.id.searchLocationButton).performClick();
            Activity search = follow(add);
            tap(search.findViewById(R.id.myLocationRippleView));
            // The search screen returns the place id "mylocation" instead of a real place.
            assertEquals("mylocation", shadowOf(search).getResultIntent().getStringExtra("place_id"));
            result(add, search);
            waitFor(() -> true);
            if (round == 0) {
                // asked once for the permission; granted, but no position is known yet
                ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
                assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
                // Permission is granted and the callback is called with grant result 0, which is
                // PERMISSION_GRANTED. The next started activity is taken and dropped, and a toast
                // reports that no position is known.
                add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
                shadowOf(add).getNextStartedActivity();
                assertEquals("Your location is not known yet", ShadowToast.getTextOfLatestToast());
                Location here = new Location(LocationManager.NETWORK_PROVIDER);
                here.setLatitude(19.12);
                here.setLongitude(72.87);
                // A last known network-provider position is set on the location manager's shadow,
                // for the second round to read.
                shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
            }
        }
        waitFor(() -> ((EditText) add.findViewById(R.id.pincodeEditText)).length() > 0);
        // The position fills only the address part of the form, so name and phone stay empty.
        assertEquals(Arrays.asList("", "Andheri East, Mumbai, Maharashtra, India", "Mumbai", "Maharashtra", "400069", "India", ""), fields(add));
    }
}
