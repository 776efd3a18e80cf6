/*
 * Shows a column of color swatches and returns the one tapped to the calling activity as its
 * result. onCreate paints a black-to-color-to-white gradient into a small bitmap for each palette
 * color. It turns each pixel sampled from startIndex onward into a clickable TextView. onClick
 * reads the chosen color back from the tapped view's text and finishes with RESULT_OK and a
 * "color" extra. The palette and step fields are static and shared by every instance.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import style_7.anlogclockaw_7.R;

public class ColorSelector extends Activity implements View.OnClickListener {

    final static int[] rainbowColors = new int[] {
        0xFF0000,
        0xFF8000,
        0xFFFF00,
        0x80FF00,
        0x00FF00,
        0x00FF80,
        0x00FFFF,
        0x0080FF,
        0x0000FF,
        0x8000FF,
        0xFF00FF,
        0xFF0080,
        0x808080,
    };

    final static int[] greenGrayColors = new int[] {
        0x808080,
        0x00FF00,
    };

    final static int[] blueGrayColors = new int[] {
        0x0080FF,
        0x808080,
    };

    /**
     * The rainbow set is used only when the package-name literal contains "pro"; otherwise the
     * two-entry green/gray set is used. Entries carry no alpha byte.
     */
    static int[] palette = "style_7.anlogclockaw_7".contains("pro") ? rainbowColors : greenGrayColors;

    static int gradientSteps = 5;
    /**
     * With 5 steps, startIndex is 2, so columns 2, 3 and 4 each give a swatch, three per palette
     * color.
     */
    static int startIndex = gradientSteps / 2;

    public void onClick(View view) {
        TextView clicked = (TextView) view;
        Intent intent = new Intent();
        // Each swatch's text is its own ARGB value in decimal. Because the alpha byte is 0xFF that
        // value is negative, and parseInt reads it back with its sign.
        intent.putExtra("color", Integer.parseInt(clicked.getText().toString()));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_selector);

        LinearLayout ll = findViewById(R.id.ll);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(7, 7, 7, 7);
        LinearLayout.LayoutParams paramsLast = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsLast.setMargins(7, 7, 7, 14);
        Bitmap bitmap = Bitmap.createBitmap(gradientSteps, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        for (int i = 0; i < palette.length; i++) {
            // The gradient runs from x = -1 to x = 5 through black, the opaque palette color and
            // white, so its midpoint falls at x = 2. The first sampled column therefore lies near
            // the pure color, and later columns blend toward white.
            paint.setShader(new LinearGradient(-1, 0,
                bitmap.getWidth(), 0, new int[] { Color.BLACK, palette[i] | 0xFF000000, Color.WHITE }, null,
                Shader.TileMode.CLAMP));
            canvas.drawPaint(paint);
            for (int j = startIndex; j < gradientSteps; j++) {
                int color = bitmap.getPixel(j, 0);
                // For a gray entry (equal red, green and blue) the last column is forced to pure
                // white.
                if ((Color.blue(palette[i]) == Color.red(palette[i]) && Color.blue(palette[i]) == Color.green(palette[i]))) {
                    if (j == 0) {
                        color = Color.BLACK;
                    }
                    else if (j == gradientSteps - 1) {
                        color = Color.WHITE;
                    }
                }
                TextView tv = new TextView(this);
                tv.setBackgroundColor(color);
                // Matching the text color to the background hides the number the click handler
                // parses.
                tv.setTextColor(color);
                tv.setText("" + color);
                tv.setOnClickListener(this);
                // The last swatch of each color group gets a 14 px bottom margin to set the groups
                // apart.
                if (j == gradientSteps - 1) {
                    ll.addView(tv, paramsLast);
                } else {
                    ll.addView(tv, params);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRoundScreen) {
            // On round screens a sixth of the width is padded on every side, e.g. 60 px on a 360
            // px wide screen.
            int newPadding = MyWatchFace.screen.getWidth() / 6;
            findViewById(R.id.root).setPadding(newPadding, newPadding, newPadding, newPadding);
        }
    }
}
