/*
 * Drives the Options and ColorSelector activities with Robolectric and checks their effect on the
 * shared settings, the stored preferences and the face's redraw marker. The tests cover the
 * checkbox path, the round-screen layout, colour picking through an activity result, and the
 * upgrade link.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import style_7.anlogclockaw_7.R;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Reads a view's solid background colour; a background that is not a ColorDrawable throws
     * ClassCastException.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void checkboxesEditAndSaveTheSettingsOnASquareDevice() {
        WearHost.start();
        MyWatchFace.settings.showDate = true;
        // Set to 0 so the test can see the click reset it to -1, which forces the face to redraw.
        MyWatchFace.lastDrawn = 0;
        var controller = Robolectric.buildActivity(Options.class).setup();
        Options options = controller.get();
        options.findViewById(R.id.show_date).performClick();
        assertFalse(MyWatchFace.settings.showDate);
        assertEquals(-1, MyWatchFace.lastDrawn);
        // The stored show_date is checked only after pause, where the test expects the save to
        // have happened.
        controller.pause();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(options).getBoolean("show_date", true));
        assertEquals(View.VISIBLE, options.findViewById(R.id.round_dial).getVisibility());
        // On this non-round configuration round_dial is offered, and these four views are hidden.
        for (int id : new int[] {R.id.show_digital_clock, R.id.color, R.id.ll_color, R.id.upgrade_to_pro}) {
            assertEquals(View.GONE, options.findViewById(id).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "round")
    public void aRoundScreenPadsBothActivitiesAndHidesRoundDial() {
        WearHost.start();
        Options options = Robolectric.buildActivity(Options.class).setup().windowFocusChanged(true).get();
        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class).setup().windowFocusChanged(true).get();
        assertEquals(View.GONE, options.findViewById(R.id.round_dial).getVisibility());
        // Both roots are expected to have a top padding of 320 / 6 = 53 pixels on the round
        // configuration.
        assertEquals(320 / 6, options.findViewById(R.id.root).getPaddingTop());
        assertEquals(320 / 6, selector.findViewById(R.id.root).getPaddingTop());
    }

    @Test
    public void aPickedColourBecomesPrimaryAndACancelledPickChangesNothing() {
        MyWatchFace.settings.primaryColor = 0;
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.color_primary).performClick();
        // The click is expected to start ColorSelector for a result, using the view's id as the
        // request code.
        var request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(R.id.color_primary, request.requestCode);

        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, request.intent).setup().get();
        LinearLayout ll = selector.findViewById(R.id.ll);
        // Six swatches, each with a non-zero colour.
        assertEquals(6, ll.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertNotEquals(0, color(ll.getChildAt(i)));
        }
        int picked = color(ll.getChildAt(3));
        ll.getChildAt(3).performClick();
        // The selector's result code and data are passed back to Options by hand, as the system
        // would do on return.
        shadowOf(options).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertEquals(picked, MyWatchFace.settings.primaryColor);
        assertEquals(picked, color(options.findViewById(R.id.tv_color_primary)));

        // A cancelled pick with no data must leave the colour picked above in place.
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(picked, MyWatchFace.settings.primaryColor);
    }

    @Test
    public void upgradeOpensTheProPageInTheMarket() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        // The upgrade button is expected to open a view intent for the store's details page of the
        // pro package.
        options.findViewById(R.id.upgrade_to_pro).performClick();
        Intent intent = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=style_7.anlogclockaw_7_pro", intent.getDataString());
    }
}
