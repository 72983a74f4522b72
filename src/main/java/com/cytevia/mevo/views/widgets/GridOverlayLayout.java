package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.model.GalriNixConnectionState;
import com.cytevia.galrinix.views.widget.MevoGalriNixWidget;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.DataPlacementHorizontalEnum;
import com.cytevia.mevo.settings.enums.DataPlacementVerticalEnum;
import com.cytevia.mevo.utils.ConvertDPandPX;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.WidgetPlacement;
import com.cytevia.mevobusinesslogiclayer.models.enums.VideoOrientationEnum;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GridOverlayLayout extends RelativeLayout implements GalriNixConnectionStateListener, GridView.GridViewListener, MevoGalriNixWidget.MevoGalriNixWidgetInterface {

    public static final String TAG = "GridOverlayLayout";
    boolean galriNixParamsReset = false;
    boolean gridParamsReset = false;
    @BindView(R.id.view_grid_overlay_grid)
    GridView gridOverlay;
    @BindView(R.id.view_grid_overlay_focus_band)
    MevoGalriNixWidget galriNixWidget;

    private Context context;
    private int overlayHeight;
    private int overlayWidth;
    private ViewTreeObserver viewTreeObserver;
    private int mediaWidth;
    private int mediaHeight;
    private int mediaVideoOrientation;

    boolean isViewsSet = false;
    boolean isGridMeasured = false;
    boolean isGalriNixWidgetMeasured = false;
    private boolean isBusRegistered = false;

    public GridOverlayLayout(Context context) {
        super(context);

        init(context);
    }

    public GridOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public GridOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    /**
     * Sets the mode in which the grid overlay is present and works
     *
     * @param instanceType grid view instance type
     */
    public void setGridOverlayInstanceMode(GridView.GridViewInstanceType instanceType) {
        this.gridOverlay.setInstanceType(instanceType);
    }

    private void init(Context context) {

        LoggerFS.mainLogger().d(TAG, "init");

        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.view_grid_overlay, this);

        ButterKnife.bind(this, v);

        MainBus.getBus().register(this);
        isBusRegistered = true;

        // The layout editor stops here, before the App-level focus band manager is used. Bus
        // registration above still happens.
        if (isInEditMode()) {
            return;
        }

        gridOverlay.setListener(this);
        galriNixWidget.setListener(this);

        App.getGalriNixManager().getInstance().getConnectionState().addConnectionStateListener(this);

        galriNixWidget.setGalriNix(App.getGalriNixManager().getInstance());

        onGalriNixConnectionStateDidChange(App.getGalriNixManager().getInstance().getConnectionState());


        gridOverlay.setOnTouchListener(new ElementTouchListener());
        galriNixWidget.setOnTouchListener(new ElementTouchListener());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        overlayHeight = h;
        overlayWidth = w;

        // Order matters: store the size, resize the grid, then try the one-time initial placement.
        updateGridSize();

        isAllViewsMeasured();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!isBusRegistered) {
            MainBus.getBus().register(this);
            isBusRegistered = true;
            App.getGalriNixManager().getInstance().getConnectionState().addConnectionStateListener(this);
            onGalriNixConnectionStateDidChange(App.getGalriNixManager().getInstance().getConnectionState());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Registration and the focus band listener are restored in onAttachedToWindow after a
        // detach and reattach.
        MainBus.getBus().unregister(this);
        isBusRegistered = false;
        App.getGalriNixManager().getInstance().getConnectionState().removeConnectionStateListener(this);
    }

    /**
     * Either placement axis changing re-applies the whole placement and clears stored drag
     * positions.
     */
    @Subscribe
    public void onPlacementChange(DataPlacementVerticalEnum dataPlacementVertical) {

        setLocation();
    }

    @Subscribe
    public void onPlacementChange(DataPlacementHorizontalEnum dataPlacementHorizontal) {

        setLocation();
    }

    /**
     * Sets preview's media size. Helps to calculate grid size.
     *
     * @param videoOrientation Media orientation index
     */
    public void setMediaParameters(int width, int height, int videoOrientation) {
        // Only stored. The grid resizes on the next onSizeChanged, so call this before the overlay
        // gets its size.
        this.mediaHeight = height;
        this.mediaWidth = width;
        mediaVideoOrientation = videoOrientation;
    }

    /**
     * Fits the grid's width to the shorter side of the media frame as scaled into this overlay,
     * capped at 260 dp. Example: media 1920x1080 landscape in a 960 px wide overlay gives a
     * multiplier of 0.5 and a 960x540 frame, so the width becomes 540 px, then 520 px if 260 dp is
     * 520 px on this screen. Only the width is set here. setMediaParameters must run first: a zero
     * media size makes the float division give Infinity or NaN.
     */
    private void updateGridSize() {

        float overlayWidthFloat = overlayWidth;
        float overlayHeightFloat = overlayHeight;

        // We revert the media sizes if the orientation is Portrait
        float mediaWidthFloat = mediaWidth;
        float mediaHeightFloat = mediaHeight;
        // Portrait media is stored landscape-wise, so width and height are swapped before scaling,
        // the same as in GridInfo.getTriangleVerticesData.
        if (mediaVideoOrientation == VideoOrientationEnum.Portrait.getIndex()) {
            mediaWidthFloat = mediaHeight;
            mediaHeightFloat = mediaWidth;
        }

        float newGridMultiplier;
        float max = Math.max(mediaWidthFloat, mediaHeightFloat);
        if (max == mediaWidthFloat) {

            // We take the view's width and divide it by the media width - it gives the multiplier
            newGridMultiplier = overlayWidthFloat / mediaWidthFloat;
        } else {
            newGridMultiplier = overlayHeightFloat / mediaHeightFloat;
        }

        float newGridWidth = mediaWidthFloat * newGridMultiplier;
        float newGridHeight = mediaHeightFloat * newGridMultiplier;
        float newMinGridSize;

        if (newGridWidth < newGridHeight) {
            newMinGridSize = newGridWidth;
        } else {
            newMinGridSize = newGridHeight;
        }

        // But the grid shouldn't be bigger than 260 dp so we scale it down
        float maxGridSizeDp = 260.0F;
        float maxGridSize = ConvertDPandPX.convertDpToPixel(maxGridSizeDp, getContext());
        if (newMinGridSize > maxGridSize) {
            newMinGridSize = maxGridSize;
        }

        RelativeLayout.LayoutParams gridOverlayLayoutParams = (LayoutParams) gridOverlay.getLayoutParams();
        gridOverlayLayoutParams.width = (int) newMinGridSize;
        gridOverlay.setLayoutParams(gridOverlayLayoutParams);

        // The text scales with the grid: 1.0 at the 260 dp cap, and about 0.77 for a 400 px grid
        // when the cap is 520 px.
        float newTextScale = newMinGridSize / maxGridSize;
        gridOverlay.setTextScale(newTextScale);

        gridOverlay.requestLayout();
    }

    public void checkAndSetLocation(final WidgetPlacement wp) {

        LoggerFS.mainLogger().d(TAG, "checkAndSetLocation");

        // Get the layout observer
        viewTreeObserver = getViewTreeObserver();
        // Waits for a layout pass with a non-zero size. Until one occurs the listener stays
        // registered and runs again on the next pass. It is removed only after one full placement.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Fetched again because an observer obtained earlier may no longer be alive, and
                // removing a listener from a dead observer throws.
                viewTreeObserver = getViewTreeObserver();

                int relativeLayoutWidth = GridOverlayLayout.this.getWidth();
                int relativeLayoutHeight = GridOverlayLayout.this.getHeight();

                if ((relativeLayoutWidth == 0) || (relativeLayoutHeight == 0)) {
                    return;
                }

                overlayHeight = GridOverlayLayout.this.getHeight();
                overlayWidth = GridOverlayLayout.this.getWidth();

                // Change the grid params

                LayoutParams gridOverlayLayoutParams = (LayoutParams) gridOverlay.getLayoutParams();

                // WidgetPlacement holds fractions of the overlay size. Example: 0.25 * 800 px
                // height gives a 200 px top margin.
                int tempY = (int) (wp.getGridY() * overlayHeight);
                int tempX = (int) (wp.getGridX() * overlayWidth);
                gridOverlayLayoutParams.setMargins(tempX, tempY, 0, 0);

                // If the grid exceeds the bottom edge of the screen
                if ((gridOverlayLayoutParams.topMargin + gridOverlay.getHeight()) >= overlayHeight)
                    tempY = overlayHeight - gridOverlay.getHeight();

                // If the grid exceeds the right edge of the screen
                if ((gridOverlayLayoutParams.leftMargin + gridOverlay.getWidth()) >= overlayWidth)
                    tempX = overlayWidth - gridOverlay.getWidth();

                gridOverlayLayoutParams.setMargins(tempX, tempY, 0, 0);
                gridOverlay.setLayoutParams(gridOverlayLayoutParams);

                // Change the focus band widget params

                LayoutParams galriNixLayoutParams = (LayoutParams) galriNixWidget.getLayoutParams();

                tempY = (int) (wp.getGalriNixY() * overlayHeight);
                tempX = (int) (wp.getGalriNixX() * overlayWidth);

                galriNixLayoutParams.setMargins(tempX, tempY, 0, 0);

                // If the focus band widget exceeds the bottom edge of the screen
                if ((galriNixLayoutParams.topMargin + galriNixWidget.getHeight()) >= overlayHeight)
                    tempY = overlayHeight - galriNixWidget.getHeight();

                // If the focus band widget exceeds the right edge of the screen
                if ((galriNixLayoutParams.leftMargin + galriNixWidget.getWidth()) >= overlayWidth)
                    tempX = overlayWidth - galriNixWidget.getWidth();

                galriNixLayoutParams.setMargins(tempX, tempY, 0, 0);
                galriNixWidget.setLayoutParams(galriNixLayoutParams);

                // Remove layout listener
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }


    private void isAllViewsMeasured() {


        LoggerFS.mainLogger().d(TAG, "isAllViewsMeasured");

        if (shouldCheckAndSetLocation()) {

            checkAndSetLocation();
            // Set after the call, so the initial placement runs at most once per instance, however
            // many size callbacks follow.
            isViewsSet = true;
        }
    }


    private boolean shouldCheckAndSetLocation() {
        // The second clause covers a focus band that is not visible, so a visible focus band must
        // be measured before the initial placement runs.
        return
                overlayWidth > 0
                        && overlayHeight > 0
                        && !isViewsSet
                        && isGridMeasured
                        && isGalriNixWidgetMeasured
                        && galriNixWidget.getVisibility() == VISIBLE

                        ||

                        overlayWidth > 0
                                && overlayHeight > 0
                                && !isViewsSet
                                && isGridMeasured
                                && galriNixWidget.getVisibility() != VISIBLE;
    }


    public void checkAndSetLocation() {

        LoggerFS.mainLogger().d(TAG, "checkAndSetLocation");

        // All four zero means no drag position is stored. setLocation writes these zeros back
        // after applying the data placement, so the placement setting is used until a drag stores
        // fractions. A position dragged to exactly 0,0 for both views also reads as "none".
        if (GeneralSettings.getGridTopMargin() == 0 && GeneralSettings.getGridLeftMargin() == 0 && GeneralSettings.getGalriNixTopMargin() == 0 && GeneralSettings.getGalriNixLeftMargin() == 0) {

            // if there are no saved grid and focus band positions in the settings then the views take the data placement from the settings
            setLocation();
        } else {

            // if there are saved grid and focus band positions in the settings then we just restore them
            setLocationFromSettings();
        }
    }

    private void setLocation() {

        LoggerFS.mainLogger().d(TAG, "setLocation");

        // activate mevo focus band widget when viewsMeasured complete ( see onGalriNixConnectionStateDidChange)
        onGalriNixConnectionStateDidChange(App.getGalriNixManager().getInstance().getConnectionState());

        galriNixParamsReset = false;
        gridParamsReset = false;

        DataPlacementVerticalEnum mDataPlacementVertical = GeneralSettings.getDataPlacementVertical();
        DataPlacementHorizontalEnum mDataPlacementHorizontal = GeneralSettings.getDataPlacementHorizontal();

        if (mDataPlacementVertical == DataPlacementVerticalEnum.Top && mDataPlacementHorizontal == DataPlacementHorizontalEnum.Left) {
            // Top Left

            LayoutParams params = (LayoutParams) gridOverlay.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            gridOverlay.setLayoutParams(params);

            LayoutParams layoutParams = (LayoutParams) galriNixWidget.getLayoutParams();
            // The focus band sits directly under the grid at the top and directly above it at the
            // bottom, so it depends on the grid's current height; before the grid is laid out that
            // height is 0.
            layoutParams.setMargins(0, gridOverlay.getHeight(), 0, 0);
            galriNixWidget.setLayoutParams(layoutParams);
        } else if (mDataPlacementVertical == DataPlacementVerticalEnum.Bottom && mDataPlacementHorizontal == DataPlacementHorizontalEnum.Left) {
            // Bottom Left

            LayoutParams params = (LayoutParams) gridOverlay.getLayoutParams();
            params.setMargins(0, overlayHeight - gridOverlay.getHeight(), 0, 0);
            gridOverlay.setLayoutParams(params);

            LayoutParams layoutParams = (LayoutParams) galriNixWidget.getLayoutParams();
            // Example: overlay 1000, grid 300, focus band 100 gives a grid top of 700 and a focus
            // band top of 600.
            layoutParams.setMargins(0, overlayHeight - gridOverlay.getHeight() - galriNixWidget.getHeight(), 0, 0);
            galriNixWidget.setLayoutParams(layoutParams);
        } else if (mDataPlacementVertical == DataPlacementVerticalEnum.Top && mDataPlacementHorizontal == DataPlacementHorizontalEnum.Right) {
            // Top Right

            LayoutParams params = (LayoutParams) gridOverlay.getLayoutParams();
            params.setMargins(overlayWidth - gridOverlay.getWidth(), 0, 0, 0);
            gridOverlay.setLayoutParams(params);
            LayoutParams layoutParams = (LayoutParams) galriNixWidget.getLayoutParams();
            layoutParams.setMargins(overlayWidth - galriNixWidget.getWidth(), gridOverlay.getHeight(), 0, 0);
            galriNixWidget.setLayoutParams(layoutParams);
        } else if (mDataPlacementVertical == DataPlacementVerticalEnum.Bottom && mDataPlacementHorizontal == DataPlacementHorizontalEnum.Right) {
            // Bottom Right

            LayoutParams params = (LayoutParams) gridOverlay.getLayoutParams();
            params.setMargins(overlayWidth - gridOverlay.getWidth(), overlayHeight - gridOverlay.getHeight(), 0, 0);
            gridOverlay.setLayoutParams(params);
            LayoutParams layoutParams = (LayoutParams) galriNixWidget.getLayoutParams();
            layoutParams.setMargins(overlayWidth - galriNixWidget.getWidth(), overlayHeight - gridOverlay.getHeight() - galriNixWidget.getHeight(), 0, 0);
            galriNixWidget.setLayoutParams(layoutParams);
        }


        // Clears stored drag positions, so a placement change always overrides a manual drag.
        resetPositionsInSettings();
    }

    private void resetPositionsInSettings() {

        GeneralSettings.setGridTopMargin(0);
        GeneralSettings.setGridLeftMargin(0);
        GeneralSettings.setGalriNixTopMargin(0);
        GeneralSettings.setGalriNixLeftMargin(0);
    }

    private void setLocationFromSettings() {

        LoggerFS.mainLogger().d(TAG, "setLocationFromSettings");

        galriNixParamsReset = false;
        gridParamsReset = false;

        // set grid position
        LayoutParams gridOverlayLayoutParams = (LayoutParams) gridOverlay.getLayoutParams();

        // Stored values are fractions written by saveParams, so a position survives a change in
        // overlay size.
        int tempY = (int) (GeneralSettings.getGridTopMargin() * overlayHeight);
        int tempX = (int) (GeneralSettings.getGridLeftMargin() * overlayWidth);
        gridOverlayLayoutParams.setMargins(tempX, tempY, 0, 0);

        // If the grid exceeds the bottom edge of the screen
        if ((gridOverlayLayoutParams.topMargin + gridOverlay.getHeight()) >= overlayHeight)
            tempY = overlayHeight - gridOverlay.getHeight();

        // If the grid exceeds the right edge of the screen
        if ((gridOverlayLayoutParams.leftMargin + gridOverlay.getWidth()) >= overlayWidth)
            tempX = overlayWidth - gridOverlay.getWidth();

        gridOverlayLayoutParams.setMargins(tempX, tempY, 0, 0);
        gridOverlay.setLayoutParams(gridOverlayLayoutParams);


        // set focus band widget position
        LayoutParams galriNixWidgetLayoutParams = (LayoutParams) galriNixWidget.getLayoutParams();

        tempY = (int) (GeneralSettings.getGalriNixTopMargin() * overlayHeight);
        tempX = (int) (GeneralSettings.getGalriNixLeftMargin() * overlayWidth);

        galriNixWidgetLayoutParams.setMargins(tempX, tempY, 0, 0);

        // If the focus band widget exceeds the bottom edge of the screen
        if ((galriNixWidgetLayoutParams.topMargin + galriNixWidget.getHeight()) >= overlayHeight)
            tempY = overlayHeight - galriNixWidget.getHeight();

        // If the focus band widget exceeds the right edge of the screen
        if ((galriNixWidgetLayoutParams.leftMargin + galriNixWidget.getWidth()) >= overlayWidth)
            tempX = overlayWidth - galriNixWidget.getWidth();

        galriNixWidgetLayoutParams.setMargins(tempX, tempY, 0, 0);
        galriNixWidget.setLayoutParams(galriNixWidgetLayoutParams);
    }


    @Override
    public void onGalriNixConnectionStateDidChange(final GalriNixConnectionState connectionState) {

        // Run on the UI thread
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (App.getGalriNixManager().getInstance().getConfiguration().getMode() == FocusBanModeEnum.LIVE) {

                    if (connectionState.getConnectionState() == ConnectionStateEnum.CONNECTED) {
                        galriNixWidget.setVisibility(VISIBLE);
                    } else {
                        galriNixWidget.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Call this method when you want to show or hide the focus band widget
     */
    public void setGalrinixWidgetVisible(boolean show) {
        if (show) {
            galriNixWidget.setVisibility(VISIBLE);
        } else {
            galriNixWidget.setVisibility(GONE);
        }
    }

    /**
     * Call this method when you want to show or hide the grid view
     */
    public void setGridVisibility(int visibility) {
        gridOverlay.setVisibility(visibility);

        // requestLayout only schedules a pass, so the placement below uses sizes from the last
        // completed layout.
        if (gridOverlay.getVisibility() != GONE) {
            requestLayout();
            checkAndSetLocation();
        }
    }


    /**
     * Returns WidgetPlacement object from the saved grid and focus band params
     *
     * @return WidgetPlacement object
     */
    public WidgetPlacement getWidgetPlacement() {
        WidgetPlacement object = new WidgetPlacement();

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gridOverlay.getLayoutParams();

        // The grid fractions are divided without a zero check; with a zero overlay size the float
        // result is NaN or Infinity. The focus band values are left at WidgetPlacement's defaults
        // instead. Example: 270 / 1080 = 0.25.
        float x = (float) rlp.leftMargin / overlayWidth;
        float y = (float) rlp.topMargin / overlayHeight;

        object.setGridX(x);
        object.setGridY(y);

        LayoutParams rlp2 = (LayoutParams) galriNixWidget.getLayoutParams();

        if (overlayWidth != 0) object.setGalriNixX((float) rlp2.leftMargin / overlayWidth);
        if (overlayHeight != 0) object.setGalriNixY((float) rlp2.topMargin / overlayHeight);

        return object;
    }

    /**
     * Returns GridInfo object with all data necessary to the renderer
     *
     * @return GridInfo object
     */
    public GridInfo getGridInfo(Media media) {
        // Unlike WidgetPlacement, these are absolute pixels of the laid-out grid.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) gridOverlay.getLayoutParams();

        return new GridInfo(
                gridOverlay.getWidth(),
                gridOverlay.getHeight(),
                rlp.leftMargin,
                rlp.topMargin,
                overlayWidth,
                overlayHeight,
                media
        );
    }

    @Override
    public void onGridViewSizeChange(int width, int height) {
        // Called by GridView when its size changes. The grid must be measured before initial
        // placement can run.
        isGridMeasured = true;
        isAllViewsMeasured();
    }

    @Override
    public void onGalriNixWidgetSizeChange(int width, int height) {
        isGalriNixWidgetMeasured = true;
        isAllViewsMeasured();
    }

    /**
     * Saves grid image from view cache into the file
     *
     * @return file path
     */
    public String saveDataGridToImage() {

        File f = new File(FileUtils.getExternalCacheDir(), "grid.png");

        // The drawing cache is null while the view has no drawable size. The 1x1 fallback keeps a
        // valid file path for callers. Each call overwrites the same grid.png.
        gridOverlay.setDrawingCacheEnabled(true);
        Bitmap bmp = gridOverlay.getDrawingCache();

        if (bmp == null) {
            bmp = createEmptyBitmap();
        }

        try (FileOutputStream out = new FileOutputStream(f.getAbsolutePath())) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Callers get null when the file cannot be opened.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return f.getAbsolutePath();
    }

    // helper method for transparent bitmaps
    private Bitmap createEmptyBitmap() {
        // A new ARGB_8888 bitmap has an alpha channel, so the single pixel stays fully
        // transparent.
        Bitmap bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint();
        p.setColor(Color.TRANSPARENT);
        canvas.drawRect(0, 0, 1, 1, p);
        return bmp;
    }

    /**
     * Container class with Grid basic data.
     */
    public class GridInfo {

        /**
         * Width in pixels
         */
        private int width;

        /**
         * Height in pixels
         */
        private int height;

        /**
         * Top-left x-coordinate (relative to the overlay) in pixels
         */
        private float gridX;

        /**
         * Top-left y-coordinate (relative to the overlay) in pixels
         */
        private float gridY;

        /**
         * Overlay width in pixels
         */
        private int overlayWidth;

        /**
         * Overlay height in pixels
         */
        private int overlayHeight;

        /**
         * Video media (required to know its parameters)
         */
        private Media media;

        public GridInfo(
                int width,
                int height,
                float gridX,
                float gridY,
                int overlayWidth,
                int overlayHeight,
                Media media
        ) {
            this.width = width;
            this.height = height;
            this.gridX = gridX;
            this.gridY = gridY;
            this.overlayWidth = overlayWidth;
            this.overlayHeight = overlayHeight;
            this.media = media;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        /**
         * Returns the grid quad vertices (X, Y, Z, U, V) for the renderer.
         */
        public float[] getTriangleVerticesData() {

            float overlayWidthFloat = overlayWidth;
            float overlayHeightFloat = overlayHeight;

            float mediaWidthFloat = media.getWidth();
            float mediaHeightFloat = media.getHeight();

            // We revert the media sizes if the orientation is Portrait
            if (media.getVideoOrientation() == VideoOrientationEnum.Portrait.getIndex()) {
                mediaWidthFloat = media.getHeight();
                mediaHeightFloat = media.getWidth();
            }

            float newGridMultiplier;

            float max = Math.max(mediaWidthFloat, mediaHeightFloat);

            if (max == mediaWidthFloat) {
                // We take the view's width and divide it by the media width - it gives the multiplier
                newGridMultiplier = overlayWidthFloat / mediaWidthFloat;
            } else {
                newGridMultiplier = overlayHeightFloat / mediaHeightFloat;
            }


            float newGridWidth = mediaWidthFloat * newGridMultiplier;
            float newGridHeight = mediaHeightFloat * newGridMultiplier;

            float horizontalEmptySpace = (overlayWidthFloat - newGridWidth) / 2;
            float verticalEmptySpace = (overlayHeightFloat - newGridHeight) / 2;

            // Subtracting the letterbox margin turns the overlay-relative grid position into one
            // relative to the media frame. Example: overlay 1000x600 with 1920x1080 media gives a
            // 1000x562.5 frame and 18.75 px of empty space above it, so gridY 18.75 becomes 0.
            float newLeftUpperPointX = gridX - horizontalEmptySpace;
            float newLeftUpperPointY = gridY - verticalEmptySpace;

            // Left Upper point vertices
            float newLeftUpperPointVX = normalize(newLeftUpperPointX, newGridWidth);
            // Y is negated because the top of the frame must map to +1 and the bottom to -1, the
            // reverse of view coordinates.
            float newLeftUpperPointVY = -normalize(newLeftUpperPointY, newGridHeight);

            // Right Upper point vertices
            float newRightUpperPointX = normalize(newLeftUpperPointX + width, newGridWidth);
            float newRightUpperPointY = -normalize(newLeftUpperPointY, newGridHeight);

            // Right bottom point vertices
            float newRightBottomPointX = normalize(newLeftUpperPointX + width, newGridWidth);
            float newRightBottomPointY = -normalize(newLeftUpperPointY + height, newGridHeight);

            // Left bottom point vertices
            float newLeftBottomPointX = normalize(newLeftUpperPointX, newGridWidth);
            float newLeftBottomPointY = -normalize(newLeftUpperPointY + height, newGridHeight);

            // Keep the order bottom-left, bottom-right, top-left, top-right: consecutive triples
            // form the quad's two triangles. V is 1 at the bottom and 0 at the top, matching
            // bitmap row order.
            return new float[] {
                    // X, Y, Z, U, V
                    newLeftBottomPointX, newLeftBottomPointY, 0.0f, 0.0f, 1.0f,
                    newRightBottomPointX, newRightBottomPointY, 0.0f, 1.0f, 1.0f,
                    newLeftUpperPointVX, newLeftUpperPointVY, 0.0f, 0.0f, 0.0f,
                    newRightUpperPointX, newRightUpperPointY, 0.0f, 1.0f, 0.0f
            };
        }

        /**
         * Maps 0 to -1, range/2 to 0 and range to 1. Example: normalize(250, 1000) = -0.5.
         */
        private float normalize(float point, float range) {
            float halfRange = range / 2;
            return (point - halfRange) / halfRange;
        }
    }


    /**
     * Drags the grid or focus band within the overlay by rewriting its margins. The new position
     * is saved to settings on every move event.
     */
    private class ElementTouchListener implements OnTouchListener {

        private int topMargin;
        private int leftMargin;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) v.getLayoutParams();

            int width = v.getWidth();
            int height = v.getHeight();

            switch (event.getAction()) {

                // when action is press down
                case MotionEvent.ACTION_DOWN: {

                    // Fixing width and height to the current pixel size stops the view from
                    // changing size while its margins change.
                    checkMargins(v, event, layoutParams);

                    // save its values to prevent layout changing by weight
                    layoutParams.height = height;
                    layoutParams.width = width;

                    v.setLayoutParams(layoutParams);
                    break;
                }
                // when action is press up
                case MotionEvent.ACTION_UP: {

                    // save its values to prevent layout changing by weight
                    layoutParams.height = height;
                    layoutParams.width = width;

                    checkMargins(v, event, layoutParams);

                    v.setLayoutParams(layoutParams);
                    break;
                }
                // when action is move
                case MotionEvent.ACTION_MOVE: {

                    // Only ACTION_MOVE saves the position. A tap without movement moves the view
                    // but stores nothing.
                    checkMargins(v, event, layoutParams);

                    v.setLayoutParams(layoutParams);
                    invalidate();

                    // save its params to general settings
                    saveParams(v, topMargin, leftMargin);

                    break;
                }
            }

            // return true since we use this value to pass it to the control
            return true;
        }

        private void checkMargins(View v, MotionEvent event, LayoutParams layoutParams) {
            // since the centre of the element is under the finger set the margins by dragging the element
            leftMargin = (int) event.getRawX() - v.getWidth() / 2;
            topMargin = ((int) event.getRawY()) - v.getHeight();

            // if margins are outside border allow to drag the element to the bounds only
            if (leftMargin <= 0 || leftMargin >= overlayWidth - v.getWidth() || topMargin <= 0 || topMargin >= overlayHeight - v.getHeight()) {
                //if it goes beyond the right border
                if (leftMargin > overlayWidth - v.getWidth()) leftMargin = overlayWidth - v.getWidth();
                else if (leftMargin <= 0) leftMargin = 0;

                //if it goes beyond the bottom or top border
                if (topMargin > overlayHeight - v.getHeight()) topMargin = overlayHeight - v.getHeight();
                else if (topMargin <= 0) topMargin = 0;
            }

            // set top and left margins
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
        }

        private void saveParams(View v, int topMarginToView, int leftMarginToView) {

            // activate flag and save element position in settings
            if (v instanceof GridView) {
                gridParamsReset = true;
                // Saved as fractions of the overlay size, the same form setLocationFromSettings
                // and checkAndSetLocation read back.
                GeneralSettings.setGridTopMargin((float) topMarginToView / overlayHeight);
                GeneralSettings.setGridLeftMargin((float) leftMarginToView / overlayWidth);
            } else if (v instanceof MevoGalriNixWidget) {
                galriNixParamsReset = true;
                GeneralSettings.setGalriNixTopMargin((float) topMarginToView / overlayHeight);
                GeneralSettings.setGalriNixLeftMargin((float) leftMarginToView / overlayWidth);
            }
        }
    }


}
