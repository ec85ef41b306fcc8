/*
 * Draws a track with two circular thumbs and maps their positions, kept as fractions from 0 to 1,
 * to values of the bar's number type. Both the setters and touch clamp the thumbs, so the min
 * thumb never passes the max thumb. posOf turns a value into a fraction, valueAt turns it back,
 * and xOf places a fraction on screen.
 */
package com.valretra.japanesechat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/** A bar with two thumbs that selects a range between min and max (the age filters). */
public class RangeSeekBar<T extends Number> extends View {
    private final T min;
    private final T max;
    private final float radius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // thumb positions, from 0 (min) to 1 (max)
    private double minPos = 0d;
    private double maxPos = 1d;
    // 1 while the min thumb is dragged, 2 for the max thumb
    private int dragged = 0;

    public RangeSeekBar(T min, T max, Context context) {
        super(context);
        this.min = min;
        this.max = max;
        // 12 dp in pixels, for example 24 px at density 2. It sets the thumb size, the track inset
        // and the measured height.
        radius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public T getSelectedMinValue() { return valueAt(minPos); }

    public T getSelectedMaxValue() { return valueAt(maxPos); }

    /**
     * Clamped to maxPos, so a min above the current max lands on the max thumb.
     */
    public void setSelectedMinValue(T value) { minPos = Math.min(posOf(value), maxPos); invalidate(); }

    public void setSelectedMaxValue(T value) { maxPos = Math.max(posOf(value), minPos); invalidate(); }

    /**
     * A value outside min..max clamps to 0 or 1, and a zero span gives 0. For example, min 18, max
     * 99 and value 50 give 32 / 81, about 0.395.
     */
    private double posOf(T value) {
        double span = max.doubleValue() - min.doubleValue();
        return span == 0 ? 0 : Math.max(0, Math.min(1, (value.doubleValue() - min.doubleValue()) / span));
    }

    /**
     * Integer and Long results are rounded: with 18 and 99, pos 0.5 gives 58.5, returned as 59.
     * Any other Number type comes back as a Double.
     */
    @SuppressWarnings("unchecked")
    private T valueAt(double pos) {
        double v = min.doubleValue() + pos * (max.doubleValue() - min.doubleValue());
        if (min instanceof Integer) return (T) Integer.valueOf((int) Math.round(v));
        if (min instanceof Long) return (T) Long.valueOf(Math.round(v));
        if (min instanceof Float) return (T) Float.valueOf((float) v);
        return (T) Double.valueOf(v);
    }

    /**
     * Keeps thumb centres one radius inside each edge. For example, width 200, radius 24 and pos
     * 0.5 give 24 + 0.5 × 152 = 100.
     */
    private float xOf(double pos) { return (float) (radius + pos * (getWidth() - 2 * radius)); }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An unspecified width falls back to 200 px, and the height asks for three radii within
        // what the parent allows.
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(w, resolveSize((int) (3 * radius), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(xOf(0), y, xOf(1), y, paint);
        paint.setColor(Color.rgb(51, 181, 229));
        canvas.drawLine(xOf(minPos), y, xOf(maxPos), y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(xOf(minPos), y, radius, paint);
        canvas.drawCircle(xOf(maxPos), y, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inverse of xOf, clamped to 0..1. Math.max(1, ...) keeps the divisor positive on a
        // view narrower than two radii.
        double pos = Math.max(0, Math.min(1, (event.getX() - radius) / Math.max(1, getWidth() - 2 * radius)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the nearer thumb is dragged; when both sit together, the one on the touched side
                double dMin = Math.abs(pos - minPos), dMax = Math.abs(pos - maxPos);
                // For example, with thumbs at 0.2 and 0.8 and a touch at 0.4, dMin 0.2 is less
                // than dMax 0.4, so the min thumb moves.
                dragged = dMin < dMax || (dMin == dMax && pos < minPos) ? 1 : 2;
                // Stops a scrolling parent from taking the drag over.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            // ACTION_DOWN has no break and falls through here, so the chosen thumb jumps to the
            // finger at once.
            case MotionEvent.ACTION_MOVE:
                // Each thumb is held on its own side of the other; with dragged at 0, nothing
                // moves.
                if (dragged == 1) minPos = Math.min(pos, maxPos);
                else if (dragged == 2) maxPos = Math.max(pos, minPos);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                break;
        }
        // Consumes every event, so the later moves and the release keep arriving.
        return true;
    }
}
