/*
 * Opens the black-box config editor through DwGenericActivity, types strings into its number
 * fields and presses back, then reads the saved config with CctConfig.loadCctConfig to see how
 * each string was turned into a number. Reopening the editor shows the saved values written back
 * in their cleaned-up form. Fractions typed into the integer fields are cut off toward zero.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.syvadex.drivewise.ui.DwGenericActivity;
import com.syvadex.drivewisemobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BlackBoxConfig;
import unnamed.CctConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Black-box config editor: how typed values are read, and that leaving the screen saves them for the recorder. */
@RunWith(RobolectricTestRunner.class)
public class DwBlackBoxConfigDetailsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesAreNormalisedAndSavedOnLeaving() {
        DwGenericActivity editor = openEditor();
        // The expected results, in order: "25." becomes 25, "12.34" becomes 12 (an integer field),
        // an empty field ends as 8.0, a lone "." gives 1.0, ".5" gives 0.5 and "9." gives 9.0.
        type(editor, R.id.mems_frequency_value, "25.");
        type(editor, R.id.data_snapshot_value, "12.34");
        type(editor, R.id.stop_reset_threshold, "");
        type(editor, R.id.acceleration_event_count_threshold, ".");
        type(editor, R.id.relative_speed_change_threshold, ".5");
        type(editor, R.id.course_varience_speed_threshold, "9.");
        // Pressing back is what saves the values, and the test checks that the activity is then
        // finishing.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        BlackBoxConfig recorder = CctConfig.loadCctConfig(app, false);
        assertEquals(25, recorder.getMaxPacketCount());
        assertEquals(12, recorder.getBatchSize());
        assertEquals(8.0f, recorder.getBrakeThreshold(), 0f);
        assertEquals(1.0f, recorder.getSmoothingFactor(), 0f);
        assertEquals(0.5f, recorder.getFilterWeight(), 0f);
        assertEquals(9.0f, recorder.getMaxSpeed(), 0f);

        DwGenericActivity reopened = openEditor();
        // The reopened fields show "25" and not "25.", "12" and not "12.34", and "0.5" and not
        // ".5".
        assertEquals("25", text(reopened, R.id.mems_frequency_value));
        assertEquals("12", text(reopened, R.id.data_snapshot_value));
        assertEquals("0.5", text(reopened, R.id.relative_speed_change_threshold));
    }

    @Test
    public void integerFieldsDropAnyFractionTheyAreGiven() {
        DwGenericActivity editor = openEditor();
        type(editor, R.id.mems_frequency_value, ".5");
        type(editor, R.id.data_snapshot_value, "7.125");
        editor.onBackPressed();

        BlackBoxConfig recorder = CctConfig.loadCctConfig(app, false);
        // ".5" becomes 0 and "7.125" becomes 7, so any fraction is dropped from the integer
        // fields.
        assertEquals(0, recorder.getMaxPacketCount());
        assertEquals(7, recorder.getBatchSize());
    }

    private DwGenericActivity openEditor() {
        Intent open = new Intent(app, DwGenericActivity.class);
        open.putExtra(app.getString(R.string.dwmorefragmentname), app.getString(R.string.blackbox_data));
        DwGenericActivity editor = Robolectric.buildActivity(DwGenericActivity.class, open).setup().get();
        // The extra picks the fragment. This check makes sure the findViewById calls that follow
        // reach the editor's fields.
        assertTrue(editor.currentFragment instanceof DwBlackBoxConfigDetails);
        return editor;
    }

    private static void type(DwGenericActivity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    private static String text(DwGenericActivity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }
}
