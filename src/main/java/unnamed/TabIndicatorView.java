package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.syvadex.drivewise.ui.toolbar.SlidingTabLayout;

/**
 * Strip drawn below the tabs of a ViewPager that gives constant feedback as to
 * the user's scroll progress with an indicator line under the selected tab.
 * <p>
 * Call {@link #setViewPagerPosition(int, float)} as the pager scrolls. The colors
 * come from {@link #setSelectedIndicatorColors(int...)} and
 * {@link #setDividerColors(int...)}, or from a custom
 * {@link SlidingTabLayout.TabColorizer} set with
 * {@link #setCustomColorizer(SlidingTabLayout.TabColorizer)}.
 */
public class TabIndicatorView extends LinearLayout {

	private final int bottomBorderThickness;
	private final Paint bottomBorderPaint;

	private final int selectedIndicatorThickness;
	private final Paint selectedIndicatorPaint;

	private final int defaultBottomBorderColor;

	private final Paint dividerPaint;
	private final float dividerHeight;

	private int selectedPosition;
	private float positionOffset;

	private SlidingTabLayout.TabColorizer customColorizer;
	private final SimpleTabColorizer defaultColorizer;

	public TabIndicatorView(Context context) {
		this(context, null);
	}

	TabIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// LinearLayout skips onDraw by default; without this the indicator, border and separators
		// are never drawn.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground,
				outValue, true);
		final int themeForegroundColor = outValue.data;

		// Alpha 0x26 is 38/255, about 15% of the theme foreground; the divider's 0x20 is 32/255,
		// about 12.5%.
		defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

		defaultColorizer = new SimpleTabColorizer();
		defaultColorizer.setIndicatorColors(0xFF33B5E5);
		defaultColorizer.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));

		// Sizes are dp turned into pixels and truncated: at density 1.5 the border is 3 px and the
		// indicator 6 px.
		bottomBorderThickness = (int)(2  * density);
		bottomBorderPaint = new Paint();
		bottomBorderPaint.setColor(defaultBottomBorderColor);

		selectedIndicatorThickness = (int)(4  * density);
		selectedIndicatorPaint = new Paint();
		
		// Fraction of the view height each separator uses, clamped to 0..1 in onDraw. At a height
		// of 48 px a separator is 24 px tall and starts 12 px from the top.
		dividerHeight = 0.5f;
		dividerPaint = new Paint();
		dividerPaint.setStrokeWidth((int)(1 * density));
	}


	public void setCustomColorizer(SlidingTabLayout.TabColorizer customColorizer) {
		this.customColorizer = customColorizer;
		invalidate();
	}
	
	public void setSelectedIndicatorColors(int... colors) {
		// Make sure that the custom colorizer is removed
		customColorizer = null;
		defaultColorizer.setIndicatorColors(colors);
		invalidate();
	}

	public void setDividerColors(int... colors) {
		// Make sure that the custom colorizer is removed
		customColorizer = null;
		defaultColorizer.setDividerColors(colors);
		invalidate();
	}

	/**
	 * position is the left page; positionOffset runs from 0 toward 1 as the pager moves to the
	 * next page.
	 */
	public void setViewPagerPosition(int position, float positionOffset) {
		selectedPosition = position;
		this.positionOffset = positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final int height = getHeight();
		final int childCount = getChildCount();
		final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeight),
				1f) * height);
		final SlidingTabLayout.TabColorizer tabColorizer = customColorizer != null ? customColorizer
				: defaultColorizer;

		// Thick colored underline below the current selection
		if (childCount > 0) {
			// selectedPosition must be below childCount, since getChildAt returns null outside the
			// range.
			View selectedTitle = getChildAt(selectedPosition);
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = tabColorizer.getIndicatorColor(selectedPosition);

			if (positionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
				int nextColor = tabColorizer
						.getIndicatorColor(selectedPosition + 1);
				if (color != nextColor) {
					// Offset 0 keeps the current color; values near 1 approach the next one.
					color = blendColors(nextColor, color, positionOffset);
				}

				// Draw the selection partway between the tabs
				View nextTitle = getChildAt(selectedPosition + 1);
				// Example: left 0, next left 100, offset 0.25 gives 25.
				left = (int) (positionOffset * nextTitle.getLeft() + (1.0f - positionOffset)
						* left);
				right = (int) (positionOffset * nextTitle.getRight() + (1.0f - positionOffset)
						* right);
			}

			selectedIndicatorPaint.setColor(color);
			
			canvas.drawRect(left, height - selectedIndicatorThickness, right,
					height, selectedIndicatorPaint);
		}

		// Thin underline along the entire bottom edge
		canvas.drawRect(0, height - bottomBorderThickness, getWidth(),
				height, bottomBorderPaint);

		//Vertical separators between the titles
		final int separatorTop = (height - dividerHeightPx) / 2;
		// One separator at the right edge of every tab but the last.
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			dividerPaint.setColor(tabColorizer.getDividerColor(i));
			canvas.drawLine(child.getRight(), separatorTop, child.getRight(),
					separatorTop + dividerHeightPx, dividerPaint);
		}
	}

	/**
	 * Alpha values above 0x7F would turn negative when the byte widens to int.
	 */
	private static int withAlpha(int color, byte alpha) {
		return Color
				.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Blend {@code color1} and {@code color2} using the given ratio.
	 * 
	 * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will
	 *            give an even blend, 0.0 will return {@code color2}.
	 */
	private static int blendColors(int color1, int color2, float ratio) {
		final float inverseRatio = 1f - ratio;
		float r = (Color.red(color1) * ratio)
				+ (Color.red(color2) * inverseRatio);
		float g = (Color.green(color1) * ratio)
				+ (Color.green(color2) * inverseRatio);
		float b = (Color.blue(color1) * ratio)
				+ (Color.blue(color2) * inverseRatio);
		// Channels are truncated, not rounded, and alpha is dropped, so the blend is always
		// opaque.
		return Color.rgb((int) r, (int) g, (int) b);
	}

	static class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
		private int[] indicatorColors;
		private int[] dividerColors;

		private SimpleTabColorizer() {
		}

		@Override
		public final int getIndicatorColor(int position) {
			// Colors repeat: with 3 colors, position 4 uses index 1. An empty array makes this
			// throw ArithmeticException.
			return indicatorColors[position % indicatorColors.length];
		}

		@Override
		public final int getDividerColor(int position) {
			return dividerColors[position % dividerColors.length];
		}

		void setIndicatorColors(int... colors) {
			indicatorColors = colors;
		}

		void setDividerColors(int... colors) {
			dividerColors = colors;
		}
	}
}
