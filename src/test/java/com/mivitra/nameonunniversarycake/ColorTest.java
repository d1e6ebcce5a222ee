/*
 * Robolectric tests for how the editor's colour controls recolour stickers. Taps on the line
 * colour picker and confirming the colour dialog recolour the selected text sticker, and the
 * colour button tints a selected image sticker. After the selection is cleared by clicking the
 * canvas centre, a picked colour changes nothing. Each test opens a fresh editor through Screens
 * and reads the sticker canvas. On that canvas, child 0 is the preset name text and later children
 * are stickers in the order they were added.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.sticker.StickerView;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;
import com.mivitra.nameonunniversarycake.utility.LineColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ColorTest {
    private EditActivity activity;
    private RelativeLayout canvas;

    @Before
    public void openEditor() {
        activity = Screens.edit();
        canvas = Screens.canvas(activity);
    }

    /** Taps the picker's colour at index, of the 31 in EditActivity's palette. */
    private void tapColor(int index) {
        LineColorPicker picker = activity.findViewById(R.id.picker1_noc);
        // Aims at the centre of the index-th of 31 equal segments; for a 310 px wide picker, index
        // 1 gives x = 310 * 1.5 / 31 = 15.
        float x = picker.getWidth() * (index + 0.5f) / 31;
        long now = SystemClock.uptimeMillis();
        // Down then up at the same point, 30 ms apart, makes a tap rather than a drag.
        Screens.touch(picker, MotionEvent.ACTION_DOWN, x, 5, now);
        Screens.touch(picker, MotionEvent.ACTION_UP, x, 5, now + 30);
    }

    private void answerColorDialog(int buttonId) {
        Screens.click(activity, buttonId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Confirms the dialog without changing its colour, and the tests below expect the result
        // to be black.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }

    @Test
    public void pickerColoursAndColourButtonColourTheSelectedText() {
        Screens.addText(activity, "Happy");
        // Child 1, because the new text is added after the preset name at child 0.
        StickerTextView happy = (StickerTextView) canvas.getChildAt(1);
        tapColor(1);
        assertEquals(Color.WHITE, happy.getTextInfo().getTextColor());
        tapColor(14);
        assertEquals(Color.parseColor("#00fa9a"), happy.getTextInfo().getTextColor());
        assertEquals(Color.parseColor("#00fa9a"), ((LineColorPicker) activity.findViewById(R.id.picker1_noc)).getColor());
        answerColorDialog(R.id.btn_txtColor_noc);
        // The unselected preset name at child 0 keeps #fbfeff through every change made to the
        // selected text.
        assertEquals(Color.BLACK, happy.getTextInfo().getTextColor());
        assertEquals(Color.parseColor("#fbfeff"), ((StickerTextView) canvas.getChildAt(0)).getTextInfo().getTextColor());
    }

    @Test
    public void colourButtonTintsTheSelectedImageSticker() {
        Screens.click(activity, R.id.btn_emoji_noc);
        Screens.pick(activity, R.id.sticker_Bdayrecyclerview_noc, 0);
        StickerView sticker = (StickerView) canvas.getChildAt(1);
        answerColorDialog(R.id.btnColor_noc);
        assertTrue(Screens.near(Color.BLACK, Screens.drawn(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2)));
    }

    @Test
    public void withNothingSelectedAColourChangesNoSticker() {
        Screens.addText(activity, "Happy");
        StickerTextView happy = (StickerTextView) canvas.getChildAt(1);
        // Clicking the area behind the stickers clears the selection, so the white tap that
        // follows leaves the text black.
        Screens.click(activity, R.id.center_rel_noc);
        tapColor(1);
        assertEquals(Color.BLACK, happy.getTextInfo().getTextColor());
        assertEquals(Color.parseColor("#fbfeff"), ((StickerTextView) canvas.getChildAt(0)).getTextInfo().getTextColor());
    }
}
