/*
 * Builds four my driving cards from a parsed performance JSON answer with CardModelFactory and
 * hands them to a TripHistoryAdapter inside the tab's CardLayout. The test then inspects each
 * card's rendered views. shown() brings one card at a time into the card recycler. texts() then
 * gathers its visible labels, and find() locates its chart WebView, whose loaded page or
 * JavaScript bridge data is asserted.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.cardframework.CardLayout;
import com.syvadex.drivewise.testing.TestEnv;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponseWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my driving tab's cards, built by CardModelFactory from a performance answer, show their texts and charts in the card list through CardBinder. */
@RunWith(RobolectricTestRunner.class)
public class CardBinderTest {

    /**
     * Field names such as extemeBrakingCount stay as the JSON model reads them. The time of day
     * figures add up to 2.5 + 10.0 + 0 + 0 = 12.5 total miles, and speeding has 11.5 miles below
     * 80 and 1.0 at or above.
     */
    private static final String PERFORMANCE = "{\"success\":true,\"rewards\":{"
            + "\"braking\":{\"grade\":\"B\",\"hardBrakingCount\":3,\"extemeBrakingCount\":1,\"hardBrakingChart\":{\"1\":3.0},\"extemeBrakingChart\":{\"1\":1.0}},"
            + "\"drivingTime\":{\"grade\":\"A\",\"highRiskMiles\":2.5,\"highRiskMilesPercentage\":20.0,\"moderateRiskMiles\":10.0,"
            + "\"moderateRiskMilesPercentage\":80.0,\"lowRiskMiles\":0,\"lowestRiskMiles\":0},"
            + "\"speeding\":{\"grade\":\"C\",\"totalMilesBelow80\":11.5,\"totalMilesAbove80\":1.0}}}";

    @Before
    public void freshProcess() {
        TestEnv.freshProcess();
    }

    @Test
    public void theMyDrivingCardsShowTheirTextsAndCharts() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Inflated without a parent and then set as the content view, so the card list is attached
        // to a window and can lay out its items.
        LinearLayout tab = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dw_base_tab_fragment, null);
        activity.setContentView(tab);
        Resources resources = activity.getResources();
        DrivingPerformanceResponse performance = JsonUtils.fromJson(DrivingPerformanceResponseWrapper.class, PERFORMANCE).getRewards();
        // The last card, made by createChartCard with 2, is expected to be a braking card that
        // loads the no-data chart page.
        ArrayList<BaseScreenState> cards = new ArrayList<>(Arrays.asList(
                CardModelFactory.createBrakingCard(resources, performance.getBraking()),
                CardModelFactory.createSpeedCard(resources, performance.getSpeeding().getTotalMilesAbove80(),
                        performance.getSpeeding().getTotalMilesBelow80()),
                CardModelFactory.createTimeOfDayCard(resources, performance.getDrivingTime()),
                CardModelFactory.createChartCard(resources, 2)));

        CardLayout cardList = tab.findViewById(R.id.homeFragment_cardFramework);
        TripHistoryAdapter adapter = new TripHistoryAdapter(cards, activity);
        cardList.setCardPresenter(adapter, null, false, null);
        // Reads the card recycler's adapter only after setCardPresenter has run, and passes it as
        // a CardItem to the trip adapter's bindAdapter.
        adapter.bindAdapter((CardItem) cardList.getCardRecycler().getAdapter());

        View braking = shown(cardList, 0);
        assertTrue(texts(braking).containsAll(Arrays.asList("Braking", "By month")));
        assertEquals("file:///android_asset/charts/linechart.html", shadowOf(find(braking, WebView.class)).getLastLoadedUrl());
        View speed = shown(cardList, 1);
        assertTrue(texts(speed).toString(), texts(speed).containsAll(Arrays.asList("Speed", "Miles below vs. at or above 80 mph")));
        // The chart data lists the miles below 80 first and the miles at or above 80 second,
        // matching the 11.5 and 1.0 in the JSON.
        assertEquals("[11.5,1.0]", ((ChartConfig) shadowOf(find(speed, WebView.class)).getJavascriptInterface("Android")).getData());
        View timeOfDay = shown(cardList, 2);
        // Percentages are shown as whole numbers (20.0 becomes 20%), while mile figures keep one
        // decimal.
        assertTrue(texts(timeOfDay).toString(), texts(timeOfDay).containsAll(Arrays.asList("Time of Day", "High risk",
                "2.5 miles", "20% of miles", "10.0 miles", "80% of miles", "12.5 miles total")));
        View noData = shown(cardList, 3);
        assertTrue(texts(noData).contains("Braking"));
        assertEquals("file:///android_asset/charts/no_data_chart.html", shadowOf(find(noData, WebView.class)).getLastLoadedUrl());
    }

    /**
     * The RecyclerView creates view holders only for positions it has laid out, so this scrolls
     * there and waits until a holder exists before returning its item view.
     */
    private static View shown(CardLayout cardList, int position) {
        RecyclerView list = cardList.getCardRecycler();
        list.scrollToPosition(position);
        TestEnv.waitFor("card " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects the text of every visible TextView in depth-first order; hidden labels are left
     * out, so a text assertion also checks that the label is shown.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first view of the given type in a depth-first walk that starts with the view
     * itself, or null when there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
