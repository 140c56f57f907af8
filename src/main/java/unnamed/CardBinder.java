/*
 * Fills recycled card view holders from screen-state models for a list of mixed cards. getItemType
 * maps a model's class to an integer view type, and bindViewHolder later switches on the holder's
 * view type to pick one bind method, casting both holder and model, so the two mappings must agree
 * for every type. Each bind method copies model fields into the holder's views and toggles
 * visibility. The chart cards also build a ChartConfig, size it from the display metrics and load
 * a bundled HTML asset, while the timer cards keep a CountDownTimer on the holder that every
 * rebind cancels first. Some binds also write back into the model, such as clearing a range flag
 * or marking a map card unclickable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.share.widget.ShareButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Binds card models to their view holders.
 */
public final class CardBinder {
    /**
     * Tag passed to the error logger when bindLineChart cannot pad the chart maximum.
     */
    private static final String TAG = CardBinder.class.getName();

    /**
     * Every member is static, and the class holds no state of its own.
     */
    private CardBinder() {
        // prevent instantiation
    }

    /**
     * Tests the model against each class in a fixed order, and the first match wins, so if one of
     * these classes extends another, the more specific one must come first. A null model or an
     * unlisted class falls through to 2, the same code used for ChallengeCardModel. Every code
     * returned here has a matching case in bindViewHolder.
     */
    public static int getItemType(final BaseScreenState model) {
        int type = 2;
        if (model instanceof ChallengeCardModel) {
            type = 2;
        } else if (model instanceof MenuEntry) {
            type = 1;
        } else if (model instanceof RewardCardModel) {
            type = 3;
        } else if (model instanceof RouteOptions) {
            type = 6;
        } else if (model instanceof OrderRecord){
            type = 9;
        } else if (model instanceof ServiceConfig) {
            type = 10;
        } else if (model instanceof ShareTarget) {
            type = 11;
        } else if (model instanceof SensorReading) {
            type = 12;
        } else if (model instanceof ActionCard) {
            type = 4;
        } else if (model instanceof IconTextRowItem) {
            type = 13;
        } else if (model instanceof ImageTextPairItem) {
            type = 14;
        } else if (model instanceof TextPairItem) {
            type = 15;
        } else if (model instanceof WebCardItem) {
            type = 17;
        } else if (model instanceof PlaylistEntry) {
            type = 19;
        } else if (model instanceof RouteSummary) {
            type = 20;
        } else if (model instanceof StatCardItem) {
            type = 5;
        } else if (model instanceof ContactProfile) {
            type = 8;
        } else if (model instanceof ChatMessage) {
            type = 22;
        } else if (model instanceof CachedImage) {
            type = 23;
        } else if (model instanceof CountdownCardItem) {
            type = 24;
        } else if (model instanceof AttachmentInfo) {
            type = 25;
        }

        return type;
    }

    /**
     * The holder's view type, not the model's class, picks the bind method, and both casts assume
     * the holder was created for the type getItemType returns for this same model. The guard only
     * catches a null holder, view, list or element, so a position outside the list still throws
     * from get. An unknown view type gets only the content description.
     */
    public static void bindViewHolder(final CardHolder holder, final int position, final CardClickListener listener, final ArrayList<BaseScreenState> baseScreenStates) {
        if (holder != null && holder.itemView != null && baseScreenStates != null && baseScreenStates.get(position) != null) {
            // The model title becomes the accessibility description of the whole card before any
            // type-specific binding, so every card type gets one.
            holder.itemView.setContentDescription(baseScreenStates.get(position).getTitle());
            switch (holder.getItemViewType()) {
                case 1:
                    bindActionCard((ActionCardHolder)holder, baseScreenStates.get(position), listener);
                    break;
                case 2:
                    bindBasicCard((BasicCardHolder)holder, baseScreenStates.get(position));
                    break;
                case 3:
                    bindTitleCard((TitleCardHolder)holder, baseScreenStates.get(position));
                    break;
                case 4:
                    bindDetailCard((RewardsCashCard)holder, baseScreenStates.get(position));
                    break;
                case 5:
                    bindStatCard((TeaserCard)holder, baseScreenStates.get(position));
                    break;
                case 6:
                    // The list position is passed only to bindMultiCard, which forwards it to
                    // showMap.
                    bindMultiCard((RecordCard)holder, baseScreenStates.get(position), position);
                    break;
                case 8:
                    bindProgressCard((BarGraphCard)holder, baseScreenStates.get(position));
                    break;
                case 9:
                    bindButtonCard((ChallengeDetailCard)holder, baseScreenStates.get(position));
                    break;
                case 10:
                    bindMenuCard((ReportCardWithShare)holder, baseScreenStates.get(position));
                    break;
                case 11:
                    bindTextImage((ChallengeSimpleCard)holder, baseScreenStates.get(position));
                    break;
                case 12:
                    bindImageText((GamificationProgressCard)holder, baseScreenStates.get(position));
                    break;
                case 13:
                    bindIconTextRow((TransparentCardOne) holder, baseScreenStates.get(position));
                    break;
                case 14:
                    bindImageTextPair((TransparentCardTwo) holder, baseScreenStates.get(position));
                    break;
                case 15:
                    bindTextPair((TransparentCardThree)holder, baseScreenStates.get(position));
                    break;
                case 17:
                    bindWebCard((WebPageCard)holder, baseScreenStates.get(position));
                    break;
                case 19:
                    // For view types 19 through 25 the model is cast here rather than inside the
                    // bind method, so a model of the wrong class throws ClassCastException at the
                    // call.
                    bindDonutChart((WebCard)holder, (PlaylistEntry) baseScreenStates.get(position));
                    break;
                case 20:
                    bindLineChart((WebCard)holder, (RouteSummary) baseScreenStates.get(position));
                    break;
                case 22:
                    bindEmptyChart((WebCard)holder, (ChatMessage) baseScreenStates.get(position));
                    break;
                case 23:
                    bindTimerCard((AlertCard)holder, (CachedImage) baseScreenStates.get(position));
                    break;
                case 24:
                    bindCountdownCard((SweepstakesCard)holder, (CountdownCardItem) baseScreenStates.get(position));
                    break;
                case 25:
                    bindLabelRow((DiscountCard)holder, (AttachmentInfo)baseScreenStates.get(position));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * getCount is used as the icon's drawable resource id. isIconVisible then decides on its own
     * whether that icon is shown.
     */
    public static CardHolder bindBasicCard(final BasicCardHolder holder, final BaseScreenState item) {
        final ChallengeCardModel data = (ChallengeCardModel) item;
        holder.getIconView().setImageResource(data.getCount());
        holder.getTitleText().setText(data.getSubtitle());
        holder.setRightText(data.getFooter());
        holder.setLeftText(data.getHeadline());
        // The headline feeds both the left text and the left button.
        holder.setLeftButton(data.getHeadline());
        holder.getSubTitleText().setText(data.getLink());
        holder.setWinFrames(data.getIds());

        setIconVisibility(holder.getIconView(), data.isIconVisible());

        // A ranged model is shown as a range only once. The bounds are pushed to the holder, and
        // then the model's flag is cleared to (false, -1, -1), so the next bind of the same model
        // takes the else branch and shows the name. The bounds must be read before that reset,
        // which is why the holder's setRange runs first.
        if (((ChallengeCardModel) item).isRanged()) {
            holder.setRange(data.getRangeMin(), data.getRangeMax());
            ((ChallengeCardModel) item).setRange(false, -1, -1);
        } else {
            holder.getDetailText().setText(data.getName());
        }
        return holder;
    }

    /**
     * Fills four risk tiers (high, moderate, low, lowest), each with miles, a progress value, a
     * percent and a label. High gets both weekday and weekend text, moderate and low get only
     * weekday text, and lowest gets only weekend text. The card text is then set with a measured
     * height, and the action label follows the holder's selection.
     */
    public static CardHolder bindProgressCard(final BarGraphCard holder, final BaseScreenState item){
        final ContactProfile data = (ContactProfile) item;
        holder.getSubTitle().setText(data.getIdentifier());
        holder.getHighRiskMiles().setText(data.getHighRiskMiles());
        holder.getHighRiskProgress().setProgress(data.getHighRiskProgress());
        holder.getHighRiskPercent().setText(data.getHighRiskPercent());
        holder.getHighRiskWeekdayOne().setText(data.getHighRiskWeekdays());
        holder.getHighRiskWeekdayTwo().setText(data.getHighRiskWeekends());
        holder.getHighRiskLabel().setText(data.getHighRiskLabel());

        holder.getModerateRiskMiles().setText(data.getModerateRiskMiles());
        holder.getModerateRiskProgress().setProgress(data.getModerateRiskProgress());
        holder.getModerateRiskPercent().setText(data.getModerateRiskPercent());
        holder.getModerateRiskWeekdayOne().setText(data.getModerateRiskWeekdays());
        holder.getModerateRiskLabel().setText(data.getModerateRiskLabel());

        holder.getLowRiskMiles().setText(data.getLowRiskMiles());
        holder.getLowRiskProgress().setProgress(data.getLowRiskProgress());
        holder.getLowRiskPercent().setText(data.getLowRiskPercent());
        holder.getLowestRiskWeekdayOne().setText(data.getLowRiskWeekdays());
        holder.getLowRiskLabel().setText(data.getLowRiskLabel());

        holder.getLowestRiskMiles().setText(data.getLowestRiskMiles());
        holder.getLowestRiskProgress().setProgress(data.getLowestRiskProgress());
        holder.getLowestRiskPercent().setText(data.getLowestRiskPercent());
        holder.getLowestRiskWeekdayTwo().setText(data.getLowestRiskWeekends());
        holder.getLowestRiskLabel().setText(data.getLowestRiskLabel());

        holder.getTotalMiles().setText(data.getTotalMiles());

        // measureTextHeight measures the text at full screen width and the holder's card text
        // size. The resulting pixel height is handed to setCardText together with the text.
        holder.setCardText(holder.itemView.getContext(), data.getCardText(), measureTextHeight(holder.itemView.getContext(), data.getCardText(), holder.getCardTextSize()));
        bindActionLabel(holder, item, holder.isSelected());

        return holder;
    }

    /**
     * Finds the largest element starting from 0, so an empty array or one with only negative
     * values gives 0 and the result is never negative. The five variants below follow the same
     * rule. In the floating versions a NaN element never passes the greater-than test and is
     * skipped.
     */
    private static int maxInt(int[] a) {
        int maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    private static double maxDouble(double[] a) {
        double maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    private static float maxFloat(float[] a) {
        float maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    /**
     * Elements are unboxed for the comparison, so a null element throws NullPointerException. The
     * same holds for the Double and Float variants.
     */
    private static Integer maxIntegerObject(Integer[] a) {
        Integer maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    private static Double maxDoubleObject(Double[] a) {
        double maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    private static Float maxFloatObject(Float[] a) {
        float maxInt = 0;
        for (int i = 0; i < a.length; i++) {
            if (a[i] > maxInt) {
                maxInt = a[i];
            }
        }
        return maxInt;
    }

    /**
     * Builds a table for the line chart asset with a header row, one row per x-axis label, a
     * truncated total per series and a padded axis maximum. A series may be int[], double[],
     * float[], Integer[], Double[] or Float[]; any other type adds no cells and a total of 0.
     * Example: labels a, b, c, legends L1, L2 and series {3,7,2} and {5,1,9} give rows [Line
     * Chart, L1, L2], [a,3,5], [b,7,1], [c,2,9], totals 12 and 15, and a maximum of 9 padded to
     * "19.0".
     */
    public static CardHolder bindLineChart(final WebCard holder, final RouteSummary item) {
        Logging.ErrorLogger logger = ErrorLogManager.getInstance().getLogger();
        ChartConfig mChartData = new ChartConfig();

        List<Object> mDataList = new ArrayList<>();
        ChartData chart = item.getChart();
        // The first table row is the header: the fixed "Line Chart" cell followed by the chart
        // legends. Each later row is values[i] followed by element i of every series. Every series
        // array must therefore be at least values.length long.
        List mLabel = new ArrayList();
        mLabel.add("Line Chart");

        // The unchecked casts assume getLegends returns a list of strings and getLabels an Object
        // array. Any other shape throws ClassCastException here or in the loop.
        for (String label : (List<String>) chart.getLegends()) {
            mLabel.add(label);
        }

        mDataList.add(mLabel);

        Object[] values = ((Object[]) chart.getLabels());
        List series = (List) chart.getSeries();

        // maxValue is reset to null at the start of each row, but each series' maximum covers its
        // whole array, so every row computes the same value. The value left after the loop is
        // therefore the largest element across all series, floored at 0. It stays null only when
        // there are no labels or no series of a known type, and that later yields a maximum of
        // "0".
        Number maxValue = null;
        for (int i = 0; i < values.length; i++) {
            // Each data row starts with its x-axis label and then holds one cell per series in
            // series order. The cells line up with the header only when legends and series are
            // listed in the same order.
            List localArray = new ArrayList();
            localArray.add(values[i]);
            maxValue = null;

            for (int x = 0; x < series.size(); x++) {
                if (series.get(x) instanceof int[]) {
                    int[] array = (int[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxInt(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }
                    // Compares as double so that maxima from int and double series can be ranked
                    // together. The float branch compares as float instead.
                    if (maxValue.doubleValue() < currentMax.doubleValue()) {
                        maxValue = currentMax;
                    }

                } else if (series.get(x) instanceof double[]) {
                    double[] array = (double[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxDouble(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }
                    if (maxValue.doubleValue() < currentMax.doubleValue()) {
                        maxValue = currentMax;
                    }

                } else if (series.get(x) instanceof float[]) {
                    float[] array = (float[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxFloat(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }
                    if (maxValue.floatValue() < currentMax.floatValue()) {
                        maxValue = currentMax;
                    }

                } else if (series.get(x) instanceof Integer[]) {
                    Integer[] array = (Integer[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxIntegerObject(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }
                    if (maxValue.doubleValue() < currentMax.doubleValue()) {
                        maxValue = currentMax;
                    }

                } else if (series.get(x) instanceof Double[]) {
                    Double[] array = (Double[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxDoubleObject(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }

                    // For Double[] and Float[] series, both numbers are compared by parsing their
                    // string forms. For example, an Integer maximum 9 becomes "9" and parses to
                    // 9.0 before compareTo.
                    if ((new Double(maxValue + "")).compareTo(new Double(currentMax + "")) < 0) {
                        maxValue = currentMax;
                    }

                } else if (series.get(x) instanceof Float[]) {
                    Float[] array = (Float[]) series.get(x);
                    localArray.add(array[i]);

                    Number currentMax = maxFloatObject(array);
                    if (currentMax == null) {
                        currentMax = 0;
                    }
                    if (maxValue == null) {
                        maxValue = 0;
                    }
                    if ((new Float(maxValue + "")).compareTo(new Float(currentMax + "")) < 0) {
                        maxValue = currentMax;
                    }

                }
            }
            mDataList.add(localArray);
        }

        List<Object> totals = new ArrayList<>();
        for (int x = 0; x < series.size(); x++) {
            // Every series is summed into a Double whatever its element type. Boxed arrays are
            // unboxed element by element, so a null element throws.
            Double total = 0.0;
            if (series.get(x) instanceof int[]) {
                int[] array = (int[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            } else if (series.get(x) instanceof double[]) {
                double[] array = (double[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            } else if (series.get(x) instanceof float[]) {
                float[] array = (float[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            } else if (series.get(x) instanceof Integer[]) {
                Integer[] array = (Integer[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            } else if (series.get(x) instanceof Double[]) {
                Double[] array = (Double[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            } else if (series.get(x) instanceof Float[]) {
                Float[] array = (Float[]) series.get(x);
                for (int y = 0; y < array.length; y++) {
                    total = total + array[y];
                }
            }
            // The sum is rounded to at most two decimals by formatting with "#.##" and parsing
            // back, then truncated by intValue, so 3.756 becomes "3.76" and then 3. Locale.ROOT
            // keeps the decimal separator a dot, so Double.valueOf can parse the text whatever the
            // device locale.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
            total = Double.valueOf(df.format(total));
            totals.add(total.intValue());
        }


        // A plain copy of the legends for the legend row, without the "Line Chart" cell the table
        // header starts with.
        List<Object> mLabelList = new ArrayList<>();
        List<Object> temp = (List) chart.getLegends();

        for (int x = 0; x < temp.size(); x++) {
            mLabelList.add(temp.get(x));
        }

        List<String> colors = new ArrayList<>();
        for (Integer color : item.getSeriesColors()) {
            // toHexString of an ARGB int such as 0xFF336699 gives "ff336699". Dropping the first
            // two characters removes the alpha byte and leaves "#336699". Only a color whose alpha
            // is 0x10 or more gives the full eight digits this step relies on.
            colors.add('#' + Integer.toHexString(color).substring(2));
        }

        // The legend receives the truncated totals and the raw ARGB ints, while the chart config
        // gets the "#RRGGBB" strings.
        holder.addLegend(mLabelList, totals, item.getSeriesColors(), 1453);

        holder.getSubTitle().setVisibility(View.VISIBLE);
        holder.getSubTitle().setText(item.getSubtitle());

        // Adds 10 to the maximum as headroom above the highest point, so an integer maximum of 9
        // becomes "19.0". If parsing fails, the exception is logged and the unpadded string is
        // kept.
        if (maxValue != null) {
            String mMaxValue = maxValue.toString();

            if (mMaxValue.length() > 0) {
                try {
                    // The inner Double.valueOf parses the string, so an empty or non-numeric
                    // string fails here and the original text is kept.
                    mMaxValue = Double.valueOf(Double.valueOf(mMaxValue) + 10.0).toString();
                } catch (NumberFormatException ex) {
                    logger.log(TAG, "NumberFormatException in LineChart", ex);
                } catch (Exception ex) {
                    logger.log(TAG, "Exception in LineChart", ex);
                }
            }
            mChartData.setMaxValue(mMaxValue);
        } else {
            mChartData.setMaxValue("0");
        }

        mChartData.setData(mDataList);
        mChartData.setColors(colors);

        // Runs before loadWebContent so the config already carries width and height when it is
        // handed over with the asset.
        configureChartSize(mChartData, holder);

        final String LINE_CHART_ASSET_FILE = "file:///android_asset/charts/linechart.html";
        holder.loadWebContent(mChartData, LINE_CHART_ASSET_FILE);


        // The explanation is measured at the holder's card text size before setCardText, the same
        // pattern the other chart cards use.
        final float SUMMARY_TEXT_SIZE = holder.getCardTextSize();
        holder.getTitle().setText(item.getHeading());
        holder.setCardText(holder.itemView.getContext(), item.getExplanation(),
                measureTextHeight(holder.itemView.getContext(), item.getExplanation(), SUMMARY_TEXT_SIZE));
        bindActionLabel(holder, item, holder.isSelected());
        return holder;
    }

    /**
     * Each slice adds one entry to the labels list and one to the data list. The config is then
     * sized, the donut asset is loaded and the text views are filled. Unlike the line chart, no
     * totals or maximum are derived, and the legend receives each slice's series as it stands.
     */
    public static CardHolder bindDonutChart(final WebCard holder, final PlaylistEntry item) {
        ChartConfig mChartData = new ChartConfig();
        List<Object> mLabelList = new ArrayList<>();
        List<Object> mLinkList = new ArrayList<>();

        // Each slice adds its values to the label list and its series to the data list at the same
        // index. This keeps legend entries aligned with chart slices.
        for (ChartData chartData : item.getSlices()) {
            mLabelList.add(chartData.getLabels());
            mLinkList.add(chartData.getSeries());
        }


        // The generic subtitle view is hidden. The donut card shows its subtitle in the pie chart
        // subtitle view and as the chart title instead.
        holder.getSubTitle().setVisibility(View.GONE);

        mChartData.setData(mLinkList);
        mChartData.setLabels(mLabelList);

        List<String> colors = new ArrayList<>();
        for (Integer color : item.getSliceColors()) {
            // Uses the same alpha-stripping conversion as bindLineChart, e.g. 0xFF336699 becomes
            // "#336699".
            colors.add('#' + Integer.toHexString(color).substring(2));
        }
        holder.addLegend(mLabelList, mLinkList, item.getSliceColors(), 913);

        mChartData.setColors(colors);
        mChartData.setTitle(item.getSubtitle());

        configureChartSize(mChartData, holder);

        final String DONUT_CHART_ASSET_FILE = "file:///android_asset/charts/donut_chart.html";
        holder.loadWebContent(mChartData, DONUT_CHART_ASSET_FILE);


        final float SUMMARY_TEXT_SIZE = holder.getCardTextSize();
        holder.getPieChartSubtitle().setText(item.getSubtitle());
        holder.getTitle().setText(item.getHeading());
        holder.setCardText(holder.itemView.getContext(), item.getExplanation(),
                measureTextHeight(holder.itemView.getContext(), item.getExplanation(), SUMMARY_TEXT_SIZE));

        bindActionLabel(holder, item, holder.isSelected());
        return holder;
    }

    /**
     * Loads the no-data asset with a null config, so no sizing or data building happens. The
     * title, explanation and action label still follow the other chart cards.
     */
    public static CardHolder bindEmptyChart(final WebCard holder, final ChatMessage item) {
        holder.getSubTitle().setVisibility(View.GONE);
        holder.getTitle().setText(item.getHeading());
        holder.setCardText(holder.itemView.getContext(), item.getExplanation(),
                measureTextHeight(holder.itemView.getContext(), item.getExplanation(), holder.getCardTextSize()));
        holder.loadWebContent(null, "file:///android_asset/charts/no_data_chart.html");

        bindActionLabel(holder, item, holder.isSelected());
        return holder;
    }

    /**
     * Converts the display width and the chart card height dimension from pixels to
     * density-independent units by dividing by the density. For example, 1080 px at density 3.0
     * gives a width of 360, and a 600 px dimension gives a height of 200. The holder's context
     * must be an Activity, otherwise the cast throws ClassCastException.
     */
    private static void configureChartSize(ChartConfig chartConfig, CardHolder holder) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity activity = (Activity) holder.itemView.getContext();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        Resources resources = holder.itemView.getResources();
        float scale = resources.getDisplayMetrics().density;
        int height = (int) (holder.itemView.getContext().getResources().getDimensionPixelSize(ResourceIds.DimenIds.chart_card_height) / scale);

        chartConfig.setHeight(height);
        // width / scale is a float division truncated to int, so 1080 / 2.625 = 411.43 becomes
        // 411.
        chartConfig.setWidth(Integer.valueOf(Double.valueOf(width / scale).intValue()));
    }


    /**
     * The URL is loaded on every bind, including a rebind of a recycled holder with the same item.
     */
    public static CardHolder bindWebCard(final WebPageCard holder, final BaseScreenState item) {
        final WebCardItem data = (WebCardItem) item;
        holder.getWebView().loadUrl(data.getUrl());
        holder.getTitleText().setText(data.getCardTitle());

        loadWebUrl(holder, item, holder.isSelected());
        return holder;
    }

    /**
     * Shows the primary text when the card is selected and the secondary text otherwise.
     */
    private static CardHolder loadWebUrl(final WebPageCard holder, final BaseScreenState item, boolean isSelected) {
        final WebCardItem data = (WebCardItem) item;
        if (isSelected) {
            holder.setRightText(data.getPrimaryText(), false);
        } else {
            holder.setRightText(data.getSecondaryText(),false);
        }

        return holder;
    }

    /**
     * Picks the primary text for a selected card and the secondary text otherwise, for the five
     * chart and web model types checked here. Any other model leaves the text null, and that null
     * is still passed to setRightText.
     */
    public static CardHolder bindActionLabel(SelectableCard holder, final BaseScreenState item, boolean isSelected) {
        String mText = null;
        if (item instanceof PlaylistEntry) {
            final PlaylistEntry data = (PlaylistEntry) item;
            if (isSelected) {
                mText = data.getPrimaryText();
            } else {
                mText = data.getSecondaryText();
            }
        } else if (item instanceof RouteSummary) {
            final RouteSummary data = (RouteSummary) item;
            if (isSelected) {
                mText = data.getPrimaryText();
            } else {
                mText = data.getSecondaryText();
            }
        } else if (item instanceof ContactProfile) {
            final ContactProfile data = (ContactProfile) item;
            if (isSelected) {
                mText = data.getPrimaryText();
            } else {
                mText = data.getSecondaryText();
            }
        } else if (item instanceof WebCardItem) {
            final WebCardItem data = (WebCardItem) item;
            if (isSelected) {
                mText = data.getPrimaryText();
            } else {
                mText = data.getSecondaryText();
            }
        } else if (item instanceof ChatMessage) {
            final ChatMessage data = (ChatMessage) item;
            if (isSelected) {
                mText = data.getPrimaryText();
            } else {
                mText = data.getSecondaryText();
            }
        }
        holder.setRightText(mText,false);
        return holder;
    }

    /**
     * Binds a menu entry: title, today's date, two icons, a widened touch target for the right
     * icon, and click handling for the right icon and the title. Listeners are set anew on each
     * bind, so they refer to the data of the latest bind of this holder.
     */
    public static CardHolder bindActionCard(final ActionCardHolder holder, final BaseScreenState item, final CardClickListener listener) {
        final MenuEntry data = (MenuEntry) item;
        holder.getTitleText().setText(data.getHeading());
        holder.getDateText().setText(currentDateText());
        holder.getLeftIcon().setImageResource(data.getLeftIconRes());
        holder.getRightIcon().setImageResource(data.getRightIconRes());

        // The touch delegate goes on the icon's parent, because a TouchDelegate widens touches for
        // a child view from its parent.
        final View parent = (View) holder.getRightIcon().getParent();

        // Enlarge the touch area of the right icon
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after layout, when getHitRect returns the icon's real bounds
                // inside the parent. The rect grows by 80 pixels on every side, so a 48x48 icon at
                // (10,10) gets a 208x208 area starting at (-70,-70). setTouchDelegate replaces any
                // delegate the parent already had.
                final Rect r = new Rect();
                holder.getRightIcon().getHitRect(r);
                r.top -= 80;
                r.left -= 80;
                r.bottom += 80;
                r.right += 80;
                parent.setTouchDelegate(new TouchDelegate(r, holder.getRightIcon()));
            }
        });

        holder.getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The entry's mode acts on the holder first. Only for request code 26 is the
                // listener then told, half a second later, with the holder's tag. The Handler is
                // created on the thread running the click, so the delayed callback runs on that
                // same thread.
                data.getMode().apply(holder);

                if (data.getRequestCode() == 26) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCardClicked(holder.getTag());
                        }
                    }, 500);
                }
            }
        });

        holder.getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Tapping the title forwards to the card view's own click, but only while the
                // entry is enabled.
                if (data.isEnabled()) {
                    holder.getCardView().findViewById(ResourceIds.ViewIds.card_view).callOnClick();
                }
            }
        });

        return holder;
    }

    /**
     * Formats the current device date as two-digit month, day and year separated by slashes, in
     * the default locale and time zone.
     */
    private static String currentDateText() {
        return new SimpleDateFormat("MM/dd/yy").format(Calendar.getInstance().getTime());
    }

    /**
     * An icon id of 0 collapses the view. Any other id shows it, sets the image and makes a tap
     * send a local broadcast carrying intentType as the extra, which only receivers registered
     * with LocalBroadcastManager in this process get. Visibility is written only when it changes.
     */
    private static void showIconAction(final String intentType, ImageView iconView, int iconId, final Context context) {
        if (iconId != 0) {
            if (iconView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView.setImageResource(iconId);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ChartIntents.IntentKeys.ACTION);
                    intent.putExtra(ChartIntents.IntentKeys.EXTRA, intentType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        } else {
            if (iconView.getVisibility() != View.GONE) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-hide rule by resource id, without a click action. An id of 0 collapses the view
     * and leaves its old image in place.
     */
    private static void setIconVisibility(ImageView iconView, int iconId) {
        if (iconId != 0) {
            if (iconView.getVisibility() != View.VISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
            iconView.setImageResource(iconId);
        } else {
            if (iconView.getVisibility() != View.GONE) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rule for a flag: the view is shown when it is true and collapsed otherwise, its image
     * left as it is.
     */
    private static void setIconVisibility(ImageView iconView, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (iconView.getVisibility() != visibility) {
            iconView.setVisibility(visibility);
        }
    }


    /**
     * The title and dropdown icons follow the id rule, so an id of 0 collapses them. The content
     * image is set directly and keeps its visibility whatever its id.
     */
    public static CardHolder bindStatCard(final TeaserCard holder, final BaseScreenState item) {
        final StatCardItem data = (StatCardItem) item;
        setIconVisibility(holder.getTitleImage(), data.getTitleIconRes());
        setIconVisibility(holder.getDropdownImage(), data.getDropdownIconRes());
        holder.getMomentText().setText(data.getMoment());
        holder.getTitleText().setText(data.getContent());
        holder.getContentImage().setImageResource(data.getContentImageRes());
        holder.setRightText(data.getRightText());
        holder.setLeftText(data.getLeftText());
        return holder;
    }

    /**
     * getPoints is passed as the icon's resource id and the model title as the broadcast extra, so
     * a points value of 0 hides that icon. Progress and total are likewise used as resource ids
     * for the side and end icons.
     */
    public static CardHolder bindTitleCard(final TitleCardHolder holder, final BaseScreenState item) {
        final RewardCardModel data = (RewardCardModel) item;
        holder.getTitleText().setText(data.getHeading());
        showIconAction(item.getTitle(), holder.getIconView(), data.getPoints(), holder.itemView.getContext());
        setIconVisibility(holder.getSideIconView(), data.getProgress());
        setIconVisibility(holder.getEndIconView(), data.getTotal());
        holder.getSubtitleText().setText(data.getSubtitle());

        holder.setRightText(data.getLink());
        holder.setLeftText(data.getMoment());
        return holder;
    }

    /**
     * Binds a trip record: its texts, the braking and speeding tags with their background images,
     * the badge row and the map.
     */
    public static CardHolder bindMultiCard(final RecordCard holder, final BaseScreenState item, final int position) {
        final RouteOptions data = (RouteOptions) item;


        holder.setTag(data.getTagData());
        holder.setRightText(data.getParkingText());
        holder.setRightText(data.getRemoveText());
        holder.setLeftText(data.getCountry());
        holder.getRecordTitle().setText(data.getDay());

        holder.getRecordDistance().setText(data.getDistance());
        holder.getRecordBreakpoints().setText(data.getBrakingTag());
        holder.getRecordBreakpoints().setBackgroundResource(data.getBrakingImage());
        holder.getRecordStartImage().setText(data.getSpeedingTag());

        holder.getRecordStartImage().setBackgroundResource(data.getSpeedingImage());
        holder.getRecordPointsEarned().setText(data.getPointsText());
        holder.getRecordTotalTime().setText(data.getDuration());

        holder.getRecordTime().setText(data.getStartTime());
        holder.getLeftTopText().setText(data.getBrakingText());




        // The points-earned area is shown when at least one of the speed, braking or ace badge
        // values is above 0, and each badge image is then shown when its value is nonzero. If all
        // three are 0 or less, the win images, speeding text and badge images keep whatever an
        // earlier bind set.
        if ((data.getSpeedBadge() <= 0) && (data.getBrakingBadge() <= 0) && (data.getAceBadge() <= 0)) {
            holder.setPointsEarnedVisible(false);
        } else {
            holder.setPointsEarnedVisible(true);
            holder.getWinLeft().setBackgroundResource(data.getWinLeftImage());

            holder.getWinRight().setBackgroundResource(data.getWinRightImage());

            holder.getRightTopText().setText(data.getSpeedingText());

            setIconVisibility(holder.getRecordImageOne(), data.getSpeedBadge());

            setIconVisibility(holder.getRecordImageTwo(), data.getBrakingBadge());


            setIconVisibility(holder.getRecordImageThree(), data.getAceBadge());
        }

        holder.setMapBackground(data.getMapImage());

        // A visible map is shown at this position, and the model is marked unclickable. Nothing in
        // this method sets it clickable again, so the flag stays off for later binds of that
        // model.
        if (data.isVisible()) {
            holder.showMap(position);
            data.setClickable(false);
        }


        return holder;
    }


    /**
     * getQuantity is used as the challenge image's resource id. renderChallengeProgress receives
     * weight, discount, tax rate, shipment count and billing address in that order.
     */
    public static CardHolder bindButtonCard(final ChallengeDetailCard holder, final BaseScreenState item) {
        final OrderRecord data = (OrderRecord) item;
        holder.getChallengeImage().setImageResource(data.getQuantity());
        holder.getSubjectText().setText(data.getCustomerName());
        holder.getDetailsText().setText(data.getStatus());

        holder.getProgressRightText().setText(data.getComment());
        holder.getPointsText().setText(data.getTrackingCode());
        holder.getTitleText().setText(data.getNotes());

        holder.renderChallengeProgress(data.getWeight(),
                data.getDiscount(),
                data.getTaxRate(),
                data.getShipmentCount(),
                data.getBillingAddress());

        holder.getProgressLeftText().setText(data.getShippingAddress());

        setShareVisibility(holder.getShareButton(), data.isShareable());
        // Each key in the item's map names a holder view that gets a click listener. The action is
        // looked up in the map at tap time, so the action held when tapped is the one run with the
        // holder. Views whose keys are absent from this item keep any listener an earlier bind
        // gave them.
        for (final Integer listener : data.getItems().keySet()) {
            final View view = holder.findSharedView(listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    data.getItems().get(listener).perform(holder);
                }
            });
        }


        return holder;
    }

    /**
     * getTimeoutMillis, getRetryCount, getMaxConnections and getPoolSize serve as drawable
     * resource ids for the challenge image, the star and the two arrows. isSecure decides whether
     * the share button is visible.
     */
    public static CardHolder bindMenuCard(final ReportCardWithShare holder, final BaseScreenState item) {
        final ServiceConfig data = (ServiceConfig) item;
        holder.getChallengeImage().setImageResource(data.getTimeoutMillis());
        holder.getSubjectText().setText(data.getUsername());
        holder.getDetailsText().setText(data.getPassword());

        holder.getSubTitleText().setText(data.getToken());
        holder.getPointsText().setText(data.getApiVersion());
        holder.getTotalPoints().setText(data.getRegion());
        holder.getTitleText().setText(data.getPath());
        holder.getProgressText().setText(data.getHost());
        holder.getStarImage().setImageResource(data.getRetryCount());
        holder.getMomentText().setText(data.getProxyHost());
        holder.getProgressLeftText().setText(data.getUserAgent());

        holder.getLeftArrow().setImageResource(data.getMaxConnections());
        holder.getRightArrow().setImageResource(data.getPoolSize());

        setShareVisibility(holder.getShareButton(), data.isSecure());
        // Same click wiring as bindButtonCard: the action is looked up in getListeners at tap time
        // and run with the holder.
        for (final Integer listener : data.getListeners().keySet()) {
            final View view = holder.findSharedView(listener);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    data.getListeners().get(listener).perform(holder);
                }
            });
        }
        return holder;
    }

    /**
     * Visibility is written only when it differs, as in the icon helpers.
     */
    private static void setShareVisibility(ShareButton shareButton, boolean isVisible){

        if (isVisible) {
            if (shareButton.getVisibility() != View.VISIBLE) {
                shareButton.setVisibility(View.VISIBLE);
            }

        } else {
            if (shareButton.getVisibility() != View.GONE) {
                shareButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies six fields as they are; getIconRes is used as the image resource id.
     */
    public static CardHolder bindTextImage(final ChallengeSimpleCard holder, final BaseScreenState item) {
        final ShareTarget data = (ShareTarget) item;
        holder.getDetailsText().setText(data.getLabel());
        holder.getSubjectText().setText(data.getCategory());
        holder.getTitleText().setText(data.getActivityName());
        holder.getChallengeImage().setImageResource(data.getIconRes());
        holder.setLeftText(data.getMimeType());
        holder.setRightText(data.getPackageName());
        return holder;
    }

    /**
     * getMinValue is used as the image resource id. renderProgress receives max value, sample
     * count, interval and precision in that order.
     */
    public static CardHolder bindImageText(final GamificationProgressCard holder, final BaseScreenState item) {
        final SensorReading data = (SensorReading) item;
        holder.getChallengeImage().setImageResource(data.getMinValue());
        holder.getTitleText().setText(data.getSensorId());
        holder.getSubjectText().setText(data.getUnit());
        holder.renderProgress(data.getMaxValue(),
                data.getSampleCount(),
                data.getInterval(),
                data.getPrecision());
        holder.setRightText(data.getNote());
        holder.setLeftText(data.getLabel());
        return holder;
    }

    /**
     * The promo image gets getPriority as its resource id and is shown only when that id is
     * nonzero. A non-empty group key swaps in the message layout and hides the projected rewards,
     * body, balance moment and title; otherwise the reverse happens. Both branches set all five
     * views, so a recycled holder is fully reset for that part.
     */
    public static CardHolder bindDetailCard(final RewardsCashCard holder, final BaseScreenState item) {
        final ActionCard data = (ActionCard) item;
        holder.getBalanceMoment().setText(data.getId());
        holder.getBodyText().setText(data.getCaption());
        holder.getTitleText().setText(data.getDetail());
        holder.getBalanceValue().setText(data.getIconUrl());

        holder.getBalanceLabel().setText(data.getColor());
        holder.getPromoImage().setImageResource(data.getPriority());
        // The trigger is only ever hidden here, for a dismissible card. This method never makes it
        // visible.
        if (data.isDismissible()) {
            holder.hideTrigger();
        }

        // The disclaimer is shown for any non-null tag, including an empty string. The group key
        // below, by contrast, treats empty as absent.
        if (data.getAnalyticsTag() != null) {
            holder.getStateDisclaimer().setVisibility(View.VISIBLE);
            holder.getStateDisclaimer().setText(data.getAnalyticsTag());
        } else {
            holder.getStateDisclaimer().setVisibility(View.GONE);
        }

        holder.getProjectedLabel().setText(data.getActionLabel());
        holder.getProjectedValue().setText(data.getActionUrl());
        holder.getProjectedMoment().setText(data.getShareText());

        if (data.getPriority() != 0) {
            holder.getPromoImage().setVisibility(View.VISIBLE);
        } else {
            holder.getPromoImage().setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getGroupKey())) {
            holder.getMessage().setText(data.getGroupKey());
            // A null typeface with the ITALIC style gives the default font family in italic.
            holder.getMessageDisclaimer().setTypeface(null, Typeface.ITALIC);
            holder.getMessageDisclaimer().setText(data.getTooltip());
            holder.getMessageLayout().setVisibility(View.VISIBLE);
            holder.getProjectedRewardsLayout().setVisibility(View.GONE);

            holder.getBodyText().setVisibility(View.GONE);
            holder.getBalanceMoment().setVisibility(View.GONE);
            holder.getTitleText().setVisibility(View.GONE);
        } else {
            holder.getMessageLayout().setVisibility(View.GONE);
            holder.getProjectedRewardsLayout().setVisibility(View.VISIBLE);
            holder.getBodyText().setVisibility(View.VISIBLE);
            holder.getBalanceMoment().setVisibility(View.VISIBLE);
            holder.getTitleText().setVisibility(View.VISIBLE);
        }

        holder.setLeftText(data.getFooter());
        holder.setRightText(data.getBadge());
        return holder;

    }


    /**
     * The heading goes to the top text and the subtitle to the bottom text.
     */
    public static CardHolder bindTextPair(final TransparentCardThree holder, final BaseScreenState item) {
        TextPairItem model = (TextPairItem) item;
        holder.getBottomText().setText(model.getSubtitle());
        holder.getTopText().setText(model.getHeading());
        return holder;
    }

    /**
     * setImageResource is called directly, so an id of 0 clears the image but does not collapse
     * the view.
     */
    public static CardHolder bindIconTextRow(final TransparentCardOne holder, final BaseScreenState item) {
        final IconTextRowItem data = (IconTextRowItem) item;
        holder.getImage().setImageResource(data.getImageRes());
        holder.getHeaderText().setText(data.getHeader());
        holder.getBodyText().setText(data.getBody());
        return holder;
    }

    /**
     * Same direct image and two-text copy as bindIconTextRow.
     */
    public static CardHolder bindImageTextPair(final TransparentCardTwo holder, final BaseScreenState item) {
        final ImageTextPairItem data = (ImageTextPairItem) item;
        holder.getImage().setImageResource(data.getImageRes());
        holder.getTopText().setText(data.getTopText());
        holder.getBottomText().setText(data.getBottomText());
        return holder;
    }

    /**
     * The four texts are copied as they are; the parameter is already an AttachmentInfo.
     */
    private static CardHolder bindLabelRow(final DiscountCard holder, final AttachmentInfo item) {
        final AttachmentInfo data = (AttachmentInfo) item;
        holder.getDiscountTitle().setText(data.getHeading());
        holder.getDiscountValue().setText(data.getDiscountValue());
        holder.getDiscountDescription().setText(data.getDescription());
        holder.getDiscountDisclaimer().setText(data.getDisclaimer());
        return holder;
    }

    /**
     * Binds an alert card in one of three modes chosen by getWidth: 1 shows the default title, 2
     * the daily deal layout, and any other value the countdown layout. Any timer left on the
     * holder by a previous item is cancelled first. Otherwise its ticks would keep rewriting the
     * label of the item now shown in that holder.
     */
    private static CardHolder bindTimerCard(final AlertCard holder, final CachedImage item) {

        if (holder.getCountDownTimer() != null) {
            holder.getCountDownTimer().cancel();
            holder.setCountDownTimer(null);
        }

        // These fields are set before the switch in every mode, and the shared price and points
        // texts after it.
        holder.getImageRight().setImageBitmap(item.getBitmap());
        holder.setRightText(item.getMimeType());
        holder.setLeftText(item.getEtag());

        // Display elements based on the view mode
        switch (item.getWidth()) {
            case 1:
                // Show the default title and hide the countdown and overlay
                holder.getDailyDealLayout().setVisibility(View.GONE);
                holder.getLabelRight().setVisibility(View.GONE);
                holder.getYouPayLayout().setVisibility(View.GONE);
                holder.getDefaultTitle().setVisibility(View.VISIBLE);
                holder.getDefaultTitle().setText(item.getSource());
                holder.getImageRightOverlay().setVisibility(View.GONE);

                // Ensure the detail section is shown
                holder.getDetailsSection().setVisibility(View.VISIBLE);
                // Hide the base message
                holder.getBaseMessage().setVisibility(View.GONE);
                break;
            case 2:
                // Show the daily deal layout, but hide the remaining elements
                holder.getDailyDealLayout().setVisibility(View.VISIBLE);
                holder.getDefaultTitle().setVisibility(View.GONE);
                holder.getLabelRight().setVisibility(View.GONE);
                holder.getYouPayLayout().setVisibility(View.INVISIBLE);
                // Hide the detail section
                holder.getDetailsSection().setVisibility(View.INVISIBLE);
                holder.getImageRightOverlay().setVisibility(View.GONE);
                // Hide the base message
                holder.getBaseMessage().setVisibility(View.GONE);
                break;
            default:
                // An empty or null owner hides the base message; otherwise the owner text is
                // shown.
                if (TextUtils.isEmpty(item.getOwner())) {
                    // Do not show the Base Message
                    holder.getBaseMessage().setVisibility(View.GONE);
                } else {
                    // Show the Base Message and set the text
                    holder.getBaseMessage().setVisibility(View.VISIBLE);
                    holder.getBaseMessage().setText(item.getOwner());
                }

                if (TextUtils.isEmpty(item.getCountdownPrefix())) {
                    // No timer to display, hide countdown label
                    holder.getLabelRight().setVisibility(View.GONE);
                } else {
                    // Chooses which duration drives the countdown: millis until start when the label text
                    // contains the starts prefix, millis until end otherwise.
                    boolean showEndTime = item.getCountdownPrefix().contains(item.getStartsPrefix());

                    final TextView labelView = holder.getLabelRight();
                    // Example: with a prefix containing the starts prefix and 90,000 ms until
                    // start, the label shows the prefix plus the remaining time, updated every
                    // second. When the timer finishes, the label switches once to the next-deal
                    // prefix with the time until end, without starting a new timer.
                    long millis = showEndTime ? item.getMillisUntilStart() : item.getMillisUntilEnd();

                    if (holder.getCountDownTimer() != null) {
                        holder.getCountDownTimer().cancel();
                        holder.setCountDownTimer(null);
                    }

                    labelView.setVisibility(View.VISIBLE);
                    // The timer is stored on the holder so the next bind can cancel it.
                    // CountDownTimer calls onTick about once per second while time remains and
                    // onFinish at the end, and a duration of 0 or less goes straight to onFinish.
                    // Both callbacks capture this holder and item.
                    CountDownTimer timer = new CountDownTimer(millis, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Set the label
                            labelView.setText(item.getCountdownPrefix() + TimeFormatter.formatDuration(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // The time until end is read when the timer finishes, not when it was
                            // created, and is then shown as fixed text.
                            if (showEndTime) {
                                // Continue counting down to the second time
                                long availableTime = item.getMillisUntilEnd();
                                labelView.setText(item.getNextDealPrefix() + TimeFormatter.formatDuration(availableTime));
                            } else {
                                // Show the overlay image and hide the base message and label
                                holder.getImageRightOverlay().setImageResource(item.getLoadCount());
                                holder.getImageRightOverlay().setVisibility(View.VISIBLE);
                                holder.getBaseMessage().setVisibility(View.GONE);
                                labelView.setVisibility(View.GONE);
                            }
                        }
                    };
                    holder.setCountDownTimer(timer);
                    timer.start();
                }

                // Display the default layout elements with the default title replaced
                holder.getDailyDealLayout().setVisibility(View.GONE);
                holder.getDefaultTitle().setVisibility(View.GONE);
                holder.getLabelRight().setVisibility(View.VISIBLE);
                holder.getYouPayLayout().setVisibility(View.VISIBLE);

                // Ensure the detail section is showing
                holder.getDetailsSection().setVisibility(View.VISIBLE);

                // An item that is not loaded shows the overlay with getLoadCount as its resource
                // id, and a loaded item has the overlay hidden. A running timer's onFinish can
                // still show the overlay later.
                if (!item.isLoaded()) {
                    // Show the overlay image
                    holder.getImageRightOverlay().setImageResource(item.getLoadCount());
                    holder.getImageRightOverlay().setVisibility(View.VISIBLE);
                } else {
                    // Nothing to overlay
                    holder.getImageRightOverlay().setVisibility(View.GONE);
                }

                holder.getDealName().setText(item.getSource());
                break;
        }

        // Shared elements for all modes
        holder.getAlertTitleText().setText(item.getCacheKey());
        holder.getPriceLabel().setText(item.getThumbnailUrl());
        holder.getDealPrice().setText(item.getCaption());
        holder.getPointLabel().setText(item.getPointsText());
        holder.getDealPoint().setText(item.getAltText());
        holder.getYouPayLabel().setText(item.getTag());
        holder.getDealYouPay().setText(item.getYouPayValue());

        return holder;
    }

    /**
     * Binds a sweepstakes card in one of three modes from getType: 1 shows details without a
     * countdown; 2 shows a progress bar and keeps the details invisible so they still take space;
     * any other value shows details plus an optional value and countdown. A timer left by a
     * previous item is cancelled first, for the same reason as in bindTimerCard.
     */
    private static CardHolder bindCountdownCard(final SweepstakesCard holder, final CountdownCardItem item) {
        final CountdownCardItem data = (CountdownCardItem) item;

        if (holder.getCountDownTimer() != null) {
            holder.getCountDownTimer().cancel();
            holder.setCountDownTimer(null);
        }

        switch (item.getType()) {
            case 1:
                // Show the details section and hide the progress bar
                holder.getDetailsSection().setVisibility(View.VISIBLE);
                holder.getProgressBar().setVisibility(View.GONE);

                // Hide the countdown label
                holder.getLabelRight().setVisibility(View.GONE);
                // Show the description and hide the value
                holder.getDescription().setVisibility(View.VISIBLE);
                holder.getValueText().setVisibility(View.GONE);
                holder.getValue().setVisibility(View.GONE);
                // Set the image
                holder.getImageRight().setImageBitmap(data.getBitmap());
                break;
            case 2:
                // Show the progress bar and hide the details
                holder.getDetailsSection().setVisibility(View.INVISIBLE);
                // In this mode the image and value views are not touched, so they keep whatever an
                // earlier bind set.
                holder.getProgressBar().setVisibility(View.VISIBLE);
                // Hide the countdown label
                holder.getLabelRight().setVisibility(View.GONE);
                break;
            default:
                // The value label and value are shown or hidden together, keyed only on whether
                // the value is empty.
                if (TextUtils.isEmpty(data.getValue())) {
                    // Hide the value
                    holder.getValueText().setVisibility(View.GONE);
                    holder.getValue().setVisibility(View.GONE);
                } else {
                    // Set and show the value
                    holder.getValueText().setVisibility(View.VISIBLE);
                    holder.getValue().setVisibility(View.VISIBLE);
                    holder.getValueText().setText(data.getValueText());
                    holder.getValue().setText(data.getValue());
                }

                // Show the details and hide the progress bar
                holder.getDetailsSection().setVisibility(View.VISIBLE);
                holder.getProgressBar().setVisibility(View.GONE);

                // Default display with countdown
                holder.getImageRight().setImageBitmap(data.getBitmap());

                if (TextUtils.isEmpty(data.getCountdownPrefix())) {
                    // No countdown displayed
                    holder.getLabelRight().setVisibility(View.GONE);
                } else {
                    // Display countdown
                    final TextView labelView = holder.getLabelRight();

                    if (holder.getCountDownTimer() != null) {
                        holder.getCountDownTimer().cancel();
                        holder.setCountDownTimer(null);
                    }
                    // This countdown has a single phase driven by getCountdownMillis. Its label
                    // uses formatCountdown rather than formatDuration, and when it finishes the
                    // label is simply hidden.
                    long millis = data.getCountdownMillis();

                    labelView.setVisibility(View.VISIBLE);
                    CountDownTimer timer = new CountDownTimer(millis, 1000L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Set the label
                            labelView.setText(data.getCountdownPrefix() + TimeFormatter.formatCountdown(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // Hide the countdown label
                            labelView.setVisibility(View.GONE);
                        }
                    };
                    holder.setCountDownTimer(timer);
                    timer.start();
                }
                break;
        }

        // Set the title and description
        holder.getTitleText().setText(data.getCardTitle());
        // Title, description and both footer texts are set in every mode after the switch.
        holder.getDescription().setText(data.getDescription());
        holder.setRightText(data.getActionText());
        holder.setLeftText(data.getSubtitle());

        return holder;
    }

    /**
     * Returns the pixel height the text takes in a fresh TextView at the given pixel size, wrapped
     * to at most the full screen width with unlimited height. The context must be an Activity to
     * read the display metrics. A new TextView is created on every call.
     */
    public static int measureTextHeight(Context context, String text, float textSize) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;

        TextView t = new TextView(context);
        t.setText(text);
        // COMPLEX_UNIT_PX makes textSize a pixel value, so callers pass the holder's size in
        // pixels unchanged.
        t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        t.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        return t.getMeasuredHeight();
    }

    /**
     * getCount is used as the left compound drawable's resource id, and 0 means no drawable.
     */
    public static CardHolder bindIconLabel(final StickyCardPoints holder, final CounterItem item) {
        CounterItem model = (CounterItem) item;
        holder.getPointsText().setText(model.getLabel());
        holder.getPointsText().setCompoundDrawablesWithIntrinsicBounds(model
                .getCount(), 0, 0, 0);
        return holder;
    }
}
