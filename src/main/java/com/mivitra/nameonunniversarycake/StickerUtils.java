/*
 * Holds static state and helpers for the editor: drawable id lists for frames and stickers, a
 * saved path and a selected bitmap, fade animations, font loading, conversion from a 1080-unit
 * design square to the frame side, and bitmap sizing. The scaled* helpers read EditActivity's
 * static canvasAspect, screenWidth and canvasHeight on every call, so they reflect whatever those
 * fields hold at that moment. decodeBitmap and resizeBitmap work as a pair: the first samples down
 * cheaply by powers of two, and the second scales to an exact fit.
 */
package com.mivitra.nameonunniversarycake;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mivitra.nameonunniversarycake.activity.EditActivity;

import java.io.IOException;
import java.io.InputStream;

public class StickerUtils {
    /**
     * The presets of EditActivity.applyFrameTemplate are laid out on a square frame of this many
     * units a side.
     */
    private static final float DESIGN_SIZE = 1080f;

    /**
     * Thirty frame drawables, in the order a list built on this array shows them, so a list
     * position is an index here.
     */
    public static int[] frameResources = {
        R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4, R.drawable.frame_5,
        R.drawable.frame_6, R.drawable.frame_7, R.drawable.frame_8, R.drawable.frame_9, R.drawable.frame_10,
        R.drawable.frame_11, R.drawable.frame_12, R.drawable.frame_13, R.drawable.frame_14, R.drawable.frame_15,
        R.drawable.frame_16, R.drawable.frame_17, R.drawable.frame_18, R.drawable.frame_19, R.drawable.frame_20,
        R.drawable.frame_21, R.drawable.frame_22, R.drawable.frame_23, R.drawable.frame_24, R.drawable.frame_25,
        R.drawable.frame_26, R.drawable.frame_27, R.drawable.frame_28, R.drawable.frame_29, R.drawable.frame_30};
    public static int[] stickerResources = {
        R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3, R.drawable.sticker_4};
    public static int[] extraStickerResources = {
        R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7};
    /**
     * Static, so the value outlives any one activity and every reader sees the same value.
     */
    public static String lastSavedImagePath;
    public static Bitmap selectedBitmap;

    /**
     * Builds a new 300 ms fade-in on each call, so callers can start it on several views without
     * sharing animation state.
     */
    public static Animation getShowAnimation(Context context) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation getHideAnimation(Context context) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        return animation;
    }

    /**
     * fontName is a path inside the app's assets, and a new Typeface is built from it on each
     * call.
     */
    public static Typeface getTypeface(Context context, String fontName) {
        return Typeface.createFromAsset(context.getAssets(), fontName);
    }

    /**
     * The side of the square frame once fitted into the canvas area that EditActivity measured.
     */
    private static float frameSide() {
        // If canvasAspect is under 1 the side is screenWidth, otherwise canvasHeight.
        return EditActivity.canvasAspect < 1f ? EditActivity.screenWidth : EditActivity.canvasHeight;
    }

    public static float scaledX(float x) {
        // Example: with a frame side of 720, a design x of 540 becomes 540 * 720 / 1080 = 360.
        return x * frameSide() / DESIGN_SIZE;
    }

    public static float scaledY(float y) {
        // The same factor is used on both axes because the design frame is square, so a preset
        // keeps its proportions.
        return y * frameSide() / DESIGN_SIZE;
    }

    public static float scaledWidth(float width) {
        return width * frameSide() / DESIGN_SIZE;
    }

    public static float scaledHeight(float height) {
        return height * frameSide() / DESIGN_SIZE;
    }

    /**
     * Scales the bitmap, up or down, to the largest size that fits inside width x height with its
     * aspect kept.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Taking the smaller ratio keeps both sides within bounds. Example: 400x200 into 100x100
        // gives min(0.25, 0.5) = 0.25, so the result is 100x50.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The floor of 1 stops a thin strip from rounding to 0, which createScaledBitmap rejects.
        // For example, 1000x1 at scale 0.1 would round its height to 0.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Reads a content or file Uri, sampled down by powers of two while it stays larger than
     * width x height.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, float width, float height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels. It consumes
        // the stream, so the Uri is opened again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        // The sample size doubles only while the next halving still meets both bounds, so the
        // result stays at least width x height when the source does. Example: 4000x3000 for
        // 1000x1000 gives 2, because at 4 the height would be 750.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null if the data cannot be decoded as an image.
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
