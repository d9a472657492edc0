// Replacement for the BubbleSeekBar library (not served here): a small working slider from 0 to
// 100 with a bubble that shows the value while it is dragged. It tells its listener of each move
// (onProgressChanged) and, when a drag ends, getProgressOnActionUp and getProgressOnFinally.
// Its pixel sizes come from app.util.DisplayUtils, the library's own helper.
package com.xw.repo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DisplayUtils;

/**
 * A slider that maps a touch's x along the track to a whole-number progress from 0 to 100, draws
 * that value in a bubble while dragging, and tells one listener of each change and of each drag's
 * end; unlike the library, whose range comes from bsb_min and bsb_max, this stub keeps the range
 * fixed.
 */
public class BubbleSeekBar extends View {
    private static final int MAX = 100;

    private final int trackHeight = DisplayUtils.dpToPx(4);
    private final int thumbRadius = DisplayUtils.dpToPx(8);
    private final int bubbleRadius = DisplayUtils.dpToPx(14);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener listener;
    private int progress;
    private boolean dragging;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar);
        // Only bsb_progress is read; other library attributes in the layout have no effect here.
        progress = Math.round(a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, 0));
        a.recycle();
        paint.setTextSize(DisplayUtils.spToPx(12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(DisplayUtils.dpToPx(200), widthMeasureSpec),
                resolveSize(2 * bubbleRadius + 2 * thumbRadius, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + bubbleRadius;
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - bubbleRadius - left());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - thumbRadius - getPaddingBottom();
        float x = left() + trackWidth() * progress / MAX;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left(), y - trackHeight / 2f, left() + trackWidth(), y + trackHeight / 2f, paint);
        paint.setColor(Color.rgb(30, 136, 229));
        canvas.drawRect(left(), y - trackHeight / 2f, x, y + trackHeight / 2f, paint);
        canvas.drawCircle(x, y, thumbRadius, paint);
        if (dragging) {
            float bubbleY = y - thumbRadius - bubbleRadius;
            canvas.drawCircle(x, bubbleY, bubbleRadius, paint);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(progress), x, bubbleY - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX());
                dragging = false;
                invalidate();
                if (listener != null) {
                    // progressFloat is always the same whole number as progress in this stub.
                    listener.getProgressOnActionUp(this, progress, progress);
                    listener.getProgressOnFinally(this, progress, progress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        int value = Math.round((x - left()) / trackWidth() * MAX);
        value = Math.max(0, Math.min(MAX, value));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, progress, progress, true);
            }
        }
        invalidate();
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }
}
