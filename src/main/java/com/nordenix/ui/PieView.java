/*
 * A pie chart view that shows one percentage as a coloured sector over a grey disc, with white
 * lines marking the sector's two edges. setPercent turns the percentage into a sweep angle and
 * animates sweepAngle to it, invalidating on every frame. onDraw reads sweepAngle together with
 * the bounds and radius that onSizeChanged derives from the view size. A running animation is
 * cancelled both by a new setPercent and when the view is detached.
 */
package com.nordenix.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import static android.content.ContentValues.TAG;

public class PieView extends View {

    private int circleColor = Color.LTGRAY;
    private int arcColor = 0xff64b5f6;
    private int lineColor = Color.WHITE;
    private RectF arcBounds;
    private Paint paint;
    private Path path;
    private ValueAnimator animator;
    private float sweepAngle;
    private float radius;
    private float strokeWidth;
    private int widthHint;
    private int heightHint;
    /**
     * At -90 degrees the sector starts at 12 o'clock, since canvas angles run clockwise from 3
     * o'clock.
     */
    private static float startAngle = -90;

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcBounds = new RectF();
        paint = new Paint();
        path = new Path();
    }

    public void setPercent(float percent) {
        // For example, 50 percent gives 180 degrees. Values outside 0 to 100 are not clamped.
        float angle = 360 * percent / 100;
        // Cancelling first lets the new animation start from whatever sweepAngle the old one
        // reached, so the sector moves on from its current size.
        cancelAnimation();
        Log.d(TAG, "setPercent: " + sweepAngle + "  " + angle);
        // No animation is made when the angle is unchanged.
        if (sweepAngle != angle) {
            animator = ValueAnimator.ofFloat(sweepAngle, angle);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepAngle = (Float) animation.getAnimatedValue();
                    PieView.this.invalidate();
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    private double getRealAngle() {
        // Adds startAngle so the angle matches the arc's end, then converts to radians. A sweep of
        // 90 gives 0 radians, the 3 o'clock point.
        return (sweepAngle + startAngle) * Math.PI / 180;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        arcBounds.set(0, 0, w, h);
        Log.d(TAG, "onSizeChanged: " + w + "  " + h);
        // radius is half the width, and the edge lines are 1/15 of it: a 450 px wide view gives
        // radius 225 and 15 px lines.
        radius = getWidth() / 2;
        strokeWidth = radius / 15;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "onDraw: " + radius + "  " + widthHint + "   " + heightHint);
        // reset clears the STROKE style set below, so the disc and sector are drawn filled again
        // on the next frame.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
        paint.setColor(arcColor);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, true, paint);
        // The sector's end point on the circle, measured from the top left corner. With radius 100
        // and a sweep of 90 it is (200, 100).
        float x = (float) (radius * Math.cos(getRealAngle()) + radius);
        float y = (float) (radius * Math.sin(getRealAngle()) + radius);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path.reset();
        // The path runs from the top centre, where the sector starts, to the centre and out to the
        // end point, tracing both straight edges. The round join softens the corner at the centre.
        path.moveTo(getWidth() / 2, 0);
        path.lineTo(getWidth() / 2, getHeight() / 2);
        path.lineTo(x, y);
        canvas.drawPath(path, paint);
        Log.d(TAG, "onDraw: " + sweepAngle + "   " + x + "  " + y);
    }


}
