/*
 * Single-method callback interface that hands a colour, as an int, to whatever implements it.
 */
package com.mivitra.nameonunniversarycake.utility;

public interface OnColorChangedListener {

    void onColorChanged(int color);
}
