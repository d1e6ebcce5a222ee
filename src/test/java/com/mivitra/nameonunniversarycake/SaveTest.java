/*
 * Robolectric tests for the editor's exit paths. Saving writes the canvas as a JPEG into the
 * public Pictures folder and opens the share screen with its path. The share screen shows the
 * picture and shares it through a content URI. Back presses close one panel at a time before
 * leaving, and the save flow still works while the ad container stays empty.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensTheShareScreen() {
        EditActivity activity = Screens.edit();
        Screens.addText(activity, "Happy");
        View main = activity.findViewById(R.id.main_rel_noc);
        Screens.click(activity, R.id.floating_save_noc);

        // The saved path is read from a static field on StickerUtils that the save step sets.
        File saved = new File(StickerUtils.lastSavedImagePath);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        // File names are Photo_ followed by digits, with a .jpg extension.
        assertTrue(saved.getName().matches("Photo_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved image matches the main layout's measured size on both axes.
        assertEquals(main.getWidth(), jpeg.getWidth());
        assertEquals(main.getHeight(), jpeg.getHeight());
        // Black must be present and red absent, both compared with the JPEG tolerance of
        // Screens.near.
        assertTrue(Screens.contains(jpeg, Color.BLACK));
        assertFalse(Screens.contains(jpeg, Color.RED));
        // Saving also leaves the text edit panel hidden.
        assertFalse(Screens.shown(activity, R.id.lay_textEdit_nocc));

        // The media scan request is expected to be the second broadcast the application sent.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        Intent share = Screens.lastStarted(activity);
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getPath(), share.getStringExtra("uri"));
        // The share screen receives the file path and a way value of cake.
        assertEquals("cake", share.getStringExtra("way"));
    }

    @Test
    public void shareScreenShowsThePictureAndSharesIt() throws Exception {
        Screens.freshFileProvider();
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // As on a device, the public Pictures folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().toPath());
        folder.mkdirs();
        File picture = new File(folder, "Photo_1.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // Starts the share screen with the same extras the save step sends.
        Intent intent = new Intent().putExtra("uri", picture.getPath()).putExtra("way", "cake");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.saved_image)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertTrue(Screens.near(Color.GREEN, shown.getPixel(60, 40)));

        activity.findViewById(R.id.btn_share).performClick();
        // Sharing wraps the send intent in an outer intent, and the inner one is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The picture goes out through the app's FileProvider as a content URI, not as a file URI.
        assertEquals(activity.getPackageName() + ".fileProvider", stream.getAuthority());
    }

    @Test
    public void backClosesOnePanelAPressThenLeaves() {
        EditActivity activity = Screens.edit();
        Screens.addText(activity, "Happy");
        // The on-screen back button closes the text edit panel that adding text left open.
        Screens.click(activity, R.id.floating_back_noc);
        assertFalse(Screens.shown(activity, R.id.lay_textEdit_nocc));
        Screens.click(activity, R.id.btn_emoji_noc);
        // With a panel open, back only closes it; once none is open, the next press finishes the
        // editor.
        activity.onBackPressed();
        assertFalse(Screens.shown(activity, R.id.lay_sticker_noc));
        Screens.click(activity, R.id.btn_background_noc);
        activity.onBackPressed();
        assertFalse(Screens.shown(activity, R.id.lay_effects_noc));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsLoadNothingAndTheScreenWorksWithout() {
        EditActivity activity = Screens.edit();
        // No ad views are added, and saving must still reach the share screen.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_banner_ad_container)).getChildCount());
        Screens.click(activity, R.id.floating_save_noc);
        assertEquals(ShareActivity.class.getName(), Screens.lastStarted(activity).getComponent().getClassName());
    }
}
