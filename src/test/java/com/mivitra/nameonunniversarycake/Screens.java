package com.mivitra.nameonunniversarycake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.nameonunniversarycake.activity.EditActivity;
import com.mivitra.nameonunniversarycake.activity.TextEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

/** Drives EditActivity the way a user does: clicks, touches and the results of other screens. */
public class Screens {

    public static EditActivity edit() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * FileProvider keeps the folders it resolved in a static cache, which would outlive the
     * folders of the test that filled it.
     */
    public static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RelativeLayout canvas(Activity activity) {
        return activity.findViewById(R.id.txt_stkr_rel_noc);
    }

    public static Bitmap backgroundOf(Activity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background_img_noc)).getDrawable()).getBitmap();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void bar(Activity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    public static int bar(Activity activity, int id) {
        return ((SeekBar) activity.findViewById(id)).getProgress();
    }

    /** Sends one touch event at (x, y) inside the view, raw coordinates equal to local ones. */
    public static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A press and release at the middle of the view. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, now);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, now + 50);
        idle();
    }

    /** Taps item position of a list that a button has just opened. */
    public static void pick(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 80);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 80);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Answers the TextEditActivity that EditActivity started last, typing text and confirming. */
    public static void answerEditor(EditActivity activity, String text) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextEditActivity.class.getName(), request.intent.getComponent().getClassName());
        TextEditActivity editor = Robolectric.buildActivity(TextEditActivity.class, request.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText(text);
        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
    }

    public static void addText(EditActivity activity, String text) {
        click(activity, R.id.btn_texteditor_noc);
        answerEditor(activity, text);
    }

    /** The view drawn on its own, without the transforms its parent applies. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether some pixel is within a small distance of the colour, as JPEG keeps it. */
    public static boolean contains(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (near(bitmap.getPixel(x, y), color)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean near(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
            && Math.abs(Color.blue(pixel) - Color.blue(color)) < 24;
    }

    public static Intent lastStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
