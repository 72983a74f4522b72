/*
 * Hosts the avatar and stats views plus a hide button inflated from a layout, and lets the whole
 * block be dragged within its RelativeLayout parent by changing its left and top margins. The hide
 * button toggles the data layout between gone and visible. onTouch compares event coordinates with
 * this view's margins and clamps against the touched view's size, so it works as the touch
 * listener of the containing layout rather than of this view. A finished drag stores the margins
 * through GalriNixSharedPrefsManager, and loadPosition reads them back once setParentSize has
 * supplied the parent's size.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;

/**
 * A container with the avatar and the stats that can be dragged anywhere inside its parent.
 * The last position is saved and restored.
 */

public class GalriNixFloatingView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Fallback margins in pixels, applied by loadPosition; unlike setViewWidth and setViewHeight
     * they are not scaled by density.
     */
    private final int DEFAULT_X = 30;
    private final int DEFAULT_Y = 30;

    private ImageView hideIv;

    private GalriNixAvatar galriNixAvatar;
    private GalriNixTableStats galriNixTableStats;
    private GalriNix galriNix;
    private Context context;

    private LinearLayout fbLayout;
    private LinearLayout rootLayout;

    /**
     * True while the data layout is hidden; flipped only by toggleDataLayout, which also swaps the hide
     * button icon.
     */
    private boolean dataLayoutHidden = false;

    /**
     * Parent size in pixels from setParentSize; both stay 0 until it is called, which makes every
     * non-negative stored position fail the bounds test in loadPosition.
     */
    private int parentWidth;
    private int parentHeight;

    // Drag control
    private int dragXOffset;
    /**
     * Distance from the view's top-left corner to the finger, set on ACTION_DOWN and read on each
     * ACTION_MOVE while dragInProgress is true.
     */
    private int dragYOffset;
    private boolean dragInProgress = false;

    public GalriNixFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_focus_band_floating_view, this);

        getReferencesToViews();
        if (isInEditMode()) {
            return;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void getReferencesToViews() {
        rootLayout = (LinearLayout) findViewById(R.id.view_focus_band_floating_view_root_layout);
        fbLayout = (LinearLayout) findViewById(R.id.view_focus_band_floating_view_data_layout);
        hideIv = (ImageView) findViewById(R.id.view_focus_band_floating_view_hide);
        hideIv.setOnClickListener(this);

        galriNixAvatar = (GalriNixAvatar) findViewById(R.id.view_focus_band_floating_view_avatar);
        galriNixTableStats = (GalriNixTableStats) findViewById(R.id.view_focus_band_floating_view_stats);
    }

    /**
     * Hands the same GalriNix instance to both the avatar and the stats view found during
     * construction.
     */
    public void setGalriNix(GalriNix galriNix) {
        this.galriNix = galriNix;
        setListeners();
    }

    private void setListeners() {
        galriNixAvatar.setGalriNix(galriNix);
        galriNixTableStats.setGalriNix(galriNix);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_focus_band_floating_view_hide) {
            toggleDataLayout();
        }
    }

    /**
     * Each call flips the state: the first click hides the data layout and shows the fb_fullsize
     * icon, and the next click restores both.
     */
    private void toggleDataLayout() {
        if (!dataLayoutHidden) {
            fbLayout.setVisibility(View.GONE);
            hideIv.setImageResource(R.drawable.fb_fullsize);
            dataLayoutHidden = true;
        } else {
            fbLayout.setVisibility(View.VISIBLE);
            hideIv.setImageResource(R.drawable.fb_fullsize_out);
            dataLayoutHidden = false;
        }
    }

    /**
     * Needs setParentSize first and a RelativeLayout parent, since the params are cast. The stored
     * x and y are kept when x is below the parent width and y is below the parent height; otherwise
     * the defaults apply.
     */
    public RelativeLayout.LayoutParams loadPosition() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        int x = GalriNixSharedPrefsManager.getFloatingViewX(context);
        int y = GalriNixSharedPrefsManager.getFloatingViewY(context);

        // Example: with a 1080 by 1920 parent, a stored (500, 800) is applied as left and top
        // margins, while a stored (1200, 800) falls to the else branch and becomes (30, 30).
        if (this.parentWidth > x && this.parentHeight > y) {
            params.setMargins(x, y, 0, 0);
        } else {
            // When the stored pair already equals the defaults but lies outside the parent, the
            // margins already on the params are returned unchanged.
            if (x != DEFAULT_X || y != DEFAULT_Y) {
                params.setMargins(DEFAULT_X, DEFAULT_Y, 0, 0);
            }
        }

        return params;
    }

    public void savePosition(int x, int y) {
        GalriNixSharedPrefsManager.saveFloatingViewX(x, context);
        GalriNixSharedPrefsManager.saveFloatingViewY(y, context);
    }

    public void setParentSize(int width, int height) {
        this.parentWidth = width;
        this.parentHeight = height;
    }

    public void setViewWidth(int width) {
        // Converts dp to pixels, truncating: 320 at density 2.0 gives 640 and 150 at 1.5 gives
        // 225. The layout params must already exist.
        float density = getResources().getDisplayMetrics().density;
        this.getLayoutParams().width = (int) (width * density);
    }

    public void setViewHeight(int height) {
        float density = getResources().getDisplayMetrics().density;
        this.getLayoutParams().height = (int) (height * density);
    }

    public void setBackgroundDrawableOnView(int resId) {
        rootLayout.setBackgroundResource(resId);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Margins are read once at the top, so ACTION_UP saves the margins set by the last
        // ACTION_MOVE, not margins computed from the UP position.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.getLayoutParams();
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int viewWidth = this.getWidth();
        final int viewHeight = this.getHeight();
        final int marginTop = layoutParams.topMargin;
        final int marginLeft = layoutParams.leftMargin;


        switch (event.getAction()) {
            // Example: with left margin 30 and width 300, a touch at x 100 is inside and gives
            // dragXOffset 70; a touch at x 400 is outside, so the whole gesture is ignored.
            case MotionEvent.ACTION_DOWN:
                // Check if touch is within view bounds
                if ((x >= marginLeft) && (x <= (marginLeft + viewWidth)) &&
                        (y >= marginTop) && (y <= (marginTop + viewHeight))) {
                    // Indicate the start of the drag
                    dragInProgress = true;

                    // Calculate the distance along the x-axis & y-axis that the finger is from the left
                    // & top edges of the view
                    dragXOffset = (x - marginLeft);
                    dragYOffset = (y - marginTop);
                } else {
                    // Disregard any touch that starts outside of view bounds
                    dragInProgress = false;
                }

                break;

            case MotionEvent.ACTION_UP:
                if (dragInProgress) {
                    savePosition(marginLeft, marginTop);
                    dragInProgress = false;
                }

                break;

            case MotionEvent.ACTION_MOVE:
                if (dragInProgress) {
                    // Keeps the finger at the same spot on the view: with dragXOffset 70, a finger
                    // at x 500 puts the left margin at 430.
                    int newTopMargin = y - dragYOffset;
                    int newLeftMargin = x - dragXOffset;

                    // Prevent view from being dragged off-screen
                    if (newTopMargin < 0) {
                        newTopMargin = 0;
                    }

                    if (newLeftMargin < 0) {
                        newLeftMargin = 0;
                    }

                    // The lower and right bounds come from the touched view, so with a 600 wide
                    // parent and a 300 wide view, a left margin of 430 is pulled back to 300.
                    if ((newTopMargin + this.getHeight()) > view.getHeight()) {
                        newTopMargin = (view.getHeight() - this.getHeight());
                    }

                    if ((newLeftMargin + this.getWidth()) > view.getWidth()) {
                        newLeftMargin = (view.getWidth() - this.getWidth());
                    }

                    // Move the view to the new position
                    layoutParams.topMargin = newTopMargin;
                    layoutParams.leftMargin = newLeftMargin;
                    // setLayoutParams requests a new layout; changing the margin fields alone
                    // would not move the view on screen.
                    this.setLayoutParams(layoutParams);
                }

                break;
        }

        // Returning true for ACTION_DOWN, even outside the bounds, makes the framework keep
        // sending this gesture's MOVE and UP events here.
        return true; // Indicates that this touch event has been handled
    }

    public GalriNixAvatar getGalriNixAvatar() {
        return galriNixAvatar;
    }

    public GalriNixTableStats getGalriNixTableStats() {
        return galriNixTableStats;
    }
}
