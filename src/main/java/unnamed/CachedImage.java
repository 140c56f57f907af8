/*
 * Plain state holder of the daily deal card. The promo and default builders in CardModelFactory
 * set mode 2 or 1 with fixed texts, while updateDailyDealsCard sets mode 0 and fills in the times,
 * prices, image and banner from a server reply. Start and end are kept as absolute millisecond
 * times and turned into remaining time on each read, so a view can poll them for a live countdown.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Model of the daily deal card (card type 23). Its width is the display mode: 2 promo, 1 default
 * deal, 0 a loaded deal with its countdown, price, points and you-pay values.
 */
public class CachedImage extends BaseScreenState {
    /**
     * Stays 0, the loaded-deal mode, until a builder sets 1 or 2.
     */
    private int width;
    /**
     * A bundled drawable for the default card, or the bitmap from the reply once a deal loads; it
     * is null if the reply carries none.
     */
    private Bitmap bitmap;
    private String mimeType, etag, source, owner, cacheKey;
    /**
     * The three prefixes are texts: the factory stores the starts-in and next-deal texts so that
     * the current countdown prefix can be compared against them.
     */
    private String countdownPrefix, startsPrefix, nextDealPrefix;
    /**
     * Label and value pairs of the price row: price label and price, points label and value,
     * you-pay label and value.
     */
    private String thumbnailUrl, caption, pointsText, altText, tag, youPayValue;
    /**
     * Absolute times in milliseconds since the epoch, set only when the reply's dates parse;
     * otherwise they stay 0, which makes the remaining times hugely negative.
     */
    private long startTime, endTime;
    /**
     * Copied from the reply's active flag; false until a reply arrives.
     */
    private boolean loaded;
    private int loadCount;

    /**
     * The display mode: 1 default deal, 2 promo, anything else a loaded deal.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * End text of the trigger row.
     */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Start text of the trigger row; null leaves it empty.
     */
    public String getEtag() {
        return etag;
    }

    /**
     * The card title.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * The deal name.
     */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * The savings message; null or empty hides it.
     */
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * The prefix of the countdown now shown; null or empty shows no countdown.
     */
    public String getCountdownPrefix() {
        return countdownPrefix;
    }

    public void setCountdownPrefix(String countdownPrefix) {
        this.countdownPrefix = countdownPrefix;
    }

    /**
     * The "starts in" prefix: while the countdown prefix contains it, the countdown runs to the
     * deal start.
     */
    public String getStartsPrefix() {
        return startsPrefix;
    }

    public void setStartsPrefix(String startsPrefix) {
        this.startsPrefix = startsPrefix;
    }

    /**
     * The prefix shown once the countdown to the deal start has ended.
     */
    public String getNextDealPrefix() {
        return nextDealPrefix;
    }

    public void setNextDealPrefix(String nextDealPrefix) {
        this.nextDealPrefix = nextDealPrefix;
    }

    /**
     * Milliseconds from now to the deal start.
     */
    public long getMillisUntilStart() {
        // Positive before the start and zero or negative after it; a start one minute ahead gives
        // about 60000.
        return startTime - System.currentTimeMillis();
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Milliseconds from now to the deal end.
     */
    public long getMillisUntilEnd() {
        // Follows the same sign rule, so a deal that has already ended gives a negative value.
        return endTime - System.currentTimeMillis();
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * True while the deal is active; otherwise the overlay image is shown.
     */
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Drawable resource id of the overlay image (sold out).
     */
    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    /**
     * The price label.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * The price.
     */
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * The points label.
     */
    public String getPointsText() {
        return pointsText;
    }

    public void setPointsText(String pointsText) {
        this.pointsText = pointsText;
    }

    /**
     * The points value.
     */
    public String getAltText() {
        return altText;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    /**
     * The you-pay label.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The you-pay value.
     */
    public String getYouPayValue() {
        return youPayValue;
    }

    public void setYouPayValue(String youPayValue) {
        this.youPayValue = youPayValue;
    }
}
