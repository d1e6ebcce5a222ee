/*
 * Robolectric tests for image stickers on the editor canvas. Setup opens the editor and adds two
 * stickers from the sticker list, so the canvas holds the preset text plus first and second, with
 * second selected. The tests check where a new sticker is placed and which one is selected. They
 * also check that the alpha, hue, rotation and scale bars act only on the selected sticker and
 * that the rotation bars snap to neutral near their middle. Touches must select, drag and
 * deselect, and a touch on the remove control deletes the sticker.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.sticker.StickerView;
import com.mivitra.nameonunniversarycake.utility.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private EditActivity activity;
    private RelativeLayout canvas;
    private StickerView first;
    private StickerView second;

    @Before
    public void addTwoStickers() {
        activity = Screens.edit();
        canvas = Screens.canvas(activity);
        first = addSticker(0);
        second = addSticker(1);
    }

    private StickerView addSticker(int position) {
        Screens.click(activity, R.id.btn_emoji_noc);
        assertTrue(Screens.shown(activity, R.id.lay_sticker_noc));
        // Picking closes the list and adds the sticker as the last canvas child.
        Screens.pick(activity, R.id.sticker_Bdayrecyclerview_noc, position);
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    @Test
    public void pickedStickersAppearCentredAndSelectedInTurn() {
        assertEquals(3, canvas.getChildCount());
        // New stickers are 200 dp square, converted to pixels with the display density.
        int side = ScreenUtils.dpToPx(activity, 200);
        View main = activity.findViewById(R.id.main_rel_noc);
        assertEquals(side, second.getLayoutParams().width);
        assertEquals(side, second.getLayoutParams().height);
        // Centred in the main layout within a 1 px tolerance.
        assertEquals(main.getWidth() / 2f, second.getX() + side / 2f, 1);
        assertEquals(main.getHeight() / 2f, second.getY() + side / 2f, 1);
        assertFalse(first.getBorderVisibility());
        assertTrue(second.getBorderVisibility());
        assertFalse(Screens.shown(activity, R.id.lay_sticker_noc));
        assertTrue(Screens.shown(activity, R.id.seekbar_container_noc));
        assertTrue(Screens.shown(activity, R.id.lay_hue_noc));
        assertFalse(Screens.shown(activity, R.id.lay_color_noc));
        // The drawable's pixel at (48, 48) is expected at the centre of the drawn sticker.
        int sticker2 = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sticker_2).getPixel(48, 48);
        assertEquals(sticker2, Screens.drawn(second).getPixel(side / 2, side / 2));
    }

    @Test
    public void barsChangeOnlyTheSelectedSticker() {
        // Reference pixel taken before the hue bar changes the drawing.
        int before = Screens.drawn(second).getPixel(100, 100);
        Screens.click(activity, R.id.btn_up_down_noc);
        assertTrue(Screens.shown(activity, R.id.lay_XRoatate_noc));
        assertTrue(Screens.shown(activity, R.id.lay_Scale_noc));
        // The bars map to alpha 40 / 100 = 0.4, X 45 - 20 = 25, Y 45 - 70 = -25, Z 180 - 90 = 90
        // and scale 15 / 10 = 1.5 on the selected sticker.
        Screens.bar(activity, R.id.alpha_seekBar_noc, 40);
        Screens.bar(activity, R.id.hue_seekBar_noc, 120);
        Screens.bar(activity, R.id.XRote_seekBar_noc, 20);
        Screens.bar(activity, R.id.YRote_seekBar_noc, 70);
        Screens.bar(activity, R.id.ZRote_seekBar_noc, 90);
        Screens.bar(activity, R.id.Scale_seekBar_noc, 15);
        assertEquals(0.4f, second.getAlpha(), 0.001);
        assertNotEquals(before, Screens.drawn(second).getPixel(100, 100));
        assertEquals(25f, second.getRotationX(), 0);
        assertEquals(-25f, second.getRotationY(), 0);
        assertEquals(90f, second.getRotation(), 0);
        assertEquals(1.5f, second.getScaleX(), 0);
        // The unselected first sticker keeps its defaults.
        assertEquals(1f, first.getAlpha(), 0);
        assertEquals(0f, first.getRotationX(), 0);
        assertEquals(0f, first.getRotation(), 0);
        assertEquals(1f, first.getScaleX(), 0);
        Screens.click(activity, R.id.btn_up_down_noc);
        assertFalse(Screens.shown(activity, R.id.lay_XRoatate_noc));
    }

    @Test
    public void rotateBarsSnapToNeutralInsideTheirWindows() {
        // An X value of 42 falls in the snap window and moves to the neutral 45, giving 0, while
        // 41 falls outside and gives 45 - 41 = 4.
        Screens.bar(activity, R.id.XRote_seekBar_noc, 42);
        assertEquals(45, Screens.bar(activity, R.id.XRote_seekBar_noc));
        assertEquals(0f, second.getRotationX(), 0);
        Screens.bar(activity, R.id.XRote_seekBar_noc, 41);
        assertEquals(4f, second.getRotationX(), 0);
        // Y snaps 48 to 45 but maps 49 to 45 - 49 = -4.
        Screens.bar(activity, R.id.YRote_seekBar_noc, 48);
        assertEquals(45, Screens.bar(activity, R.id.YRote_seekBar_noc));
        assertEquals(0f, second.getRotationY(), 0);
        Screens.bar(activity, R.id.YRote_seekBar_noc, 49);
        assertEquals(-4f, second.getRotationY(), 0);
        // Z snaps 175 to its neutral 180, while 186 gives 180 - 186 = -6.
        Screens.bar(activity, R.id.ZRote_seekBar_noc, 175);
        assertEquals(180, Screens.bar(activity, R.id.ZRote_seekBar_noc));
        assertEquals(0f, second.getRotation(), 0);
        Screens.bar(activity, R.id.ZRote_seekBar_noc, 186);
        assertEquals(-6f, second.getRotation(), 0);
        // Changing Z leaves the earlier X rotation of 4 in place.
        assertEquals(4f, second.getRotationX(), 0);
    }

    @Test
    public void touchSelectsAndRestoresBarsDragMovesAndEmptyCanvasDeselects() {
        // These bar values belong to second, the selected sticker, and must come back when it is
        // selected again.
        Screens.bar(activity, R.id.alpha_seekBar_noc, 30);
        Screens.bar(activity, R.id.Scale_seekBar_noc, 5);
        float x = first.getX();
        float y = first.getY();
        long now = SystemClock.uptimeMillis();
        // Pressing first selects it, moves it to the top of the canvas and loads its own bar
        // values, alpha 100 and scale 10.
        Screens.touch(first, MotionEvent.ACTION_DOWN, 100, 100, now);
        assertTrue(first.getBorderVisibility());
        assertFalse(second.getBorderVisibility());
        assertSame(first, canvas.getChildAt(canvas.getChildCount() - 1));
        assertEquals(100, Screens.bar(activity, R.id.alpha_seekBar_noc));
        assertEquals(10, Screens.bar(activity, R.id.Scale_seekBar_noc));
        // A move of (30, 20) from the press point drags the sticker by the same offset.
        Screens.touch(first, MotionEvent.ACTION_MOVE, 130, 120, now + 20);
        Screens.touch(first, MotionEvent.ACTION_UP, 130, 120, now + 40);
        assertEquals(x + 30, first.getX(), 0.01);
        assertEquals(y + 20, first.getY(), 0.01);
        assertTrue(Screens.shown(activity, R.id.seekbar_container_noc));
        // Second keeps the scale 5 / 10 = 0.5 it had before the selection changed.
        assertEquals(1f, second.getScaleX() * 2, 0);

        // Tapping second reselects it and restores its bar values of 30 and 5.
        Screens.tap(second);
        assertEquals(30, Screens.bar(activity, R.id.alpha_seekBar_noc));
        assertEquals(5, Screens.bar(activity, R.id.Scale_seekBar_noc));

        // Clicking the canvas centre deselects the sticker and hides the bars and the rotate-panel
        // button.
        Screens.click(activity, R.id.center_rel_noc);
        assertFalse(second.getBorderVisibility());
        assertFalse(Screens.shown(activity, R.id.seekbar_container_noc));
        assertFalse(Screens.shown(activity, R.id.btn_up_down_noc));
    }

    @Test
    public void removeControlRemovesTheStickerAndClosesPanels() {
        // A press at (3, 3), by the top-left corner, hits the remove control, and the looper is
        // idled before the checks.
        Screens.touch(second, MotionEvent.ACTION_DOWN, 3, 3, SystemClock.uptimeMillis());
        Screens.idle();
        assertEquals(-1, canvas.indexOfChild(second));
        // Only the preset text and first remain.
        assertEquals(2, canvas.getChildCount());
        assertFalse(Screens.shown(activity, R.id.seekbar_container_noc));
        assertFalse(Screens.shown(activity, R.id.btn_up_down_noc));
    }
}
