// Stand-in for the Facebook SDK's ShareContent: the base of the content a share dialog accepts.
package com.facebook.share.model;

/**
 * Content to share (a link, photos).
 */
public abstract class ShareContent {
}
