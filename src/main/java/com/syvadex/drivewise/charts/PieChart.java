/*
 * Draws a two-slice pie of an "above" and a "below" amount, each slice's angle being its share of
 * their sum, then lays a faint vertical white-to-black gradient circle over it. onSizeChanged
 * fixes the centre, the radius, the arc bounds and the gradient from the new size. setValue stores
 * the amounts and invalidates, and onDraw then paints the slices and the overlay. The size must be
 * known before drawing, because the bounds and gradient exist only after onSizeChanged.
 */
package com.syvadex.drivewise.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.syvadex.drivewisemobile.R;

import android.support.v4.content.ContextCompat;

public class PieChart extends View {
    private float aboveValue;
    private float belowValue;

    private Paint belowPaint;
    private Paint abovePaint;
    private Paint shadowPaint;

    private RectF arcBounds;
    /**
     * Carries over between draws: each draw with a positive total adds a full 360°, so the slices
     * start at the same angle, modulo 360, each time.
     */
    private float startAngle;
    private int centerX;
    private int centerY;
    private float radius;


    private LinearGradient gradient;

    public PieChart(Context context) {
        super(context);
        initPaints(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PieChart(Context context, AttributeSet attr, int style) {
        super(context, attr, style);
        initPaints(context);
    }

    /**
     * Only the slice colours come from resources; the shadow paint takes its look from the
     * gradient at draw time.
     */
    private void initPaints(final Context context) {

        belowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        abovePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        belowPaint.setColor(ContextCompat.getColor(context,R.color.piechart_below_80));
        abovePaint.setColor(ContextCompat.getColor(context,R.color.piechart_above_80));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super is not called here; setMeasuredDimension alone fixes the size, bounded by the
        // parent's spec.
        setMeasuredDimension(resolveSize(getPaddingLeft()
                + getPaddingRight() + getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize
                (getSuggestedMinimumHeight() + getPaddingBottom()
                        + getPaddingTop(), heightMeasureSpec));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre ignores padding, while the radius uses the padded space. For example, 200 ×
        // 150 with 10 px padding on each side gives centre (100, 75) and radius min(180, 130) / 2
        // = 65.
        centerX = w / 2;
        centerY = h / 2;

        radius = Math.min((float) (w - (getPaddingLeft() + getPaddingRight())), (float) (h
                - (getPaddingTop() + getPaddingBottom())))
                / 2.0f;

        arcBounds = new RectF(
                centerX - radius,
                centerY - radius,
                centerX + radius,
                centerY + radius
        );

        // The gradient runs from white at the top to black at the bottom, and CLAMP holds the end
        // colours past those rows.
        gradient = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn unless at least one amount is positive.
        if (aboveValue > 0 || belowValue > 0) {
            //Draw the above slice first
            float abovePercent = aboveValue / (aboveValue + belowValue);
            // Example: above 3 and below 1 give a 270° above slice, and the below slice then takes
            // the remaining 90°.
            float aboveSweep = abovePercent * 360;

            canvas.drawArc(arcBounds, startAngle, aboveSweep, true, abovePaint);
            startAngle += aboveSweep;

            //Draw the below slice second
            float belowPercent = belowValue / (aboveValue + belowValue);
            float belowSweep = belowPercent * 360;

            canvas.drawArc(arcBounds, startAngle, belowSweep, true, belowPaint);
            startAngle += belowSweep;


            //Draw shadow
            shadowPaint.setAlpha(50);
            shadowPaint.setShader(gradient);
            canvas.drawCircle(centerX, centerY, radius, shadowPaint);
        }

        super.onDraw(canvas);
    }

    public void setValue(float above, float below) {
        // The new amounts take effect in the next onDraw, which invalidate schedules.
        aboveValue = above;
        belowValue = below;
        invalidate();
    }
}
