/*
 * Plots a line chart of integer values across a fixed key list from DateTimeUtils, one point per
 * key, with optional x-axis labels and value labels at chosen points. setLineItems stores the
 * data, picks the line colour, finds the interior maximum and minimum positions, and calls
 * onSizeChanged itself to rescale before invalidating. onSizeChanged derives the vertical scale,
 * the point spacing and the text heights from the current size, and these must be set before
 * onDraw. drawLines then walks the keys from right to left, matching data to each key, and places
 * each point, joining line and label.
 */
package com.syvadex.drivewise.charts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.KeyValuePair;

import java.util.ArrayList;

import unnamed.BuildConstants;
import android.support.v4.content.ContextCompat;
import unnamed.DateTimeUtils;
import unnamed.FileLogger;

public class LineChart extends View {

    /**
     * Data pairs are matched to keys by their int key, so their order in this list has no effect
     * on the plot.
     */
    private ArrayList<KeyValuePair> data = new ArrayList<KeyValuePair>();
    /**
     * Fixes how many points are drawn and in what order; index 0 is drawn at the right-hand end.
     */
    private ArrayList<KeyValuePair> keys;

    private Paint linePaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int textSize;
    private int lineWidth;
    /**
     * A fixed 1 px taken out of the height available for the scale.
     */
    private double offset = 1;
    private int labelPadding;
    private Rect textBounds;
    private int labelHeight;
    /**
     * One fourteenth of the view's width, in whole pixels.
     */
    private int pointSpacing;
    /**
     * Pixels per unit of value, measured down from the top for the largest value.
     */
    private double yScale;
    /**
     * Positions in keys, not in data; -1 when no interior key qualifies, so no extra label is
     * drawn.
     */
    private int minIndex;
    private int maxIndex;
    private float textOffset;
    private int redColor;
    private int orangeColor;
    private boolean showValues = false;
    private int valueTextHeight;
    private int labelGap;
    private int belowOffset;
    private int bottomMargin;
    private int sideMargin;

    /**
     * Stays 0 and only adjusts the first y, which is replaced before any line uses it.
     */
    float bottom = 0.0f;


    public LineChart(Context context) {
        super(context);
        // The one-argument constructor loads only the keys; sizes, typefaces and colours keep
        // their field defaults.
        keys = DateTimeUtils.getLastTwelveMonthKeys();
    }

    public LineChart(Context context, AttributeSet attr) {
        super(context, attr);
        loadAttributes(context, attr);
    }

    public LineChart(Context context, AttributeSet attr, int styleDef) {
        super(context, attr, styleDef);
        loadAttributes(context, attr);
    }

    private void loadAttributes(final Context context, final AttributeSet attr) {
        keys = DateTimeUtils.getLastTwelveMonthKeys();
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attr, R.styleable.LineChart, 0, 0);

        try {
            // Styleable indexes 0 to 6 are read as pixel sizes, each defaulting to 0. A failed
            // read is logged only when logging is enabled, and the array is recycled in every
            // case.
            this.textSize = array.getDimensionPixelSize(0, 0);
            this.lineWidth = array.getDimensionPixelSize(1, 0);
            this.labelPadding = array.getDimensionPixelSize(2, 0);
            this.labelGap = array.getDimensionPixelSize(3, 0);
            this.belowOffset = array.getDimensionPixelSize(4, 0);
            this.bottomMargin = array.getDimensionPixelSize(5, 0);
            this.sideMargin = array.getDimensionPixelSize(6, 0);
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(this.getClass().getSimpleName(), ex);
            }
        } finally {
            array.recycle();
        }



        //todo adding styles so dont need to hardcode here.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        labelPaint.setTypeface(tf);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.rgb(33, 33, 33));

        Typeface vtf = Typeface.createFromAsset(context.getAssets(), "fonts/Tungsten-Semibold.otf");
        valuePaint.setTypeface(vtf);
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.rgb(71, 70, 73));

        redColor = ContextCompat.getColor(context, R.color.red);
        orangeColor = ContextCompat.getColor(context, R.color.orange);
        // This size of 10 is used only to measure labelHeight and to centre the x-axis labels; the
        // labels are drawn with labelPaint.
        linePaint.setTextSize(10);
        linePaint.setStrokeWidth(lineWidth);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requests the padding plus the suggested minimum, bounded by the parent's spec.
        setMeasuredDimension(resolveSize(getPaddingLeft()
                + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize
                (getSuggestedMinimumHeight() + getPaddingBottom()
                        + getPaddingTop(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped while there is no data. setLineItems calls this method again once data arrives,
        // so the scale is not left unset.
        if (data != null && data.size() > 0) {
            int max = getMaxScore();
            max = max <= 0 ? 1 : max;

            // Example: height 300, sideMargin 10, offset 1, labelPadding 20, bottomMargin 29 and
            // max 46 give (300 − 70) / 46 = 5 px per unit.
            yScale = (double) ((double) getHeight() - (2*sideMargin +  offset + labelPadding + bottomMargin)) / (max);

            // Integer division: a width of 700 gives 50 px between points.
            pointSpacing = getWidth() / 14;
            textBounds = new Rect();
            String sampleText = "ABC";
            linePaint.getTextBounds(sampleText, 0, sampleText.length(), textBounds);
            // Height of sample capital letters at the line paint's size, used only for the seed y
            // in drawLines.
            labelHeight = textBounds.height();
            textOffset = linePaint.getTextSize() / 2;

            Rect textsBounds = new Rect();
            String sam = "1234567890";
            valuePaint.getTextBounds(sam, 0, sam.length(), textsBounds);
            // Height of the digit glyphs in the value font, used to drop "below" value labels
            // clear of the point.
            valueTextHeight = textsBounds.height();

        }
    }

    /**
     * Scans every data pair, not only those whose key is in keys, and uses raw values. A negative
     * or empty result becomes 1, so the scale never divides by 0.
     */
    private int getMaxScore() {
        int maxScore = 0;

        for (int i = 0; i < data.size(); i++) {
            maxScore = Math.max(maxScore, data.get(i).getValueNumberFormat());
        }

        return maxScore <= 0 ? 1 : maxScore;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data != null) {
            if (data.size() > 0) {

                final int height = getHeight();

                int x = 0;

                // With width 700 and twelve keys, key i is labelled at x = (12 − i) × 50, and this
                // matches the x that drawLines gives the same key.
                if(showValues) {
                    for (int i = keys.size() - 1; i >= 0; i--) {
                        final KeyValuePair kv = keys.get(i);


                        // Draw x-axis labels
                        x = x + pointSpacing;
                        textOffset = linePaint.measureText("" + kv.getValue()) / 2;
                        // The baseline sits labelPadding / 2 above the bottom, using integer
                        // division, so a padding of 25 gives 12 px.
                        canvas.drawText("" + kv.getValue(), x - textOffset, height - labelPadding / 2, labelPaint);

                    }
                }
                // The line and its value labels are drawn whether or not showValues is set; that
                // flag only controls the x-axis labels.
                drawLines(canvas, data, linePaint, 1);

            }
        }
    }

    private void drawLines(Canvas canvas, ArrayList<KeyValuePair> data, Paint linePaint, int w) {

        // x is reduced before each point, so key 0 sits at width − 2 × pointSpacing.
        int x = getWidth() - pointSpacing;
        // This seed does not reach the canvas: a segment is drawn only when i > 0, and by then y
        // holds the previous point.
        float y = getHeight() - (labelHeight + bottom);

        int y0 = 0;
        int x0 = 0;
        for (int i = 0; i < keys.size(); i++) {

            KeyValuePair kvp = keys.get(i);
            int value = valueAt(data,kvp.getKey());
            // With max 46 and yScale 5, a value of 46 maps to 0 and a value of 0 maps to 230,
            // before the shift below.
            y0 = (int) ((getMaxScore() - value) * yScale);


            x = x - pointSpacing;
            int nextValue = 0;

            // The next value is read only while i + 1 < keys.size(). Otherwise it stays 0, which
            // sends the label above the point.
            if (i + 1 < keys.size()) {
                KeyValuePair nextKvp = keys.get(i + 1);
                nextValue = valueAt(data,nextKvp.getKey());
            }
            // Value labels go only on the two end points and the interior maximum and minimum.
            if (i == 0 || i == keys.size() - 1 || maxIndex == i || minIndex == i) {

                if (i != keys.size() - 1 && value <= nextValue) {
                    // A label sits below its point when the next value is at least as high, at
                    // valueTextHeight + belowOffset under it.
                    canvas.drawText(value + "",
                            x - valuePaint.measureText(value + "") / 2,
                            y0 + labelPadding + valueTextHeight + labelPadding + belowOffset, valuePaint);
                }else{

                    // Otherwise the label's baseline sits labelGap above the point.
                    canvas.drawText(value + "",
                            x - valuePaint.measureText(value + "") / 2,
                            y0 + labelPadding + labelPadding - labelGap, valuePaint);
                }
            }

            // Moves every point down by two label paddings. The label positions above were worked
            // out from the same y0 before this shift, so they stay level with the point.
            y0 = y0 + (labelPadding  + labelPadding);
            //draw lines
            if (i > 0) {
                // Joins the previous point to this one, forming one segment per key after the
                // first.
                canvas.drawLine(x0, y, x, y0, linePaint);
            }

            y = y0;
            x0 = x;
        }

    }

    /**
     * Returns the value of the first pair with this key, raised to 0 if negative; a key with no
     * pair reads as 0.
     */
    private int valueAt(final ArrayList<KeyValuePair> data, final int key) {
        for (final KeyValuePair pair : data) {
            if (pair.getKey() == key) {

                int value = pair.getValueNumberFormat();
                value = value < 0 ? 0 : value;
                return value;
            }
        }
        return 0;
    }

    /**
     * Keeps scanning to the end, so with duplicate keys it returns the last match; it returns null
     * when no pair matches.
     */
    private KeyValuePair findPair(final ArrayList<KeyValuePair> data, final int key) {
        KeyValuePair matchedPair = null;
        for (final KeyValuePair pair : data) {
            matchedPair = pair.getKey() == key ? pair : matchedPair;
        }
        return matchedPair;
    }

    public void setLineItems(ArrayList<KeyValuePair> graphData, int graph, boolean show_points) {


        // Without data, fall back to twelve zero-valued placeholder entries.
        if (graphData == null) {
            // Once this substitution is made the list is non-null, so the check below passes in
            // every case.
            graphData = getDummyData();
        }

        if (graphData != null) {

            this.showValues = show_points;


            // Graph 1 draws in red and any other number draws in orange.
            if (graph == 1) {
                linePaint.setColor(redColor);
            } else {
                linePaint.setColor(orangeColor);
            }

            // An empty list leaves the previous data and extremes in place and does not
            // invalidate, although the colour and the showValues flag above have already changed.
            if (graphData.size() > 0) {

                this.data = graphData;

                maxIndex = indexOfMax(graphData);
                minIndex = indexOfMin(graphData);
                // The framework calls onSizeChanged only when the size changes, so it is called
                // here to rescale for the new maximum at the current size.
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
                invalidate();
            }
        }
    }

    /**
     * Builds twelve pairs keyed 1 to 12, so only keys in keys that fall in that range find a
     * match.
     */
    private ArrayList<KeyValuePair> getDummyData() {

        ArrayList<KeyValuePair> listPairs = new ArrayList<KeyValuePair>();

        KeyValuePair k1 = new KeyValuePair();
        k1.setKey(1);
        k1.setValue("-0");
        listPairs.add(k1);

        KeyValuePair k2 = new KeyValuePair();
        k2.setKey(2);
        k2.setValue("0");
        listPairs.add(k2);

        KeyValuePair k3 = new KeyValuePair();
        k3.setKey(3);
        k3.setValue("0");
        listPairs.add(k3);

        KeyValuePair k4 = new KeyValuePair();
        k4.setKey(4);
        k4.setValue("0");
        listPairs.add(k4);

        KeyValuePair k5 = new KeyValuePair();
        k5.setKey(5);
        k5.setValue("0");
        listPairs.add(k5);

        KeyValuePair k6 = new KeyValuePair();
        k6.setKey(6);
        k6.setValue("0");
        listPairs.add(k6);

        KeyValuePair k7 = new KeyValuePair();
        k7.setKey(7);
        k7.setValue("0");
        listPairs.add(k7);

        KeyValuePair k8 = new KeyValuePair();
        k8.setKey(8);
        k8.setValue("0");
        listPairs.add(k8);

        KeyValuePair k9 = new KeyValuePair();
        k9.setKey(9);
        k9.setValue("0");
        listPairs.add(k9);

        KeyValuePair k10 = new KeyValuePair();
        k10.setKey(10);
        k10.setValue("0");
        listPairs.add(k10);

        KeyValuePair k11 = new KeyValuePair();
        k11.setKey(11);
        k11.setValue("0");
        listPairs.add(k11);


        KeyValuePair k12 = new KeyValuePair();
        k12.setKey(12);
        k12.setValue("0");
        listPairs.add(k12);

        return listPairs;

    }

    /**
     * Returns the position of the first interior key with the highest value above 0. If every
     * value is 0, it returns -1.
     */
    private int indexOfMax(final ArrayList<KeyValuePair> data) {
        double max = 0;
        int index = -1;

        // The first and last keys are skipped because drawLines labels both ends anyway.
        for (int i = 1; i < keys.size() - 1; i++) {

            final KeyValuePair kp = keys.get(i);
            final KeyValuePair match = findPair(data, kp.getKey());

            if (match != null) {

                final int value = valueAt(data,kp.getKey());
                if (value > max) {
                    index = i;
                    max = value;
                }
            }
        }

        return index;
    }

    /**
     * Returns the position of the first interior key holding the lowest value; ties keep the
     * earlier position.
     */
    private int indexOfMin(final ArrayList<KeyValuePair> data) {
        double min = -1;
        int index = -1;

        for (int i = 1; i < keys.size() - 1; i++) {
            final KeyValuePair kp = keys.get(i);
            final KeyValuePair match = findPair(data, kp.getKey());
            if (match != null) {
                final int value = valueAt(data,kp.getKey());
                // valueAt never returns a negative value, so -1 marks only the state before the
                // first match, which seeds the minimum.
                if (min == -1) {
                    min = value;
                    index = i;
                }

                if (value < min) {
                    index = i;
                    min = value;
                }
            }
        }

        return index;
    }


}
