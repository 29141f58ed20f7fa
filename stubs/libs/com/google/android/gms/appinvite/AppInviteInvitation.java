// Stand-in for Google App Invites (retired outside service): the invitation is a plain share intent.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public class AppInviteInvitation {

    /**
     * A share sheet reports no invited ids.
     */
    public static String[] getInvitationIds(int resultCode, Intent data) {
        // Always empty; the real call reads the invited ids from the result intent.
        return new String[0];
    }

    public static class IntentBuilder {
        private final CharSequence mTitle;
        private CharSequence mMessage = "";
        private Uri mDeepLink;

        public IntentBuilder(CharSequence title) {
            mTitle = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            mDeepLink = deepLink;
            return this;
        }

        /**
         * The text is ignored; the share intent has no call-to-action.
         */
        public IntentBuilder setCallToActionText(CharSequence text) {
            return this;
        }

        public IntentBuilder setGoogleAnalyticsTrackingId(String id) {
            return this;
        }

        public Intent build() {
            return new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, mTitle)
                    .putExtra(Intent.EXTRA_TEXT, mDeepLink == null ? mMessage : mMessage + " " + mDeepLink);
        }
    }
}
