/*
 * Robolectric tests for choosing a frame from the background list. The chosen frame becomes the
 * background image at screen width, and the canvas is reset to a single preset name text. That
 * text takes its font, colour, rotation and, for some frames, alpha and shadow from the frame.
 * pickFrame makes the pick and checks what every frame has in common, then returns the text's
 * TextInfo so each test can check that frame's own presets.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;
import com.mivitra.nameonunniversarycake.textmodule.TextInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    private EditActivity activity;
    private RelativeLayout canvas;

    @Before
    public void openEditor() {
        activity = Screens.edit();
        canvas = Screens.canvas(activity);
    }

    private TextInfo pickFrame(int position, int frame) {
        Screens.pick(activity, R.id.sticker_bakgrnds_noc, position);
        Bitmap background = Screens.backgroundOf(activity);
        // Compares the drawable's corner pixel with the background's centre pixel, so the test
        // expects these frame images to have the same colour at both points.
        int color = BitmapFactory.decodeResource(activity.getResources(), frame).getPixel(0, 0);
        assertEquals(color, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
        assertEquals(EditActivity.screenWidth, background.getWidth());
        assertEquals(background.getWidth(), activity.findViewById(R.id.main_rel_noc).getWidth());
        // Any stickers added earlier are gone and only the preset text remains.
        assertEquals(1, canvas.getChildCount());
        StickerTextView text = (StickerTextView) canvas.getChildAt(0);
        // The text must lie wholly inside the background on both axes.
        assertTrue(text.getX() >= 0 && text.getX() + text.getWidth() <= background.getWidth());
        assertTrue(text.getY() >= 0 && text.getY() + text.getHeight() <= background.getHeight());
        assertEquals("Name", text.getTextInfo().getText());
        // The view's rotation must equal the stored preset rotation exactly.
        assertEquals(text.getTextInfo().getRotation(), text.getRotation(), 0);
        return text.getTextInfo();
    }

    @Test
    public void pickedFramesBecomeTheBackgroundWithTheirPresets() {
        Screens.click(activity, R.id.btn_background_noc);
        assertTrue(Screens.shown(activity, R.id.lay_effects_noc));
        TextInfo second = pickFrame(1, R.drawable.frame_2);
        assertEquals("frame_2.ttf", second.getFontName());
        assertEquals(Color.parseColor("#f3515e"), second.getTextColor());
        assertEquals(21.758018f, second.getRotation(), 0);
        // Position 29 maps to frame_30, whose preset also sets text alpha and shadow.
        TextInfo last = pickFrame(29, R.drawable.frame_30);
        assertEquals("frame_30.ttf", last.getFontName());
        assertEquals(Color.parseColor("#f95da6"), last.getTextColor());
        assertEquals(98, last.getTextAlpha());
        assertEquals(-14941951, last.getShadowColor());
        assertEquals(2, last.getShadowProg());
        // A second click on the background button hides the frame panel again.
        Screens.click(activity, R.id.btn_background_noc);
        assertFalse(Screens.shown(activity, R.id.lay_effects_noc));
    }

    @Test
    public void framePresetReplacesEverySticker() {
        Screens.addText(activity, "Happy");
        Screens.click(activity, R.id.btn_emoji_noc);
        Screens.pick(activity, R.id.sticker_Bdayrecyclerview_noc, 2);
        // The preset name, the added text and the sticker make three children before the frame
        // replaces them all.
        assertEquals(3, canvas.getChildCount());
        Screens.click(activity, R.id.btn_background_noc);
        // This frame's font name has an upper-case extension and is compared exactly as stored.
        assertEquals("frame_10.TTF", pickFrame(9, R.drawable.frame_10).getFontName());
    }
}
