// Stand-in for com.mcxtzhang.captchalib's SwipeCaptchaView (unserved library): the image with a square gap at a
// random spot and the outlined piece the user drags along it; matchCaptcha tells whether the piece sits on the gap.
package com.mcxtzhang.captchalib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

public class SwipeCaptchaView extends ImageView {
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private int gapX = -1, swipe;
    private OnCaptchaMatchCallback callback;

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int pieceSize() {
        return Math.min(getWidth(), getHeight()) / 4;
    }

    public int getMaxSwipeValue() {
        return getWidth() - pieceSize();
    }

    public void createCaptcha() {
        gapX = pieceSize() + random.nextInt(Math.max(1, getMaxSwipeValue() - pieceSize()));
        resetCaptcha();
    }

    public void resetCaptcha() {
        swipe = 0;
        invalidate();
    }

    public void setCurrentSwipeValue(int value) {
        swipe = value;
        invalidate();
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    public void matchCaptcha() {
        if (callback == null || gapX < 0) return;
        if (Math.abs(swipe - gapX) <= pieceSize() / 8 + 1) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    /**
     * Draws only a dark square for the gap and a white square outline for the piece, whereas the
     * library cuts a shaped piece out of the image and shades the gap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gapX < 0) return;
        int size = pieceSize(), top = (getHeight() - size) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(gapX, top, gapX + size, top + size, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFFFFFFFF);
        canvas.drawRect(swipe, top, swipe + size, top + size, paint);
    }
}
