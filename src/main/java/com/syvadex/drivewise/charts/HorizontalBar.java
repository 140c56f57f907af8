/*
 * Draws a horizontal progress bar: a grey background across the whole view with a coloured bar
 * from the left edge whose pixel width is the current integer value times a per-unit pixel size.
 * The constructors read a starting value and a colour choice from XML attributes, and
 * loadAttributes then fixes both paints. The bar width is recomputed in onSizeChanged and in both
 * setters. The setters then call invalidate, so onDraw paints the new width.
 */
package com.syvadex.drivewise.charts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syvadex.drivewisemobile.R;

import unnamed.BuildConstants;
import android.support.v4.content.ContextCompat;
import unnamed.FileLogger;

public class HorizontalBar extends View {
    private final String logTag = HorizontalBar.class.getSimpleName();

    /**
     * Whole units shown by the bar; the width is this times unitValue.
     */
    private int currentValue;
    /**
     * Pixels per unit. It stays 0 until setAllBarParameter runs, so until then the bar has zero
     * width whatever currentValue holds.
     */
    private float unitValue;
    private Paint barPaint;
    private int colorIndex;

    float bottom = 0.0f;
    float barWidth = 0.0f;
    Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    public HorizontalBar(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public HorizontalBar(Context context, AttributeSet attr) {
        super(context, attr);
        loadAttributes(context, attr);
    }

    public HorizontalBar(Context context, AttributeSet attr, int styleDef) {
        super(context, attr, styleDef);
        loadAttributes(context, attr);
    }

    private void loadAttributes(final Context context, final AttributeSet attr) {
        TypedArray array = context.getTheme()
                .obtainStyledAttributes(attr, R.styleable.HorizontalBar, 0, 0);

        try {
            // Styleable index 2 defaults the value to 1, and index 4 defaults the colour choice to
            // 0 (green). A failed read is logged only when logging is enabled, and the finally
            // block recycles the array either way.
            currentValue = array.getInteger(2, 1);
            colorIndex = array.getInteger(4, 0);
        } catch (Exception ex) {
            if (BuildConstants.isLogEnabled) {
                FileLogger.logThrowable(logTag, ex);
            }
        } finally {
            array.recycle();
        }

        //todo adding styles so dont need to hardcode here.
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Red is the fallback: setBarColor changes it only for indexes 0 to 3, so for example
        // index 7 leaves the bar red.
        barPaint.setColor(Color.RED);
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.newgrey));

        setBarColor(colorIndex, context);
    }

    /**
     * Maps 0, 1, 2 and 3 to green, yellow, orange and red resources; any other index leaves the
     * paint as it was.
     */
    private void setBarColor(int limit, Context context) {
        switch (limit) {
            case 0:
                barPaint.setColor(ContextCompat.getColor(context, R.color.green));
                break;
            case 1:
                barPaint.setColor(ContextCompat.getColor(context, R.color.yellow));
                break;
            case 2:
                barPaint.setColor(ContextCompat.getColor(context, R.color.orange));
                break;
            case 3:
                barPaint.setColor(ContextCompat.getColor(context, R.color.red));
                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requests the padding plus the suggested minimum on each axis, and resolveSize bounds
        // that by the parent's spec.
        setMeasuredDimension(resolveSize(getPaddingLeft()
                + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize
                (getSuggestedMinimumHeight() + getPaddingBottom()
                        + getPaddingTop(), heightMeasureSpec));
    }

    @Override
    @SuppressLint("NewApi")
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The width is derived here and in the setters, from the value and unit held at the time. For example,
        // value 40 with unit 2.5 gives a 100 px bar.
        barWidth = currentValue * unitValue;
        bottom = getBottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //Draw background
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);

        //Draw current value bar
        canvas.drawRect(0, 0, barWidth, getHeight(), barPaint);
    }

    public float getCurrentValue() {
        // The int value is returned widened to float.
        return currentValue;
    }


    public void setCurrentValue(int val) {
        currentValue = val;
        // Uses the unit size already held, so if no unit has been set the bar stays at 0 px.
        barWidth = currentValue * unitValue;
        invalidate();
    }

    public void setAllBarParameter(final double value, final float unitVal) {

        // The cast truncates toward zero, so 3.9 becomes 3 and, with unit 2.5, gives a 7.5 px bar.
        currentValue = (int) value;
        unitValue = unitVal;
        barWidth = currentValue * unitValue;
        invalidate();
    }
}
