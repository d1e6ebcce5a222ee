/*
 * Base class for image and text stickers. Subclasses paint through drawContent, and this class
 * paints the selection border and the red remove button over that content and handles touch. While
 * the sticker is selected, a touch down inside the top-left removeSize square detaches it from its
 * parent. A touch down anywhere else brings it to the front, notifies the listener, selects it and
 * starts a drag by raw screen deltas; once setParentSize is called, the drag is clamped so half
 * the sticker stays inside the parent. Each touch path except the bare remove calls the listener,
 * so setListener must come before the first touch.
 */
package com.mivitra.nameonunniversarycake.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivitra.nameonunniversarycake.utility.ScreenUtils;

/**
 * What image and text stickers share: the box, the border that marks the selection with its
 * remove control in the top-left corner, and the touch that selects and drags.
 */
public abstract class BaseStickerView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels. It sets both the size of the drawn remove circle and its touch area, so the
     * two always match.
     */
    private final int removeSize;
    private StickerView.StickerViewListener listener;
    private boolean borderVisible;
    private float lastRawX;
    private float lastRawY;
    private int parentWidth;
    private int parentHeight;

    public BaseStickerView(Context context) {
        super(context);
        removeSize = ScreenUtils.dpToPx(context, 24);
        // Scaled by display density so x and y rotations show the same perspective on any screen.
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
    }

    protected abstract void drawContent(Canvas canvas);

    protected void setListener(StickerView.StickerViewListener listener) {
        this.listener = listener;
    }

    protected void setBox(float x, float y, int width, int height) {
        // Each call sets new RelativeLayout params, replacing any earlier margins or rules, so the
        // parent has to accept RelativeLayout params.
        setLayoutParams(new RelativeLayout.LayoutParams(width, height));
        setX(x);
        setY(y);
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    /**
     * Until this is called both values stay 0, and dragging is not bounded.
     */
    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        if (borderVisible) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3);
            borderPaint.setColor(Color.WHITE);
            // The rectangle is inset by 1 px so more of the 3 px stroke, which is centred on the
            // edge, falls inside the view's bounds.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(Color.RED);
            // The circle fills the removeSize square in the top-left corner, the same square the
            // touch handler tests, and the white cross spans its middle half.
            canvas.drawCircle(removeSize / 2f, removeSize / 2f, removeSize / 2f, borderPaint);
            borderPaint.setColor(Color.WHITE);
            canvas.drawLine(removeSize / 4f, removeSize / 4f, removeSize * 3 / 4f, removeSize * 3 / 4f, borderPaint);
            canvas.drawLine(removeSize * 3 / 4f, removeSize / 4f, removeSize / 4f, removeSize * 3 / 4f, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are local to the view, so this test matches the drawn circle. It
                // applies only while the border is shown, so the first touch on an unselected
                // sticker selects it instead of removing it.
                if (borderVisible && event.getX() < removeSize && event.getY() < removeSize) {
                    ((ViewGroup) getParent()).removeView(this);
                    listener.hideToolbars();
                    // Returning false declines the gesture, so no move or up event reaches the
                    // detached view.
                    return false;
                }
                bringToFront();
                listener.onTouchDown(this);
                setBorderVisibility(true);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves under the finger and its
                // local coordinates would shift with it. The delta since the last event is added
                // to the current position.
                float x = getX() + event.getRawX() - lastRawX;
                float y = getY() + event.getRawY() - lastRawY;
                if (parentWidth > 0 && parentHeight > 0) {
                    // The clamp keeps the centre inside the parent. Example: in a 1000 px wide
                    // parent, a 200 px wide sticker's x stays between -100 and 900.
                    x = Math.max(-getWidth() / 2f, Math.min(parentWidth - getWidth() / 2f, x));
                    y = Math.max(-getHeight() / 2f, Math.min(parentHeight - getHeight() / 2f, y));
                }
                setX(x);
                setY(y);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp(this);
                return true;
            default:
                return true;
        }
    }
}
