// Stand-in for the Facebook SDK's ShareLinkContent: a link to share, with its image URL, built with
// ShareLinkContent.Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * A link share: the content URL and the image URL shown with it.
 */
public final class ShareLinkContent extends ShareContent {

    private final Uri contentUrl;
    private final Uri imageUrl;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        imageUrl = builder.imageUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    /** Collects the fields of a link share. */
    public static final class Builder {
        private Uri contentUrl;
        private Uri imageUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
