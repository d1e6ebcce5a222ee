/*
 * Robolectric tests for turning a gallery pick or a camera capture into a photo sticker. Each test
 * starts the picking step from the editor and then plays the other app's part. It writes a
 * generated red-and-blue PNG and hands back a result. cropToBlueHalf then runs the real crop
 * screen from the intent the editor started, drags the crop window onto the blue half and delivers
 * the crop result back to the editor. The FileProvider cache is cleared before each test so that
 * content URIs resolve against the current test's folders.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.sticker.StickerView;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    private EditActivity activity;

    @Before
    public void openEditor() throws ReflectiveOperationException {
        Screens.freshFileProvider();
        activity = Screens.edit();
    }

    /** A 200 x 100 picture: red on the left half, blue on the right. */
    private static void writePicture(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 100..200 limits the blue fill to the right half and leaves the left half
        // red.
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Closes the stream itself, so callers can pass a freshly opened stream.
        out.close();
    }

    /** Crops the picture to its blue half in the crop screen, and hands the result back. */
    private void cropToBlueHalf() {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The editor opens the crop screen for a result with request code 203.
        assertEquals(203, request.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // In the crop screen's layout, child 0 is the CropImageView and child 1 is the control
        // clicked below to finish cropping.
        ViewGroup layout = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        CropImageView view = (CropImageView) layout.getChildAt(0);
        // Maps picture coordinates to view coordinates, taking the image as fitted and centred; in
        // a 400 x 400 view, scale = min(2, 4) = 2, left = 0 and top = 100.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2;
        float top = (view.getHeight() - 100 * scale) / 2;
        long now = SystemClock.uptimeMillis();
        // Dragging from picture point (20, 10) to (110, 10) moves the crop window 90 picture
        // pixels to the right, towards the blue half.
        Screens.touch(view, MotionEvent.ACTION_DOWN, left + 20 * scale, top + 10 * scale, now);
        Screens.touch(view, MotionEvent.ACTION_MOVE, left + 110 * scale, top + 10 * scale, now + 20);
        Screens.touch(view, MotionEvent.ACTION_UP, left + 110 * scale, top + 10 * scale, now + 40);
        layout.getChildAt(1).performClick();
        // Forwards the crop screen's own result code and intent to the editor, as a return from
        // that screen would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Screens.idle();

        RelativeLayout canvas = Screens.canvas(activity);
        // The photo sticker is the last child added to the canvas.
        StickerView sticker = (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
        Bitmap drawn = Screens.drawn(sticker);
        assertTrue(Screens.near(Color.BLUE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
        // Also checks a pixel one eighth of the way across, so a crop that still held red near its
        // left edge fails.
        assertTrue(Screens.near(Color.BLUE, drawn.getPixel(drawn.getWidth() / 8, drawn.getHeight() / 2)));
        // Once the photo sticker is added, the sticker adjustment bars are shown.
        assertTrue(Screens.shown(activity, R.id.seekbar_container_noc));
    }

    @Test
    public void galleryPictureIsCroppedIntoASticker() throws IOException {
        Screens.click(activity, R.id.btn_gallery_noc);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(907, pick.requestCode);
        // The request is wrapped in an outer intent, and the inner one, under EXTRA_INTENT,
        // carries the pick action and the image type.
        Intent inner = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, inner.getAction());
        assertEquals("image/*", inner.getType());
        File picture = new File(activity.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picture));
        // Hands back the picture's file URI as the result data, as a gallery would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        cropToBlueHalf();
    }

    @Test
    public void galleryResultWithoutAPictureAsksForOne() {
        Screens.click(activity, R.id.btn_gallery_noc);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A RESULT_OK with no data must not start the crop screen, and the editor shows the
        // picUpImg message instead.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.picUpImg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Image-capture action in the default category, so the package manager can resolve a camera
     * activity for it.
     */
    private static IntentFilter capture() {
        IntentFilter filter = new IntentFilter("android.media.action.IMAGE_CAPTURE");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        return filter;
    }

    @Test
    public void cameraPhotoIsCroppedIntoASticker() throws IOException {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers a stand-alone camera activity so that the editor's capture intent has
        // something to resolve to.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture());
        Screens.click(activity, R.id.btn_camera_noc);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(905, capture.requestCode);
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());
        // The editor names the output as a content URI from its own FileProvider authority.
        Uri output = capture.intent.getParcelableExtra("output");
        assertEquals("content", output.getScheme());
        assertEquals(activity.getPackageName() + ".fileProvider", output.getAuthority());
        // Writes the photo where the editor asked for it, because the capture result below carries
        // no data and the editor must read the output URI.
        writePicture(activity.getContentResolver().openOutputStream(output));
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        cropToBlueHalf();
    }
}
