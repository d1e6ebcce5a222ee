/*
 * Draws a text sticker. setTextInfo must come first, since every setter, getter and drawContent
 * reads the TextInfo. It turns the info's bar positions into angles (x and y as 45 minus progress,
 * z as 180 minus progress) and its curve progress into a curve value. drawContent fits the text to
 * the box, adds an optional background and shadow, and lays the text on a straight baseline or an
 * arc. Touches go to the base drag handling first, and to the double-tap detector only when the
 * base keeps the gesture.
 */
package com.mivitra.nameonunniversarycake.textmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mivitra.nameonunniversarycake.StickerUtils;
import com.mivitra.nameonunniversarycake.sticker.BaseStickerView;
import com.mivitra.nameonunniversarycake.sticker.StickerView;

/**
 * A text sticker: draws its TextInfo in its box, straight or bent along an arc. A double tap asks
 * the listener to edit the text.
 */
public class StickerTextView extends BaseStickerView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private TextInfo info;
    private TextViewListener listener;
    /**
     * 0 draws the text straight. Positive values bend it over the top and negative values bend it
     * underneath; the size is capped at 250.
     */
    private int curve;

    public interface TextViewListener extends StickerView.StickerViewListener {
        void editSelectedText();
    }

    public StickerTextView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The text listener must be set by then, since the double tap calls it directly.
                listener.editSelectedText();
                return true;
            }
        });
    }

    public void setTextViewListener(TextViewListener listener) {
        this.listener = listener;
        setListener(listener);
    }

    /**
     * Takes the box, the look and the x, y, z and curve bar positions from the info.
     */
    public void setTextInfo(TextInfo info, boolean redraw) {
        this.info = info;
        // The box and font are applied directly. The rotation and curve are derived from bar
        // positions below.
        setBox(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight());
        setTextFont(info.getFontName());
        int curveProg = info.getCurveRotateProg();
        // Traced: x progress 45 gives 0 degrees and z progress 180 gives 0. Curve progress 100
        // gives curve 150, an arc over the top. Progress 250 or 0 gives 0, straight text. Progress
        // 400 gives -150, an arc underneath.
        applyRotation(45 - info.getXRotateProg(), 45 - info.getYRotateProg(), 180 - info.getZRotateProg(),
            info.getXRotateProg(), info.getYRotateProg(), info.getZRotateProg(), curveProg == 0 ? 0 : 250 - curveProg, curveProg);
    }

    public TextInfo getTextInfo() {
        // Copies the current position, including drags, and the layout size back into the info
        // before returning it. Scale and rotation are not folded into these values.
        ViewGroup.LayoutParams params = getLayoutParams();
        info.setPosX(getX());
        info.setPosY(getY());
        info.setWidth(params.width);
        info.setHeight(params.height);
        return info;
    }

    public void setTextFont(String fontName) {
        info.setFontName(fontName);
        // An empty name clears the typeface, so the paint's default font is used.
        paint.setTypeface(fontName.isEmpty() ? null : StickerUtils.getTypeface(getContext(), fontName));
        invalidate();
    }

    public void setTextColor(int color) {
        info.setTextColor(color);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        info.setTextAlpha(alpha);
        invalidate();
    }

    public void applyRotation(int xAngle, int yAngle, int zAngle, int xProg, int yProg, int zProg, int curve, int curveProg) {
        setRotationX(xAngle);
        setRotationY(yAngle);
        setRotation(info.getRotation() + zAngle);
        info.setXRotateProg(xProg);
        info.setYRotateProg(yProg);
        info.setZRotateProg(zProg);
        applyCurve(curve, curveProg);
    }

    /**
     * Curve 0 draws the text straight; any other value bends it along an arc that sweeps
     * |curve| / 250 of a half circle, over the top for a positive value and under for a negative.
     */
    public void applyCurve(int curve, int curveProg) {
        this.curve = curve;
        info.setCurveRotateProg(curveProg);
        invalidate();
    }

    public int getXRotateProg() {
        return info.getXRotateProg();
    }

    public int getYRotateProg() {
        return info.getYRotateProg();
    }

    public int getZRotateProg() {
        return info.getZRotateProg();
    }

    public int getCurveRotateProg() {
        return info.getCurveRotateProg();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handler returns false for a tap on the remove button. The detector then sees
        // nothing, so that tap cannot count toward a double tap.
        boolean handled = super.onTouchEvent(event);
        if (handled) {
            gestureDetector.onTouchEvent(event);
        }
        return handled;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // bgAlpha is used as a raw 0 to 255 alpha, with larger values capped. A value of 0 skips
        // the background entirely.
        if (info.getBgAlpha() > 0) {
            // The shadow is cleared so a shadow set during an earlier draw does not fall on the
            // background rectangle.
            paint.clearShadowLayer();
            paint.setColor(info.getBgColor());
            paint.setAlpha(Math.min(255, info.getBgAlpha()));
            canvas.drawRect(0, 0, width, height, paint);
        }
        String text = info.getText();
        paint.setColor(info.getTextColor());
        // Text alpha is a percentage. Example: 50 gives 50 * 255 / 100 = 127.
        paint.setAlpha(Math.min(255, info.getTextAlpha() * 255 / 100));
        if (info.getShadowProg() > 0) {
            // The blur radius is twice the progress, with zero offset, so the shadow is an even
            // glow around the letters. Example: progress 5 gives a radius of 10.
            paint.setShadowLayer(info.getShadowProg() * 2f, 0, 0, info.getShadowColor());
        } else {
            paint.clearShadowLayer();
        }
        // Text starts at a third of the box height and shrinks to fit 90% of the width. Example: a
        // 300x150 box gives size 50; if the text then measures 400, the size becomes 50 * 270 /
        // 400 = 33.75.
        paint.setTextSize(height / 3f);
        float textWidth = paint.measureText(text);
        if (textWidth > width * 0.9f) {
            paint.setTextSize(paint.getTextSize() * width * 0.9f / textWidth);
            textWidth = paint.measureText(text);
        }
        float cx = width / 2f;
        float cy = height / 2f;
        // The zero-width check also keeps empty text away from the radius division below.
        if (curve == 0 || textWidth == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically
            // rather than their baseline.
            canvas.drawText(text, cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            return;
        }
        // Example: curve 125 gives a 90 degree sweep. For text 270 px wide, the radius is 270 /
        // (pi / 2), about 172, and the sag is 172 * (1 - cos 45 degrees), about 50.
        float sweep = Math.min(Math.abs(curve), 250) * 180f / 250;
        // The radius makes the arc's length equal to the text width, so the text fills the arc
        // exactly.
        float radius = (float) (textWidth / Math.toRadians(sweep));
        float sag = (float) (radius * (1 - Math.cos(Math.toRadians(sweep / 2))));
        // The circle's centre is placed so the arc's top and ends sit sag / 2 either side of the
        // box's middle, which centres the arc vertically.
        float centreY = curve > 0 ? cy + radius - sag / 2 : cy - radius + sag / 2;
        Path path = new Path();
        RectF oval = new RectF(cx - radius, centreY - radius, cx + radius, centreY + radius);
        if (curve > 0) {
            // Angles run clockwise from three o'clock. Starting at 270 - sweep / 2 with a positive
            // sweep traces the top of the circle from left to right.
            path.addArc(oval, 270 - sweep / 2, sweep);
        } else {
            // Starting at the lower left and sweeping negatively traces the bottom from left to
            // right, so this text also reads left to right.
            path.addArc(oval, 90 + sweep / 2, -sweep);
        }
        // Left alignment with zero offsets starts the text at the arc's start. Because the arc is
        // as long as the text, the text ends at the arc's end.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawTextOnPath(text, path, 0, 0, paint);
    }
}
