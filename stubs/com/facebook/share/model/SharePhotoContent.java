// Stand-in for the Facebook SDK's SharePhotoContent: the app only names the type (to ask whether
// a dialog can show photos) and never builds one.
package com.facebook.share.model;

/**
 * A photo share. Only the type is used by the app.
 */
public final class SharePhotoContent extends ShareContent {

    private SharePhotoContent() {
    }
}
