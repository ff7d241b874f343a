/*
 * Counts the pager's steps once when setViewPager is called and follows later page selections
 * through a listener. It draws that many equal-width circles across the view, filling every one up
 * to the current step.
 */
package com.dordalio.rosarymalayalam.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of step circles over a ViewPager: steps up to the current page are filled as done, the
 * rest are outlined.
 */
public class StepperIndicator extends View {

    private final Paint mDonePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTodoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStepCount;
    private int mCurrentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDonePaint.setColor(Color.parseColor("#7B1F1F"));
        mTodoPaint.setColor(Color.GRAY);
        mTodoPaint.setStyle(Paint.Style.STROKE);
        mTodoPaint.setStrokeWidth(3f);
    }

    /**
     * One step per page; with keepLastPage the last page gets no step of its own.
     */
    public void setViewPager(ViewPager pager, boolean keepLastPage) {
        // With keepLastPage and 4 pages there are 3 steps. The count is not refreshed if the
        // adapter changes later.
        mStepCount = pager.getAdapter().getCount() - (keepLastPage ? 1 : 0);
        setCurrentStep(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentStep(position);
            }
        });
    }

    private void setCurrentStep(int position) {
        // Clamped so the extra last page keeps every step filled. On page index 3 of 4 with
        // keepLastPage, step 2, the last one, is current.
        mCurrentStep = Math.min(position, mStepCount - 1);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no steps, as before setViewPager, nothing is drawn.
        if (mStepCount == 0) {
            return;
        }
        float cell = (float) getWidth() / mStepCount;
        // The radius is a third of the smaller of the cell width and the height, which leaves a
        // gap between circles. A 300 x 60 view with 3 steps gives cells of 100 and a radius of 20.
        float radius = Math.min(cell, getHeight()) / 3f;
        for (int i = 0; i < mStepCount; i++) {
            // Step i sits in the middle of its cell and is filled when i <= mCurrentStep.
            canvas.drawCircle(cell * i + cell / 2f, getHeight() / 2f, radius,
                    i <= mCurrentStep ? mDonePaint : mTodoPaint);
        }
    }
}
