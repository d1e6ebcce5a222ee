/*
 * Plain state of one text sticker, with no checks or conversions. StickerTextView keeps one
 * instance, reads it on every draw, writes the look and the bar positions as they change, and
 * refreshes position and size in getTextInfo.
 */
package com.mivitra.nameonunniversarycake.textmodule;

public class TextInfo {
    /**
     * Float, unlike StickerInfo, so a dragged position is kept without rounding.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    /**
     * Drawn and measured exactly as stored.
     */
    private String text;
    /**
     * A path inside the app's assets; an empty string selects the default typeface.
     */
    private String fontName;
    private int textColor;
    /**
     * A percentage that StickerTextView converts to 0 to 255 when drawing.
     */
    private int textAlpha;
    private int shadowColor;
    /**
     * StickerTextView uses twice this value as the shadow blur radius; 0 turns the shadow off.
     */
    private int shadowProg;
    private int bgColor;
    private String bgDrawable;
    /**
     * A raw 0 to 255 alpha; 0 hides the background rectangle.
     */
    private int bgAlpha;
    /**
     * Base angle in degrees; StickerTextView adds the z rotation to it.
     */
    private float rotation;
    /**
     * StickerTextView turns this into the angle 45 minus the value, so 45 lies flat. yRotateProg
     * maps the same way.
     */
    private int xRotateProg;
    private int yRotateProg;
    /**
     * Mapped to the angle 180 minus the value, so 180 adds no rotation.
     */
    private int zRotateProg;
    /**
     * 0 and 250 both draw straight. Values between them bend the text over the top, and values
     * above 250 bend it underneath, since the curve is 250 minus this value.
     */
    private int curveRotateProg;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowProg() {
        return shadowProg;
    }

    public void setShadowProg(int shadowProg) {
        this.shadowProg = shadowProg;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgDrawable() {
        return bgDrawable;
    }

    public void setBgDrawable(String bgDrawable) {
        this.bgDrawable = bgDrawable;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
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

    public int getCurveRotateProg() {
        return curveRotateProg;
    }

    public void setCurveRotateProg(int curveRotateProg) {
        this.curveRotateProg = curveRotateProg;
    }
}
