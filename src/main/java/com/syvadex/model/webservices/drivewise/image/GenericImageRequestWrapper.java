/*
 * Describes an image to fetch: its URL, an optional maximum width and height, and the
 * Bitmap.Config used to decode it. The shorter constructors chain into the four-argument one,
 * filling 0 for both bounds and RGB_565 for the config when they are omitted. There are no
 * setters, so the values are fixed once the object is built.
 */
package com.syvadex.model.webservices.drivewise.image;

import android.graphics.Bitmap;

import java.io.Serializable;

public class GenericImageRequestWrapper implements Serializable {

    private String url;

    /**
     * The 0 and RGB_565 initializers are always overwritten by the four-argument constructor,
     * which every constructor reaches.
     */
    private int maxWidth = 0;

    private int maxHeight = 0;

    private Bitmap.Config decodeConfig = Bitmap.Config.RGB_565;

    public GenericImageRequestWrapper(String url, int maxWidth,
                                      int maxHeight, Bitmap.Config decodeConfig) {
        this.url = url;
        this.maxHeight = maxHeight;
        this.maxWidth = maxWidth;
        // A null config is stored as given; no default replaces it here.
        this.decodeConfig = decodeConfig;
    }

    public GenericImageRequestWrapper(String url) {
        // Chains to the three-argument constructor with 0 and 0, which then adds RGB_565.
        this(url, 0, 0);
    }

    public GenericImageRequestWrapper(String url,
                                      int maxWidth, int maxHeight) {
        this(url, maxWidth, maxHeight, Bitmap.Config.RGB_565);
    }

    public String getUrl() {
        return url;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public Bitmap.Config getDecodeConfig() {
        return decodeConfig;
    }
}
