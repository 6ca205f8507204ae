/*
 * Custom View that draws a progress ring sized to the smaller of its padded width and height and
 * centred in that space. setValue and setMaxValue store a number and invalidate, and onDraw works
 * out all geometry again from the current size on each pass, so nothing carries over between
 * sizes. Stroke width and text size scale with the diameter, a tenth and a quarter of it, and the
 * three Paints are set up once in the constructor.
 */
package sljm.rongdongcloud.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring: grey all round, with a coloured arc from the top, clockwise, for value / max, and the
 * value written in the middle. The max starts at 100; a value above the max fills the ring.
 */
public class CircleProgress extends View {

    private static final int RING_COLOR = 0xFFE5E5E5;
    private static final int ARC_COLOR = 0xFF33B5E5;
    private static final int TEXT_COLOR = 0xFF333333;

    private float mValue = 0;
    private float mMaxValue = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(RING_COLOR);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(ARC_COLOR);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        mValue = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        // Nothing is drawn before layout or when padding leaves no room.
        if (diameter <= 0) {
            return;
        }
        // The stroke is centred on the radius, so taking off one stroke keeps the ring inside the
        // box: diameter 200 gives stroke 20 and radius 90, outer edge at 100.
        float stroke = diameter / 10;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        float radius = (diameter - stroke) / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mRingPaint.setStrokeWidth(stroke);
        canvas.drawCircle(cx, cy, radius, mRingPaint);

        // A max of 0 or less draws no arc rather than dividing by zero; value 30 of max 120 gives
        // 0.25, a 90-degree arc, and 150 of 100 is capped at 1.
        float fraction = mMaxValue > 0 ? Math.max(0, Math.min(1, mValue / mMaxValue)) : 0;
        if (fraction > 0) {
            mArcPaint.setStrokeWidth(stroke);
            // -90 degrees starts at the top, since 0 on an Android canvas points to three o'clock.
            canvas.drawArc(mOval, -90, 360 * fraction, false, mArcPaint);
        }

        mTextPaint.setTextSize(diameter / 4);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so moving down by half their sum from cy
        // centres the digits vertically.
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        // The label is the value itself rounded, not a percentage, and is not capped at the max.
        canvas.drawText(String.valueOf(Math.round(mValue)), cx, baseline, mTextPaint);
    }
}
