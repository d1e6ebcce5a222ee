/*
 * Reuses StickerAdapter's tile list unchanged and only adapts the click callback: a
 * BackgroundClickListener is wrapped in a StickerClickListener, so a tap reports its position and
 * drawable id as onBackgroundPicked.
 */
package com.mivitra.nameonunniversarycake.adapter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The frame list: the same list as the stickers', whose taps go to a BackgroundClickListener.
 */
public class BackgroundAdapter extends StickerAdapter {

    public interface BackgroundClickListener {
        void onBackgroundPicked(int position, int frameRes);
    }

    public BackgroundAdapter(Context context, int[] frames, SharedPreferences preferences) {
        super(context, frames);
    }

    /**
     * The base adapter holds a single listener, so this call replaces any listener set before it.
     */
    public void setItemClickListener(final BackgroundClickListener listener) {
        setItemClickListener(new StickerClickListener() {
            @Override
            public void onItemPicked(int position, int resId) {
                listener.onBackgroundPicked(position, resId);
            }
        });
    }
}
