/*
 * Draws an analog clock face into a shared off-screen bitmap and copies that bitmap to the
 * wallpaper surface once a second while the face is visible. The engine loads stored options into
 * the static settings when it is created. It allocates the bitmap once the surface size is known,
 * and it starts or stops a main-thread tick chain when visibility changes. Each tick redraws the
 * bitmap only when the wall-clock second differs from lastDrawn, so code that changes settings
 * resets lastDrawn to -1 to force a redraw. The static fields are shared by every engine and are
 * read directly by the tests.
 */
package style_7.digitalclockaw_7;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Calendar;

/**
 * The analog watch face: while visible, its engine draws the clock into screen once a second.
 */
public class MyWatchFace extends WallpaperService {

    /**
     * Every redraw reads these fields, so a change made in place shows on the next tick once
     * lastDrawn is reset.
     */
    static WatchSettings settings = new WatchSettings();
    /**
     * Epoch second last drawn into screen. The value -1 matches no current second, so setting it
     * forces the next tick to redraw.
     */
    static long lastDrawn = -1;
    /**
     * Copied from DeviceInfo.isRound when the surface changes. When it is true the dial is a
     * circle whatever roundDial says.
     */
    static boolean isRoundScreen;
    /**
     * Off-screen copy of the face, sized to the surface. It is null until the first
     * onSurfaceChanged, which must come before any tick.
     */
    static Bitmap screen;

    @Override
    public Engine onCreateEngine() {
        return new FaceEngine();
    }

    class FaceEngine extends Engine {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable tick = new Runnable() {
            public void run() {
                onTick();
                // Reposts at the start of the next whole second: at 12,345 ms past the epoch the
                // delay is 1000 - 345 = 655 ms.
                handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // A stored value replaces each setting, while a missing key falls back to the
            // setting's current value, so fields never saved keep their defaults.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            settings.showBattery = sharedPrefs.getBoolean("show_battery", settings.showBattery);
            settings.showDate = sharedPrefs.getBoolean("show_date", settings.showDate);
            settings.backBlack = sharedPrefs.getBoolean("back_black", settings.backBlack);
            settings.showDigitalClock = sharedPrefs.getBoolean("show_digital_clock", settings.showDigitalClock);
            settings.roundDial = sharedPrefs.getBoolean("round_dial", settings.roundDial);
            settings.primaryColor = sharedPrefs.getInt("color_primary", settings.primaryColor);
            // Must run before onSurfaceChanged, which copies this flag into isRoundScreen.
            DeviceInfo.isRound = getResources().getConfiguration().isScreenRound();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // The new bitmap is blank, so lastDrawn is reset below to make the next tick draw into
            // it instead of posting an empty frame.
            screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            isRoundScreen = DeviceInfo.isRound;
            lastDrawn = -1;
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Removing first keeps a single tick chain: two visible calls in a row would otherwise
            // start two chains, and hiding the face stops the chain.
            handler.removeCallbacks(tick);
            if (visible) {
                handler.post(tick);
            }
        }

        void onTick() {
            Calendar time = Calendar.getInstance();
            long second = time.getTimeInMillis() / 1000;
            // Redraws at most once per wall-clock second; later ticks in the same second only
            // repost the cached bitmap.
            if (second != lastDrawn) {
                drawFace(new Canvas(screen), time);
                lastDrawn = second;
            }
            // lockCanvas can return null when the surface is not ready, and that frame is then
            // skipped.
            Canvas canvas = getSurfaceHolder().lockCanvas();
            if (canvas != null) {
                canvas.drawBitmap(screen, 0, 0, null);
                getSurfaceHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * All geometry scales with r, half the shorter bitmap side: a 320×320 bitmap gives r = 160, a
     * dial at 152 and a dial stroke of 4.
     */
    void drawFace(Canvas canvas, Calendar time) {
        float r = Math.min(screen.getWidth(), screen.getHeight()) / 2f, dial = r * 0.95f;
        canvas.drawColor(settings.backBlack ? Color.BLACK : Color.WHITE);
        // Each position below is an offset from the centre, and negative y is upward. The canvas
        // is new for every draw, so this translation does not build up across ticks.
        canvas.translate(screen.getWidth() / 2f, screen.getHeight() / 2f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(settings.primaryColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 40);
        // The dial is square only when the screen is not round and roundDial is off.
        if (isRoundScreen || settings.roundDial) {
            canvas.drawCircle(0, 0, dial, paint);
        } else {
            canvas.drawRect(-dial, -dial, dial, dial, paint);
        }
        for (int i = 0; i < 12; i++) {
            // Twelve hour marks, 30 degrees apart, running from 0.8r to 0.9r.
            drawLine(canvas, paint, i * 30, r * 0.8f, r * 0.9f, r / 30);
        }
        int minute = time.get(Calendar.MINUTE), second = time.get(Calendar.SECOND);
        // Calendar.HOUR runs from 0 to 11 and minutes move the hand between marks, so 3:30 gives
        // (3 + 0.5) * 30 = 105 degrees.
        drawLine(canvas, paint, (time.get(Calendar.HOUR) + minute / 60f) * 30, 0, r * 0.5f, r / 15);
        // Six degrees per minute, plus the seconds as a fraction: 30 minutes 15 seconds gives (30
        // + 0.25) * 6 = 181.5 degrees.
        drawLine(canvas, paint, (minute + second / 60f) * 6, 0, r * 0.7f, r / 20);
        drawLine(canvas, paint, second * 6, 0, r * 0.85f, r / 60);

        paint.setStyle(Paint.Style.FILL);
        // Text is filled in the colour opposite the background, not in primaryColor.
        paint.setColor(settings.backBlack ? Color.WHITE : Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r / 7);
        // With a null receiver nothing is registered, and the call returns the last sticky battery
        // intent, which may be null and then hides the level.
        Intent battery = settings.showBattery ? registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) : null;
        if (battery != null) {
            // Scales the level to a percentage: level 45 of scale 50 draws 90%, and a missing
            // scale counts as 100.
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            canvas.drawText(level + "%", 0, -r * 0.35f, paint);
        }
        if (settings.showDigitalClock) {
            // %tR is 24-hour hours and minutes, such as 09:05.
            canvas.drawText(String.format("%tR", time), 0, r * 0.3f, paint);
        }
        if (settings.showDate) {
            // %<te reuses the same Calendar to give the day of the month after the short weekday,
            // such as Tue 5.
            canvas.drawText(String.format("%ta %<te", time), 0, r * 0.5f, paint);
        }
    }

    /** Draws a line from the centre along the given clock angle, from one distance to another. */
    void drawLine(Canvas canvas, Paint paint, float degrees, float from, float to, float width) {
        // save and restore keep each rotation local, so lines do not turn one another; the stroke
        // width set here stays on the paint afterwards.
        canvas.save();
        canvas.rotate(degrees);
        paint.setStrokeWidth(width);
        // At 0 degrees the line points straight up to 12 o'clock, and positive angles turn it
        // clockwise on the screen.
        canvas.drawLine(0, -from, 0, -to, paint);
        canvas.restore();
    }
}
