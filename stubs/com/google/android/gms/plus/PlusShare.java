/* Stand-in for Google+ sharing: the share is a plain send intent with the text and the address. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
    public static class Builder {
        private String type;
        private CharSequence text;
        private Uri contentUrl;

        public Builder(Activity activity) { }

        public Builder setType(String mimeType) {
            type = mimeType;
            return this;
        }

        public Builder setText(CharSequence shareText) {
            text = shareText;
            return this;
        }

        public Builder setContentUrl(Uri url) {
            contentUrl = url;
            return this;
        }

        public Intent getIntent() {
            return new Intent(Intent.ACTION_SEND).setDataAndType(contentUrl, type).putExtra(Intent.EXTRA_TEXT, text);
        }
    }
}
