package com.mivitra.nameonunniversarycake;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivitra.nameonunniversarycake.activity.EditActivity;

import org.robolectric.Robolectric;

/** Helpers for driving EditActivity in tests. */
public class Screens {

    public static EditActivity edit() {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static RelativeLayout canvas(EditActivity activity) {
        return activity.findViewById(R.id.txt_stkr_rel_noc);
    }

    public static Bitmap backgroundOf(EditActivity activity) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.background_img_noc)).getDrawable()).getBitmap();
    }
}
