/*
 * Runs the face's engine as the system would and saves one rendered frame as a PNG.
 */
package style_7.digitalclockaw_7;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: does Wear OS's part on Robolectric, its stand-in, and writes the face to
 * target/face.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "round")
public class WearHost {

    /**
     * Calls the engine hooks in the order the face needs: onCreate sets DeviceInfo.isRound,
     * onSurfaceChanged copies it and allocates a 320×320 screen, and becoming visible posts the
     * first tick.
     */
    static WallpaperService.Engine start() {
        var engine = Robolectric.buildService(MyWatchFace.class).create().get().onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 320, 320);
        engine.onVisibilityChanged(true);
        return engine;
    }

    static void tick() {
        // Posted ticks run only when the main looper is idled; this advances its clock one second
        // and runs each tick due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void run() throws Exception {
        start();
        tick();
        // The target directory must exist or FileOutputStream throws. PNG is lossless, so the
        // quality of 100 has no effect.
        try (var out = new FileOutputStream("target/face.png")) {
            MyWatchFace.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
