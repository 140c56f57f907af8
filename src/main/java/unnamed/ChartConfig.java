/*
 * Holds chart settings that are set from Java and read by a web page. Only the methods marked
 * @JavascriptInterface are visible to the page's script, so the setters stay reachable from Java
 * alone. The lists are turned into JSON text on every read, because the bridge passes only strings
 * and primitives, and the page parses them back.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.List;

/**
 * Settings of one chart, handed by WebCard.loadWebContent to the chart page as its "Android"
 * JavaScript interface. The page reads them through the getters, lists as JSON arrays.
 */
public class ChartConfig {
    /**
     * One Gson instance, created when the class loads, serializes every list.
     */
    private static final Gson GSON = new Gson();

    private String maxValue;
    private List<Object> data;
    private List<Object> labels;
    private List<String> colors;
    private String title;
    private int height;
    private int width;

    /**
     * The largest value the axis must show, as text.
     */
    @JavascriptInterface
    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The chart rows (line chart: a header row then one row per label) or slice values, as JSON.
     */
    @JavascriptInterface
    public String getData() {
        // An unset list serializes to the text null, which the page parses as a JSON null rather
        // than an array.
        return GSON.toJson(data);
    }

    public void setData(List<Object> data) {
        this.data = data;
    }

    /**
     * The slice labels, as JSON.
     */
    @JavascriptInterface
    public String getLabels() {
        return GSON.toJson(labels);
    }

    public void setLabels(List<Object> labels) {
        this.labels = labels;
    }

    /**
     * The series or slice colours as "#rrggbb" strings, as JSON.
     */
    @JavascriptInterface
    public String getColors() {
        return GSON.toJson(colors);
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    @JavascriptInterface
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Chart height in density-independent pixels.
     */
    @JavascriptInterface
    public int getHeight() {
        // An int crosses the bridge as a JavaScript number, unlike the list getters; an unset size
        // reads as 0.
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Chart width in density-independent pixels.
     */
    @JavascriptInterface
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
