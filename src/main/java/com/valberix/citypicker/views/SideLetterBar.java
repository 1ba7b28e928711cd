/*
 * Draws the letters as equal-height slots stacked down the view and maps each touch's y position
 * to one slot. setLetterArray supplies the letters and resets the selection. onTouchEvent keeps
 * mChoose, the one piece of shared state, and onDraw reads it to paint the chosen letter black and
 * the rest grey. The listener and overlay are optional, and they are touched only when a new slot
 * is entered or the gesture ends.
 */
package com.valberix.citypicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical bar of letters beside the city list. Touching or sliding over it reports the letter
 * under the finger and shows it in the overlay, if one is set, until the finger lifts.
 */
public class SideLetterBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * Never null, because setLetterArray swaps null for an empty array, so onDraw and onTouchEvent
     * can test the length alone.
     */
    private String[] mLetters = new String[0];
    /**
     * Index of the letter under the finger, or -1 for none; -1 also makes the first ACTION_DOWN
     * always count as a change.
     */
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12sp is turned into pixels with the display metrics, so the letter size follows the
        // user's font scale.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * The overlay stays hidden until a letter is touched.
     */
    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
        if (mOverlay != null) {
            mOverlay.setVisibility(GONE);
        }
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    public void setLetterArray(String[] letters) {
        mLetters = letters == null ? new String[0] : letters;
        // Resetting stops an old index past the end of a shorter array from being painted or
        // compared.
        mChoose = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLetters.length == 0) {
            return;
        }
        // Each letter gets an equal share of the height; e.g. a height of 540 and 27 letters gives
        // slots of 20 px.
        float slot = getHeight() / (float) mLetters.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mLetters.length; i++) {
            mPaint.setColor(i == mChoose ? Color.BLACK : Color.GRAY);
            // The baseline that centres the glyph in its slot: ascent is negative, so subtracting
            // half of ascent plus descent moves the baseline below the slot's middle, e.g. slot 20
            // and i 2 put the middle at 50 and the baseline a little lower.
            float y = slot * i + slot / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mLetters[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines the gesture, so its later events don't come here; it also
        // avoids dividing by a zero height.
        if (mLetters.length == 0 || getHeight() <= 0) {
            return false;
        }
        // Maps y to a slot in proportion; e.g. y 105 in a height of 540 with 27 letters gives 105
        // / 540 * 27 = 5.25, so index 5.
        int index = (int) (event.getY() / getHeight() * mLetters.length);
        // Clamps touches that slide above or below the view to the first or last letter, since
        // move events keep arriving outside the bounds.
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears each letter once, however long the finger rests on it.
                if (index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChanged(mLetters[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(mLetters[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With -1 the next touch reports its letter even if it is the same one as before.
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                invalidate();
                return true;
        }
        // Any other action is still consumed, so the gesture stays with the bar.
        return true;
    }
}
