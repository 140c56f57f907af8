package com.syvadex.model.webservices.drivewise.image;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A Serializable holder for a Bitmap.
 */
public class ImageWrapper implements Serializable {

    /**
     * Never reassigned after construction. The getter returns this same instance.
     */
    Bitmap bitmap;

    public ImageWrapper(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
