/*
 * Draws an image sticker from its StickerInfo. setComponentInfo must come first, because it loads
 * the picture and every setter and getter here goes through the info. The alpha and scale bars map
 * to view alpha and view scale and are written back into the info. Hue and tint each replace the
 * paint's colour filter, which drawContent applies while stretching the picture over the whole
 * box.
 */
package com.mivitra.nameonunniversarycake.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

/**
 * An image sticker: a drawable, or a bitmap when one is given, drawn in the box of its
 * StickerInfo.
 */
public class StickerView extends BaseStickerView {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private StickerInfo info;
    private Bitmap picture;
    /**
     * Kept only in this view, not in the info, so setComponentInfo does not restore it.
     */
    private int hueProg;

    public interface StickerViewListener {
        void onTouchDown(View v);

        void onTouchUp(View v);

        void hideToolbars();
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(StickerInfo info) {
        this.info = info;
        // A supplied bitmap is used as given. Otherwise the drawable is decoded again on each
        // call, and if decoding yields null, drawContent draws nothing.
        picture = info.getBitmap() != null ? info.getBitmap() : BitmapFactory.decodeResource(getResources(), info.getResId());
        setBox(info.getPosX(), info.getPosY(), info.getWidth(), info.getHeight());
        setRotation(info.getRotation());
        setAlphaProg(info.getAlphaProg());
        setScaleViewProg(info.getScaleProg());
    }

    public void setStickerViewListener(StickerViewListener listener) {
        setListener(listener);
    }

    public String getColorType() {
        return info.getColorType();
    }

    public void setAlphaProg(int progress) {
        info.setAlphaProg(progress);
        // Example: progress 50 gives an alpha of 0.5.
        setAlpha(progress / 100f);
    }

    public int getAlphaProg() {
        return info.getAlphaProg();
    }

    /**
     * Turns the picture's hue by progress degrees about the grey axis.
     */
    public void setHueProg(int progress) {
        // The previous hue or tint filter is replaced, not combined.
        hueProg = progress;
        double angle = Math.toRadians(progress);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float r = 0.213f;
        float g = 0.715f;
        float b = 0.072f;
        // At progress 0, cos is 1 and sin is 0, which reduces the colour rows to the identity and
        // leaves the picture unchanged. The last row passes alpha through at every angle.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
            r + cos * (1 - r) - sin * r, g - cos * g - sin * g, b - cos * b + sin * (1 - b), 0, 0,
            r - cos * r + sin * 0.143f, g + cos * (1 - g) + sin * 0.140f, b - cos * b - sin * 0.283f, 0, 0,
            r - cos * r - sin * (1 - r), g - cos * g + sin * g, b + cos * (1 - b) + sin * b, 0, 0,
            0, 0, 0, 1, 0})));
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    public void setColor(int color) {
        // SRC_ATOP paints the colour only where the picture is opaque, so the sticker's outline
        // survives. It replaces any hue filter while getHueProg keeps its old value.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        invalidate();
    }

    /**
     * Progress 10 is the natural size.
     */
    public void setScaleViewProg(int progress) {
        info.setScaleProg(progress);
        // Example: progress 15 scales the view by 1.5 about its pivot, while the layout box keeps
        // its size.
        setScaleX(progress / 10f);
        setScaleY(progress / 10f);
    }

    public int getScaleViewProg() {
        return info.getScaleProg();
    }

    /**
     * Angles and bar positions are separate arguments, and no conversion between them is done
     * here.
     */
    public void applyRotation(int xAngle, int yAngle, int zAngle, int xProg, int yProg, int zProg) {
        setRotationX(xAngle);
        setRotationY(yAngle);
        // z is added to the info's fixed base rotation each time, so repeated calls do not
        // accumulate. The x and y angles are simply set.
        setRotation(info.getRotation() + zAngle);
        info.setXRotateProg(xProg);
        info.setYRotateProg(yProg);
        info.setZRotateProg(zProg);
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

    @Override
    protected void drawContent(Canvas canvas) {
        if (picture != null) {
            // A null source rectangle means the whole bitmap, which is stretched to the box
            // without keeping its aspect.
            canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }
}
