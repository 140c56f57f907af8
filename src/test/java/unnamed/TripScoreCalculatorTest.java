/*
 * Scores hand-built DwTripBean trips with TripScoreCalculator and checks the letter grades it
 * writes back onto the bean. calculateScore returns 0 when it scored the trip and -1 when it
 * refused. On a refusal it leaves the bean's grades as they were and gives the reason through
 * getErrorMessage. The trip() helper converts the test's miles into the metres the bean stores,
 * and fills in the five time-of-day slots, the braking bands as a list string and the miles driven
 * at or over the limit.
 */
package unnamed;

import com.syvadex.drivewise.dataModel.DwTripBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trip grades from the scoring formulas: braking, time of day, speeding and the overall grade. */
@RunWith(RobolectricTestRunner.class)
public class TripScoreCalculatorTest {

    /**
     * Metres in a mile; 10 miles gives a distance of 16,093.4 m.
     */
    private static final float MILE = 1609.34f;

    @Test
    public void calmDaytimeTripGetsAllAs() {
        DwTripBean trip = trip(10, new float[]{10, 0, 0, 0, 0}, "[0, 0, 0, 0, 0]", 0f);

        assertEquals(0, new TripScoreCalculator().calculateScore(trip));
        assertEquals("A", trip.getBrakingGrade());
        assertEquals("A", trip.getTimeOfDay());
        assertEquals("A", trip.getSpeedViolationGrade());
        assertEquals('A', trip.getTotalGrade());
    }

    @Test
    public void hardBrakeNightMilesAndSpeedingLowerTheGrades() {
        // one hard brake: B; half the miles in the late-night slot (x4.92): C; 0.05 % of miles over the limit: B
        DwTripBean trip = trip(10, new float[]{5, 0, 0, 5, 0}, "[0, 0, 1, 0, 0]", 0.005f);
        // In both trips of this test the total grade equals the lowest single grade: C from time
        // of day here, C from speeding below.
        assertEquals(0, new TripScoreCalculator().calculateScore(trip));
        assertEquals("B", trip.getBrakingGrade());
        assertEquals("C", trip.getTimeOfDay());
        assertEquals("B", trip.getSpeedViolationGrade());
        assertEquals('C', trip.getTotalGrade());

        // more than 0.1 % of the miles over the limit is a C for speeding
        DwTripBean speeder = trip(10, new float[]{10, 0, 0, 0, 0}, "[0, 0, 0, 0, 0]", 0.02f);
        new TripScoreCalculator().calculateScore(speeder);
        assertEquals("C", speeder.getSpeedViolationGrade());
        assertEquals('C', speeder.getTotalGrade());
    }

    @Test
    public void tripWithoutDistanceIsNotScored() {
        DwTripBean trip = trip(0, new float[]{0, 0, 0, 0, 0}, "[0, 0, 0, 0, 0]", 0f);
        trip.setBrakingGrade("-");
        TripScoreCalculator calculator = new TripScoreCalculator();

        // Zero distance fails the TotalMiles check, and the "-" set beforehand shows the bean's
        // grades were left untouched.
        assertEquals(-1, calculator.calculateScore(trip));
        assertEquals("-", trip.getBrakingGrade());
        assertTrue(calculator.getErrorMessage(), calculator.getErrorMessage().contains("TotalMiles less than or equal to zero"));
    }

    /**
     * Slot miles become metres by ×1000 / 0.621371, so 10 miles is about 16,093.4 m, in line with
     * the distance set through MILE.
     */
    private static DwTripBean trip(float miles, float[] milesBySlot, String brakingBands, float milesOverLimit) {
        DwTripBean trip = new DwTripBean();
        trip.setDistance(miles * MILE);
        float[] metersBySlot = new float[5];
        for (int i = 0; i < 5; i++) {
            metersBySlot[i] = milesBySlot[i] * 1000f / 0.621371f;
        }
        trip.setTripMilesTime(metersBySlot);
        trip.setBrakingCountList(brakingBands);
        // Given raw in miles: 0.005 of a 10-mile trip is the 0.05 % case, and 0.02 of 10 miles is
        // 0.2 %, above the 0.1 % limit for a C.
        trip.setMileAtorOverSpeed(milesOverLimit);
        return trip;
    }
}
