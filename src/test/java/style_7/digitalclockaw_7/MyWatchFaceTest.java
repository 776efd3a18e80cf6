/*
 * Checks that stored options reach the drawn bitmap and that ticks stop redrawing once the face is
 * hidden.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyWatchFaceTest {

    /**
     * The preferences are committed before each WearHost.start, whose onCreate reads them into the
     * settings.
     */
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void savedSettingsShowInTheDrawnFace() {
        // With round_dial false the dial is square only if this test's configuration reports a
        // non-round screen, and the green pixel at (8, 8) depends on that.
        prefs.edit().putBoolean("back_black", true).putBoolean("round_dial", false).putInt("color_primary", Color.GREEN).commit();
        WearHost.start();
        WearHost.tick();
        // (1, 1) lies outside both dials, so it shows the background colour.
        assertEquals(Color.BLACK, MyWatchFace.screen.getPixel(1, 1));
        // (8, 8) lies on the square dial's corner, outside the round one.
        assertEquals(Color.GREEN, MyWatchFace.screen.getPixel(8, 8));

        prefs.edit().putBoolean("back_black", false).putBoolean("round_dial", true).commit();
        WearHost.start();
        WearHost.tick();
        assertEquals(Color.WHITE, MyWatchFace.screen.getPixel(1, 1));
        // With round_dial on, (8, 8) is outside the circle and keeps the white background.
        assertEquals(Color.WHITE, MyWatchFace.screen.getPixel(8, 8));
    }

    @Test
    public void anOptionsChangeIsDrawnOnTheNextTickWhileVisible() {
        prefs.edit().putBoolean("back_black", true).commit();
        var engine = WearHost.start();
        WearHost.tick();
        MyWatchFace.settings.backBlack = false;
        // Changing settings does not redraw by itself. Resetting lastDrawn makes the next tick
        // redraw, even within the same second.
        MyWatchFace.lastDrawn = -1;
        WearHost.tick();
        assertEquals(Color.WHITE, MyWatchFace.screen.getPixel(1, 1));

        // Hiding removes the tick chain, so idling the looper draws nothing and lastDrawn stays
        // -1.
        engine.onVisibilityChanged(false);
        MyWatchFace.lastDrawn = -1;
        WearHost.tick();
        assertEquals(-1, MyWatchFace.lastDrawn);
    }
}
