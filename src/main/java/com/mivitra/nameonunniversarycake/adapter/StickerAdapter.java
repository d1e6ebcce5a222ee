/*
 * Creates each item in code as a square 70 dp ImageView, binds it to the drawable at the same
 * index of the array, and routes taps to a single StickerClickListener. The array is held by
 * reference, and its length is the item count.
 */
package com.mivitra.nameonunniversarycake.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.nameonunniversarycake.utility.ScreenUtils;

/**
 * A horizontal list of drawables; a tap hands on the position and that drawable's id.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {
    private final Context context;
    /**
     * Item count and tapped ids both come from this array, so an index into it is an adapter
     * position.
     */
    private final int[] resources;
    private StickerClickListener listener;

    public interface StickerClickListener {
        void onItemPicked(int position, int resId);
    }

    public StickerAdapter(Context context, int[] resources) {
        this.context = context;
        this.resources = resources;
    }

    public void setItemClickListener(StickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Padding is a tenth of the size on each side. Example: 70 dp at density 2 is 140 px,
        // which leaves a 112 px image area after 14 px of padding.
        int size = ScreenUtils.dpToPx(context, 70);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(size / 10, size / 10, size / 10, size / 10);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(resources[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind time, so it stays correct
                // after items move. NO_POSITION means the holder is being removed, and that tap is
                // ignored.
                int pos = holder.getAdapterPosition();
                // With no listener set, taps do nothing.
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemPicked(pos, resources[pos]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return resources.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
