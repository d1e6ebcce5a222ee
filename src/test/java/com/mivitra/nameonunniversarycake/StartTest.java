/*
 * Robolectric tests for startup. The launcher intent resolves to the home screen, whose start
 * button opens the editor. The editor opens with frame 1 as the background and the preset name
 * text on the canvas. The permission dialog keeps asking until camera and storage permissions are
 * granted, and the home-screen shortcut is broadcast on the first editor launch only.
 */
package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.activity.HomeActivity;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Expected permissions in request order, since assertArrayEquals also compares order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The README's start command: launches the launcher activity and writes its screen to target/. */
    @Test
    public void launcherShowsHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Exactly one activity in this package may answer the launcher intent.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        main.setClassName(app, launchers.get(0).activityInfo.name);
        // Builds whatever class the manifest resolved, and only then checks that it is the home
        // screen.
        Activity home = Robolectric.buildActivity(Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get();
        assertTrue(home instanceof HomeActivity);
        View screen = home.getWindow().getDecorView();
        // Draws the whole window decor into a bitmap the size of the laid-out screen.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the test run's working directory, and
        // FileOutputStream fails if target/ does not exist there.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath());

        home.findViewById(R.id.btn_start).performClick();
        assertEquals(EditActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorOpensWithFrameOneAndPresetName() {
        EditActivity activity = Screens.edit();
        // The editor hides its action bar.
        assertFalse(activity.getSupportActionBar().isShowing());
        Bitmap background = Screens.backgroundOf(activity);
        assertEquals(EditActivity.screenWidth, background.getWidth());
        assertEquals(background.getWidth(), activity.findViewById(R.id.main_rel_noc).getWidth());
        // The background pixel at (5, 5) must equal frame_1's drawable pixel at the same point.
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), R.drawable.frame_1).getPixel(5, 5), background.getPixel(5, 5));
        assertEquals(1, Screens.canvas(activity).getChildCount());
        StickerTextView text = (StickerTextView) Screens.canvas(activity).getChildAt(0);
        assertEquals("Name", text.getTextInfo().getText());
        assertEquals("frame_1.ttf", text.getTextInfo().getFontName());
        assertTrue(text.getX() >= 0 && text.getX() + text.getWidth() <= background.getWidth());
        assertTrue(text.getY() >= 0 && text.getY() + text.getHeight() <= background.getHeight());
    }

    @Test
    public void permissionDialogAsksUntilGranted() {
        EditActivity activity = Screens.edit();
        // The editor shows an explanation dialog on start, and its positive button triggers the
        // real request with code 100.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // With all three permissions denied, the editor shows a new dialog instead of reusing the
        // first.
        activity.onRequestPermissionsResult(100, PERMISSIONS, denied);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        assertTrue(again.isShowing());

        // new int[3] holds three zeros, which equal PERMISSION_GRANTED, so the callback must now
        // show no further dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(100, PERMISSIONS, new int[3]);
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void shortcutIsBroadcastOnlyOnFirstLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        // Two editor launches in one test, and the broadcasts from both are counted below.
        Screens.edit();
        Screens.edit();
        int shortcuts = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                shortcuts++;
                // Each shortcut broadcast must target the home screen.
                Intent target = intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
                assertEquals(HomeActivity.class.getName(), target.getComponent().getClassName());
            }
        }
        assertEquals(1, shortcuts);
    }
}
