/*
 * Robolectric tests that drive EditActivity's text tools through the Screens helpers and check the
 * StickerTextView children of its canvas. Each test opens a fresh editor in openEditor. The canvas
 * already holds one preset text at index 0, and texts added through the editor stack after it. The
 * tests cover adding and cancelling, re-editing by double tap, the font buttons, the text alpha
 * bar, and the turn and curve bars, reading the newest text through last().
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TextTest {
    private EditActivity activity;
    private RelativeLayout canvas;

    @Before
    public void openEditor() {
        activity = Screens.edit();
        canvas = Screens.canvas(activity);
    }

    /**
     * Children are kept in drawing order, and an added or re-edited text ends up last, so in these
     * tests this returns the selected text.
     */
    private StickerTextView last() {
        return (StickerTextView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    @Test
    public void confirmedTextsAreAddedSelectedAndCancelAddsNothing() {
        Screens.addText(activity, "Happy");
        Screens.addText(activity, "Birthday");
        // One preset plus the two confirmed texts.
        assertEquals(3, canvas.getChildCount());
        StickerTextView happy = (StickerTextView) canvas.getChildAt(1);
        assertEquals("Happy", happy.getTextInfo().getText());
        // Adding a text moves the selection to it, so only the newest text shows its border.
        assertFalse(happy.getBorderVisibility());
        assertEquals("Birthday", last().getTextInfo().getText());
        assertTrue(last().getBorderVisibility());
        // The new text draws at least some black pixels.
        assertTrue(Screens.contains(Screens.drawn(last()), Color.BLACK));
        assertTrue(Screens.shown(activity, R.id.lay_textEdit_nocc));
        assertTrue(Screens.shown(activity, R.id.btn_up_down1_noc));

        // Reopening the editor and answering RESULT_CANCELED with no data must leave the child
        // count unchanged.
        Screens.click(activity, R.id.btn_texteditor_noc);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, canvas.getChildCount());
    }

    @Test
    public void editGestureReplacesTheTextAndKeepsItsStyle() {
        Screens.addText(activity, "Happy");
        Screens.addText(activity, "Birthday");
        StickerTextView happy = (StickerTextView) canvas.getChildAt(1);
        // Selecting happy first makes the two bars below apply to it rather than to Birthday.
        Screens.tap(happy);
        Screens.bar(activity, R.id.XTRote_seekBar_noc, 20);
        Screens.bar(activity, R.id.CurveTRote_seekBar_noc, 100);
        // Two down/up pairs at the same point, with 100 ms between the first lift and the second
        // press, form the double tap that opens the editor.
        long now = SystemClock.uptimeMillis();
        Screens.touch(happy, MotionEvent.ACTION_DOWN, 50, 50, now);
        Screens.touch(happy, MotionEvent.ACTION_UP, 50, 50, now + 50);
        Screens.touch(happy, MotionEvent.ACTION_DOWN, 50, 50, now + 150);
        Screens.touch(happy, MotionEvent.ACTION_UP, 50, 50, now + 200);
        // peek leaves the request in place so answerEditor can still reply to it. The editor is
        // started with the tapped text's current string.
        assertEquals("Happy", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("text"));
        Screens.answerEditor(activity, "Anniversary");
        assertEquals(3, canvas.getChildCount());
        // The edited text keeps its identity and is moved to the top, rather than being replaced
        // by a new view.
        assertSame(happy, last());
        assertEquals("Anniversary", happy.getTextInfo().getText());
        assertTrue(happy.getBorderVisibility());
        // Bar values set before editing survive: X at 20 still gives a 25 degree tilt, and the
        // shared X bar shows 20 again.
        assertEquals(20, happy.getXRotateProg());
        assertEquals(25f, happy.getRotationX(), 0);
        assertEquals(100, happy.getCurveRotateProg());
        assertEquals(20, Screens.bar(activity, R.id.XTRote_seekBar_noc));
    }

    @Test
    public void fontButtonsSetTheSelectedTextsFontAndMarkTheButton() {
        Screens.addText(activity, "Happy");
        Screens.click(activity, R.id.txt7_noc);
        // Button ids and file names follow no single rule: txt7 gives frame_7.TTF, txt45 gives
        // frame_44.ttf and txt51_noc gives frame_50.TTF, with mixed extension case.
        assertEquals("frame_7.TTF", last().getTextInfo().getFontName());
        int theme = activity.getResources().getColor(R.color.colorTheme);
        // The clicked font button turns the theme colour while the others stay white.
        assertEquals(theme, ((TextView) activity.findViewById(R.id.txt7_noc)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.txt1_noc)).getCurrentTextColor());
        Screens.click(activity, R.id.txt45);
        assertEquals("frame_44.ttf", last().getTextInfo().getFontName());
        Screens.click(activity, R.id.txt51_noc);
        assertEquals("frame_50.TTF", last().getTextInfo().getFontName());
        // The preset at index 0 keeps frame_1.ttf, since only the selected text changes.
        assertEquals("frame_1.ttf", ((StickerTextView) canvas.getChildAt(0)).getTextInfo().getFontName());
    }

    @Test
    public void textAlphaBarChangesTheSelectedTextAndComesBackOnTouch() {
        StickerTextView preset = (StickerTextView) canvas.getChildAt(0);
        Screens.addText(activity, "Happy");
        StickerTextView happy = last();
        Screens.bar(activity, R.id.seekBar2_noc, 40);
        assertEquals(40, happy.getTextInfo().getTextAlpha());
        // The bar changes only the selected text, so the preset stays at 100.
        assertEquals(100, preset.getTextInfo().getTextAlpha());
        Screens.click(activity, R.id.center_rel_noc);
        Bitmap drawn = Screens.drawn(happy);
        int opacity = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            opacity = Math.max(opacity, Color.alpha(drawn.getPixel(x, drawn.getHeight() / 2)));
        }
        // An alpha of 40 out of 100 maps to 0.4 × 255 = 102 on the pixels, so the most opaque
        // pixel across the middle row must be within 2 of that.
        assertEquals(102, opacity, 2);
        Screens.tap(preset);
        // After the preset is tapped, the bar must still read 40.
        assertEquals(40, Screens.bar(activity, R.id.seekBar2_noc));
    }

    @Test
    public void styleBarsTurnAndBendTheSelectedText() {
        Screens.addText(activity, "Happy");
        StickerTextView happy = last();
        // This button opens the style panel with the X, Y and curve rows, but not the Z row.
        Screens.click(activity, R.id.btn_up_down1_noc);
        assertTrue(Screens.shown(activity, R.id.lay_XTRoatate_noc));
        assertTrue(Screens.shown(activity, R.id.lay_YTRoatate_noc));
        assertTrue(Screens.shown(activity, R.id.lay_CurveTRoatate_noc));
        assertFalse(Screens.shown(activity, R.id.lay_ZTRoatate_noc));
        Bitmap straight = Screens.drawn(happy);
        Screens.bar(activity, R.id.XTRote_seekBar_noc, 20);
        Screens.bar(activity, R.id.YTRote_seekBar_noc, 70);
        Screens.bar(activity, R.id.ZTRote_seekBar_noc, 90);
        // The asserted pairs fit 45 minus the bar value: X at 20 tilts by 25 and Y at 70 by -25,
        // while Z at 90 turns by 90.
        assertEquals(25f, happy.getRotationX(), 0);
        assertEquals(-25f, happy.getRotationY(), 0);
        assertEquals(90f, happy.getRotation(), 0);
        Screens.bar(activity, R.id.XTRote_seekBar_noc, 46);
        Screens.bar(activity, R.id.ZTRote_seekBar_noc, 184);
        // Setting 46 reads back as 45, which gives no X tilt, and Z at 184 also brings the turn
        // back to 0.
        assertEquals(45, Screens.bar(activity, R.id.XTRote_seekBar_noc));
        assertEquals(0f, happy.getRotationX(), 0);
        assertEquals(0f, happy.getRotation(), 0);
        Screens.bar(activity, R.id.CurveTRote_seekBar_noc, 100);
        assertEquals(100, happy.getCurveRotateProg());
        // Curve 100 bends the drawing away from the straight bitmap, while 250 draws it the same
        // as straight again.
        assertFalse(straight.sameAs(Screens.drawn(happy)));
        Screens.bar(activity, R.id.CurveTRote_seekBar_noc, 250);
        assertTrue(straight.sameAs(Screens.drawn(happy)));
        Screens.click(activity, R.id.btn_up_down1_noc);
        // A second press closes the panel.
        assertFalse(Screens.shown(activity, R.id.lay_XTRoatate_noc));
    }
}
