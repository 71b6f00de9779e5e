/*
 * Draws a gauge from two stroked arcs in the same bounds: the track over the whole sweep and, on
 * top, a progress arc whose sweep is proportional to the value given to setProgress.
 */
package com.galtevik.coolerphone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A gauge: a track arc and, over it, a filled arc for the progress out of 100.
 */
public class ArcProgress extends View {
    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at lower left, sweeps 270
     * degrees to lower right and leaves the bottom quarter open.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Eight density-independent pixels in screen pixels; at density 2.0 the stroke is 16 px.
        float strokeWidth = 8 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{trackPaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setColor(0xFFFFFFFF);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Requests a redraw so the new value shows on the next frame.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc's path, so insetting by half its width keeps all of it
        // inside the view; with a 16 px stroke the bounds start at 8 px.
        float inset = trackPaint.getStrokeWidth() / 2;
        arcBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The track is drawn first so the progress arc lies over it. Progress 50 sweeps 270 * 50 /
        // 100 = 135 degrees.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The temperature gauge counts past 100, and a full arc is the most it shows.
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * Math.min(progress, 100) / 100f, false, progressPaint);
    }
}
