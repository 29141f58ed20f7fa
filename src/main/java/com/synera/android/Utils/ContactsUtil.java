/*
 * Saves a new contact with one ContentResolver batch: a raw contact, a structured-name row with
 * the app name, and one mobile phone row for each WhatsappContact. Each data row gets its
 * RAW_CONTACT_ID through a back reference to the result of operation 0, so the raw-contact insert
 * has to stay first in the list.
 */
package com.synera.android.Utils;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.synera.android.R;
import com.synera.android.models.productDetail.WhatsappContact;

import java.util.ArrayList;

public class ContactsUtil {

    /**
     * Saves the store's WhatsApp numbers as one contact named after the app.
     */
    public static void addSyneraContacts(Activity activity, ArrayList<WhatsappContact> contacts)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // A null account type and name store the raw contact without any sync account.
        operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, activity.getString(R.string.app_name))
                .build());
        // An empty list still saves a contact with only the name. Duplicate numbers each get their
        // own row, and every call adds another contact.
        for (WhatsappContact contact : contacts) {
            operations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getMobileNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // RemoteException and OperationApplicationException from applyBatch pass unchanged to the
        // caller.
        activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }
}
