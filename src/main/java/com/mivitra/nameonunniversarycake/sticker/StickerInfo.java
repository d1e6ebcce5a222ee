/*
 * Holds the state of one image sticker: box, base rotation, a drawable id or a bitmap, two type
 * strings, and the positions of the alpha, x, y, z rotation and scale bars. StickerView reads all
 * of it in setComponentInfo and writes bar positions back through these setters as they change, so
 * both sides share a single copy. No method here checks or converts a value.
 */
package com.mivitra.nameonunniversarycake.sticker;

import android.graphics.Bitmap;

public class StickerInfo {
    /**
     * Whole pixels; StickerView passes it straight to setX.
     */
    private int posX;
    private int posY;
    private int width;
    private int height;
    /**
     * Base angle in degrees. StickerView adds the z rotation to it rather than replacing it.
     */
    private float rotation;
    /**
     * Used only when bitmap is null.
     */
    private int resId;
    /**
     * When set, StickerView draws this bitmap instead of decoding resId.
     */
    private Bitmap bitmap;
    /**
     * StickerView returns this through getColorType and does not read it otherwise.
     */
    private String colorType;
    private String componentType;
    /**
     * A percentage: StickerView sets the view's alpha to alphaProg / 100, so 100 is opaque and 0
     * is invisible.
     */
    private int alphaProg;
    private int xRotateProg;
    private int yRotateProg;
    private int zRotateProg;
    /**
     * Tenths of the natural size: 10 draws the sticker at its own size, 20 at twice that, and 5 at
     * half.
     */
    private int scaleProg;

    public int getPosX() {
        return posX;
    }

    public void setPosX(int posX) {
        this.posX = posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getComponentType() {
        return componentType;
    }

    public void setComponentType(String componentType) {
        this.componentType = componentType;
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int alphaProg) {
        this.alphaProg = alphaProg;
    }

    public int getXRotateProg() {
        return xRotateProg;
    }

    public void setXRotateProg(int xRotateProg) {
        this.xRotateProg = xRotateProg;
    }

    public int getYRotateProg() {
        return yRotateProg;
    }

    public void setYRotateProg(int yRotateProg) {
        this.yRotateProg = yRotateProg;
    }

    public int getZRotateProg() {
        return zRotateProg;
    }

    public void setZRotateProg(int zRotateProg) {
        this.zRotateProg = zRotateProg;
    }

    public int getScaleProg() {
        return scaleProg;
    }

    public void setScaleProg(int scaleProg) {
        this.scaleProg = scaleProg;
    }
}
