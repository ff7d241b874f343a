/*
 * Draws a white disc with two black, round-capped hands at the time last passed to setTime, and
 * redraws only when setTime invalidates the view.
 */
package com.dordalio.rosarymalayalam.reminder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain analog clock face showing a set time with hour and minute hands. It does not tick.
 */
public class SimpleAnalogClock extends View {

    private final Paint mFacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHour;
    private int mMinute;
    /**
     * Seconds only nudge the hands a little; no second hand is drawn.
     */
    private int mSecond;

    public SimpleAnalogClock(Context context) {
        this(context, null);
    }

    public SimpleAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFacePaint.setColor(Color.WHITE);
        mHandPaint.setColor(Color.BLACK);
        mHandPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * hourOfDay runs 0 to 23; the face shows it on a 12-hour dial.
     */
    public void setTime(int hourOfDay, int minute, int second) {
        mHour = hourOfDay;
        mMinute = minute;
        mSecond = second;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The face uses the smaller half-dimension, so it stays circular in a view that is not
        // square.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mFacePaint);
        float minutes = mMinute + mSecond / 60f;
        // The hour hand turns as a fraction of twelve hours: 15:30 gives (3 + 0.5) / 12, about
        // 0.29 of a turn.
        drawHand(canvas, cx, cy, radius * 0.5f, radius * 0.08f, ((mHour % 12) + minutes / 60f) / 12f);
        drawHand(canvas, cx, cy, radius * 0.8f, radius * 0.05f, minutes / 60f);
    }

    private void drawHand(Canvas canvas, float cx, float cy, float length, float width, float turn) {
        // Turn 0 points straight up and angles grow clockwise. x uses sin, and y subtracts cos
        // because screen y grows downward. A turn of 0.25 puts the tip at (cx + length, cy).
        double angle = turn * 2 * Math.PI;
        mHandPaint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)),
                cy - (float) (length * Math.cos(angle)), mHandPaint);
    }
}
