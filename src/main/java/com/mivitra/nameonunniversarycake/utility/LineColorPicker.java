/*
 * Shows its colours as equal cells in one line. The selected cell is drawn full height, and the
 * others are inset by a fifth of the height at top and bottom. Lifting a finger picks the cell
 * under it, clamps the index into range, redraws and reports that colour to the listener.
 */
package com.mivitra.nameonunniversarycake.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows its colours side by side in one line. The selected one is drawn full height, the others
 * with a margin; a tap selects the colour under the finger.
 */
public class LineColorPicker extends View {
    private final Paint paint = new Paint();
    private int[] colors = new int[0];
    /**
     * An index into colors, starting at 0.
     */
    private int selected;
    private OnColorChangedListener listener;

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        // If the colour appears more than once, the last match wins. If it does not appear, the
        // selection stays as it was.
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
            }
        }
        invalidate();
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 300x50 view with 10 colours has 30 px cells and a 10 px inset.
        float cell = (float) getWidth() / colors.length;
        float margin = getHeight() / 5f;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float inset = i == selected ? 0 : margin;
            canvas.drawRect(i * cell, inset, (i + 1) * cell, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining touches while empty or unmeasured avoids a division by zero below.
        if (colors.length == 0 || getWidth() == 0) {
            return false;
        }
        // Only the lift selects. Down and move still return true so the rest of the gesture keeps
        // arriving here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Example: x = 95 on a 300 px view with 10 colours gives index 3. A finger lifted past
            // either end is clamped to the first or last cell.
            int index = (int) (event.getX() * colors.length / getWidth());
            selected = Math.max(0, Math.min(colors.length - 1, index));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[selected]);
            }
        }
        return true;
    }
}
