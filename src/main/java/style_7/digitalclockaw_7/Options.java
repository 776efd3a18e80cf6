/*
 * Settings screen whose check boxes and color button edit the watch face's shared WatchSettings
 * object directly. onCreate fills the views from the settings, and onClick copies every check box
 * back when one is tapped. onClickColor opens ColorSelector, and onActivityResult applies the
 * color it returns. Each change resets MyWatchFace.lastDrawn to -1, and onPause writes all values
 * to the default SharedPreferences under fixed keys.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import style_7.anlogclockaw_7.R;

public class Options extends Activity {

    /**
     * Holds the same object the watch face uses, so edits made here are seen there without
     * copying.
     */
    static final WatchSettings settings = MyWatchFace.settings;

    void updateColorButton() {
        findViewById(R.id.tv_color_primary).setBackgroundColor(settings.primaryColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // The alpha byte is forced to opaque, whatever value came back.
            int newColor = intent.getExtras().getInt("color") | 0xFF000000;
            // The request code is the id of the view that launched ColorSelector, so only the
            // color_primary view updates primaryColor. The button is repainted either way.
            if (R.id.color_primary == requestCode) {
                settings.primaryColor = newColor;
            }
            updateColorButton();
            MyWatchFace.lastDrawn = -1;
        }
    }

    public void onClick(View view) {
        // All five check boxes are read on any click, so one handler serves every box.
        settings.showBattery = ((CheckBox) findViewById(R.id.show_battery)).isChecked();
        settings.showDate = ((CheckBox) findViewById(R.id.show_date)).isChecked();
        settings.backBlack = ((CheckBox) findViewById(R.id.back_black)).isChecked();
        settings.showDigitalClock = ((CheckBox) findViewById(R.id.show_digital_clock)).isChecked();
        settings.roundDial = ((CheckBox) findViewById(R.id.round_dial)).isChecked();
        MyWatchFace.lastDrawn = -1;
    }

    public void onClickColor(View v) {
        // Passing the view id as the request code lets onActivityResult tell which color was being
        // chosen.
        startActivityForResult(new Intent(this, ColorSelector.class), v.getId());
    }

    public void onClickPro(View view) {
        // Opens the store listing for this package name with "_pro" appended.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName() + "_pro")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        ((CheckBox) findViewById(R.id.show_battery)).setChecked(settings.showBattery);
        ((CheckBox) findViewById(R.id.show_date)).setChecked(settings.showDate);
        ((CheckBox) findViewById(R.id.back_black)).setChecked(settings.backBlack);
        ((CheckBox) findViewById(R.id.show_digital_clock)).setChecked(settings.showDigitalClock);
        ((CheckBox) findViewById(R.id.round_dial)).setChecked(settings.roundDial);
        // The round-dial option is hidden when DeviceInfo reports a round device.
        findViewById(R.id.round_dial).setVisibility(DeviceInfo.isRound ? View.GONE : View.VISIBLE);
        updateColorButton();

        // Uses the same package-literal test as ColorSelector's palette choice. Without "pro", the
        // digital clock and color options are hidden.
        if ("style_7.anlogclockaw_7".contains("pro")) {
            findViewById(R.id.upgrade_to_pro).setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.show_digital_clock).setVisibility(View.GONE);
            findViewById(R.id.color).setVisibility(View.GONE);
            findViewById(R.id.ll_color).setVisibility(View.GONE);
            findViewById(R.id.upgrade_to_pro).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause keeps the changes when the screen is left; apply writes in the
        // background.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

        editor.putBoolean("show_battery", settings.showBattery);
        editor.putBoolean("show_date", settings.showDate);
        editor.putBoolean("back_black", settings.backBlack);
        editor.putBoolean("show_digital_clock", settings.showDigitalClock);
        editor.putBoolean("round_dial", settings.roundDial);
        // primaryColor is stored with the opaque alpha byte it was given in onActivityResult.
        editor.putInt("color_primary", settings.primaryColor);

        editor.apply();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRoundScreen) {
            // Uses the same round-screen padding rule as ColorSelector, a sixth of the width on
            // every side.
            int newPadding = MyWatchFace.screen.getWidth() / 6;
            findViewById(R.id.root).setPadding(newPadding, newPadding, newPadding, newPadding);
        }
    }
}
