/*
 * Static builders that turn app data (points balances, trip records, braking and time-of-day
 * statistics, deal and sweepstakes replies, reward figures) into the card models that card lists
 * show. Most methods make a fresh model, fill its texts from string resources and set a card name,
 * request code and tap intents. The daily deal, sweepstakes, points and rewards cards are first
 * built with defaults and later updated in place, so an update keeps the fields it does not write.
 * Speed texts read the shared ConfigHelper.speedLimit, and chart colors come from the application
 * context, which must exist before those builders run.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.support.v4.content.ContextCompat;

import com.syvadex.drivewise.beans.PointsInformationBean;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.dataModel.DwTripBean;
import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.BrakingEvent;
import com.syvadex.model.webservices.drivewise.KeyValuePair;
import com.syvadex.model.webservices.drivewise.TimeOfDayEventBean;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealWidgetResponse;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeWidgetResponse;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Final class with a private constructor, used only through its static methods, which keep no
 * state between calls.
 */
public final class CardModelFactory
{
	/**
	 * Tag for every FileLogger call made here.
	 */
	private static final String logTag = CardModelFactory.class.getSimpleName();
	/**
	 * Array order is playback order for the win animation, with 69 frames.
	 */
	private static final int[] winAnimationFrames = {R.drawable.winanim__01,
		  R.drawable.winanim__02,
		  R.drawable.winanim__03,
		  R.drawable.winanim__04,
		  R.drawable.winanim__05,
		  R.drawable.winanim__06,
		  R.drawable.winanim__07,
		  R.drawable.winanim__08,
		  R.drawable.winanim__09,
		  R.drawable.winanim__10,
		  R.drawable.winanim__11,
		  R.drawable.winanim__12,
		  R.drawable.winanim__13,
		  R.drawable.winanim__14,
		  R.drawable.winanim__15,
		  R.drawable.winanim__16,
		  R.drawable.winanim__17,
		  R.drawable.winanim__18,
		  R.drawable.winanim__19,
		  R.drawable.winanim__20,
		  R.drawable.winanim__21,
		  R.drawable.winanim__22,
		  R.drawable.winanim__23,
		  R.drawable.winanim__24,
		  R.drawable.winanim__25,
		  R.drawable.winanim__26,
		  R.drawable.winanim__27,
		  R.drawable.winanim__28,
		  R.drawable.winanim__29,
		  R.drawable.winanim__30,
		  R.drawable.winanim__31,
		  R.drawable.winanim__32,
		  R.drawable.winanim__33,
		  R.drawable.winanim__34,
		  R.drawable.winanim__35,
		  R.drawable.winanim__36,
		  R.drawable.winanim__37,
		  R.drawable.winanim__38,
		  R.drawable.winanim__39,
		  R.drawable.winanim__40,
		  R.drawable.winanim__41,
		  R.drawable.winanim__42,
		  R.drawable.winanim__43,
		  R.drawable.winanim__44,
		  R.drawable.winanim__45,
		  R.drawable.winanim__46,
		  R.drawable.winanim__47,
		  R.drawable.winanim__48,
		  R.drawable.winanim__49,
		  R.drawable.winanim__50,
		  R.drawable.winanim__51,
		  R.drawable.winanim__52,
		  R.drawable.winanim__53,
		  R.drawable.winanim__54,
		  R.drawable.winanim__55,
		  R.drawable.winanim__56,
		  R.drawable.winanim__57,
		  R.drawable.winanim__58,
		  R.drawable.winanim__59,
		  R.drawable.winanim__60,
		  R.drawable.winanim__61,
		  R.drawable.winanim__62,
		  R.drawable.winanim__63,
		  R.drawable.winanim__64,
		  R.drawable.winanim__65,
		  R.drawable.winanim__66,
		  R.drawable.winanim__67,
		  R.drawable.winanim__68,
		  R.drawable.winanim__69,};
	private CardModelFactory()
	{
		// prevent utility class from being instantiated
	}
	/**
	 * Builds the chart card for the given chart type
	 * */
	public static ChatMessage createChartCard(Resources resources,
			int flags)
	{
		// Flags 1, 2 and 3 select the speed, braking and time-of-day texts. Any other value
		// produces a card with only secondary text, primary text and chart kind set. The flag
		// value itself is stored as the chart kind.
		ChatMessage chatMessage = new ChatMessage();
		// Flag 2 fills the braking texts; each known flag sets the same collapsed action text and
		// differs only in heading and explanation.
		if (flags == 2)
		{
			chatMessage.setCollapsedActionText(resources.getString(
				R.string.why_it_matters));
			chatMessage
				.setPrimaryText(resources.getString(R.string.got_it_chart));
			chatMessage.setHeading(resources.getString(R.string.braking));
			chatMessage.setExplanation(resources
				.getString(R.string.chart_expansion_hard_breaking));
		}
		else if (flags == 1)
		{
			chatMessage.setCollapsedActionText(resources.getString(
				R.string.why_it_matters));
			chatMessage
				.setPrimaryText(resources.getString(R.string.got_it_chart));
			// The heading is the plain speed string; the limit appears only in the explanation
			// below.
			chatMessage.setHeading(resources.getString(R.string.speed));
			// The speed limit is truncated to int because the format string takes it twice as an
			// integer, so 80.9 would print as 80.
			chatMessage.setExplanation(String.format(
				resources.getString(R.string.chart_expansion_speeding),
				(int) ConfigHelper.speedLimit,
				(int) ConfigHelper.speedLimit));
		}
		else if (flags == 3)
		{
			chatMessage.setCollapsedActionText(resources.getString(
				R.string.why_it_matters));
			chatMessage
				.setPrimaryText(resources.getString(R.string.got_it_chart));
			chatMessage.setExplanation(resources
				.getString(R.string.chart_expansion_night_driving));
			chatMessage.setHeading(resources.getString(R.string.time_of_day));
			chatMessage
				.setExplanation(resources
				.getString(R.string.chart_expansion_night_driving));
		}
		// Every card, whether its flag is known or not, gets the "why it matters" string as
		// secondary text.
		chatMessage.setSecondaryText(resources.getString(
			R.string.why_it_matters));
		// Primary text is set again after the branches so that every flag value, including unknown
		// ones, gets it.
		chatMessage.setPrimaryText(resources.getString(R.string.got_it_chart));
		// The raw flag is stored unchanged, so an unknown value such as 7 becomes chart kind 7.
		chatMessage.setChartKind(flags);
		return chatMessage;
	}
	/**
	 * Fills a four-band time-of-day card from the bean: for each risk band it sets a label, a
	 * miles text, a percent text, a progress value and the hours the band covers. The bean must be
	 * non-null, since every getter is called without a check.
	 */
	public static ContactProfile createTimeOfDayCard(Resources resources,
			TimeOfDayEventBean timeOfDayEventBean)
	{
		ContactProfile contact = new ContactProfile();
		// Header, action and detail texts are the same resource strings that the chart cards use
		// for their collapsed and expanded states.
		contact.setHeader(resources.getString(R.string.why_it_matters));
		contact.setActionText(resources.getString(R.string.got_it_chart));
		contact.setDetailText(resources
			.getString(R.string.chart_expansion_night_driving));
		contact.setTitle(resources.getString(R.string.time_of_day));
		contact.setHighRiskLabel(resources.getString(R.string.high_risk));
		// Each band formats its miles with the same mileage string, so all four read alike.
		contact.setHighRiskMiles(String.format(
			resources.getString(R.string.mileage_miles_total),
			timeOfDayEventBean.getHighRiskMiles()));
		// Each rating field holds the truncated percentage (37.9 becomes 37), while the text
		// fields below format the unrounded value.
		contact.setHighRiskProgress((int) timeOfDayEventBean
			.getHighRiskMilesPercentage());
		contact.setHighRiskPercent(String.format(
			resources.getString(R.string.percentage_miles),
			timeOfDayEventBean.getHighRiskMilesPercentage()));
		// The hour ranges are fixed resource strings; the bean supplies only the numbers.
		contact.setHighRiskWeekdays(resources
			.getString(R.string.weekdays_11pm_4am));
		contact.setHighRiskWeekends(resources.getString(R.string.weekends_11pm_5am));
		contact.setModerateRiskLabel(resources.getString(R.string.moderate_risk));
		contact.setModerateRiskMiles(String.format(
			resources.getString(R.string.mileage_miles_total),
			timeOfDayEventBean.getModerateRiskMiles()));
		contact.setModerateRiskProgress((int) timeOfDayEventBean
				.getModerateRiskMilesPercentage());
		contact.setModerateRiskPercent(String.format(
			resources.getString(R.string.percentage_miles),
			timeOfDayEventBean.getModerateRiskMilesPercentage()));
		contact.setModerateRiskWeekdays(resources
			.getString(R.string.weekdays_12pm_11pm));
		// The name is used for tracking and as the card's content description.
		contact.setCardName("Time of Day Card");
		contact.setLowRiskLabel(resources.getString(R.string.low_risk));
		contact.setLowRiskMiles(String.format(
			resources.getString(R.string.mileage_miles_total),
			timeOfDayEventBean.getLowRiskMiles()));
		contact.setLowRiskProgress((int) timeOfDayEventBean
			.getLowRiskMilesPercentage());
		contact.setLowRiskPercent(String.format(
			resources.getString(R.string.percentage_miles),
			timeOfDayEventBean.getLowRiskMilesPercentage()));
		contact.setLowRiskWeekdays(resources
			.getString(R.string.weekdays_4am_12pm));
		contact.setLowestRiskLabel(resources.getString(R.string.lowest_risk));
		contact.setLowestRiskMiles(String.format(
			resources.getString(R.string.mileage_miles_total),
			timeOfDayEventBean.getLowestRiskMiles()));
		contact.setLowestRiskProgress((int) timeOfDayEventBean
				.getLowestRiskMilesPercentage());
		contact.setLowestRiskPercent(String.format(
			resources.getString(R.string.percentage_miles),
			timeOfDayEventBean.getLowestRiskMilesPercentage()));
		// The lowest band gets only a weekend range and the high band both weekday and weekend
		// ranges, while the moderate and low bands get weekday ranges only.
		contact.setLowestRiskWeekends(resources.getString(R.string.weekends_5am_11pm));
		// The total uses its own format string, separate from the per-band mileage one.
		contact.setTotalMiles(String.format(
			resources.getString(R.string.total_mileage_miles),
			timeOfDayEventBean.getTotalMiles()));
		return contact;
	}
	/**
	 * Builds the twelve-month braking line chart: two series indexed oldest month first, labels
	 * from the DateTimeUtils month keys, and one color per series. The braking event must be
	 * non-null, but its two charts may be null.
	 */
	public static RouteSummary createBrakingCard(Resources resources,
			BrakingEvent brakingEvent)
	{
		// Either chart may be null. The copies below tolerate that.
		final Map<Integer, Double> hardBrakingChart =
			brakingEvent.getHardBrakingChart();
		final Map<Integer, Double> extremeBrakingChart =
			brakingEvent.getExtremeBrakingChart();
		// Source of the x-axis labels; extractValues reverses this list into the label array.
		ArrayList<KeyValuePair> lastTwelveMonthKeys =
			DateTimeUtils
				.getLastTwelveMonthKeys();
		// Fixed at 12 slots to match the month loop below. Index 0 is the oldest month.
		Double[] hardBrakingValues = new Double[12];
		Double[] extremeBrakingValues = new Double[12];
		// The current month comes from the device clock and default time zone, so the twelve-month
		// window moves with the calendar.
		Calendar now = Calendar.getInstance();
		int currentMonth = now.get(Calendar.MONTH);
		// Entries are copied into fresh maps, so the lookups below never touch the bean's own
		// maps.
		Map<Integer, Double> hardBrakingByDay = new HashMap<>();
		Map<Integer, Double> extremeBrakingByDay = new HashMap<>();
		// A null hard-braking chart ends up as an empty map here. Every month then plots as 0.0
		// instead of the card failing.
		try{
			for (Map.Entry<Integer, Double> entry : hardBrakingChart.entrySet())
			{
				hardBrakingByDay.put(entry.getKey(), entry.getValue());
			}
		}catch(NullPointerException e){
			//ignore
		}
		// A null extreme-braking chart is handled the same way, so one missing series does not
		// blank the other.
		try{
			for (Map.Entry<Integer, Double> entry : extremeBrakingChart.entrySet())
			{
				extremeBrakingByDay.put(entry.getKey(), entry.getValue());
			}
		}catch (NullPointerException e){
			//ignore
		}
		// Walks the twelve months ending with the current one, oldest first. Calendar.MONTH is
		// 0-based and the chart keys are 1-based, hence the +1 below. If the current month is June
		// (MONTH 5), i=1 gives index 6 and key 7 (July of last year), and i=12 gives index 5 and
		// key 6 (June).
		for (int i = 1; i <= 12; i++)
		{
			// This holds a 0-based month index, not a day of the month.
			int day = (currentMonth + i) % 12;
			// Both series read the same key for a given slot, so slot i - 1 of each array refers
			// to the same month.
			hardBrakingValues[i - 1] = getMonthValue(hardBrakingByDay, day + 1);
			extremeBrakingValues[i - 1] = getMonthValue(extremeBrakingByDay, day + 1);
		}
		// Series order is hard then extreme, matching the legend order set in
		// buildBrakingChartCard.
		List<Double[]> chartValues = new ArrayList<>();
		chartValues.add(hardBrakingValues);
		chartValues.add(extremeBrakingValues);
		// Colors are read through the application context, not the passed resources.
		List<Integer> chartColor = new ArrayList<>();
		chartColor.add(ContextCompat.getColor(
			DrivewiseApplication.getAppContext(),
			R.color.linechart_extreme_braking));
		chartColor.add(ContextCompat.getColor(
			DrivewiseApplication.getAppContext(),
			R.color.linechart_hard_braking));
		// Labels, series and colors go to the summary builder as three lists kept in parallel.
		return buildBrakingChartCard(resources,
			extractValues(lastTwelveMonthKeys), chartValues, chartColor);
	}
	private static double getMonthValue(Map<Integer, Double> map, int mapKey)
	{
		// The containsKey guard keeps an absent month from unboxing null. Months with no entry
		// read as 0.0.
		return (map != null && map.containsKey(mapKey)) ? map.get(mapKey)
				: 0.0;
	}
	/**
	 * Only each pair's value is used and the keys are ignored; an empty list gives an empty array.
	 */
	private static String[] extractValues(
			ArrayList<KeyValuePair> lastTwelveMonthKeys)
	{
		String[] labels = new String[lastTwelveMonthKeys.size()];
		// Reverses the key list into the label array. For a 12-entry list, labels[0] is entry 11
		// and labels[11] is entry 0.
		for (int index = lastTwelveMonthKeys.size() - 1, i = 0; index >= 0; index --, i++)
		{
			labels[i] = lastTwelveMonthKeys.get(index).getValue();
		}
		return labels;
	}
	/**
	 * Generic over the series element type, so any boxed number array can be charted; it fills the
	 * fixed texts, the two legends and the chart data of a new summary model.
	 */
	private static <T> RouteSummary buildBrakingChartCard(Resources resources,
			String[] labels, List<T[]> chartValues, List<Integer> chartColor)
	{
		RouteSummary routeSummary = new RouteSummary();
		routeSummary.setSecondaryText(resources
			.getString(R.string.why_it_matters));
		routeSummary.setPrimaryText(resources.getString(R.string.got_it_chart));
		routeSummary.setExplanation(resources
			.getString(R.string.chart_expansion_hard_breaking));
		routeSummary.setHeading(resources.getString(R.string.braking));
		routeSummary.setSubtitle(resources.getString(R.string.by_month));
		routeSummary.setCardName("Braking Card");
		// legends
		List<String> legends = new ArrayList<>();
		legends.add(resources.getString(R.string.hard));
		legends.add(resources.getString(R.string.extreme));
		// Series, labels and legends travel together in one ChartData, while the colors are stored
		// on the model separately.
		ChartData chartData = new ChartData();
		chartData.setSeries(chartValues);
		chartData.setLabels(labels);
		chartData.setLegends(legends);
		routeSummary.setChart(chartData);
		routeSummary.setSeriesColors(chartColor);
		return routeSummary;
	}
	/**
	 * Builds the speed pie chart card
	 * */
	public static PlaylistEntry createSpeedCard(Resources resources,
			double milesAboveSpeedLimit, double milesBelowSpeedLimit)
	{
		// Two-slice pie of the given mile counts; the counts are stored as passed, and no scaling
		// or total is computed here.
		PlaylistEntry playlistEntry = new PlaylistEntry();
		playlistEntry.setSecondaryText(resources.getString(R.string.why_it_matters));
		playlistEntry.setPrimaryText(resources.getString(R.string.got_it_chart));
		playlistEntry.setExplanation(String.format(
			resources.getString(R.string.chart_expansion_speeding),
			(int) ConfigHelper.speedLimit,
			(int) ConfigHelper.speedLimit));
		playlistEntry.setHeading(resources.getString(R.string.speed));
		// The subtitle and both slice labels show the limit as a whole number, as the explanation
		// does.
		playlistEntry.setSubtitle(String.format(
			resources.getString(R.string.miles_below_vs_above_speed_limit),
			(int) ConfigHelper.speedLimit));
		playlistEntry.setCardName("Speed Card");
		ChartData belowLimitSlice = new ChartData();
		belowLimitSlice.setValue(milesBelowSpeedLimit);
		belowLimitSlice.setLabel(String.format(
			resources.getString(R.string.miles_below_speed_limit),
			(int) ConfigHelper.speedLimit));
		ChartData aboveLimitSlice = new ChartData();
		aboveLimitSlice.setValue(milesAboveSpeedLimit);
		aboveLimitSlice.setLabel(String.format(
			resources.getString(R.string.miles_above_speed_limit),
			(int) ConfigHelper.speedLimit));
		// Slice order is below-limit then above-limit, and the colors below are added in the same
		// order.
		List<ChartData> stops = new ArrayList<>();
		stops.add(belowLimitSlice);
		stops.add(aboveLimitSlice);
		// Slices and colors are set as separate lists that stay matched by index.
		playlistEntry.setSlices(stops);
		List<Integer> chartColor = new ArrayList<>();
		chartColor.add(ContextCompat.getColor(DrivewiseApplication
			.getAppContext(), R.color.piechart_below_80));
		chartColor.add(ContextCompat.getColor(DrivewiseApplication
				.getAppContext(), R.color.piechart_above_80));
		playlistEntry.setSliceColors(chartColor);
		return playlistEntry;
	}
	/**
	 * Small badge model: the formatted balance is its label, and the star drawable id is stored
	 * through setCount.
	 */
	public static CounterItem createStarPointsCard(Resources resources,
			PointsInformationBean pointsInformationBean)
	{
		CounterItem counterItem = new CounterItem();
		// A null points bean leaves the label unset. The star icon is still applied.
		if (pointsInformationBean != null)
		{
			// Locale.US fixes the grouping separator regardless of device locale: 12345 becomes
			// "12,345".
			counterItem
				.setLabel(NumberFormat
					.getNumberInstance(Locale.US)
					.format(pointsInformationBean.getNumberOfPoints()));
		}
		counterItem.setCount(R.drawable.star_points);
		return counterItem;
	}
	/**
	 * Builds App points card model
	 * */
	public static ChallengeCardModel createMyPointsCard(Context context,
			PointsInformationBean pointsInformationBean)
	{
		// A null context falls back to the application context for resources and the role check.
		if (context == null)
		{
			context = DrivewiseApplication.getAppContext();
		}
		// Resources come from the context after any replacement above, so a null argument still
		// yields texts.
		final Resources resources = context.getResources();
		ChallengeCardModel challengeCardModel = new ChallengeCardModel();
		// The pattern gives two-digit month, day and year joined by slashes, in the device's
		// default locale.
		DateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		if (pointsInformationBean != null)
		{
			// Shows the balance with US grouping, so 1500 points read "1,500"; a null bean leaves
			// the name unset.
			challengeCardModel
				.setName(NumberFormat.getNumberInstance(Locale.US).format(
					pointsInformationBean.getNumberOfPoints()));
		}
		// The card is flagged enabled only for a positive balance. Zero leaves the model's
		// default.
		if (pointsInformationBean != null && pointsInformationBean.getNumberOfPoints() > 0)
		{
			challengeCardModel.setIconVisible(true);
		}
		// Within this block getLastUpdated must return a date, since getTime is called on it
		// directly.
		if (pointsInformationBean != null)
		{
			// When the last-updated time equals this exact value, the "as of" subtitle is left
			// unset.
			if (pointsInformationBean.getLastUpdated().getTime() != 1420050600000L)
			{
				 challengeCardModel.setSubtitle(resources
					.getString(R.string.as_of)
				+ " "
				+ sdf.format(pointsInformationBean.getLastUpdated()));
			}
			// The initial state does not animate. It starts from the current total, with -1 as the
			// end value.
			challengeCardModel.setRange(false, pointsInformationBean
				.getNumberOfPoints(), -1);
		}
		// The full frame list goes with the model; BasicCardHolder.setRange plays such a list on
		// the icon during the count-up.
		challengeCardModel.setIds(winAnimationFrames);
		// Request code 2, the points card type.
		challengeCardModel.setLayoutType(2);
		challengeCardModel.setLink(resources.getString(R.string.my_points_text));
		// The static image is the first animation frame, index 0 of winAnimationFrames.
		challengeCardModel.setCount(R.drawable.winanim__01);
		challengeCardModel.setCardName("My Points Card");
		// Runs last, so the shop link, when it applies, is added on top of the fields above.
		addShopPointsLink(context, challengeCardModel);
		return challengeCardModel;
	}
	/**
	 * Refreshes an existing points card when a new balance arrives; the context, the card and both
	 * beans must be non-null. Only a rise in points sets an animated range from the old total to
	 * the new one.
	 */
	public static void updatePointsCard(Context context,
			ChallengeCardModel msMyPoints, PointsInformationBean oldPoints,
			PointsInformationBean newPoints)
	{
		final Resources resources = context.getResources();
		DateFormat sdf = new SimpleDateFormat("MM/dd/yy");
		// Both beans are dereferenced here, so neither may be null.
		int oldNumberOfPoints = oldPoints.getNumberOfPoints();
		int newNumberOfPoints = newPoints.getNumberOfPoints();
		// The count-up range is set only when points increased. Equal or fewer points keep
		// whatever range the card already had, while the name and date below are always refreshed.
		if (oldNumberOfPoints < newNumberOfPoints)
		{
			// Worked case: 1200 old and 1500 new points set an animated range from 1200 to 1500,
			// while 1500 to 1500 leaves the range as it was.
			msMyPoints
				.setRange(true, oldNumberOfPoints, newNumberOfPoints);
			msMyPoints.setIconVisible(true);
		}
		// Unlike createMyPointsCard, the date is written every time, with no check for the fixed
		// value.
		msMyPoints
			.setSubtitle(resources.getString(R.string.as_of)
				+ " "
				+ sdf.format(newPoints.getLastUpdated()));
		msMyPoints.setName(NumberFormat
			.getNumberInstance(Locale.US).format(
				newPoints.getNumberOfPoints()));
		// Re-evaluated on each update, so a change in the rewards setting or the role is picked up
		// here.
		addShopPointsLink(context, msMyPoints);
	}
	/**
	 * Shared by the create and update paths, so both add the shop link under the same condition.
	 */
	private static void addShopPointsLink(Context context,
			ChallengeCardModel msMyPoints)
	{
		final Resources resources = context.getResources();
		// The shop link is added only when rewards display is enabled and the role 102 check
		// fails. Otherwise footer, link intent and visibility keep their previous values.
		if (ConfigHelper.rewardsDisplayEnabled
			&& !EnrollmentUtil.checkRole(context, 102))
		{
			// Footer text, link intent and link flag are set together, so the link is never
			// enabled without its text and target.
			msMyPoints.setFooter(resources
				.getString(R.string.shop_with_points));
			msMyPoints
				.setLinkIntent(createViewIntent("http://www.points-store.example"));
			msMyPoints.setLinkEnabled(true);
		}
	}
	/**
	 * Fixed tutorial card asking the user to take a drive; every text comes from resources, and no
	 * intents are set.
	 */
	public static IconTextRowItem createWhatsNextCard(Resources resources)
	{
		IconTextRowItem iconText = new IconTextRowItem();
		iconText.setIconRes(R.drawable.takeadrive_tutorial);
		iconText.setTitle(resources.getString(R.string.whats_next));
		iconText.setSubtitle(resources.getString(R.string.go_for_drive));
		iconText.setCardName("What's Next?");
		return iconText;
	}
	/**
	 * Builds the speed sensei intro cards
	 * */
	public static ShareTarget createSpeedTutorialCard(Context context)
	{
		// Every text comes from resources; only the first one mixes in the configured speed limit
		// as a whole number.
		ShareTarget shareTarget = new ShareTarget();
		shareTarget.setLabel(String.format(context.getResources().getString(
			R.string.avoid_speeding_at_or_over_maximum_limit),
			(int) ConfigHelper.speedLimit));
		shareTarget.setActivityName(context.getResources().getString(
			R.string.speed_sensei_challenge));
		shareTarget.setPackageName(context.getResources().getString(
			R.string.complete_challanges_earn_points));
		shareTarget.setIconRes(R.drawable.highspeed_challenge);
		shareTarget.setCategory(context.getResources().getString(
			R.string.see_progress_on_all_3_challenges));
		shareTarget.setCardName("Tutorial Card 1");
		// Counts the entries before the match; if the third item is the my-challenges string, the
		// id ends at 2.
		int challangeFragmentId = 0;
		// The more-list array is read once, and its entries are compared by exact string equality.
		final String[] stringArray = context.getResources().getStringArray(
			R.array.more_list_items);
		// Finds the position of the my-challenges entry in the more-list array. That position is
		// both the fragment id and the index of the name extra. The array must contain that
		// string: if it does not, the counter ends at the array length and the lookup below
		// throws.
		for (String item : stringArray)
		{
			// The target string is fetched again on every pass and is the same each time.
			String name = context.getResources().getString(
				R.string.my_challenges);
			if (item.equals(name))
			{
				break;
			}
			challangeFragmentId++;
		}
		// Both extras are keyed by resource strings, so the receiving screen must read them with
		// the same keys.
		Intent returnIntent = new Intent(context, DwGenericActivity.class);
		returnIntent.putExtra(context.getResources().getString(
			R.string.dwmorefragmentname), stringArray[challangeFragmentId]);
		returnIntent.putExtra(context.getResources().getString(
			R.string.dwmorefragmentid), challangeFragmentId);
		shareTarget.setReturnIntent(returnIntent);
		return shareTarget;
	}
	/**
	 * Builds the speed challenge progress card: limit 4, three drawable ids for the icon and
	 * calendar states, and progress from the two point values, followed by the note and the
	 * challenges intent.
	 */
	public static SensorReading createSpeedSenseiCard(Context context,
			int maxChallengePoint, int challangePoint)
	{
		SensorReading model = new SensorReading();
		model.setSensorLimit(4);
		model.setUnit(context.getResources().getString(
				R.string.speed_sensei_challange));
		model.setSensorId(context.getResources().getString(R.string.are_you_making_progress));
		// The next three setters receive drawable resource ids.
		model.setMinValue(R.drawable.drivingace_challenge);
		model.setInterval(R.drawable.calendaron_progress);
		model.setPrecision(R.drawable.calendaroff_progress);
		model.setCardName("Speed Sensei");
		// Must run before the note check below, which compares the two values it stores.
		setSpeedSenseiProgress(model, maxChallengePoint, challangePoint);
		// Only when the sample count exactly equals the maximum does the note switch to "view all
		// challenges".
		if(model.getMaxValue() == model.getSampleCount()){
			// For 4 of 4 this text is chosen; 3 of 4 or 5 of 4 fall to the else branch.
			model.setNote(context.getResources().getString(
					R.string.view_all_challanges));
		}else{
			model.setNote(context.getResources().getString(
					R.string.view_this_challange));
		}
		int challangeFragmentId = 0;
		final String[] stringArray = context.getResources().getStringArray(
				R.array.more_list_items);
		// Same lookup as the tutorial card, with the same requirement that the more-list array
		// contains the my-challenges entry.
		for (String item : stringArray)
		{
			String name = context.getResources().getString(
					R.string.my_challenges);
			if (item.equals(name))
			{
				break;
			}
			challangeFragmentId++;
		}
		// Same intent as the tutorial card, so both open the challenges entry of the more list.
		Intent returnIntent = new Intent(context, DwGenericActivity.class);
		returnIntent.putExtra(context.getResources().getString(
				R.string.dwmorefragmentname), stringArray[challangeFragmentId]);
		returnIntent.putExtra(context.getResources().getString(
				R.string.dwmorefragmentid), challangeFragmentId);
		model.setReturnIntent(returnIntent);
		return model;
	}
	/**
	 * Sets progression of the speed sensei challenge
	 * 
	 * */
	public static void setSpeedSenseiProgress(SensorReading model,
			int maxValue, int sampleCount)
	{
		// Stores both values as given, without clamping, so a count above the maximum is kept.
		model.setMaxValue(maxValue);
		model.setSampleCount(sampleCount);
	}
	public static BaseScreenState createNoTripDataCard(Resources resources)
	{
		// Icon plus two resource texts, with no name, request code or intents set.
		final ImageTextPairItem item = new ImageTextPairItem();
		item.setIconRes(R.drawable.nodata_tutorial);
		item.setTitle(resources.getString(R.string.no_trip_data_yet));
		item.setSubtitle(resources
			.getString(R.string.come_back_after_you_have_taken_a_few_trips));
		return item;
	}
	public static BaseScreenState createMessageCard(String subtitle)
	{
		// Uses the same icon as the no-data card but has no title; only the caller's subtitle is
		// shown.
		final ImageTextPairItem item = new ImageTextPairItem();
		item.setIconRes(R.drawable.nodata_tutorial);
		item.setSubtitle(subtitle);
		return item;
	}
	public static BaseScreenState createTripHintCard(Resources resources)
	{
		final TextPairItem item = new TextPairItem();
		// An empty heading is set so that only the hint subtitle is shown.
		item.setHeading("");
		item.setSubtitle(resources
			.getString(R.string.each_time_you_take_a_trip));
		return item;
	}
	/**
	 * Builds a trip map card from a trip bean. It sets time, day, distance, duration, braking and
	 * speeding marks, challenge badges and a remove intent. For live trips with vehicles it also
	 * builds a walking-directions intent to where the trip ended. The bean and context must be
	 * non-null.
	 */
	public static RouteOptions createTripCard(DwTripBean tripBean,
			Context context, boolean hasVehicles)
	{
		RouteOptions mapCard = new RouteOptions();
		// The map id joins RouteOptions.removeAction with the trip id, so each trip gets its own
		// id.
		mapCard.setMapId(RouteOptions.removeAction + tripBean.getTripId());
		// Request code 3, used for the trip card.
		mapCard.setRequestCode(3);
		// The pattern gives the hour without a leading zero plus an AM/PM marker, as in 3:05 PM.
		String startTime = DateTimeUtils.formatDate(
			new Date(tripBean.getStartTime()), "h:mm aa");
		// If relative-day formatting fails, the card name stays unset and the failure is only
		// logged.
		try
		{
			mapCard.setDay(DateTimeUtils
				.formatRelativeDay(new Date(tripBean.getStartTime())));
		}
		catch (ParseException e)
		{
			if (BuildConstants.LOG_ENABLED)
			{
				FileLogger
					.logDebug(logTag, "Unable to Parse from formatToYesterdayOrToday method");
			}
		}
		// Lowercases the AM/PM marker, so "3:05 PM" is shown as "3:05 pm".
		mapCard.setStartTime(startTime.toLowerCase());
		// The distance passes through NumberUtils.roundDouble with 1 as the places argument, and
		// then the mi unit is appended.
		mapCard.setDistance(NumberUtils.roundDouble(tripBean.getDistanceInMile(), 1) + " mi");
		// History trips take their duration from a separate field than live trips.
		mapCard.setDuration((DateTimeUtils.formatDuration((tripBean
			.isTripHistory()) ? tripBean.getDurationForTripHistory()
			: tripBean.getDuration(), tripBean.getStartTime()) + ""));
		mapCard.setCardName("MapCard");
		// Any hard-braking count above zero marks the trip with the "B" tag and the purple image.
		if (tripBean.getUserBrakingCount() > 0)
		{
			mapCard.setBrakingImage(R.drawable.purple_image);
			mapCard.setBrakingTag("B");
			mapCard.setBrakingText(context.getResources().getString(
				R.string.hard_braking));
		}
		else
		{
			mapCard.setBrakingImage(R.drawable.star_trip);
			mapCard.setBrakingTag("");
			mapCard.setBrakingText(context.getResources().getString(
				R.string.no_hard_braking));
		}
		// Any speed violation marks the trip with the "S" tag and the red image.
		if (tripBean.getSpeedViolationCount() > 0)
		{
			mapCard.setSpeedingImage(R.drawable.red_image);
			mapCard.setSpeedingTag("S");
			mapCard.setSpeedingText(String.format(context.getResources().getString(
				R.string.speeding), (int) ConfigHelper.speedLimit));
		}
		else
		{
			mapCard.setSpeedingImage(R.drawable.star_trip);
			mapCard.setSpeedingTag("");
			mapCard.setSpeedingText(String.format(context.getResources().getString(
				R.string.no_speeding), (int) ConfigHelper.speedLimit));
		}
		// History trips and live trips use different generic map images.
		if (tripBean.isTripHistory())
		{
			mapCard.setMapImage(R.drawable.trip_history_genericmap);
		}
		else
		{
			mapCard.setMapImage(R.drawable.trip_genericmap);
		}
		mapCard.setRemoveText(context.getResources().getString(
			R.string.remove_trip));
		// Challenge badges are set only when a challenge was achieved. More than one badge can be
		// set for the same trip.
		if (tripBean.hasChallengeAchieved())
		{
			mapCard.setWinLeftImage(R.drawable.winpointer);
			mapCard.setWinRightImage(R.drawable.winpointer_right);
			// For 50 earned points this reads "+50" followed by a space and the points label.
			mapCard.setPointsText("+" + tripBean.getChallengePointsEarned() + " "
				+ context.getString(R.string.points_text));
			if (tripBean.isSpeedSenseiChallengeAchieved())
			{
				mapCard.setSpeedBadge(R.drawable.highspeed_challenge_s);
			}
			if (tripBean.isBrakingZenMasterChallengeAchieved())
			{
				mapCard.setBrakingBadge(R.drawable.hardbraking_challenge_s);
			}
			if (tripBean.isDrivingAceChallengeAchieved())
			{
				mapCard.setAceBadge(R.drawable.drivingace_challenge_s);
			}
		}
		// The action intent opens the generic screen on the remove-trip entry and carries the trip
		// id, start time and end time.
		Intent callerIntent = new Intent(context, DwGenericActivity.class);
		Bundle tripArgs = new Bundle();
		// The extras use the literal keys TripId, TripStartTime and TripEndTIme, so the receiving
		// screen must read these exact spellings.
		tripArgs.putString("TripId",
			tripBean.getTripId());
		tripArgs.putLong("TripStartTime",
			tripBean.getStartTime());
		tripArgs.putLong("TripEndTIme",
				tripBean.getEndTime());
		tripArgs.putString(context.getResources().getString(
			R.string.dwmorefragmentname), context.getResources().getString(
			R.string.remove_trip));
		callerIntent.putExtras(tripArgs);
		mapCard.setActionIntent(callerIntent);
		// The card's visibility flag simply mirrors whether this is a history trip.
		mapCard.setVisible(tripBean.isTripHistory());
		// A parking-location directions intent is built only for live trips when the user has
		// vehicles. The end location must be non-null and hold "lat,lon". Anything else throws
		// from split or parseDouble, and only a NullPointerException is caught below.
		if (hasVehicles && !tripBean.isTripHistory())
		{
			mapCard.setParkingText(context.getResources().getString(
				R.string.parking_location));
			// Only the first two comma-separated parts are read, so any further parts are ignored.
			String endLocation = tripBean.getEndLocation();
			String[] latlon = endLocation.split(",");
			Double latitude = Double.parseDouble(latlon[0]);
			Double longitude = Double.parseDouble(latlon[1]);
			StringBuilder uri = new StringBuilder();
			// For an end location of "41.88,-87.63" this yields daddr=41.88,-87.63 followed by the
			// dirflg parameter.
			uri.append("http://maps.google.com/maps?f=d&daddr=").append(
				latitude).append(",").append(longitude).append("&").append(
				"dirflg=w");
			try
			{
				Intent routerIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri.toString()));
				// The class name targets the Maps activity directly, so the system does not offer
				// other apps for this intent.
				routerIntent.setClassName("com.google.android.apps.maps",
					"com.google.android.maps.MapsActivity");
				mapCard.setNavIntent(routerIntent);
			}
			catch (NullPointerException e)
			{
				// ignore
			}
		}
		else
		{
			// All other trips get an explicit null, so no directions intent is set for them.
			mapCard.setNavIntent((Intent) null);
		}
		return mapCard;
	}
	/**
	 * Builds the enrolled reward card. The performance reply supplies the balance, as-of date,
	 * projected reward and issue date. An enrollment attribute and a role choose the disclaimer
	 * variant, and the cached reward amount decides the redeem badge. With a null reply, only the
	 * fixed texts, the intent, the badge and the enabled flag are set.
	 */
	public static BaseScreenState createEarnCashCard(Context context,
			Resources resources, PointsInformationBean pointsBean, DrivingPerformanceResponse performanceResponse)
	{
		ActionCard actionCard = new ActionCard();
		actionCard.setIconUrl(resources
			.getString(R.string.allstate_customers_earn_cash));
		actionCard
			.setColor(resources.getString(R.string.earn_even_more_cash));
		actionCard.setCaption(resources.getString(R.string.your_balance));
		actionCard.setCardName("Northwind Customers Earn Cash Enrolled Card");
		if (performanceResponse != null)
		{
			// The pattern gives two-digit month, day and year joined by slashes.
			DateFormat sdf = new SimpleDateFormat("MM/dd/yy");
			if (pointsBean != null)
			{
				// A last-updated time equal to this exact value is replaced by the current date in
				// the "as of" line.
				if (pointsBean.getLastUpdated().getTime() != 1420050600000L)
				{
					actionCard.setDetail(resources.getString(R.string.as_of)
					+ " " + sdf.format(pointsBean.getLastUpdated()));
				}
				else
				{
					actionCard.setDetail(resources
						.getString(R.string.as_of)
							+ " "
							+ sdf.format(System
								.currentTimeMillis()));
				}
			}
			actionCard.setCaption(resources.getString(R.string.your_balance));
			if (pointsBean != null)
			{
				// The reward cash balance is stored through setId.
				actionCard.setId(pointsBean.getRewardCashBalance());
			}
			// The disclaimer variant requires both the content attribute set to "Y"
			// (case-insensitive) and role 109. Only that branch sets an analytics tag.
			if (EnrollmentUtil.getAttrValue(context,
				"DW_CONTENT_1_IND").equalsIgnoreCase(
				"Y")
					  && EnrollmentUtil.checkRole(context, 109))
			{
				actionCard
					.setActionLabel(resources
						.getString(R.string.projected_reward_percent_of_premium_label_disclaimer_ind));
				actionCard
					.setAnalyticsTag(resources
						.getString(R.string.reward_disclaimer_message_north_carolina));
			}
			else
			{
				actionCard.setAnalyticsTag(null);
				actionCard
					.setActionLabel(resources
						.getString(R.string.projected_reward_percent_of_premium_label));
			}
			// An empty projected-reward value is shown as "0" rather than blank.
			String percentageContrib = (TextUtils
				.isEmpty(performanceResponse.getProjectedRewards()) ? "0"
				: performanceResponse.getProjectedRewards());
			actionCard.setActionUrl(percentageContrib);
			String issueDate = performanceResponse
				.getProjectedRewardIssueDt();
			// With an issue date, the text is the award phrase, a space and the date; without one,
			// only the phrase shows.
			if (!TextUtils.isEmpty(issueDate))
			{
				actionCard.setShareText(resources.getString(
					R.string.awarded_on_or_around)
					+ " " + issueDate);
			}
			else
			{
				actionCard.setShareText(resources
					.getString(R.string.awarded_on_or_around));
			}
		}
		// Built directly, without createViewIntent, so this intent carries no new-task flag; it is
		// set whether or not a reply exists.
		actionCard
			.setReturnIntent(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.points-store.example")));
		// The cached amount comes from PerformanceCache, independent of the reply, so the badge
		// logic runs even for a null reply.
		String rewardAmt = PerformanceCache.getRewardAmount(context);
		float rewardAmtFl = 0;
		// A malformed cached amount is only logged, and the amount stays 0.
		try
		{
			if (rewardAmt != null)
			{
				 rewardAmtFl = Float.parseFloat(rewardAmt);
			}
		}
		catch (NumberFormatException e1)
		{
			if (BuildConstants.LOG_ENABLED)
			{
				FileLogger
					.logErrorThrowable(logTag, "Error in parsing rewardAmt",
							e1);
			}
		}
		// The redeem badge appears only when the cached amount is present and parses to a non-zero
		// value. "12.5" shows the badge. "0", an unparseable string or a missing amount clears the
		// badge and lets the user dismiss the card.
		if (!(TextUtils.isEmpty(rewardAmt))
			&& (rewardAmtFl != 0.0f))
		{
			// The positive-amount badge branch leaves the dismissible flag at its default.
			actionCard
				.setBadge(resources.getString(R.string.redeem_your_cash));
		}
		else
		{
			actionCard.setBadge(null);
			actionCard.setDismissible(true);
		}
		// Enabled, so a tap on this card runs the rewards login first.
		actionCard.setEnabled(true);
		return actionCard;
	}
	/**
	 * Builds the card for users not yet enrolled. The headline, subtitle and tooltip depend on the
	 * discount endorsement indicator and the reward percentage. The action either dials the agency
	 * or opens an office finder page. discountEndorsementInd must be non-null, since
	 * equalsIgnoreCase is called on it.
	 */
	public static BaseScreenState createProspectCard(Resources resources,
			String rewardPercentage, boolean hasFindAgency,
			String agencyNumber,String discountEndorsementInd,boolean DRPDEndorsement)
	{

		// The badge names the action that the intent below performs: call when an agency exists,
		// find an agent otherwise.
		int callOrLocateLabel = (hasFindAgency) ? R.string.prospect_call_allstate
				: R.string.find_an_agent;
		String subtitle;

		ActionCard actionCard = new ActionCard();
		actionCard
				.setCardName("Northwind Customers Earn Cash Prospect Card");
		// The card image drawable id is stored through setPriority.
		actionCard.setPriority(R.drawable.cardimage_bonuspoints);
		actionCard.setIconUrl(resources
				.getString(R.string.allstate_customers_earn_cash));
		// The same "P" plus endorsement test also picks the headline, so headline and subtitle
		// always switch together.
		if (discountEndorsementInd.equalsIgnoreCase("P") &&  DRPDEndorsement)
		{
			actionCard.setColor(resources
					.getString(R.string.earn_cash_back_safe_driving));
		}
		else
		{
			actionCard.setColor(resources
					.getString(R.string.get_cash_back_after_your_first_drive));
		}
		actionCard.setBadge(resources.getString(callOrLocateLabel));
		Intent intent = null;
		// With an agency, a dial intent is built. An empty agency number leaves it without a tel:
		// URI, so the dialer opens with no number. Without an agency, the office-finder page is
		// opened instead.
		if (hasFindAgency)
		{
			intent = new Intent(Intent.ACTION_DIAL);
			if (!TextUtils.isEmpty(agencyNumber))
			{
				intent.setData(Uri.parse("tel:" + agencyNumber));
			}
		}
		else
		{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.office-finder.example/find.aspx"));
		}
		// The "P" indicator combined with the endorsement flag takes precedence over any reward
		// percentage. The reward disclaimer tooltip is then never set.
		if (discountEndorsementInd.equalsIgnoreCase("P") &&  DRPDEndorsement)
		{
			subtitle = resources.getString(R.string.get_discount_insurance);
		}
		else if(TextUtils.isEmpty(rewardPercentage))
		{
			// The disclaimer tooltip is attached only when no percentage is supplied, and a fixed
			// "10" is shown in its place.
			setRewardDisclaimer(resources, actionCard);
			subtitle = 	String.format(
					resources.getString(R.string.default_cash_back_percentage),
					"10");
		}
		else
		{
			// With setParseBigDecimal(true), parse returns a BigDecimal, which is what allows the
			// cast below. Output keeps at most two decimals and drops trailing zeros, so "7.50"
			// shows as "7.5" and "10" as "10". Separators follow the default locale.
			DecimalFormat df = new DecimalFormat("#.##");
			df.setParseBigDecimal(true);
			try
			{
				// Parsing stops at the first non-numeric character, so "5%" reads as 5. Only a
				// string with no leading number, such as "abc", reaches the catch. There the raw
				// text is shown unchanged.
				Number number = df.parse(rewardPercentage);
				BigDecimal bdNumber = (BigDecimal) number;
				// The BigDecimal is narrowed to float before formatting; "7.125" is exact in
				// float, and #.## rounds it half-even to "7.12".
				String format = df.format(bdNumber.floatValue());
				subtitle = String.format(
						resources.getString(R.string.cash_back_percentage),
						format);
			}
			catch (ParseException e)
			{
				// falling back
				if (BuildConstants.LOG_ENABLED)
				{
					FileLogger.logThrowable(logTag, e);
				}
				subtitle = String.format(
						resources.getString(R.string.cash_back_percentage),
						rewardPercentage);
			}
		}
		// Every branch above assigns subtitle, so it is always set before it is stored here.
		actionCard.setGroupKey(subtitle);
		// Both branches above create an intent, so the action is never null.
		actionCard.setReturnIntent(intent);
		return actionCard;
	}

	/**
	 * Converts the HTML resource to plain text, dropping its markup, before storing it as the
	 * tooltip.
	 */
	private static void setRewardDisclaimer(Resources resources,
			ActionCard actionCard)
	{
		actionCard.setTooltip(Html.fromHtml(
				resources.getString(R.string.reward_disclaimer)).toString());
	}

	/**
	 * Mode 2 promo card: fixed title and action text, the store intent, layout style 1, and
	 * enabled for the rewards login.
	 */
	public static CachedImage createDailyDealsPromoCard(Resources resources)
	{
		CachedImage cts = new CachedImage();
		cts.setWidth(2);
		cts.setMimeType(resources.getString(R.string.view_deals));
		cts.setCacheKey(resources.getString(R.string.daily_deals));
		cts.setCardName("Daily Deals Card");
		cts.setActionIntent(createViewIntent("http://www.points-store.example"));
		// Layout style 1 is shared by all three daily deal builders.
		cts.setLayoutStyle(1);
		cts.setEnabled(true);
		return cts;
	}

	public static CachedImage createDailyDealsCard(CachedImage dailyDealsCard,
			Resources resources)
	{
		// A passed-in card is reused and mutated in place. A new one is made only for null.
		CachedImage cts = dailyDealsCard;
		if (cts == null)
		{
			cts = new CachedImage();
		}
		cts.setWidth(1);
		// Index 0 always picks the first bundled deal image.
		setDealImage(cts, 0, resources);
		cts.setSource(resources.getString(R.string.use_your_allstate_reward_points));
		cts.setMimeType(resources.getString(R.string.view_deals));
		cts.setCacheKey(resources.getString(R.string.daily_deals));
		cts.setCardName("Daily Deals Card");
		cts.setActionIntent(createViewIntent("http://www.points-store.example"));
		cts.setLayoutStyle(1);
		cts.setEnabled(true);
		return cts;
	}

	/**
	 * Fills a daily deal card from the server reply and moves it to mode 0.
	 */
	public static CachedImage updateDailyDealsCard(CachedImage dailyDealsCard,
			Resources resources, DailyDealWidgetResponse dailyDeals)
	{
		CachedImage dealsCard = dailyDealsCard;
		if (dealsCard == null)
		{
			dealsCard = new CachedImage();
		}
		// Width 0 is set even when the reply is missing or carries an error.
		dealsCard.setWidth(0);
		dealsCard.setLayoutStyle(1);
		dealsCard.setCardName("Daily Deals Card");
		// The deal fields are filled only for a non-null response with no error code. Otherwise
		// only width, layout and name change, and earlier values stay.
		if (dailyDeals != null)
		{
			// TextUtils.isEmpty treats both a null and an empty error code as success.
			if (TextUtils.isEmpty(dailyDeals.getErrorCode()))
			{
				PromotionWidgetLoader promotionWidgetLoader = new PromotionWidgetLoader();
				// The start date also goes through parseEndDate; a null result for either date is
				// skipped below.
				Date dt = promotionWidgetLoader.parseEndDate(dailyDeals
					.getEndDateTime());
				Date startedAt = promotionWidgetLoader.parseEndDate(dailyDeals
					.getStartDateTime());
				// Start and end timestamps are stored only when they parsed.
				if (startedAt != null)
				{
					dealsCard.setStartTime(startedAt.getTime());
				}
				if (dt != null)
				{
					dealsCard.setEndTime(dt.getTime());
				}
				// within the last ten minutes before the deal ends
				final boolean isInRange = dt != null && DateTimeUtils.isCurrentTimeInRange(dt.getTime()
					- 600000L, dt.getTime());
				// Worked case: for a deal ending at T, the window runs from T - 600000 ms to T.
				// Inside it, only the prefix is set, and the savings message keeps whatever it
				// held before.
				if (isInRange)
				{
					dealsCard.setCountdownPrefix(resources.getString(R.string.starts_in));
				}
				else
				{
					if (dailyDeals.isActive())
					{
						// The savings text is the reply's percentage followed by the savings
						// suffix string.
						dealsCard.setOwner(dailyDeals.getPercentageSavings()
							+ resources.getString(R.string.savings));
					}
					else
					{
						// A null savings message hides it for an inactive deal.
						dealsCard.setOwner(null);
					}
					dealsCard.setCountdownPrefix(resources
						.getString(R.string.next_deal_in));
				}
				// The loaded flag follows the deal's active state.
				dealsCard.setLoaded(dailyDeals.isActive());
				// Both reference prefixes are stored so the card can tell which countdown its
				// current prefix stands for.
				dealsCard.setStartsPrefix(resources.getString(R.string.starts_in));
				dealsCard.setNextDealPrefix(resources.getString(R.string.next_deal_in));
				dealsCard.setSource(dailyDeals.getName());
				dealsCard.setThumbnailUrl(resources.getString(R.string.retail_price));
				dealsCard.setPointsText(resources.getString(R.string.points_camel_case));
				dealsCard.setTag(resources.getString(R.string.you_pay));
				dealsCard.setCaption(dailyDeals.getRetail());
				// The rewards cash amount is shown as a deduction by prefixing a minus sign.
				dealsCard.setAltText("-" + dailyDeals.getRewardsCashAmount());
				dealsCard.setYouPayValue(dailyDeals.getYouPay());
				dealsCard.setBitmap(dailyDeals.getDealBitmap());
				// The sold-out banner id is always stored, and the loaded flag decides whether it
				// shows.
				dealsCard.setLoadCount(R.drawable.sold_out_banner);

			}
		}
		return dealsCard;
	}
	/**
	 * Fixed service promotion card with request code 6, a heading, a details text and a learn-more
	 * link text, enabled for the rewards login.
	 */
	public static RewardCardModel createOpenBayCard(Context context,
			Resources resources)
	{
		RewardCardModel openBayCard = new RewardCardModel();
		openBayCard.setLayoutType(6);
		// The promotion image drawable id is stored through setProgress.
		openBayCard.setProgress(R.drawable.openbay);
		openBayCard.setSubtitle(resources.getString(R.string.open_bay_details));
		openBayCard.setLink(resources.getString(R.string.learn_more));
		openBayCard.setHeading(resources.getString(R.string.open_bay_title));
		openBayCard.setCardName("Time to Get Your Car Serviced");
		openBayCard.setEnabled(true);
		return openBayCard;
	}
	/**
	 * index must be zero or more, because Java's % keeps the sign and -1 would give -1 and fail
	 * the lookup. Each call decodes a new bitmap.
	 */
	public static void setDealImage(CachedImage dailyDealsCard, int index,
			Resources resources)
	{
		int[] images = { R.drawable.cardimage_dailydeal_a,
			R.drawable.cardimage_dailydeal_b,
			R.drawable.cardimage_dailydeal_c, };
		// The modulo wraps the index over the three deal images, so index 4 picks the second image
		// (4 % 3 = 1).
		dailyDealsCard.setBitmap(BitmapFactory.decodeResource(resources, images[index
			% images.length]));
	}

	/**
	 * Type 2 promo variant of the sweepstakes card, matching the daily deal promo: fixed texts,
	 * the store intent, layout style 7, and enabled.
	 */
	public static CountdownCardItem createSweepstakesPromoCard(
			Resources resources)
	{
		CountdownCardItem model = new CountdownCardItem();
		model.setType(2);
		model.setActionText(resources.getString(R.string.view_sweepstakes));
		model.setCardTitle(resources.getString(R.string.sweepstakes));
		model.setCardName("Sweepstakes Card");
		model
			.setActionIntent(createViewIntent("http://www.points-store.example"));
		model.setLayoutStyle(7);
		model.setEnabled(true);
		return model;
	}

	public static CountdownCardItem createSweepstakesCard(
			CountdownCardItem model, Resources resources)
	{
		CountdownCardItem sweepstakesCard = model;
		if (sweepstakesCard == null)
		{
			sweepstakesCard = new CountdownCardItem();
		}
		// Type 1 default sweepstakes card; the given item is reused, and only a null one is
		// replaced.
		sweepstakesCard.setType(1);
		setSweepstakesImage(sweepstakesCard, resources);
		sweepstakesCard.setActionText(resources.getString(R.string.view_sweepstakes));
		sweepstakesCard.setCardTitle(resources.getString(R.string.sweepstakes));
		sweepstakesCard.setDescription(resources.getString(R.string.redeem_your_allstate_rewards_points));
		sweepstakesCard.setCardName("Sweepstakes Card");
		sweepstakesCard.setActionIntent(createViewIntent("http://www.points-store.example"));
		sweepstakesCard.setLayoutStyle(7);
		sweepstakesCard.setEnabled(true);
		return sweepstakesCard;
	}

	public static CountdownCardItem updateSweepstakesCard(
			CountdownCardItem sweepstakesCard, Resources resources,
			SweepStakeWidgetResponse sweepstakes)
	{
		// A passed-in item is reused. A new one is made only when null.
		CountdownCardItem sweepstakesItem = sweepstakesCard;
		if (sweepstakesItem == null)
		{
			sweepstakesItem = new CountdownCardItem();
		}
		// Type 0 is set even when the reply is missing or has an error.
		sweepstakesItem.setType(0);
		sweepstakesItem.setLayoutStyle(7);
		sweepstakesItem.setCardName("Sweepstakes Card");
		// The sweepstakes fields are filled only for a non-null response without an error code.
		// Otherwise the item keeps its earlier content.
		if (sweepstakes != null)
		{
			if (TextUtils.isEmpty(sweepstakes.getErrorCode()))
			{
				PromotionWidgetLoader promotionWidgetLoader = new PromotionWidgetLoader();
				Date dt = promotionWidgetLoader.parseEndDate(sweepstakes
					.getEndDateTime());
				if (dt != null)
				{
					sweepstakesItem.setEndsAt(dt.getTime());
				}
				// The window runs from DateTimeUtils.secondsOfDay of the current calendar to the
				// end time. Inside it, the prefix becomes the ends-in text; outside it, the prefix
				// is cleared.
				final boolean isInRange = dt != null && DateTimeUtils.isCurrentTimeInRange(
					DateTimeUtils.secondsOfDay(Calendar.getInstance()), dt.getTime());
				if (isInRange)
				{
					sweepstakesItem.setCountdownPrefix(resources.getString(R.string.ends_in));
				}
				else
				{
					sweepstakesItem.setCountdownPrefix(null);
				}
				// With no sweepstakes name, the default description is shown, and the value label
				// and value are left untouched.
				if (TextUtils.isEmpty(sweepstakes.getName()))
				{
					sweepstakesItem.setDescription(resources.getString(R.string.redeem_your_allstate_rewards_points));
				}
				else
				{
					sweepstakesItem.setDescription(sweepstakes.getName());
					sweepstakesItem.setValueText(resources.getString(R.string.valued_at));
					sweepstakesItem.setValue(sweepstakes.getRetail());
				}
				// The reply's bitmap replaces the default image unconditionally, so a null one
				// clears it.
				sweepstakesItem.setBitmap(sweepstakes.getDealBitmap());
			}
		}
		return sweepstakesItem;
	}

	public static void setSweepstakesImage(CountdownCardItem sweepstakesCard,
			Resources resources)
	{
		// Decodes the bundled sweepstakes image anew on every call.
		sweepstakesCard.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.cardimage_sweepstakes));
	}

	/**
	 * Rewards alert card with request code 5, the store intent and the given map mode; it is
	 * enabled so that a tap runs the rewards login.
	 */
	public static MenuEntry createRewardsCard(Resources resources,
			ActionCardHolder.MapMode mode)
	{
		MenuEntry rewardsCard = new MenuEntry();
		rewardsCard.setLeftIconRes(R.drawable.star_redeem);
		rewardsCard.setRightIconRes(R.drawable.control_close);
		rewardsCard
				.setHeading(resources.getString(R.string.alert_message));
		rewardsCard.setCardName("Rewards Card");
		// Built directly, so unlike createViewIntent this intent has no new-task flag.
		rewardsCard.setIntent(new Intent(Intent.ACTION_VIEW, Uri
				.parse("http://www.points-store.example")));
		rewardsCard.setRequestCode(5);
		rewardsCard.setEnabled(true);
		rewardsCard.setMode(mode);
		return rewardsCard;
	}

	public static MenuEntry updateRewardsCard(MenuEntry menuEntry,
			Resources resources, ActionCardHolder.MapMode mode)
	{
		// The given entry must be non-null. It is changed in place, moved to order 26 and hidden.
		MenuEntry rewardsCard = menuEntry;
		// The icons and heading switch to the second alert, and the intent set by
		// createRewardsCard is left as it was.
		rewardsCard.setLeftIconRes(R.drawable.ars_good_hands_truck);
		rewardsCard.setRightIconRes(R.drawable.control_close);
		rewardsCard.setHeading(resources
			.getString(R.string.alert_message_two));
		rewardsCard.setCardName("Rewards Card");
		rewardsCard.setRequestCode(26);
		// Disabled here, so taps on the card no longer run the rewards login.
		rewardsCard.setEnabled(false);
		rewardsCard.setMode(mode);
		return rewardsCard;
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context, so
	 * these intents can be fired from the application context.
	 */
	private static Intent createViewIntent(String viewUri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(viewUri));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * Builds the policy discount card from a discount amount text and an endorsement indicator;
	 * the description depends on the sign of the amount and on the indicator.
	 */
	public static AttachmentInfo createPolicyDiscountCard(Resources resources,
			String discountAmount, String endorsementInd)
	{
		AttachmentInfo attachmentInfo = new AttachmentInfo();
		attachmentInfo.setCardName("Policy Discount Card");
		// Request code 8, written through AttachmentInfo.setRequestCode.
		attachmentInfo.setRequestCode(8);
		attachmentInfo.setHeading(resources.getString(R.string.discount_title));
		try{
			// Any failure in this block shows the error value and error caption. That covers a
			// null or non-numeric amount and also a null endorsement indicator. The displayed
			// amount is the original string, so "5.0" stays "5.0" rather than being reformatted.
			double value = Double.parseDouble(discountAmount);
			attachmentInfo.setDiscountValue(discountAmount
		   		+ resources.getString(R.string.discount_percentage));
			// Only the exact string "Y" adds the disclaimer here.
			if (endorsementInd.equals("Y"))
			{
				attachmentInfo
						.setDisclaimer(resources
								.getString(R.string.reward_disclaimer_message_north_carolina));
			}
			// Only a strictly positive amount gets the "more than zero" wording. Zero and negative
			// values both get the zero-value caption.
			if ( value > 0 )
			{
				if (endorsementInd.equals("Y"))
				{
					// For "5.0" with "Y", this asterisk wording is used alongside the disclaimer.
					attachmentInfo.setDescription(resources
   					  .getString(R.string.discount_more_than_zero_value_description_with_asterisk));
				}
				else
				{
					attachmentInfo.setDescription(resources
   					.getString(R.string.discount_more_than_zero_value_description));
				}
	   
			}
			else
			{
				if (endorsementInd.equalsIgnoreCase("Y"))
				{
					attachmentInfo.setDescription(resources
				 		  .getString(R.string.discount_zero_value_description_with_asterisk));
				}
				else
				{
					// For "0" with "N", the plain zero wording is used.
					attachmentInfo.setDescription(resources
				 		   .getString(R.string.discount_zero_value_description));
				}
			}
		}
		catch(Exception ex)
		{
			// Only the exception message is logged, at debug level, with no stack trace.
			FileLogger.logDebug(logTag, ex.getMessage());
			attachmentInfo.setDiscountValue(resources
   				  .getString(R.string.discount_error_value)
   				  + resources.getString(R.string.discount_percentage));
			attachmentInfo.setDescription(resources
			  	  .getString(R.string.discount_error_description));
		}
		return attachmentInfo;
	}
	
	/**
	 * Generic countdown card built entirely from arguments: width goes to setType, statusText
	 * becomes the countdown prefix, and the two intents serve the action tap and the secondary
	 * tap.
	 */
	public static CountdownCardItem createCustomCard(Resources resources,
			long endsAt, int bitmap, int width, int layoutStyle, String title,
			String subtitle, String actionText, String description,
			String valueLabel, String value, String statusText, String cardName,
			Intent caller, Intent response)
	{
		CountdownCardItem item = new CountdownCardItem();
		// endsAt is stored as given, with no parsing or range check here.
		item.setEndsAt(endsAt);
		// The bitmap argument is a drawable resource id decoded here, not an image handle.
		item.setBitmap(BitmapFactory.decodeResource(resources, bitmap));
		item.setType(width);
		item.setCardTitle(title);
		item.setSubtitle(subtitle);
		item.setActionText(actionText);
		item.setDescription(description);
		item.setValueText(valueLabel);
		item.setValue(value);
		item.setCountdownPrefix(statusText);
		
		item.setLayoutStyle(layoutStyle);
		item.setCardName(cardName);
		item.setActionIntent(caller);
		item.setSecondaryIntent(response);
		return item;
	}
}
