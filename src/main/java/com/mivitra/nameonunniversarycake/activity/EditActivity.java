/*
 * Runs the editor screen where a frame background, text stickers and image stickers are layered on
 * mainLayout and then saved as a JPEG. A frame tap goes through BackgroundPickListener to
 * setBackgroundBitmap and applyFrameTemplate, which clears the canvas and places one preset "Name"
 * text. New stickers come from the sticker list, from TextEditActivity under request 908, or from
 * the camera or gallery by way of the CropImage screen. A sticker's visible border acts as its
 * selection: clearSelection hides every border, and the color, font, alpha, hue, scale, rotation
 * and curve controls change only stickers whose border is showing. The sticker views call
 * onTouchDown, which loads the touched sticker's stored values into the seek bars, and onTouchUp,
 * which opens the matching panel. Saving captures mainLayout, writes it to the shared Pictures
 * folder and opens ShareActivity, after an interstitial ad when one has loaded.
 */
package com.mivitra.nameonunniversarycake.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivitra.nameonunniversarycake.R;
import com.mivitra.nameonunniversarycake.StickerUtils;
import com.mivitra.nameonunniversarycake.adapter.BackgroundAdapter;
import com.mivitra.nameonunniversarycake.adapter.StickerAdapter;
import com.mivitra.nameonunniversarycake.sticker.StickerInfo;
import com.mivitra.nameonunniversarycake.sticker.StickerView;
import com.mivitra.nameonunniversarycake.textmodule.StickerTextView;
import com.mivitra.nameonunniversarycake.textmodule.TextInfo;
import com.mivitra.nameonunniversarycake.utility.LineColorPicker;
import com.mivitra.nameonunniversarycake.utility.OnColorChangedListener;
import com.mivitra.nameonunniversarycake.utility.ScreenUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import yuku.ambilwarna.AmbilWarnaDialog;

public class EditActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    StickerView.StickerViewListener, StickerTextView.TextViewListener {
    /**
     * Holds the last capture of mainLayout taken by the save button. Being static, it belongs to
     * the class rather than to one screen instance, and each save replaces it.
     */
    public static Bitmap savedBitmap;
    /**
     * Usable canvas height in px, set by initViews as the display height less dpToPx(105). With a
     * 2340 px display and dpToPx(105) of 315 it is 2025.
     */
    public static int canvasHeight;
    /**
     * Width-to-height ratio of the canvas, screenWidth / canvasHeight; 1080 over 2025 gives about
     * 0.533.
     */
    public static float canvasAspect;
    /**
     * Display width in px, recorded by initViews together with canvasHeight.
     */
    public static int screenWidth;
    private SeekBar zTextRotateSeekBar;
    private ImageView emojiButton;
    private RecyclerView backgroundList;
    /**
     * Filesystem path of the most recent cropped picture. getFilePathFromUri resolves it from the
     * crop result Uri before it is decoded into StickerUtils.selectedBitmap.
     */
    private String croppedImagePath;
    private SeekBar alphaSeekBar;
    private FloatingActionButton backFab;
    /**
     * Shared animations from StickerUtils. Panels start showAnimation when they open and
     * hideAnimation when they close, each paired with a visibility change.
     */
    private Animation hideAnimation;
    private FloatingActionButton saveFab;
    private Animation showAnimation;
    /**
     * Loaded once in onCreate by loadInterstitialAd. saveCanvasImage shows it only when isLoaded
     * is true, and closing it opens the share screen.
     */
    private InterstitialAd interstitialAd;
    /**
     * Default preferences. Only the first-run flag "isAppInstalled" is read and written through
     * them, in onCreate.
     */
    SharedPreferences sharedPrefs;
    private NativeBannerAd nativeBannerAd;
    ImageView backgroundImage;
    private LinearLayout adContainer;
    BackgroundAdapter backgroundAdapter;
    /**
     * Path of the empty file createImageFile makes for the camera. The camera writes the photo
     * there, so request 905 reads this path instead of the result Intent, and each new camera
     * launch overwrites it.
     */
    String tempImagePath;
    /**
     * The bitmap saveCanvasImage writes to disk. The save button sets it from captureView just
     * before the call; saveCanvasImage itself never assigns it.
     */
    private Bitmap canvasBitmap;
    ImageButton rotatePanelButton;
    ImageButton stylePanelButton;
    private RelativeLayout centerLayout;
    /**
     * Color type for new image stickers, set by addPickedSticker and copied into every StickerInfo
     * by addImageSticker. addPhotoSticker does not set it, so a photo sticker takes whatever value
     * the last picked sticker left, or null before any pick.
     */
    String stickerColorType;
    /**
     * Editor on the "MY_PREFS_NAME" file. onCreate stores "r" = "yes" through it on every
     * creation.
     */
    SharedPreferences.Editor prefsEditor;
    private String savedImagePath;
    /**
     * The last view passed to onTouchDown. Only touching a different view reloads the seek bars
     * and clears the other selections; touching the same view again skips that step.
     */
    private View touchedView;
    private LineColorPicker colorPicker;
    private LineColorPicker secondColorPicker;
    private SeekBar hueSeekBar;
    /**
     * Rows holding the individual seek bars. The rotate toggle shows or hides the x, y, z and
     * scale rows for image stickers, and the style toggle works on the rows for texts.
     */
    RelativeLayout curveLayout;
    RelativeLayout scaleLayout;
    RelativeLayout xRotateLayout;
    RelativeLayout xTextRotateLayout;
    RelativeLayout yRotateLayout;
    RelativeLayout yTextRotateLayout;
    RelativeLayout zRotateLayout;
    RelativeLayout zTextRotateLayout;
    RelativeLayout colorLayout;
    private RelativeLayout effectsLayout;
    RelativeLayout hueLayout;
    RelativeLayout stickerLayout;
    LinearLayout textEditLayout;
    private RelativeLayout mainLayout;
    /**
     * Opened on the same file as prefsEditor and passed to BackgroundAdapter in initRecyclerViews.
     */
    SharedPreferences appPrefs;
    /**
     * Last value the text alpha bar reported. It is one value for all texts, not stored per
     * sticker. onTouchUp puts it back on the bar when a text is released, unless it is still 0.
     */
    private int textAlpha;
    /**
     * Drawing area height in px: the display height less dpToPx(105). Together with screenWidthPx
     * it bounds the background resize in setBackgroundBitmap and the photo decode for requests 905
     * and 907.
     */
    float screenHeightPx;
    /**
     * Display width in px from DisplayMetrics, set in onCreate.
     */
    float screenWidthPx;
    private LinearLayout seekBarContainer;
    private RecyclerView stickerList;
    /**
     * Wired to the same StickerPickListener as stickerAdapter, so a pick from either adapter adds
     * a sticker the same way.
     */
    private StickerAdapter extraStickerAdapter;
    private SeekBar curveSeekBar;
    private StickerAdapter stickerAdapter;
    private SeekBar scaleSeekBar;
    private RelativeLayout stickerCanvas;
    private SeekBar xRotateSeekBar;
    private SeekBar xTextRotateSeekBar;
    private ImageView backgroundButton;
    private SeekBar yRotateSeekBar;
    private ImageView galleryButton;
    private SeekBar yTextRotateSeekBar;
    private ImageView cameraButton;
    private SeekBar zRotateSeekBar;
    private ImageView textEditorButton;
    /**
     * Result of the last JPEG compress in saveCanvasImage. A false value there leads to the error
     * path that deletes the file.
     */
    boolean imageSaved = false;
    /**
     * True between editSelectedText and the 908 result. It tells onActivityResult to update the
     * text being edited instead of adding a new one; a cancelled edit also resets it.
     */
    private boolean editingText = false;
    /**
     * First-run flag read from "isAppInstalled". While it is false, onCreate adds the launcher
     * shortcut and then stores true.
     */
    boolean appInstalled = false;
    /**
     * The 15 font buttons that highlightFontButton recolors, filled in initViews from txt1_noc to
     * txt15_noc. The buttons after those still change fonts but are not in this array.
     */
    private TextView[] fontViews = new TextView[15];
    /**
     * Palette of 31 hex strings that onCreate parses with Color.parseColor for both line pickers;
     * the first entry is the color both start on. Each string needs a leading '#' with six or
     * eight hex digits, or parseColor throws IllegalArgumentException.
     */
    String[] colorHexes = {"#75091a", "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000", "#ffee90",
        "#ffd700", "#daa520", "#b8860b", "#b8860b", "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00",
        "#32cd32", "#3cb371", "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666", "#ffcccc",
        "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"};
    /**
     * Text opacity bar, found in initViews. onProgressChanged routes it by the id seekBar2_noc,
     * and onTouchUp sets it back from textAlpha.
     */
    SeekBar textAlphaSeekBar = null;

    /**
     * Clears every child of stickerCanvas, photos and image stickers included, and adds one
     * StickerTextView built from the arguments. Its x, y and z rotation progress is 45, 45 and 180
     * with curve 250, and the four text style bars move to the same numbers so they describe the
     * new text. The text starts with its border hidden, so no control changes it until it is
     * selected. applyFrameTemplate and onCreate call it.
     */
    private void addTextSticker(final int x, final int y, final int w, final int h, final String text, final String fontName, final int color,
                                final int alpha, final int shadowColor, final int shadowProg, final int bgColor, final String bgDrawable,
                                final int bgAlpha, final float rotationValue, int xRot, int yRot, int zRot, int xCurve) {
        // Because of this call, picking a frame discards everything already placed on the canvas,
        // not only the previous preset text.
        stickerCanvas.removeAllViews();
        final TextInfo textInfo = new TextInfo();
        textInfo.setPosX(x);
        textInfo.setPosY(y);
        textInfo.setWidth(w);
        textInfo.setHeight(h);
        textInfo.setText(text);
        textInfo.setFontName(fontName);
        textInfo.setTextColor(color);
        textInfo.setTextAlpha(alpha);
        textInfo.setShadowColor(shadowColor);
        textInfo.setShadowProg(shadowProg);
        textInfo.setBgColor(bgColor);
        textInfo.setBgDrawable(bgDrawable);
        textInfo.setBgAlpha(bgAlpha);
        textInfo.setRotation(rotationValue);
        textInfo.setXRotateProg(45);
        textInfo.setYRotateProg(45);
        textInfo.setZRotateProg(180);
        textInfo.setCurveRotateProg(250);
        xTextRotateSeekBar.setProgress(45);
        yTextRotateSeekBar.setProgress(45);
        zTextRotateSeekBar.setProgress(180);
        curveSeekBar.setProgress(250);
        // The view is added to stickerCanvas before setTextInfo, so it already has a parent when
        // it receives its content.
        final StickerTextView stickerTextView = new StickerTextView(this);
        stickerCanvas.addView(stickerTextView);
        stickerTextView.setTextInfo(textInfo, false);
        stickerTextView.setTextViewListener(this);
        stickerTextView.setBorderVisibility(false);
        // Gives the text the current size of mainLayout, the area that setBackgroundBitmap sized
        // to the background.
        stickerTextView.setParentSize(mainLayout.getWidth(), mainLayout.getHeight());
        // Right after removeAllViews and one addView, the topmost child is the text just added.
        // The pair of calls below shows and then hides its border, so it ends up unselected.
        final int stickerCanvasChildCount = stickerCanvas.getChildCount();
        if (stickerCanvasChildCount != 0) {
            View selectedView = stickerCanvas.getChildAt(stickerCanvasChildCount - 1);
            if (selectedView instanceof StickerTextView) {
                StickerTextView textView = (StickerTextView) selectedView;
                if (!textView.getBorderVisibility()) {
                    textView.setBorderVisibility(true);
                    textView.setBorderVisibility(false);
                }
            }
        }
    }

    /**
     * Adds an image sticker as a 200dp square centred in mainLayout. If dpToPx(100) is 300 and
     * mainLayout is 1080 x 1600, the box starts at (240, 500) and is 600 px on each side. Its
     * alpha 100, x/y 45, z 180 and scale 10 equal the values addPickedSticker puts on the bars,
     * so the bars match the new sticker. It is added with its border showing, so it starts
     * selected.
     */
    private void addImageSticker(int drawable, Bitmap bitmap) {
        StickerInfo stickerInfo = new StickerInfo();
        stickerInfo.setPosX(mainLayout.getWidth() / 2 - ScreenUtils.dpToPx(this, 100));
        stickerInfo.setPosY(mainLayout.getHeight() / 2 - ScreenUtils.dpToPx(this, 100));
        stickerInfo.setWidth(ScreenUtils.dpToPx(this, 200));
        stickerInfo.setHeight(ScreenUtils.dpToPx(this, 200));
        stickerInfo.setRotation(0);
        stickerInfo.setResId(drawable);
        stickerInfo.setBitmap(bitmap);
        // The color type decides in onTouchUp which row opens for this sticker: "white" gets the
        // color picker row, and any other value gets the hue row.
        stickerInfo.setColorType(stickerColorType);
        stickerInfo.setComponentType("STICKER");
        stickerInfo.setAlphaProg(100);
        stickerInfo.setXRotateProg(45);
        stickerInfo.setYRotateProg(45);
        stickerInfo.setZRotateProg(180);
        stickerInfo.setScaleProg(10);
        StickerView stickerView = new StickerView(this);
        stickerView.setComponentInfo(stickerInfo);
        // Added last, so it sits on top of earlier stickers and is the child that index
        // getChildCount() - 1 returns.
        stickerCanvas.addView(stickerView);
        stickerView.setStickerViewListener(this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Creates an empty .jpg in the app's own external Pictures folder for the camera to fill. The
     * name is "IMG_", a yyyyMMdd_HHmmss stamp and "_", and then createTempFile adds its own random
     * digits, so two shots in the same second still get different files. The absolute path goes to
     * tempImagePath for request 905. An IOException is passed to openCamera, which then launches
     * nothing.
     */
    private File createImageFile() throws IOException {
        File image = File.createTempFile("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_", ".jpg", this.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        tempImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Collapses the four image-sticker rows (x, y and z rotation and scale), turns the toggle to
     * 180 degrees over 500 ms and shows the expand icon. onClick calls it when the x row is
     * visible and showRotatePanel otherwise, so the x row's visibility is the toggle state.
     */
    private void hideRotatePanel() {
        xRotateLayout.setVisibility(View.GONE);
        yRotateLayout.setVisibility(View.GONE);
        zRotateLayout.setVisibility(View.GONE);
        scaleLayout.setVisibility(View.GONE);
        rotatePanelButton.animate().setDuration(500).rotation(180).start();
        rotatePanelButton.setBackgroundResource(R.drawable.ic_textlib_inc);
    }

    /**
     * Collapses the text style rows, the z row included, turns the style toggle to 180 degrees
     * over 500 ms and shows the expand icon. onClick chooses between this and showStylePanel by
     * the x text row's visibility.
     */
    private void hideStylePanel() {
        xTextRotateLayout.setVisibility(View.GONE);
        yTextRotateLayout.setVisibility(View.GONE);
        zTextRotateLayout.setVisibility(View.GONE);
        curveLayout.setVisibility(View.GONE);
        stylePanelButton.animate().setDuration(500).rotation(180).start();
        stylePanelButton.setBackgroundResource(R.drawable.ic_textlib_inc);
    }

    /**
     * Both lists scroll horizontally. backgroundList shows StickerUtils.frameResources, and
     * stickerList shows stickerResources through stickerAdapter. Frame taps go to
     * BackgroundPickListener and sticker taps to StickerPickListener.
     */
    private void initRecyclerViews() {

        backgroundList = findViewById(R.id.sticker_bakgrnds_noc);
        stickerList = findViewById(R.id.sticker_Bdayrecyclerview_noc);
        // setHasFixedSize tells each RecyclerView that adapter changes do not alter its own size,
        // so it can skip remeasuring itself when items change.
        stickerList.setHasFixedSize(true);
        backgroundList.setHasFixedSize(true);

        LinearLayoutManager backgroundLayoutManager = new LinearLayoutManager(this);
        backgroundLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        backgroundList.setLayoutManager(backgroundLayoutManager);

        LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this);
        stickerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickerList.setLayoutManager(stickerLayoutManager);

        backgroundAdapter = new BackgroundAdapter(this, StickerUtils.frameResources, appPrefs);

        stickerAdapter = new StickerAdapter(this, StickerUtils.stickerResources);

        extraStickerAdapter = new StickerAdapter(this, StickerUtils.extraStickerResources);

        backgroundList.setAdapter(backgroundAdapter);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setVisibility(View.VISIBLE);

        BackgroundPickListener backgroundPickListener = new BackgroundPickListener();
        StickerPickListener stickerPickListener = new StickerPickListener();

        backgroundAdapter.setItemClickListener(backgroundPickListener);
        stickerAdapter.setItemClickListener(stickerPickListener);
        extraStickerAdapter.setItemClickListener(stickerPickListener);
    }

    /**
     * Turns a frame tap into a new background followed by that frame's preset text. The adapter
     * position picks the preset in applyFrameTemplate, so the order of StickerUtils.frameResources
     * has to match the switch cases there. Positions 30 and above change only the background and
     * leave the stickers as they are.
     */
    class BackgroundPickListener implements BackgroundAdapter.BackgroundClickListener {

        @Override
        public void onBackgroundPicked(int position, int frameRes) {
            // decodeResource loads the frame at full size, and setBackgroundBitmap then scales it
            // to the drawing area.
            setBackgroundBitmap(BitmapFactory.decodeResource(getResources(), frameRes));
            applyFrameTemplate(position);
        }
    }

    /**
     * Closes the sticker list and adds an image sticker with color type "color", which opens the
     * hue row.
     */
    class StickerPickListener implements StickerAdapter.StickerClickListener {

        @Override
        public void onItemPicked(int position, int stickerRes) {
            stickerLayout.setVisibility(View.GONE);
            addPickedSticker("color", stickerRes);
        }
    }

    /**
     * Finds the editor views and wires those this activity handles itself. It records the screen
     * size in the static fields and keeps the first 15 font buttons in fontViews. It gives every
     * font button the typeface of its own font file, so the label previews that font, and
     * registers this activity for their taps. It needs the layout set by setContentView, and it
     * does not touch the rotation bars, which onCreate looks up later.
     */
    @SuppressLint({"WrongConstant"})
    private void initViews() {

        // Display.getSize fills size with the display width and height in px.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        canvasHeight = size.y - ScreenUtils.dpToPx(this, 105);
        // The cast makes this a float division; with int operands, 1080 / 2025 would truncate to
        // 0.
        canvasAspect = (float) screenWidth / canvasHeight;

        centerLayout = findViewById(R.id.center_rel_noc);
        mainLayout = findViewById(R.id.main_rel_noc);
        backgroundImage = findViewById(R.id.background_img_noc);
        stickerCanvas = findViewById(R.id.txt_stkr_rel_noc);
        stickerLayout = findViewById(R.id.lay_sticker_noc);

        seekBarContainer = findViewById(R.id.seekbar_container_noc);
        alphaSeekBar = findViewById(R.id.alpha_seekBar_noc);

        hueSeekBar = findViewById(R.id.hue_seekBar_noc);
        effectsLayout = findViewById(R.id.lay_effects_noc);

        // Both bars report to onProgressChanged, which tells them apart by view id.
        alphaSeekBar.setOnSeekBarChangeListener(this);

        hueSeekBar.setOnSeekBarChangeListener(this);
        // A tap on the center area reaches onClick, which closes every panel and deselects all
        // stickers.
        centerLayout.setOnClickListener(this);

        textEditLayout = findViewById(R.id.lay_textEdit_nocc);
        showAnimation = StickerUtils.getShowAnimation(EditActivity.this);
        hideAnimation = StickerUtils.getHideAnimation(EditActivity.this);

        // Only these 15 are kept for highlighting, so highlightFontButton cannot mark any font
        // button after txt15_noc.
        fontViews[0] = findViewById(R.id.txt1_noc);
        fontViews[1] = findViewById(R.id.txt2_noc);
        fontViews[2] = findViewById(R.id.txt3_noc);
        fontViews[3] = findViewById(R.id.txt4_noc);
        fontViews[4] = findViewById(R.id.txt5_noc);
        fontViews[5] = findViewById(R.id.txt6_noc);
        fontViews[6] = findViewById(R.id.txt7_noc);
        fontViews[7] = findViewById(R.id.txt8_noc);
        fontViews[8] = findViewById(R.id.txt9_noc);
        fontViews[9] = findViewById(R.id.txt10_noc);
        fontViews[10] = findViewById(R.id.txt11_noc);
        fontViews[11] = findViewById(R.id.txt12_noc);
        fontViews[12] = findViewById(R.id.txt13_noc);
        fontViews[13] = findViewById(R.id.txt14_noc);
        fontViews[14] = findViewById(R.id.txt15_noc);

        ((TextView) findViewById(R.id.txt1_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_1.ttf"));
        ((TextView) findViewById(R.id.txt2_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_2.ttf"));
        ((TextView) findViewById(R.id.txt3_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_3.ttf"));
        ((TextView) findViewById(R.id.txt4_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_4.ttf"));
        ((TextView) findViewById(R.id.txt5_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_5.ttf"));
        ((TextView) findViewById(R.id.txt6_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_6.ttf"));
        ((TextView) findViewById(R.id.txt7_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_7.TTF"));
        ((TextView) findViewById(R.id.txt8_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_8.ttf"));
        ((TextView) findViewById(R.id.txt9_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_9.otf"));
        ((TextView) findViewById(R.id.txt10_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_10.TTF"));
        ((TextView) findViewById(R.id.txt11_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_11.otf"));
        ((TextView) findViewById(R.id.txt12_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_12.ttf"));
        ((TextView) findViewById(R.id.txt13_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_13.ttf"));
        ((TextView) findViewById(R.id.txt14_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_14.ttf"));
        ((TextView) findViewById(R.id.txt15_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_15.ttf"));
        ((TextView) findViewById(R.id.txt16)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_16.ttf"));
        ((TextView) findViewById(R.id.txt17_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_17.ttf"));
        ((TextView) findViewById(R.id.txt18_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_18.otf"));
        ((TextView) findViewById(R.id.txt20_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_19.ttf"));
        ((TextView) findViewById(R.id.txt21_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_20.ttf"));
        ((TextView) findViewById(R.id.txt22_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_21.ttf"));
        ((TextView) findViewById(R.id.txt23_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_22.TTF"));
        ((TextView) findViewById(R.id.txt24_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_23.ttf"));
        ((TextView) findViewById(R.id.txt25_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_24.ttf"));
        ((TextView) findViewById(R.id.txt26_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_25.ttf"));
        ((TextView) findViewById(R.id.txt27_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_26.otf"));
        ((TextView) findViewById(R.id.txt28_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_27.ttf"));
        ((TextView) findViewById(R.id.txt29_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_28.ttf"));
        ((TextView) findViewById(R.id.txt30_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_29.ttf"));
        ((TextView) findViewById(R.id.txt31_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_30.ttf"));
        ((TextView) findViewById(R.id.txt32_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_31.ttf"));
        ((TextView) findViewById(R.id.txt33_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_32.ttf"));
        ((TextView) findViewById(R.id.txt34_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_33.ttf"));
        ((TextView) findViewById(R.id.txt35_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_34.ttf"));
        ((TextView) findViewById(R.id.txt36_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_35.ttf"));
        ((TextView) findViewById(R.id.txt37_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_36.ttf"));
        ((TextView) findViewById(R.id.txt38_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_37.ttf"));
        ((TextView) findViewById(R.id.txt39_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_38.ttf"));
        ((TextView) findViewById(R.id.txt40_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_39.TTF"));
        ((TextView) findViewById(R.id.txt41_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_40.ttf"));
        ((TextView) findViewById(R.id.txt42_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_41.ttf"));
        ((TextView) findViewById(R.id.txt43_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_42.ttf"));
        ((TextView) findViewById(R.id.txt44_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_43.ttf"));
        ((TextView) findViewById(R.id.txt45)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_44.ttf"));
        ((TextView) findViewById(R.id.txt46_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_45.ttf"));
        ((TextView) findViewById(R.id.txt47_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_46.ttf"));
        ((TextView) findViewById(R.id.txt48_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_47.ttf"));
        ((TextView) findViewById(R.id.txt49_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_48.ttf"));
        ((TextView) findViewById(R.id.txt50_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_49.ttf"));
        ((TextView) findViewById(R.id.txt51_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_50.TTF"));
        ((TextView) findViewById(R.id.txt52_noc)).setTypeface(StickerUtils.getTypeface(EditActivity.this, "frame_51.ttf"));

        // Every font button, txt1 to txt52 with no txt19, sends its tap to onClick. Its inner
        // switch maps the id to a font file and applies that font to the selected texts.
        findViewById(R.id.txt1_noc).setOnClickListener(this);
        findViewById(R.id.txt2_noc).setOnClickListener(this);
        findViewById(R.id.txt3_noc).setOnClickListener(this);
        findViewById(R.id.txt4_noc).setOnClickListener(this);
        findViewById(R.id.txt5_noc).setOnClickListener(this);
        findViewById(R.id.txt6_noc).setOnClickListener(this);
        findViewById(R.id.txt7_noc).setOnClickListener(this);
        findViewById(R.id.txt8_noc).setOnClickListener(this);
        findViewById(R.id.txt9_noc).setOnClickListener(this);
        findViewById(R.id.txt10_noc).setOnClickListener(this);
        findViewById(R.id.txt11_noc).setOnClickListener(this);
        findViewById(R.id.txt12_noc).setOnClickListener(this);
        findViewById(R.id.txt13_noc).setOnClickListener(this);
        findViewById(R.id.txt14_noc).setOnClickListener(this);
        findViewById(R.id.txt15_noc).setOnClickListener(this);
        findViewById(R.id.txt16).setOnClickListener(this);
        findViewById(R.id.txt17_noc).setOnClickListener(this);
        findViewById(R.id.txt18_noc).setOnClickListener(this);
        findViewById(R.id.txt20_noc).setOnClickListener(this);
        findViewById(R.id.txt21_noc).setOnClickListener(this);
        findViewById(R.id.txt22_noc).setOnClickListener(this);
        findViewById(R.id.txt23_noc).setOnClickListener(this);
        findViewById(R.id.txt24_noc).setOnClickListener(this);
        findViewById(R.id.txt25_noc).setOnClickListener(this);
        findViewById(R.id.txt26_noc).setOnClickListener(this);
        findViewById(R.id.txt27_noc).setOnClickListener(this);
        findViewById(R.id.txt28_noc).setOnClickListener(this);
        findViewById(R.id.txt29_noc).setOnClickListener(this);
        findViewById(R.id.txt30_noc).setOnClickListener(this);
        findViewById(R.id.txt31_noc).setOnClickListener(this);
        findViewById(R.id.txt32_noc).setOnClickListener(this);
        findViewById(R.id.txt33_noc).setOnClickListener(this);
        findViewById(R.id.txt34_noc).setOnClickListener(this);
        findViewById(R.id.txt35_noc).setOnClickListener(this);
        findViewById(R.id.txt36_noc).setOnClickListener(this);
        findViewById(R.id.txt37_noc).setOnClickListener(this);
        findViewById(R.id.txt38_noc).setOnClickListener(this);
        findViewById(R.id.txt39_noc).setOnClickListener(this);
        findViewById(R.id.txt40_noc).setOnClickListener(this);
        findViewById(R.id.txt41_noc).setOnClickListener(this);
        findViewById(R.id.txt42_noc).setOnClickListener(this);
        findViewById(R.id.txt43_noc).setOnClickListener(this);
        findViewById(R.id.txt44_noc).setOnClickListener(this);
        findViewById(R.id.txt45).setOnClickListener(this);
        findViewById(R.id.txt46_noc).setOnClickListener(this);
        findViewById(R.id.txt47_noc).setOnClickListener(this);
        findViewById(R.id.txt48_noc).setOnClickListener(this);
        findViewById(R.id.txt49_noc).setOnClickListener(this);
        findViewById(R.id.txt50_noc).setOnClickListener(this);
        findViewById(R.id.txt51_noc).setOnClickListener(this);
        findViewById(R.id.txt52_noc).setOnClickListener(this);
        // Text opacity bar. Moving it stores the value in textAlpha and applies it to every
        // selected text.
        textAlphaSeekBar = findViewById(R.id.seekBar2_noc);
        textAlphaSeekBar.setOnSeekBarChangeListener(this);

        // Two pickers with the same palette, set in onCreate; both report through one
        // ColorChangeListener.
        colorPicker = findViewById(R.id.picker_noc);
        secondColorPicker = findViewById(R.id.picker1_noc);
        // colorLayout and hueLayout take turns. onTouchUp and addPickedSticker show one and hide
        // the other according to the sticker's color type.
        colorLayout = findViewById(R.id.lay_color_noc);
        hueLayout = findViewById(R.id.lay_hue_noc);
        // The seek bar panel starts hidden. onTouchUp, addPickedSticker and addPhotoSticker
        // open it.
        seekBarContainer.setVisibility(View.GONE);
    }

    /**
     * Requests a native banner from the com.facebook.ads SDK with the unit id from
     * face_native_banner. Only onAdLoaded does anything: it renders the ad with the HEIGHT_120
     * template and appends it to native_banner_ad_container. Errors, clicks, impressions and media
     * events are ignored, so a failed load leaves the container empty without a message.
     */
    private void loadNativeBannerAd() {

        // The container is looked up before the load starts, since onAdLoaded adds the rendered
        // view to it.
        adContainer = findViewById(R.id.native_banner_ad_container);
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.face_native_banner));
        nativeBannerAd.loadAd(
            nativeBannerAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    View adView = NativeBannerAdView.render(EditActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                    adContainer.addView(adView);
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            }).build()
        );
    }

    /**
     * Loads one interstitial ad with an empty AdRequest, once per onCreate. onAdClosed opens the
     * share screen, so a shown ad delays ShareActivity until the ad is closed. A failed load is
     * ignored; isLoaded then stays false, and saveCanvasImage opens ShareActivity directly.
     */
    private void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interestitial));
        AdRequest adRequest = new AdRequest.Builder()
            .build();
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdClosed() {
                // Reached after the user dismisses the ad that saveCanvasImage showed, so
                // savedImagePath already holds the new file's path.
                openShareScreen();
            }
        });
    }

    /**
     * Opens ShareActivity with the saved file's path as a plain string under "uri" and the tag
     * "cake" under "way". saveCanvasImage reaches it either directly or through the interstitial's
     * onAdClosed, so a successful save opens it once.
     */
    private void openShareScreen() {
        Intent intent = new Intent(EditActivity.this, ShareActivity.class);
        intent.putExtra("uri", savedImagePath);
        intent.putExtra("way", "cake");
        startActivity(intent);
    }

    /**
     * Its onClick is empty. Registering it makes seekBarContainer clickable, so a tap on the
     * panel's background is taken here and changes nothing.
     */
    class SeekBarPanelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Does the same for textEditLayout: once registered in onCreate, it takes taps on the text
     * panel's background and ignores them.
     */
    class TextEditPanelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Called from the center area tap in onClick. It closes the sticker list, and it animates the
     * text panel and style toggle away only if the panel was open. It then deselects every sticker
     * so that no control keeps acting on them.
     */
    private void hideEditPanels() {
        stickerLayout.setVisibility(View.GONE);

        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
            stylePanelButton.startAnimation(hideAnimation);
            stylePanelButton.setVisibility(View.GONE);
        }

        clearSelection();
    }

    /**
     * Starts TextEditActivity for a brand-new text, centred as a 200dp square. On a 1080 px wide
     * canvas where dpToPx(100) is 300, X = 540 - 300 = 240 and wi = 600. Text alpha is 100
     * and background alpha 0. The result comes back under 908.
     */
    private void openTextEditor() {
        Intent intent = new Intent(EditActivity.this, TextEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("X", stickerCanvas.getWidth() / 2 - ScreenUtils.dpToPx(EditActivity.this, 100));
        bundle.putInt("Y", stickerCanvas.getHeight() / 2 - ScreenUtils.dpToPx(EditActivity.this, 100));
        bundle.putInt("wi", ScreenUtils.dpToPx(EditActivity.this, 200));
        bundle.putInt("he", ScreenUtils.dpToPx(EditActivity.this, 200));
        bundle.putString("text", "");
        bundle.putString("fontName", "");
        bundle.putInt("tColor", Color.BLACK);
        bundle.putInt("tAlpha", 100);
        bundle.putInt("shadowColor", Color.WHITE);
        bundle.putInt("shadowProg", 0);
        bundle.putInt("bgDrawable", 0);
        bundle.putInt("bgColor", Color.BLACK);
        bundle.putInt("bgAlpha", 0);
        bundle.putFloat("rotation", 0.0f);
        // Only this path sends "view"; editSelectedText leaves it out of its bundle.
        bundle.putString("view", "mosaic");
        intent.putExtras(bundle);
        // Uses the same request code as editSelectedText; editingText tells the two apart when the
        // result returns.
        startActivityForResult(intent, 908);
    }

    /**
     * Writes canvasBitmap as a JPEG into Pictures/<app_name> on shared storage. canvasBitmap must
     * be set first; the save button assigns it just before calling. A failed write deletes the
     * file and shows save_err; any other exception, including one from building the folder path,
     * ends the save without a message.
     */
    private void saveCanvasImage() {
        try {
            File imageFileFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString(), "/" + getResources().getString(R.string.app_name));
            // An existing folder is used as it is; otherwise mkdirs creates it with any missing
            // parents. The create_dir_err branch runs only when both fail.
            if (imageFileFolder.exists() || imageFileFolder.mkdirs()) {
                // System.currentTimeMillis gives each save a distinct name unless two saves land
                // in the same millisecond. In that case the existing file is reused and
                // overwritten.
                String imgName = "Photo_" + System.currentTimeMillis() + ".jpg";
                savedImagePath = imageFileFolder.getPath() + File.separator + imgName;
                File imageFile = new File(savedImagePath);
                // Records the path in the static StickerUtils.lastSavedImagePath as well as in
                // savedImagePath, which openShareScreen sends.
                StickerUtils.lastSavedImagePath = imageFile.getPath();
                try {
                    if (!imageFile.exists()) {
                        imageFile.createNewFile();
                    }

                    FileOutputStream fout = new FileOutputStream(imageFile);

                    // Draw onto a white background, since JPEG has no transparency
                    Bitmap bitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), canvasBitmap.getConfig());
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(canvasBitmap, 0.0f, 0.0f, null);

                    // Quality 100 is the highest JPEG setting. compress returns false if encoding
                    // fails, and the check below turns that into an IOException.
                    imageSaved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                    // The copy is recycled right after encoding; canvasBitmap itself is left
                    // alone.
                    bitmap.recycle();
                    fout.flush();
                    fout.close();
                    if (!imageSaved) {
                        throw new IOException("JPEG compress failed");
                    }

                    // Asks the media scanner to index the new file so gallery apps list it.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
                    sendBroadcast(intent);

                    // Both paths end in openShareScreen: directly here, or from the ad's
                    // onAdClosed.
                    if (this.interstitialAd.isLoaded()) {
                        this.interstitialAd.show();
                    } else {
                        openShareScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes the partly written or empty file, so a failed save leaves nothing
                    // behind in the folder.
                    imageFile.delete();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_err), Toast.LENGTH_LONG).show();
                }
            } else {
                Log.d("", "Can't create directory to save image.");
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.create_dir_err), Toast.LENGTH_LONG).show();

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the border of every StickerTextView and StickerView child. Every editing control acts
     * only on bordered stickers, so after this call no control changes anything until a sticker is
     * selected again, for example by addImageSticker or a 908 result.
     */
    public void clearSelection() {
        int stickerCanvasChildCount = stickerCanvas.getChildCount();

        for (int i = 0; i < stickerCanvasChildCount; i++) {
            View selectedView = stickerCanvas.getChildAt(i);
            if (selectedView instanceof StickerTextView) {
                StickerTextView sticker = (StickerTextView) selectedView;
                sticker.setBorderVisibility(false);
            }
            if (selectedView instanceof StickerView) {
                StickerView bitmapSticker = (StickerView) selectedView;
                bitmapSticker.setBorderVisibility(false);
            }
        }
    }

    /**
     * Adds the sticker picked from the list. It first moves the image-sticker bars to their
     * defaults (45, 45, 180, 10), chooses the color or hue row from colorType and closes the
     * effects and text panels. The bar panel opens with its animation only when it was hidden, so
     * picking several stickers in a row does not replay the animation.
     */
    private void addPickedSticker(String colorType, int stickerRes) {

        xRotateSeekBar.setProgress(45);
        yRotateSeekBar.setProgress(45);
        zRotateSeekBar.setProgress(180);
        scaleSeekBar.setProgress(10);
        // Stored in the field because addImageSticker reads the color type from there, not from a
        // parameter.
        stickerColorType = colorType;

        // StickerPickListener passes "color", so picks from the list always get the hue row.
        if (stickerColorType.equals("white")) {
            colorLayout.setVisibility(View.VISIBLE);
            hueLayout.setVisibility(View.GONE);
        } else {
            colorLayout.setVisibility(View.GONE);
            hueLayout.setVisibility(View.VISIBLE);
        }

        effectsLayout.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);
        stylePanelButton.setVisibility(View.GONE);

        if (seekBarContainer.getVisibility() == View.GONE) {
            seekBarContainer.setVisibility(View.VISIBLE);
            seekBarContainer.startAnimation(showAnimation);
            rotatePanelButton.setVisibility(View.VISIBLE);
            rotatePanelButton.startAnimation(showAnimation);
        }

        addImageSticker(stickerRes, null);
    }

    /**
     * Scales the bitmap with StickerUtils.resizeBitmap against the drawing area, screenWidthPx by
     * screenHeightPx, and then gives mainLayout exactly the scaled size. The canvas that the save
     * button captures therefore matches the background. Changing the existing LayoutParams in
     * place takes effect only on the next layout pass, which requestLayout schedules.
     */
    private void setBackgroundBitmap(Bitmap backgroundBmp) {
        Bitmap bitmap = StickerUtils.resizeBitmap(backgroundBmp, (int) screenWidthPx, (int) screenHeightPx);
        ViewGroup.LayoutParams params = mainLayout.getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        mainLayout.postInvalidate();
        mainLayout.requestLayout();
        backgroundImage.setImageBitmap(bitmap);
    }

    // Places the default "Name" text with the style that belongs to the chosen frame
    @SuppressLint("ResourceType")
    private void applyFrameTemplate(int pos) {

        int x;
        int y;
        int w;
        int h;
        int color;
        int alpha;
        int shadowColor;
        int shadowProgress;
        float rotation;
        String fontName;

        // Positions 0–29 each have a preset, and any other position returns without touching the
        // stickers. Coordinates are in StickerUtils' scaled units and converted for the current
        // screen. Every preset with shadowColor Color.WHITE pairs it with shadowProgress 0.
        switch (pos) {
            // Case 0 uses exactly the values onCreate passes for the opening text, so picking the
            // first frame restores the opening layout.
            case 0:

                // Each scaled* call returns a float, and the (int) cast drops the fraction, so a
                // scaled 412.9 becomes 412.
                x = (int) StickerUtils.scaledX(300.16364f);
                y = (int) StickerUtils.scaledY(475.5f);
                w = (int) StickerUtils.scaledWidth(519.0f);
                h = (int) StickerUtils.scaledHeight(417.0f);
                color = Color.parseColor("#fbfeff");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_1.ttf";
                break;
            case 1:

                x = (int) StickerUtils.scaledX(420.1331f);
                y = (int) StickerUtils.scaledY(450.88074f);
                w = (int) StickerUtils.scaledWidth(450.00f);
                h = (int) StickerUtils.scaledHeight(300.00f);
                color = Color.parseColor("#f3515e");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 21.758018f;
                fontName = "frame_2.ttf";
                break;
            case 2:

                x = (int) StickerUtils.scaledX(300.00f);
                y = (int) StickerUtils.scaledY(280.1664f);
                w = (int) StickerUtils.scaledWidth(450.00f);
                h = (int) StickerUtils.scaledHeight(450.00f);
                color = Color.parseColor("#ff0000");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_3.ttf";
                break;
            case 3:

                x = (int) StickerUtils.scaledX(400.06573f);
                y = (int) StickerUtils.scaledY(500.9541f);
                w = (int) StickerUtils.scaledWidth(300.0f);
                h = (int) StickerUtils.scaledHeight(300.0f);
                color = Color.parseColor("#522117");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_4.ttf";
                break;
            case 4:

                x = (int) StickerUtils.scaledX(420.00006f);
                y = (int) StickerUtils.scaledY(370.99997f);
                w = (int) StickerUtils.scaledWidth(400.0f);
                h = (int) StickerUtils.scaledHeight(400.0f);
                color = Color.WHITE;
                alpha = 100;
                shadowColor = Color.parseColor("#e9cdc5");
                shadowProgress = 3;
                rotation = 0.0f;
                fontName = "frame_5.ttf";
                break;
            case 5:

                x = (int) StickerUtils.scaledX(380.00f);
                y = (int) StickerUtils.scaledY(340.00f);
                w = (int) StickerUtils.scaledWidth(450.00f);
                h = (int) StickerUtils.scaledHeight(450.00f);
                color = -1112039;
                alpha = 100;
                shadowColor = Color.parseColor("#f561a7");
                shadowProgress = 4;
                rotation = -0.0f;
                fontName = "frame_6.ttf";
                break;
            case 6:

                x = (int) StickerUtils.scaledX(130.31335f);
                y = (int) StickerUtils.scaledY(400.4569f);
                w = (int) StickerUtils.scaledWidth(695.0f);
                h = (int) StickerUtils.scaledHeight(361.0f);
                color = -1941359;
                alpha = 100;
                shadowColor = Color.parseColor("#29c200");
                shadowProgress = 0;
                rotation = -0.0f;
                fontName = "frame_7.TTF";
                break;
            case 7:

                x = (int) StickerUtils.scaledX(400.00f);
                y = (int) StickerUtils.scaledY(250.4592f);
                w = (int) StickerUtils.scaledWidth(505.0f);
                h = (int) StickerUtils.scaledHeight(289.0f);
                color = Color.WHITE;
                alpha = 100;
                shadowColor = Color.parseColor("#842640");
                shadowProgress = 3;
                rotation = 0.0f;
                fontName = "frame_8.ttf";
                break;
            case 8:

                x = (int) StickerUtils.scaledX(200.99995f);
                y = (int) StickerUtils.scaledY(500.50003f);
                w = (int) StickerUtils.scaledWidth(585.0f);
                h = (int) StickerUtils.scaledHeight(461.0f);
                color = Color.WHITE;
                alpha = 100;
                shadowColor = Color.parseColor("#fdfdfd");
                shadowProgress = 4;
                rotation = 0.0f;
                fontName = "frame_9.otf";
                break;
            case 9:

                x = (int) StickerUtils.scaledX(259.00f);
                y = (int) StickerUtils.scaledY(600.00f);
                w = (int) StickerUtils.scaledWidth(617.0f);
                h = (int) StickerUtils.scaledHeight(475.0f);
                color = Color.WHITE;
                alpha = 86;
                shadowColor = Color.parseColor("#660000");
                shadowProgress = 6;
                rotation = 340.0f;
                fontName = "frame_10.TTF";
                break;
            case 10:

                x = (int) StickerUtils.scaledX(250.89389f);
                y = (int) StickerUtils.scaledY(150.51373f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#ff2300");
                alpha = 100;
                shadowColor = 0;
                shadowProgress = 6;
                rotation = 0.0f;
                fontName = "frame_11.otf";
                break;
            case 11:

                x = (int) StickerUtils.scaledX(170.45937f);
                y = (int) StickerUtils.scaledY(370.061f);
                w = (int) StickerUtils.scaledWidth(551.0f);
                h = (int) StickerUtils.scaledHeight(349.0f);
                color = Color.parseColor("#001db9");
                alpha = 87;
                shadowColor = 0;
                shadowProgress = 6;
                rotation = 0.0f;
                fontName = "frame_12.ttf";
                break;
            case 12:

                x = (int) StickerUtils.scaledX(250.00f);
                y = (int) StickerUtils.scaledY(180.00f);
                w = (int) StickerUtils.scaledWidth(557.0f);
                h = (int) StickerUtils.scaledHeight(557.0f);
                color = Color.parseColor("#ff0000");
                alpha = 100;
                shadowColor = 0;
                shadowProgress = 3;
                rotation = 25.0f;
                fontName = "frame_13.ttf";
                break;
            case 13:

                x = (int) StickerUtils.scaledX(320.9999f);
                y = (int) StickerUtils.scaledY(320.99994f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#ff3870");
                alpha = 90;
                shadowColor = 0;
                shadowProgress = 7;
                rotation = 0.0f;
                fontName = "frame_14.ttf";
                break;
            case 14:

                x = (int) StickerUtils.scaledX(300.00003f);
                y = (int) StickerUtils.scaledY(430.99997f);
                w = (int) StickerUtils.scaledWidth(450.0f);
                h = (int) StickerUtils.scaledHeight(450.0f);
                color = Color.parseColor("#a80000");
                alpha = 250;
                shadowColor = -12451840;
                shadowProgress = 3;
                rotation = 0.0f;
                fontName = "frame_15.ttf";
                break;
            case 15:

                x = (int) StickerUtils.scaledX(230.3189f);
                y = (int) StickerUtils.scaledY(210.51013f);
                w = (int) StickerUtils.scaledWidth(400.0f);
                h = (int) StickerUtils.scaledHeight(400.0f);
                color = Color.parseColor("#d92147");
                alpha = 250;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_16.ttf";
                break;
            case 16:

                x = (int) StickerUtils.scaledX(300.00f);
                y = (int) StickerUtils.scaledY(530.00f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#00b06d");
                alpha = 100;
                shadowColor = -14941951;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_17.ttf";
                break;
            case 17:

                x = (int) StickerUtils.scaledX(250.00f);
                y = (int) StickerUtils.scaledY(300.43707f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#055d00");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = -0.0f;
                fontName = "frame_18.otf";
                break;
            case 18:

                x = (int) StickerUtils.scaledX(550.00f);
                y = (int) StickerUtils.scaledY(125.34625f);
                w = (int) StickerUtils.scaledWidth(450.0f);
                h = (int) StickerUtils.scaledHeight(409.0f);
                color = Color.parseColor("#82162e");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 55.0f;
                fontName = "frame_19.ttf";
                break;
            case 19:

                x = (int) StickerUtils.scaledX(400.63754f);
                y = (int) StickerUtils.scaledY(170.7469f);
                w = (int) StickerUtils.scaledWidth(450.0f);
                h = (int) StickerUtils.scaledHeight(450.0f);
                color = Color.parseColor("#780000");
                alpha = 93;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_20.ttf";
                break;
            case 20:

                x = (int) StickerUtils.scaledX(350.88153f);
                y = (int) StickerUtils.scaledY(200.05896f);
                w = (int) StickerUtils.scaledWidth(400.0f);
                h = (int) StickerUtils.scaledHeight(400.0f);
                color = Color.parseColor("#800016");
                alpha = 93;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 20.525166f;
                fontName = "frame_21.ttf";
                break;
            case 21:

                x = (int) StickerUtils.scaledX(280.00f);
                y = (int) StickerUtils.scaledY(320.00f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#ffffff");
                alpha = 100;
                shadowColor = -3848617;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_22.TTF";
                break;
            case 22:

                x = (int) StickerUtils.scaledX(130.3913f);
                y = (int) StickerUtils.scaledY(360.9718f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#f7f5dc");
                alpha = 94;
                shadowColor = 0;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_23.ttf";
                break;
            case 23:

                x = (int) StickerUtils.scaledX(500.48785f);
                y = (int) StickerUtils.scaledY(230.00f);
                w = (int) StickerUtils.scaledWidth(370.0f);
                h = (int) StickerUtils.scaledHeight(370.0f);
                color = Color.parseColor("#fc5ea0");
                alpha = 73;
                shadowColor = -14941951;
                shadowProgress = 3;
                rotation = 0.0f;
                fontName = "frame_24.ttf";
                break;
            case 24:

                x = (int) StickerUtils.scaledX(320.99994f);
                y = (int) StickerUtils.scaledY(280.00f);
                w = (int) StickerUtils.scaledWidth(400.0f);
                h = (int) StickerUtils.scaledHeight(400.0f);
                color = Color.parseColor("#FFFFFF");
                alpha = 73;
                shadowColor = -14941951;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_25.ttf";
                break;
            case 25:

                x = (int) StickerUtils.scaledX(300.00003f);
                y = (int) StickerUtils.scaledY(100.50f);
                w = (int) StickerUtils.scaledWidth(600.0f);
                h = (int) StickerUtils.scaledHeight(600.0f);
                color = Color.parseColor("#ff0000");
                alpha = 73;
                shadowColor = -14941951;
                shadowProgress = 3;
                rotation = 0.0f;
                fontName = "frame_26.otf";
                break;
            case 26:

                x = (int) StickerUtils.scaledX(287.00f);
                y = (int) StickerUtils.scaledY(200.00f);
                w = (int) StickerUtils.scaledWidth(525.0f);
                h = (int) StickerUtils.scaledHeight(525.0f);
                color = Color.parseColor("#df001a");
                alpha = 100;
                shadowColor = -14941951;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_27.ttf";
                break;
            case 27:

                x = (int) StickerUtils.scaledX(250.17004f);
                y = (int) StickerUtils.scaledY(230.89484f);
                w = (int) StickerUtils.scaledWidth(500.0f);
                h = (int) StickerUtils.scaledHeight(500.0f);
                color = Color.parseColor("#96a100");
                alpha = 100;
                shadowColor = Color.WHITE;
                shadowProgress = 0;
                rotation = 0.0f;
                fontName = "frame_28.ttf";
                break;
            case 28:

                x = (int) StickerUtils.scaledX(230.00f);
                y = (int) StickerUtils.scaledY(300);
                w = (int) StickerUtils.scaledWidth(525.0f);
                h = (int) StickerUtils.scaledHeight(525.0f);
                color = Color.parseColor("#fbc1b0");
                alpha = 98;
                shadowColor = -14941951;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_29.ttf";
                break;
            case 29:

                x = (int) StickerUtils.scaledX(350.00f);
                y = (int) StickerUtils.scaledY(290.00f);
                w = (int) StickerUtils.scaledWidth(400.0f);
                h = (int) StickerUtils.scaledHeight(400.0f);
                color = Color.parseColor("#f95da6");
                alpha = 98;
                shadowColor = -14941951;
                shadowProgress = 2;
                rotation = 0.0f;
                fontName = "frame_30.ttf";
                break;
            default:
                return;
        }
        // Every preset text reads "Name" with background color black, alpha 0 and drawable "0".
        // Because addTextSticker clears the canvas, the preset replaces every sticker.
        addTextSticker(x, y, w, h, "Name", fontName, color, alpha, shadowColor, shadowProgress, Color.BLACK, "0", 0, rotation, 0, 0, 0, 0);
    }

    /**
     * Changes the typeface of every bordered text to the named font file; image stickers and
     * unselected texts keep theirs. The name is the same asset file name that initViews uses for
     * the matching button's label.
     */
    private void applyFontToTexts(String fontName) {

        int stickerCanvasChildCount = stickerCanvas.getChildCount();

        for (int i = 0; i < stickerCanvasChildCount; i++) {
            View selectedView = stickerCanvas.getChildAt(i);
            if (selectedView instanceof StickerTextView) {
                StickerTextView sticker = (StickerTextView) selectedView;
                if (sticker.getBorderVisibility()) {
                    sticker.setTextFont(fontName);
                }
            }
        }
    }

    /**
     * Expands the four image-sticker rows, turns the toggle to -360 degrees over 500 ms, which
     * looks upright again, and shows the collapse icon.
     */
    private void showRotatePanel() {
        xRotateLayout.setVisibility(View.VISIBLE);
        yRotateLayout.setVisibility(View.VISIBLE);
        zRotateLayout.setVisibility(View.VISIBLE);
        scaleLayout.setVisibility(View.VISIBLE);
        rotatePanelButton.animate().setDuration(500).rotation(-360).start();
        rotatePanelButton.setBackgroundResource(R.drawable.ic_textlib_dec);
    }

    /**
     * Unlike showRotatePanel, it keeps the z row hidden, so only the x, y and curve rows appear;
     * hideStylePanel hides all four.
     */
    private void showStylePanel() {
        xTextRotateLayout.setVisibility(View.VISIBLE);
        yTextRotateLayout.setVisibility(View.VISIBLE);
        zTextRotateLayout.setVisibility(View.GONE);
        curveLayout.setVisibility(View.VISIBLE);
        stylePanelButton.animate().setDuration(500).rotation(-360).start();
        stylePanelButton.setBackgroundResource(R.drawable.ic_textlib_dec);
    }

    /**
     * Applies one color to every selected sticker of either kind: texts get it as their text
     * color, and image stickers get it through setColor. Unselected stickers keep their color. All
     * three color buttons, both line pickers and onCreate go through here.
     */
    private void applyColorToStickers(int color) {
        int stickerCanvasChildCount = stickerCanvas.getChildCount();
        for (int i = 0; i < stickerCanvasChildCount; i++) {
            View selectedView = stickerCanvas.getChildAt(i);
            if (selectedView instanceof StickerTextView) {
                StickerTextView selectedSticker = (StickerTextView) selectedView;
                if (selectedSticker.getBorderVisibility()) {
                    selectedSticker.setTextColor(color);
                }
            }
            if (selectedView instanceof StickerView) {
                StickerView selectedSticker2 = (StickerView) selectedView;
                if (selectedSticker2.getBorderVisibility()) {
                    selectedSticker2.setColor(color);
                }
            }
        }
    }

    /**
     * Draws the view and all its children into a new ARGB_8888 bitmap of the view's current size.
     * view.draw runs synchronously, so the bitmap is complete when it is returned. A view that has
     * not been laid out has width or height 0, and createBitmap then throws
     * IllegalArgumentException.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        } finally {
            view.destroyDrawingCache();
        }
        return bitmap;
    }

    /**
     * Both line pickers share this one listener, so a color picked on either reaches
     * applyColorToStickers in the same way.
     */
    class ColorChangeListener implements OnColorChangedListener {

        @Override
        public void onColorChanged(int color) {
            applyColorToStickers(color);
        }
    }

    /**
     * Broadcasts the launcher's INSTALL_SHORTCUT action with the app name, the launcher icon and
     * an Intent for HomeActivity; "duplicate" set to false asks the launcher not to add a second
     * copy. onCreate sends it only while the first-run flag is false.
     */
    public void addLauncherShortcut() {
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false);
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.mipmap.ic_launcher));
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(getApplicationContext(), HomeActivity.class));
        sendBroadcast(shortcutIntent);
    }

    /**
     * Listener callback from the sticker views. It hides the bar panel, the text panel and both
     * toggle buttons at once, without animation, and leaves the effects panel and the sticker list
     * as they are.
     */
    @Override
    public void hideToolbars() {
        seekBarContainer.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);
        rotatePanelButton.setVisibility(View.GONE);
        stylePanelButton.setVisibility(View.GONE);
    }

    /**
     * Turns a content Uri into a filesystem path through the MediaStore DATA column. When the
     * query returns null, it falls back to uri.getPath(), the path part of the Uri as it is.
     */
    public String getFilePathFromUri(Uri uri) {
        Cursor cursor = this.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        // Reads only the first row. getColumnIndexOrThrow throws IllegalArgumentException if the
        // provider has no DATA column.
        cursor.moveToFirst();
        String result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        cursor.close();
        return result;
    }

    /**
     * Starts TextEditActivity with every value of the text being edited, so the editor opens
     * pre-filled. It takes the topmost child of stickerCanvas as that text and casts it, so the
     * selected text must be the last child; the 908 result writes back to the same position.
     */
    @Override
    public void editSelectedText() {
        clearSelection();
        // Set before startActivityForResult so that the 908 result updates this text instead of
        // adding one; a cancelled result resets it.
        editingText = true;

        final int stickerCanvasChildCount = stickerCanvas.getChildCount();
        View selectedView = stickerCanvas.getChildAt(stickerCanvasChildCount - 1);

        final TextInfo info = ((StickerTextView) selectedView).getTextInfo();
        final Intent intent = new Intent(this, TextEditActivity.class);
        Bundle bundle = new Bundle();
        // The position is truncated to int for the bundle, so 240.7 goes out as 240.
        bundle.putInt("X", (int) info.getPosX());
        bundle.putInt("Y", (int) info.getPosY());
        bundle.putInt("wi", info.getWidth());
        bundle.putInt("he", info.getHeight());
        bundle.putString("text", info.getText());
        bundle.putString("fontName", info.getFontName());
        bundle.putInt("tColor", info.getTextColor());
        bundle.putInt("tAlpha", info.getTextAlpha());
        bundle.putInt("shadowColor", info.getShadowColor());
        bundle.putInt("shadowProg", info.getShadowProg());
        bundle.putString("bgDrawable", info.getBgDrawable());
        bundle.putInt("bgColor", info.getBgColor());
        bundle.putInt("bgAlpha", info.getBgAlpha());
        bundle.putFloat("rotation", info.getRotation());
        intent.putExtras(bundle);
        startActivityForResult(intent, 908);
    }

    /**
     * Launches the camera only when some app handles ACTION_IMAGE_CAPTURE; otherwise nothing
     * happens and no message appears. The photo is written to a FileProvider Uri for the file that
     * createImageFile made, and the result comes back under 905.
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, and the check below then skips the launch
                // silently.
                photoFile = createImageFile();
            } catch (IOException ex) {

            }

            if (photoFile != null) {
                // The authority is the package name plus ".fileProvider" and has to match a
                // provider declared for the app. getUriForFile throws IllegalArgumentException
                // when the authority or the file's folder is not configured there.
                Uri photoURI = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileProvider",
                    photoFile);

                // With EXTRA_OUTPUT the camera writes into photoURI, which is why result 905 reads
                // tempImagePath instead of the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, 905);
            }
        }
    }

    /**
     * Asks for any image through ACTION_PICK, wrapped in a chooser titled select_picture. The
     * picked Uri comes back as data under request 907, which passes it on to the crop screen.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 907);
    }

    /**
     * Puts the cropped photo from StickerUtils.selectedBitmap on the canvas as a selected image
     * sticker, with resource id 0 since the bitmap carries the content. Unlike addPickedSticker,
     * it leaves the rotation bars and the color or hue rows as they were. The bar panel opens with
     * its animation only if it was hidden.
     */
    public void addPhotoSticker() {
        effectsLayout.setVisibility(View.GONE);
        textEditLayout.setVisibility(View.GONE);
        if (seekBarContainer.getVisibility() == View.GONE) {
            seekBarContainer.setVisibility(View.VISIBLE);
            seekBarContainer.startAnimation(showAnimation);
            rotatePanelButton.setVisibility(View.VISIBLE);
            rotatePanelButton.startAnimation(showAnimation);
        }
        addImageSticker(0, StickerUtils.selectedBitmap);
    }

    /**
     * Shows a dialog that back presses and outside taps cannot dismiss. OK requests camera, read
     * storage and write storage under request code 100, which onRequestPermissionsResult handles;
     * Cancel only closes the dialog.
     */
    public void showPermissionDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setIcon(R.drawable.logo);
        alert.setCancelable(false);
        alert.setMessage("To save Images to your device memory, you have to allow storage permissions ");
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
                requestPermissions(new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 100);
                dialoginterface.dismiss();
            }
        });
        alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
            }
        });
        alert.show();
    }

    /**
     * Routes each result by its request code. 908 brings text back from TextEditActivity, while
     * 907 (a gallery pick) and 905 (a camera shot) both go on to the crop screen, whose result
     * adds a photo sticker. A cancelled 908 only resets editingText. Request 101 reopens the
     * permission dialog when any of the three permissions is still missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Any successful result first hides the bar panel and rotate toggle; the 908 branch
            // and addPhotoSticker then open what they need again.
            seekBarContainer.setVisibility(View.GONE);
            rotatePanelButton.setVisibility(View.GONE);

            // Gallery and crop results carry their content in data, so a missing Intent shows the
            // picUpImg message instead; 905 and 908 skip this check.
            if (data == null && requestCode != 905 && requestCode != 908) {
                final AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog).setMessage(R.string.picUpImg).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                dialog.show();
            } else {

                if (requestCode == 908) {
                    Bundle bundle = data.getExtras();
                    TextInfo info = new TextInfo();
                    info.setPosX(bundle.getInt("X", 0));
                    info.setPosY(bundle.getInt("Y", 0));
                    // Missing keys fall back to defaults: a 200dp box at (0, 0), empty text and
                    // font, text alpha 100, shadow progress 5 and background alpha 255.
                    info.setWidth(bundle.getInt("wi", ScreenUtils.dpToPx(this, 200)));
                    info.setHeight(bundle.getInt("he", ScreenUtils.dpToPx(this, 200)));
                    info.setText(bundle.getString("text", ""));
                    info.setFontName(bundle.getString("fontName", ""));
                    info.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                    info.setTextAlpha(bundle.getInt("tAlpha", 100));
                    info.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                    info.setShadowProg(bundle.getInt("shadowProg", 5));
                    info.setBgColor(bundle.getInt("bgColor", 0));
                    info.setBgDrawable(bundle.getString("bgDrawable", "0"));
                    info.setBgAlpha(bundle.getInt("bgAlpha", 255));
                    info.setRotation(bundle.getFloat("rotation", 0));

                    // An edit keeps the text's own x, y, z and curve progress, read from the
                    // topmost child, and moves the style bars to them, so only the content
                    // returned by the editor changes.
                    if (this.editingText) {
                        final int stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                        info.setXRotateProg(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getXRotateProg());
                        info.setYRotateProg(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getYRotateProg());
                        info.setZRotateProg(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getZRotateProg());
                        info.setCurveRotateProg(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getCurveRotateProg());
                        this.xTextRotateSeekBar.setProgress(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getXRotateProg());
                        this.yTextRotateSeekBar.setProgress(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getYRotateProg());
                        this.zTextRotateSeekBar.setProgress(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getZRotateProg());
                        this.curveSeekBar.setProgress(((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).getCurveRotateProg());
                        ((StickerTextView) this.stickerCanvas.getChildAt(stickerCanvasChildCount - 1)).setTextInfo(info, false);

                        // The border is hidden and then shown, so the edited text ends up selected
                        // and the style controls act on it.
                        final int stickerCanvasChildCount1 = this.stickerCanvas.getChildCount();
                        if (stickerCanvasChildCount1 != 0) {
                            final View selectedView = this.stickerCanvas.getChildAt(stickerCanvasChildCount1 - 1);
                            if (selectedView instanceof StickerTextView) {
                                final StickerTextView selectedSticker = (StickerTextView) selectedView;
                                selectedSticker.setBorderVisibility(false);
                                if (!selectedSticker.getBorderVisibility()) {
                                    selectedSticker.setBorderVisibility(true);
                                }
                            }
                        }

                        // Cleared so that the next 908 result adds a new text unless
                        // editSelectedText runs again.
                        this.editingText = false;
                    } else {
                        // A new text gets the default style bars, but its stored curve progress is
                        // 0 while the bar shows 250. onTouchDown treats a stored 0 as 250 when it
                        // loads the bar.
                        xTextRotateSeekBar.setProgress(45);
                        yTextRotateSeekBar.setProgress(45);
                        zTextRotateSeekBar.setProgress(180);
                        curveSeekBar.setProgress(250);

                        info.setXRotateProg(45);
                        info.setYRotateProg(45);
                        info.setZRotateProg(180);
                        info.setCurveRotateProg(0);

                        // The new view is added on top. The check below finds it as the last child
                        // and shows its border, so it starts selected.
                        StickerTextView stickerTextView = new StickerTextView(this);
                        stickerCanvas.addView(stickerTextView);
                        stickerTextView.setTextInfo(info, false);
                        stickerTextView.setTextViewListener(this);
                        stickerTextView.setBorderVisibility(false);
                        stickerTextView.setParentSize(mainLayout.getWidth(), mainLayout.getHeight());
                        int stickerCanvasChildCount = stickerCanvas.getChildCount();
                        if (stickerCanvasChildCount != 0) {
                            View selectedView = stickerCanvas.getChildAt(stickerCanvasChildCount - 1);
                            if (selectedView instanceof StickerTextView) {
                                if (!((StickerTextView) selectedView).getBorderVisibility()) {
                                    ((StickerTextView) selectedView).setBorderVisibility(true);
                                }
                            }
                        }
                    }
                    // After either branch, the text panel and style toggle open, animated only if
                    // they were hidden.
                    if (textEditLayout.getVisibility() == View.GONE) {
                        textEditLayout.setVisibility(View.VISIBLE);
                        textEditLayout.startAnimation(showAnimation);
                        stylePanelButton.setVisibility(View.VISIBLE);
                        stylePanelButton.startAnimation(showAnimation);
                    }
                }

                // The picked Uri is handed straight to CropImage with guidelines on, and its
                // result returns under CROP_IMAGE_ACTIVITY_REQUEST_CODE. Exceptions here are
                // printed, and the crop screen is not opened.
                if (requestCode == 907) {
                    try {

                        Bitmap back = StickerUtils.decodeBitmap(this, data.getData(), screenWidthPx, screenHeightPx);
                        StickerUtils.resizeBitmap(back, (int) screenWidthPx, (int) screenWidthPx);

                        CropImage.ActivityBuilder cropImage = CropImage.activity(data.getData());
                        cropImage.setGuidelines(CropImageView.Guidelines.ON);
                        cropImage.start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The camera wrote its photo to tempImagePath, so the crop screen gets a file Uri
                // for that path.
                if (requestCode == 905) {
                    try {

                        Bitmap back = StickerUtils.decodeBitmap(this, Uri.fromFile(new File(tempImagePath)), screenWidthPx, screenHeightPx);
                        StickerUtils.resizeBitmap(back, (int) screenWidthPx, (int) screenWidthPx);
                        CropImage.ActivityBuilder cropImage = CropImage.activity(Uri.fromFile(new File(tempImagePath)));
                        cropImage.setGuidelines(CropImageView.Guidelines.ON);
                        cropImage.start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // CropImage reports its result under its own request code. The cropped file's
                // path is resolved from the result Uri and decoded into
                // StickerUtils.selectedBitmap. addPhotoSticker then places that bitmap as a
                // new image sticker.
                if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    CropImageView.CropResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        croppedImagePath = getFilePathFromUri(result.getUri());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // decodeFile with default options loads the image at full size; it returns
                        // null when the file cannot be decoded.
                        StickerUtils.selectedBitmap = BitmapFactory.decodeFile(croppedImagePath, options);
                        addPhotoSticker();
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                }
            }
        } else if (requestCode == 908) {
            editingText = false;
        }
        // The SDK check runs first, so checkSelfPermission is called only on API 23 and later.
        if (requestCode == 101 && Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
        }
    }

    /**
     * Closes one panel per press, in this order: the text panel with the style toggle, the sticker
     * list, then the effects panel. Only when none of them is visible does the default back action
     * run. backFab calls this as well, so it behaves the same.
     */
    @Override
    public void onBackPressed() {
        if (textEditLayout.getVisibility() == View.VISIBLE) {
            textEditLayout.startAnimation(hideAnimation);
            textEditLayout.setVisibility(View.GONE);
            stylePanelButton.startAnimation(hideAnimation);
            stylePanelButton.setVisibility(View.GONE);
        } else if (stickerLayout.getVisibility() == View.VISIBLE) {
            stickerLayout.setVisibility(View.GONE);
        } else if (effectsLayout.getVisibility() == View.VISIBLE) {
            effectsLayout.startAnimation(hideAnimation);
            effectsLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * One switch on the tapped view's id. Toolbar buttons first deselect all stickers and close
     * the other panels, then do their own action. Ids not matched here fall through to an inner
     * switch that applies a font. Returns and breaks have the same effect, since nothing follows
     * the switch.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnColor_noc:

                // Opens AmbilWarnaDialog starting at color 0. OK applies the chosen color to every
                // selected sticker through applyColorToStickers, and Cancel changes nothing. The
                // two txtColor buttons below do the same.
                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColorToStickers(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            case R.id.btn_texteditor_noc:
                // The selection is cleared before the editor opens, so the new text that comes
                // back under 908 is the only selected sticker.
                clearSelection();
                seekBarContainer.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                openTextEditor();
                return;
            case R.id.btn_txtColor1_noc:

                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColorToStickers(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            case R.id.btn_txtColor_noc:

                new AmbilWarnaDialog(this, 0, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        applyColorToStickers(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                }).show();
                return;
            // Toggles the effects panel with its animation while closing the bar panel and the
            // sticker list. An open text panel is animated away as well.
            case R.id.btn_background_noc:
                clearSelection();
                seekBarContainer.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                if (effectsLayout.getVisibility() != View.VISIBLE) {
                    effectsLayout.setVisibility(View.VISIBLE);
                    effectsLayout.startAnimation(showAnimation);
                } else {
                    effectsLayout.startAnimation(hideAnimation);
                    effectsLayout.setVisibility(View.GONE);
                }
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                    stylePanelButton.startAnimation(hideAnimation);
                    stylePanelButton.setVisibility(View.GONE);
                    return;
                }
                return;
            // Taps on the empty canvas area close every panel and, through hideEditPanels,
            // deselect all stickers.
            case R.id.center_rel_noc:
                effectsLayout.setVisibility(View.GONE);
                seekBarContainer.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                hideEditPanels();
                return;
            // Clears the selection and closes all panels, animating the text panel away if it was
            // open, before starting the camera.
            case R.id.btn_camera_noc:
                clearSelection();
                seekBarContainer.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                    stylePanelButton.startAnimation(hideAnimation);
                    stylePanelButton.setVisibility(View.GONE);
                }
                openCamera();
                break;
            // Toggles the sticker list: a tap opens it with showAnimation when it is hidden and
            // closes it with hideAnimation when it is shown. The other panels close first.
            case R.id.btn_emoji_noc:
                clearSelection();
                seekBarContainer.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                    stylePanelButton.startAnimation(hideAnimation);
                    stylePanelButton.setVisibility(View.GONE);
                }
                if (stickerLayout.getVisibility() != View.VISIBLE) {
                    stickerLayout.setVisibility(View.VISIBLE);
                    stickerLayout.startAnimation(showAnimation);
                    return;
                }
                stickerLayout.startAnimation(hideAnimation);
                stickerLayout.setVisibility(View.GONE);
                return;
            // Does the same panel cleanup as the camera button, then opens the gallery picker.
            case R.id.btn_gallery_noc:
                clearSelection();
                seekBarContainer.setVisibility(View.GONE);
                effectsLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                    stylePanelButton.startAnimation(hideAnimation);
                    stylePanelButton.setVisibility(View.GONE);
                }
                openGallery();
                return;
            // The x text row's visibility is the toggle state for the whole style panel.
            case R.id.btn_up_down1_noc:
                if (xTextRotateLayout.getVisibility() == View.VISIBLE) {
                    hideStylePanel();
                    return;
                } else {
                    showStylePanel();
                    return;
                }
            // Likewise, the x row is the toggle state for the image-sticker rows.
            case R.id.btn_up_down_noc:
                if (xRotateLayout.getVisibility() == View.VISIBLE) {
                    hideRotatePanel();
                    return;
                } else {
                    showRotatePanel();
                    return;
                }
            default:
                // Font buttons. There is no txt19, so from txt20_noc on, each button's font file
                // number is one lower than its id; for example, txt20_noc applies frame_19.ttf and
                // txt52_noc applies frame_51.ttf. Each case highlights the button before applying
                // the font to the selected texts.
                switch (view.getId()) {
                    case R.id.txt10_noc:
                        highlightFontButton(R.id.txt10_noc);
                        applyFontToTexts("frame_10.TTF");
                        break;
                    case R.id.txt11_noc:
                        highlightFontButton(R.id.txt11_noc);
                        applyFontToTexts("frame_11.otf");
                        break;
                    case R.id.txt12_noc:
                        highlightFontButton(R.id.txt12_noc);
                        applyFontToTexts("frame_12.ttf");
                        break;
                    case R.id.txt13_noc:
                        highlightFontButton(R.id.txt13_noc);
                        applyFontToTexts("frame_13.ttf");
                        break;
                    case R.id.txt14_noc:
                        highlightFontButton(R.id.txt14_noc);
                        applyFontToTexts("frame_14.ttf");
                        break;
                    case R.id.txt15_noc:
                        highlightFontButton(R.id.txt15_noc);
                        applyFontToTexts("frame_15.ttf");
                        break;
                    case R.id.txt16:
                        highlightFontButton(R.id.txt16);
                        applyFontToTexts("frame_16.ttf");
                        break;
                    case R.id.txt17_noc:
                        highlightFontButton(R.id.txt17_noc);
                        applyFontToTexts("frame_17.ttf");
                        break;
                    case R.id.txt18_noc:
                        highlightFontButton(R.id.txt18_noc);
                        applyFontToTexts("frame_18.otf");
                        break;
                    case R.id.txt1_noc:
                        highlightFontButton(R.id.txt1_noc);
                        applyFontToTexts("frame_1.ttf");
                        break;
                    case R.id.txt20_noc:
                        highlightFontButton(R.id.txt20_noc);
                        applyFontToTexts("frame_19.ttf");
                        break;
                    case R.id.txt21_noc:
                        highlightFontButton(R.id.txt21_noc);
                        applyFontToTexts("frame_20.ttf");
                        break;
                    case R.id.txt22_noc:
                        highlightFontButton(R.id.txt22_noc);
                        applyFontToTexts("frame_21.ttf");
                        break;
                    case R.id.txt23_noc:
                        highlightFontButton(R.id.txt23_noc);
                        applyFontToTexts("frame_22.TTF");
                        break;
                    case R.id.txt24_noc:
                        highlightFontButton(R.id.txt24_noc);
                        applyFontToTexts("frame_23.ttf");
                        break;
                    case R.id.txt25_noc:
                        highlightFontButton(R.id.txt25_noc);
                        applyFontToTexts("frame_24.ttf");
                        break;
                    case R.id.txt26_noc:
                        highlightFontButton(R.id.txt26_noc);
                        applyFontToTexts("frame_25.ttf");
                        break;
                    case R.id.txt27_noc:
                        highlightFontButton(R.id.txt27_noc);
                        applyFontToTexts("frame_26.otf");
                        break;
                    case R.id.txt28_noc:
                        highlightFontButton(R.id.txt28_noc);
                        applyFontToTexts("frame_27.ttf");
                        break;
                    case R.id.txt29_noc:
                        highlightFontButton(R.id.txt29_noc);
                        applyFontToTexts("frame_28.ttf");
                        break;
                    case R.id.txt2_noc:
                        highlightFontButton(R.id.txt2_noc);
                        applyFontToTexts("frame_2.ttf");
                        break;
                    case R.id.txt30_noc:
                        highlightFontButton(R.id.txt30_noc);
                        applyFontToTexts("frame_29.ttf");
                        break;
                    case R.id.txt31_noc:
                        highlightFontButton(R.id.txt31_noc);
                        applyFontToTexts("frame_30.ttf");
                        break;
                    case R.id.txt32_noc:
                        highlightFontButton(R.id.txt32_noc);
                        applyFontToTexts("frame_31.ttf");
                        break;
                    case R.id.txt33_noc:
                        highlightFontButton(R.id.txt33_noc);
                        applyFontToTexts("frame_32.ttf");
                        break;
                    case R.id.txt34_noc:
                        highlightFontButton(R.id.txt34_noc);
                        applyFontToTexts("frame_33.ttf");
                        break;
                    case R.id.txt35_noc:
                        highlightFontButton(R.id.txt35_noc);
                        applyFontToTexts("frame_34.ttf");
                        break;
                    case R.id.txt36_noc:
                        highlightFontButton(R.id.txt36_noc);
                        applyFontToTexts("frame_35.ttf");
                        break;
                    case R.id.txt37_noc:
                        highlightFontButton(R.id.txt37_noc);
                        applyFontToTexts("frame_36.ttf");
                        break;
                    case R.id.txt38_noc:
                        highlightFontButton(R.id.txt38_noc);
                        applyFontToTexts("frame_37.ttf");
                        break;
                    case R.id.txt39_noc:
                        highlightFontButton(R.id.txt39_noc);
                        applyFontToTexts("frame_38.ttf");
                        break;
                    case R.id.txt3_noc:
                        highlightFontButton(R.id.txt3_noc);
                        applyFontToTexts("frame_3.ttf");
                        break;
                    case R.id.txt40_noc:
                        highlightFontButton(R.id.txt40_noc);
                        applyFontToTexts("frame_39.TTF");
                        break;
                    case R.id.txt41_noc:
                        highlightFontButton(R.id.txt41_noc);
                        applyFontToTexts("frame_40.ttf");
                        break;
                    case R.id.txt42_noc:
                        highlightFontButton(R.id.txt42_noc);
                        applyFontToTexts("frame_41.ttf");
                        break;
                    case R.id.txt43_noc:
                        highlightFontButton(R.id.txt43_noc);
                        applyFontToTexts("frame_42.ttf");
                        break;
                    case R.id.txt44_noc:
                        highlightFontButton(R.id.txt44_noc);
                        applyFontToTexts("frame_43.ttf");
                        break;
                    case R.id.txt45:
                        highlightFontButton(R.id.txt45);
                        applyFontToTexts("frame_44.ttf");
                        break;
                    case R.id.txt46_noc:
                        highlightFontButton(R.id.txt46_noc);
                        applyFontToTexts("frame_45.ttf");
                        break;
                    case R.id.txt47_noc:
                        highlightFontButton(R.id.txt47_noc);
                        applyFontToTexts("frame_46.ttf");
                        break;
                    case R.id.txt48_noc:
                        highlightFontButton(R.id.txt48_noc);
                        applyFontToTexts("frame_47.ttf");
                        break;
                    case R.id.txt49_noc:
                        highlightFontButton(R.id.txt49_noc);
                        applyFontToTexts("frame_48.ttf");
                        break;
                    case R.id.txt4_noc:
                        highlightFontButton(R.id.txt4_noc);
                        applyFontToTexts("frame_4.ttf");
                        break;
                    case R.id.txt50_noc:
                        highlightFontButton(R.id.txt50_noc);
                        applyFontToTexts("frame_49.ttf");
                        break;
                    case R.id.txt51_noc:
                        highlightFontButton(R.id.txt51_noc);
                        applyFontToTexts("frame_50.TTF");
                        break;
                    case R.id.txt52_noc:
                        highlightFontButton(R.id.txt52_noc);
                        applyFontToTexts("frame_51.ttf");
                        break;
                    case R.id.txt5_noc:
                        highlightFontButton(R.id.txt5_noc);
                        applyFontToTexts("frame_5.ttf");
                        break;
                    case R.id.txt6_noc:
                        highlightFontButton(R.id.txt6_noc);
                        applyFontToTexts("frame_6.ttf");
                        break;
                    case R.id.txt7_noc:
                        highlightFontButton(R.id.txt7_noc);
                        applyFontToTexts("frame_7.TTF");
                        break;
                    case R.id.txt8_noc:
                        highlightFontButton(R.id.txt8_noc);
                        applyFontToTexts("frame_8.ttf");
                        break;
                    case R.id.txt9_noc:
                        highlightFontButton(R.id.txt9_noc);
                        applyFontToTexts("frame_9.otf");
                        break;
                }
        }
    }

    /**
     * Sets up the editor in a fixed order: window flags and layout, ads, toolbar buttons, the
     * permission check, the first-run shortcut, initViews, preference files, screen metrics, color
     * pickers, the default background, the lists, the rotation bars and finally the opening text.
     * Later steps need fields that earlier ones fill, as the comments below note.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_noc);

        // Both ad requests start here; the interstitial's readiness is checked only at save time.
        loadNativeBannerAd();

        loadInterstitialAd();

        backgroundButton = findViewById(R.id.btn_background_noc);
        galleryButton = findViewById(R.id.btn_gallery_noc);
        cameraButton = findViewById(R.id.btn_camera_noc);
        textEditorButton = findViewById(R.id.btn_texteditor_noc);
        emojiButton = findViewById(R.id.btn_emoji_noc);
        backFab = findViewById(R.id.floating_back_noc);
        saveFab = findViewById(R.id.floating_save_noc);

        // The back FAB goes through onBackPressed, so it closes open panels one at a time before
        // leaving the screen.
        backFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                effectsLayout.setVisibility(View.GONE);
                // clearSelection runs before captureView so that no selection border is drawn into
                // the saved image.
                clearSelection();
                if (textEditLayout.getVisibility() == View.VISIBLE) {
                    textEditLayout.startAnimation(hideAnimation);
                    textEditLayout.setVisibility(View.GONE);
                    stylePanelButton.startAnimation(hideAnimation);
                    stylePanelButton.setVisibility(View.GONE);
                }
                // Captures mainLayout, the area setBackgroundBitmap sized to the background, with
                // all stickers drawn on it; the same bitmap goes to savedBitmap and canvasBitmap.
                savedBitmap = captureView(mainLayout);

                canvasBitmap = savedBitmap;
                saveCanvasImage();
            }
        });

        backgroundButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        textEditorButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);

        getSupportActionBar().hide();

        // If camera, read storage or write storage is missing on API 23 or later, the explanation
        // dialog appears before any request is made.
        if (Build.VERSION.SDK_INT >= 23 && (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            showPermissionDialog();
        }

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        appInstalled = sharedPrefs.getBoolean("isAppInstalled", false);
        if (!appInstalled) {
            addLauncherShortcut();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putBoolean("isAppInstalled", true);
            // commit writes the flag synchronously before onCreate continues.
            editor.commit();
        }

        // initViews needs the content view set above.
        initViews();
        // appPrefs must exist before initRecyclerViews, which passes it to BackgroundAdapter.
        prefsEditor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        appPrefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // This uses the same subtraction that initViews uses for canvasHeight. With a 2340 px
        // display and dpToPx(105) of 315, screenHeightPx is 2025.
        screenWidthPx = displayMetrics.widthPixels;
        screenHeightPx = displayMetrics.heightPixels - ScreenUtils.dpToPx(this, 105);

        // Parses the 31 hex strings once into ints for both pickers, keeping the order of
        // colorHexes.
        int[] colors = new int[colorHexes.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.parseColor(colorHexes[i]);
        }

        colorPicker.setColors(colors);
        secondColorPicker.setColors(colors);
        // Both pickers start on colors[0], the first palette entry.
        colorPicker.setSelectedColor(colors[0]);
        secondColorPicker.setSelectedColor(colors[0]);

        // Applied only to stickers that are already selected; at this point the opening text has
        // not been added yet.
        applyColorToStickers(colorPicker.getColor());
        applyColorToStickers(secondColorPicker.getColor());

        ColorChangeListener colorChangeListener = new ColorChangeListener();
        colorPicker.setOnColorChangedListener(colorChangeListener);
        secondColorPicker.setOnColorChangedListener(colorChangeListener);

        // Comes after screenWidthPx and screenHeightPx are set, since setBackgroundBitmap scales
        // against them.
        setBackgroundBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.frame_1));

        initRecyclerViews();

        // These bars exist only from here on. addPickedSticker, addTextSticker and
        // onProgressChanged use them, so none of those may run earlier in onCreate.
        rotatePanelButton = findViewById(R.id.btn_up_down_noc);
        stylePanelButton = findViewById(R.id.btn_up_down1_noc);
        xRotateSeekBar = findViewById(R.id.XRote_seekBar_noc);
        yRotateSeekBar = findViewById(R.id.YRote_seekBar_noc);
        zRotateSeekBar = findViewById(R.id.ZRote_seekBar_noc);
        scaleSeekBar = findViewById(R.id.Scale_seekBar_noc);
        xTextRotateSeekBar = findViewById(R.id.XTRote_seekBar_noc);
        yTextRotateSeekBar = findViewById(R.id.YTRote_seekBar_noc);
        zTextRotateSeekBar = findViewById(R.id.ZTRote_seekBar_noc);
        curveSeekBar = findViewById(R.id.CurveTRote_seekBar_noc);
        xRotateLayout = findViewById(R.id.lay_XRoatate_noc);
        yRotateLayout = findViewById(R.id.lay_YRoatate_noc);
        zRotateLayout = findViewById(R.id.lay_ZRoatate_noc);
        scaleLayout = findViewById(R.id.lay_Scale_noc);
        xTextRotateLayout = findViewById(R.id.lay_XTRoatate_noc);
        yTextRotateLayout = findViewById(R.id.lay_YTRoatate_noc);
        zTextRotateLayout = findViewById(R.id.lay_ZTRoatate_noc);
        curveLayout = findViewById(R.id.lay_CurveTRoatate_noc);
        // The listeners are attached before the setProgress calls below, so those calls also run
        // onProgressChanged, which changes only selected stickers.
        xRotateSeekBar.setOnSeekBarChangeListener(this);
        yRotateSeekBar.setOnSeekBarChangeListener(this);
        zRotateSeekBar.setOnSeekBarChangeListener(this);
        scaleSeekBar.setOnSeekBarChangeListener(this);
        xTextRotateSeekBar.setOnSeekBarChangeListener(this);
        yTextRotateSeekBar.setOnSeekBarChangeListener(this);
        zTextRotateSeekBar.setOnSeekBarChangeListener(this);
        curveSeekBar.setOnSeekBarChangeListener(this);

        // These are the same defaults that addPickedSticker and addTextSticker set. At these
        // values, onProgressChanged computes a rotation or curve offset of 0.
        xRotateSeekBar.setProgress(45);
        yRotateSeekBar.setProgress(45);
        zRotateSeekBar.setProgress(180);
        scaleSeekBar.setProgress(10);
        xTextRotateSeekBar.setProgress(45);
        yTextRotateSeekBar.setProgress(45);
        zTextRotateSeekBar.setProgress(180);
        curveSeekBar.setProgress(250);

        textEditLayout.setOnClickListener(new TextEditPanelClickListener());
        seekBarContainer.setOnClickListener(new SeekBarPanelClickListener());

        // Same values as applyFrameTemplate case 0, so the screen opens as if the first frame had
        // been picked.
        addTextSticker((int) StickerUtils.scaledX(300.16364f), (int) StickerUtils.scaledY(475.5f), (int) StickerUtils.scaledWidth(519.0f), (int) StickerUtils.scaledHeight(417.0f), "Name", "frame_1.ttf", Color.parseColor("#fbfeff"), 100, Color.WHITE, 0, Color.BLACK, "0", 0, 0.0f, 0, 0, 0, 0);
        // commit stores "r" = "yes" synchronously on every creation.
        prefsEditor.putString("r", "yes");
        prefsEditor.commit();
    }

    /**
     * Colors the font button with this id in the theme color and every other tracked button white.
     * Only the 15 buttons in fontViews are checked, so a tap on a later font button turns all 15
     * white and marks none.
     */
    public void highlightFontButton(int viewId) {
        for (int i = 0; i < fontViews.length; i++) {
            if (fontViews[i].getId() == viewId) {
                fontViews[i].setTextColor(getResources().getColor(R.color.colorTheme));
            } else {
                fontViews[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Routes a bar change by the bar's id. The rotation, scale and curve bars ignore progress 0
     * and act only on selected stickers of their kind: image stickers for the x, y, z and scale
     * bars, and texts for the text bars. The alpha, hue and text alpha bars act on every value, 0
     * included. The rotation bars turn the bar value into an offset from a neutral point and snap
     * to that point when close.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Counted once here for the alpha, hue and text alpha cases; the other cases count again
        // themselves.
        int stickerCanvasChildCount = stickerCanvas.getChildCount();
        switch (seekBar.getId()) {
            case R.id.CurveTRote_seekBar_noc:
                // Progress 0 does nothing for this bar or for the other rotation, scale and curve
                // bars.
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int i = 0; i < stickerCanvasChildCount; i++) {
                        View selectedView = this.stickerCanvas.getChildAt(i);
                        if (selectedView instanceof StickerTextView) {
                            StickerTextView selectedSticker = (StickerTextView) selectedView;
                            if (selectedSticker.getBorderVisibility()) {
                                // The curve is passed as an offset from 250 plus the raw value:
                                // progress 300 gives applyCurve(-50, 300), and progress 250 gives
                                // applyCurve(0, 250).
                                selectedSticker.applyCurve(250 - progress, progress);
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.Scale_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int i2 = 0; i2 < stickerCanvasChildCount; i2++) {
                        View selectedView2 = this.stickerCanvas.getChildAt(i2);
                        if (selectedView2 instanceof StickerView) {
                            StickerView selectedSticker2 = (StickerView) selectedView2;
                            if (selectedSticker2.getBorderVisibility()) {
                                // Only image stickers scale through this bar; texts ignore it.
                                selectedSticker2.setScaleViewProg(progress);
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.XRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j = 0; j < stickerCanvasChildCount; j++) {
                        View selectedView3 = this.stickerCanvas.getChildAt(j);
                        if (selectedView3 instanceof StickerView) {
                            StickerView selectedSticker3 = (StickerView) selectedView3;
                            if (selectedSticker3.getBorderVisibility()) {
                                int xRotation;
                                // Snap back to the neutral position near the middle of the bar
                                if (progress >= 42 && progress <= 48) {
                                    xRotateSeekBar.setProgress(45);
                                    xRotation = 0;
                                } else {
                                    // The offset is 45 - progress, so progress 30 gives 15 and
                                    // progress 60 gives -15. Progress 44 instead moves the bar to
                                    // 45 and uses 0.
                                    xRotation = 45 - progress;
                                }
                                // The first three arguments are offsets for x, y and z, and the
                                // last three are the raw bar values. y and z are read from their
                                // own bars, so moving x keeps the other two axes.
                                selectedSticker3.applyRotation(xRotation, 45 - this.yRotateSeekBar.getProgress(), 180 - this.zRotateSeekBar.getProgress(), this.xRotateSeekBar.getProgress(), this.yRotateSeekBar.getProgress(), this.zRotateSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.XTRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j2 = 0; j2 < stickerCanvasChildCount; j2++) {
                        View selectedView4 = this.stickerCanvas.getChildAt(j2);
                        if (selectedView4 instanceof StickerTextView) {
                            StickerTextView selectedSticker4 = (StickerTextView) selectedView4;
                            if (selectedSticker4.getBorderVisibility()) {
                                int xRotation;
                                // Uses the same snap window as the image x bar: 42 to 48 sets the
                                // bar back to 45 and the offset to 0.
                                if (progress >= 42 && progress <= 48) {
                                    this.xTextRotateSeekBar.setProgress(45);
                                    xRotation = 0;
                                } else {
                                    xRotation = 45 - progress;
                                }
                                // Text rotation also passes the curve as 250 minus its bar value
                                // plus the raw value, so rotating keeps the current curve.
                                selectedSticker4.applyRotation(xRotation, 45 - this.yTextRotateSeekBar.getProgress(), 180 - this.zTextRotateSeekBar.getProgress(), this.xTextRotateSeekBar.getProgress(), this.yTextRotateSeekBar.getProgress(), this.zTextRotateSeekBar.getProgress(), 250 - this.curveSeekBar.getProgress(), this.curveSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.YRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j3 = 0; j3 < stickerCanvasChildCount; j3++) {
                        View selectedView5 = this.stickerCanvas.getChildAt(j3);
                        if (selectedView5 instanceof StickerView) {
                            StickerView selectedSticker5 = (StickerView) selectedView5;
                            if (selectedSticker5.getBorderVisibility()) {
                                int xRotation;
                                int yRotation;
                                // Snaps y the same way; x is recomputed from its bar in both
                                // branches.
                                if (progress >= 42 && progress <= 48) {
                                    this.yRotateSeekBar.setProgress(45);
                                    xRotation = 45 - this.xRotateSeekBar.getProgress();
                                    yRotation = 0;
                                } else {
                                    xRotation = 45 - this.xRotateSeekBar.getProgress();
                                    yRotation = 45 - progress;
                                }
                                selectedSticker5.applyRotation(xRotation, yRotation, 180 - this.zRotateSeekBar.getProgress(), this.xRotateSeekBar.getProgress(), this.yRotateSeekBar.getProgress(), this.zRotateSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.YTRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j4 = 0; j4 < stickerCanvasChildCount; j4++) {
                        View selectedView6 = this.stickerCanvas.getChildAt(j4);
                        if (selectedView6 instanceof StickerTextView) {
                            StickerTextView selectedSticker6 = (StickerTextView) selectedView6;
                            if (selectedSticker6.getBorderVisibility()) {
                                int xRotation;
                                int yRotation;
                                if (progress >= 42 && progress <= 48) {
                                    this.yTextRotateSeekBar.setProgress(45);
                                    xRotation = 45 - this.xTextRotateSeekBar.getProgress();
                                    yRotation = 0;
                                } else {
                                    xRotation = 45 - this.xTextRotateSeekBar.getProgress();
                                    yRotation = 45 - progress;
                                }
                                selectedSticker6.applyRotation(xRotation, yRotation, 180 - this.zTextRotateSeekBar.getProgress(), this.xTextRotateSeekBar.getProgress(), this.yTextRotateSeekBar.getProgress(), this.zTextRotateSeekBar.getProgress(), 250 - this.curveSeekBar.getProgress(), this.curveSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.ZRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j5 = 0; j5 < stickerCanvasChildCount; j5++) {
                        View selectedView7 = this.stickerCanvas.getChildAt(j5);
                        if (selectedView7 instanceof StickerView) {
                            StickerView selectedSticker7 = (StickerView) selectedView7;
                            if (selectedSticker7.getBorderVisibility()) {
                                int xRotation;
                                int yRotation;
                                int zRotation;
                                // The z window is wider, 175 to 185 around a neutral 180: progress
                                // 178 snaps to 180 with offset 0, and progress 200 gives 180 - 200
                                // = -20.
                                if (progress >= 175 && progress <= 185) {
                                    this.zRotateSeekBar.setProgress(180);
                                    xRotation = 45 - this.xRotateSeekBar.getProgress();
                                    yRotation = 45 - this.yRotateSeekBar.getProgress();
                                    zRotation = 0;
                                } else {
                                    xRotation = 45 - this.xRotateSeekBar.getProgress();
                                    yRotation = 45 - this.yRotateSeekBar.getProgress();
                                    zRotation = 180 - progress;
                                }
                                selectedSticker7.applyRotation(xRotation, yRotation, zRotation, this.xRotateSeekBar.getProgress(), this.yRotateSeekBar.getProgress(), this.zRotateSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            case R.id.ZTRote_seekBar_noc:
                if (progress != 0) {
                    stickerCanvasChildCount = this.stickerCanvas.getChildCount();
                    for (int j6 = 0; j6 < stickerCanvasChildCount; j6++) {
                        View selectedView8 = this.stickerCanvas.getChildAt(j6);
                        if (selectedView8 instanceof StickerTextView) {
                            StickerTextView selectedSticker8 = (StickerTextView) selectedView8;
                            if (selectedSticker8.getBorderVisibility()) {
                                int xRotation;
                                int yRotation;
                                int zRotation;
                                // Uses the same 175 to 185 window for text z.
                                if (progress >= 175 && progress <= 185) {
                                    this.zTextRotateSeekBar.setProgress(180);
                                    xRotation = 45 - this.xTextRotateSeekBar.getProgress();
                                    yRotation = 45 - this.yTextRotateSeekBar.getProgress();
                                    zRotation = 0;
                                } else {
                                    xRotation = 45 - this.xTextRotateSeekBar.getProgress();
                                    yRotation = 45 - this.yTextRotateSeekBar.getProgress();
                                    zRotation = 180 - progress;
                                }
                                selectedSticker8.applyRotation(xRotation, yRotation, zRotation, this.xTextRotateSeekBar.getProgress(), this.yTextRotateSeekBar.getProgress(), this.zTextRotateSeekBar.getProgress(), 250 - this.curveSeekBar.getProgress(), this.curveSeekBar.getProgress());
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                switch (seekBar.getId()) {
                    case R.id.alpha_seekBar_noc:
                        // Sets the opacity progress on every selected image sticker; any value
                        // passes, 0 included.
                        for (int k = 0; k < stickerCanvasChildCount; k++) {
                            View selectedView9 = this.stickerCanvas.getChildAt(k);
                            if (selectedView9 instanceof StickerView) {
                                StickerView selectedSticker9 = (StickerView) selectedView9;
                                if (selectedSticker9.getBorderVisibility()) {
                                    selectedSticker9.setAlphaProg(progress);
                                }
                            }
                        }
                        return;
                    case R.id.hue_seekBar_noc:
                        // Sets the hue progress on selected image stickers; texts ignore this bar.
                        for (int k = 0; k < stickerCanvasChildCount; k++) {
                            View selectedView10 = this.stickerCanvas.getChildAt(k);
                            if (selectedView10 instanceof StickerView) {
                                StickerView selectedSticker10 = (StickerView) selectedView10;
                                if (selectedSticker10.getBorderVisibility()) {
                                    selectedSticker10.setHueProg(progress);
                                }
                            }
                        }
                        return;
                    case R.id.seekBar2_noc:
                        // Stored before the loop so that onTouchUp can put the value back on the
                        // bar after another text is touched.
                        this.textAlpha = progress;
                        for (int k = 0; k < stickerCanvasChildCount; k++) {
                            View child = this.stickerCanvas.getChildAt(k);
                            if (child instanceof StickerTextView) {
                                StickerTextView stickerTextView = (StickerTextView) child;
                                if (stickerTextView.getBorderVisibility()) {
                                    stickerTextView.setTextAlpha(progress);
                                }
                            }
                        }
                        return;
                    default:
                        return;
                }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Handles only request 100 from showPermissionDialog. The first result picks the branch (an
     * interrupted request has none and counts as denied), but both branches recheck all three
     * permissions. It returns quietly when all are held, or below API 23. Otherwise the dialog
     * appears again, so repeated denial brings it back after each answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT < 23) {
                    return;
                }
                if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            showPermissionDialog();
        }
    }

    /**
     * Called when a sticker view is pressed. A view different from the last one deselects all
     * stickers, becomes touchedView and has its stored values loaded into its bars, so the next
     * drag starts from its current state. For either sticker kind, the four panels and both
     * toggles are then hidden while the finger is down, and onTouchUp reopens the right one.
     */
    @Override
    public void onTouchDown(View v) {
        // Pressing the same view again keeps the bars as they are, so changes made since the last
        // load are not overwritten.
        if (v != touchedView) {
            clearSelection();
            touchedView = v;
            int progressCurve;
            if (touchedView instanceof StickerView) {
                alphaSeekBar.setProgress(((StickerView) v).getAlphaProg());
                hueSeekBar.setProgress(((StickerView) touchedView).getHueProg());
                xRotateSeekBar.setProgress(((StickerView) touchedView).getXRotateProg());
                yRotateSeekBar.setProgress(((StickerView) touchedView).getYRotateProg());
                zRotateSeekBar.setProgress(((StickerView) touchedView).getZRotateProg());
                scaleSeekBar.setProgress(((StickerView) touchedView).getScaleViewProg());
            } else if (touchedView instanceof StickerTextView) {
                xTextRotateSeekBar.setProgress(((StickerTextView) v).getXRotateProg());
                yTextRotateSeekBar.setProgress(((StickerTextView) touchedView).getYRotateProg());
                zTextRotateSeekBar.setProgress(((StickerTextView) touchedView).getZRotateProg());
                // A stored curve of 0, which new texts from the editor carry, is shown as 250, the
                // bar's neutral value; onProgressChanged would ignore 0 itself.
                if (((StickerTextView) touchedView).getCurveRotateProg() == 0) {
                    progressCurve = 250;
                } else {
                    progressCurve = ((StickerTextView) touchedView).getCurveRotateProg();
                }
                curveSeekBar.setProgress(progressCurve);
            } else {
                seekBarContainer.setVisibility(View.GONE);
                rotatePanelButton.setVisibility(View.GONE);
            }
        }
        if (touchedView instanceof StickerView) {
            effectsLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            stylePanelButton.setVisibility(View.GONE);
            rotatePanelButton.setVisibility(View.GONE);
        }
        if (touchedView instanceof StickerTextView) {
            effectsLayout.setVisibility(View.GONE);
            textEditLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            stylePanelButton.setVisibility(View.GONE);
            rotatePanelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the press ends. It opens the panel for the kind of view held in touchedView, not
     * for the view passed in. Texts get the text panel and style toggle; image stickers get the
     * color or hue row, plus the bar panel with the rotate toggle. Panels that are already open
     * are not animated again.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onTouchUp(View v) {
        if (touchedView instanceof StickerTextView) {
            if (textEditLayout.getVisibility() == View.GONE) {
                textEditLayout.setVisibility(View.VISIBLE);
                textEditLayout.startAnimation(showAnimation);
                stylePanelButton.setVisibility(View.VISIBLE);
                stylePanelButton.startAnimation(showAnimation);
            }
            // A value of 0, both the initial value and a bar set to 0, leaves the bar unchanged.
            if (this.textAlpha != 0) {
                textAlphaSeekBar.setProgress(textAlpha);
            }
        }
        if (touchedView instanceof StickerView) {
            // Concatenating with "" turns a null color type into "null", so a sticker without a
            // type gets the hue row instead of throwing.
            if (("" + ((StickerView) touchedView).getColorType()).equals("white")) {
                colorLayout.setVisibility(View.VISIBLE);
                hueLayout.setVisibility(View.GONE);
            } else {
                colorLayout.setVisibility(View.GONE);
                hueLayout.setVisibility(View.VISIBLE);
            }

            if (seekBarContainer.getVisibility() == View.GONE) {
                seekBarContainer.setVisibility(View.VISIBLE);
                seekBarContainer.startAnimation(showAnimation);
                rotatePanelButton.setVisibility(View.VISIBLE);
                rotatePanelButton.startAnimation(showAnimation);
            }
        }
    }
}
