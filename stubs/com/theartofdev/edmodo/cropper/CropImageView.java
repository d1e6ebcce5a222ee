// Small working replacement for the image cropper library's CropImageView (not served here): shows
// a picture fitted to the view with a crop frame that a drag moves, or resizes when it starts on a
// corner; thirds guidelines are drawn when ON, or while touching when ON_TOUCH.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * Unlike the library's CropImageView, a layout with a separate crop overlay and options for
 * rotation, flipping, aspect ratio and zoom, this is one plain View with none of those options.
 */
public class CropImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float handle;
    /** The crop frame in the picture's pixels. */
    private final RectF crop = new RectF();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private boolean touching;
    private int corner;
    private float lastX;
    private float lastY;

    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        public CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    public CropImageView(Context context) {
        super(context);
        handle = 24 * context.getResources().getDisplayMetrics().density;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
            Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
    }

    /** View pixels per picture pixel, the picture fitted and centred. */
    private float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private RectF toView(RectF r) {
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2;
        float dy = (getHeight() - bitmap.getHeight() * s) / 2;
        return new RectF(dx + r.left * s, dy + r.top * s, dx + r.right * s, dy + r.bottom * s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        RectF image = toView(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        RectF frame = toView(crop);
        canvas.drawBitmap(bitmap, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        canvas.drawRect(frame, paint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touching)) {
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, paint);
                canvas.drawLine(frame.left, y, frame.right, y, paint);
            }
        }
    }

    /**
     * Corners are numbered 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right; 0 moves the
     * whole frame.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF frame = toView(crop);
                boolean left = Math.abs(event.getX() - frame.left) < handle;
                boolean right = Math.abs(event.getX() - frame.right) < handle;
                boolean top = Math.abs(event.getY() - frame.top) < handle;
                boolean bottom = Math.abs(event.getY() - frame.bottom) < handle;
                // Only the four corners resize. A press near an edge but away from a corner moves
                // the frame if it lands inside it and is refused otherwise, whereas the library
                // resizes that single side.
                corner = top && left ? 1 : top && right ? 2 : bottom && left ? 3 : bottom && right ? 4 : 0;
                if (corner == 0 && !frame.contains(event.getX(), event.getY())) {
                    return false;
                }
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float s = scale();
                float dx = (event.getX() - lastX) / s;
                float dy = (event.getY() - lastY) / s;
                float min = handle / s;
                if (corner == 0) {
                    dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
                    dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
                    crop.offset(dx, dy);
                } else {
                    if (corner == 1 || corner == 3) {
                        crop.left = Math.max(0, Math.min(crop.right - min, crop.left + dx));
                    } else {
                        crop.right = Math.min(bitmap.getWidth(), Math.max(crop.left + min, crop.right + dx));
                    }
                    if (corner == 1 || corner == 2) {
                        crop.top = Math.max(0, Math.min(crop.bottom - min, crop.top + dy));
                    } else {
                        crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.top + min, crop.bottom + dy));
                    }
                }
                break;
            default:
                touching = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
