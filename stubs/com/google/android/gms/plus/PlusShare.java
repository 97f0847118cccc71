// Stand-in for Google Play services' PlusShare: its Builder makes a plain share Intent
// (ACTION_SEND, text/plain) whose text is the message followed by the content link, or by the
// call-to-action link when no content link was given. The call-to-action label and deep link ids
// travel along as extras.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

    private static final String EXTRA_CALL_TO_ACTION_LABEL = "com.google.android.gms.plus.CALL_TO_ACTION_LABEL";
    private static final String EXTRA_CALL_TO_ACTION_URL = "com.google.android.gms.plus.CALL_TO_ACTION_URL";
    private static final String EXTRA_CALL_TO_ACTION_DEEP_LINK_ID = "com.google.android.gms.plus.CALL_TO_ACTION_DEEP_LINK_ID";
    private static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.gms.plus.CONTENT_DEEP_LINK_ID";

    private PlusShare() {
    }

    public static class Builder {

        private String text;
        private Uri contentUrl;
        private String contentDeepLinkId;
        private String callToActionLabel;
        private Uri callToActionUrl;
        private String callToActionDeepLinkId;

        /**
         * The activity is ignored here, whereas the real builder uses it to aim the share intent
         * at the Google+ app rather than any text-sharing app.
         */
        public Builder(Activity activity) {
        }

        public Builder setText(CharSequence text) {
            this.text = text != null ? text.toString() : null;
            return this;
        }

        public Builder setContentUrl(Uri uri) {
            contentUrl = uri;
            return this;
        }

        // Title, description and thumbnail are not shown by a plain share.
        public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
            contentDeepLinkId = deepLinkId;
            return this;
        }

        public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
            callToActionLabel = label;
            callToActionUrl = uri;
            callToActionDeepLinkId = deepLinkId;
            return this;
        }

        /**
         * Builds without any checks, whereas the real getIntent throws IllegalStateException for a
         * call-to-action with neither a content URL nor a content deep link id.
         */
        public Intent getIntent() {
            Uri link = contentUrl != null ? contentUrl : callToActionUrl;
            StringBuilder body = new StringBuilder();
            if (text != null) {
                body.append(text);
            }
            if (link != null) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(link.toString());
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            if (callToActionLabel != null) {
                intent.putExtra(EXTRA_CALL_TO_ACTION_LABEL, callToActionLabel);
            }
            if (callToActionUrl != null) {
                intent.putExtra(EXTRA_CALL_TO_ACTION_URL, callToActionUrl.toString());
            }
            if (callToActionDeepLinkId != null) {
                intent.putExtra(EXTRA_CALL_TO_ACTION_DEEP_LINK_ID, callToActionDeepLinkId);
            }
            if (contentDeepLinkId != null) {
                intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, contentDeepLinkId);
            }
            return intent;
        }
    }
}
