package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void editorOpensWithFrameOneAndPresetName() {
        EditActivity activity = Screens.edit();
        assertFalse(activity.getSupportActionBar().isShowing());
        Bitmap background = Screens.backgroundOf(activity);
        assertEquals(EditActivity.screenWidth, background.getWidth());
        assertEquals(background.getWidth(), activity.findViewById(R.id.main_rel_noc).getWidth());
        StickerTextView text = (StickerTextView) Screens.canvas(activity).getChildAt(0);
        assertEquals("Name", text.getTextInfo().getText());
        assertEquals("frame_1.ttf", text.getTextInfo().getFontName());
        assertTrue(text.getX() + text.getWidth() <= background.getWidth());
        assertTrue(text.getY() + text.getHeight() <= background.getHeight());
    }
}
