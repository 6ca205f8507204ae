package sljm.rongdongcloud.widgets;

import android.graphics.Color;

/**
 * Colour, alpha and length of the two lines a SinglePicker draws above and below the selected
 * item. ratio is the share of the item width left blank at each end of a line, so 1/8 draws a
 * line over the middle three quarters.
 */
public class LineConfig {

    private int color = 0xFFDDDDDD;
    private int alpha = 255;
    private float ratio = 0f;

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * 0 (clear) to 255 (solid); it replaces the alpha of the colour.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * The line colour with the alpha applied.
     */
    public int getColor() {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public float getRatio() {
        return ratio;
    }
}
