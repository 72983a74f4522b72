/*
 * Draws an avatar from focus and brain-state images and keeps it in step with incoming GalriNix
 * data. The constructor reads display_type from the XML attributes, inflates the horizontal or
 * vertical layout, caches the three image views and prefetches that orientation's drawables
 * through Picasso. setGalriNix registers the view as a data listener. Each change is posted to the
 * UI thread, where updateView scores the display sample and swaps images for every state it lists.
 * onDetachedFromWindow removes the listener.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.enums.StateOfMindEnum;
import com.cytevia.galrinix.interfaces.GalriNixDataListener;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.model.GalriNixSample;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.galrinix.utils.ScoreCalculator;
import com.cytevia.galrinix.utils.Timestamp;
import com.squareup.picasso.Picasso;

public class GalriNixAvatar extends LinearLayout implements GalriNixDataListener {

    /**
     * These values are compared with the display_type attribute. Any other value inflates no
     * layout, and no image is loaded later.
     */
    private final int HORIZONTAL = 1;
    private final int VERTICAL = 2;

    /**
     * Used when the attribute is absent.
     */
    private int displayType = HORIZONTAL;

    private Context context;
    private GalriNix galriNix;

    private ImageView leftBrainIv, rightBrainIv, focusIv;

    public GalriNixAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only the GalriNixAvatar styleable set, with no default style. The finally block
        // recycles the TypedArray even if getInt throws.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.GalriNixAvatar,
                0, 0);

        try {
            displayType = a.getInt(R.styleable.GalriNixAvatar_display_type, HORIZONTAL);
        } finally {
            a.recycle();
        }
        // displayType must be set before this call, because it chooses which layout is inflated
        // and which drawables are prefetched.
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // An inflation failure is printed and swallowed, so construction continues with whatever
        // children exist.
        try {
            if (displayType == HORIZONTAL) {
                layoutInflater.inflate(R.layout.view_focus_band_avatar_horizontal, this);
            } else if (displayType == VERTICAL) {
                layoutInflater.inflate(R.layout.view_focus_band_avatar_vertical, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout editor gets the inflated preview only. Picasso and the view lookups are
        // skipped there.
        if (isInEditMode()) return;

        getReferencesToViews();

        loadImages();
    }

    /**
     * fetch() warms Picasso's cache without a target, so the later into() calls can show images
     * quickly. Only the set matching displayType is warmed; any value other than VERTICAL takes
     * the horizontal set.
     */
    private void loadImages() {
        if ( displayType == VERTICAL ) {
            Picasso.get().load(R.drawable.focus_wide).fetch();
            Picasso.get().load(R.drawable.focus_medium).fetch();
            Picasso.get().load(R.drawable.focus_fine).fetch();
            Picasso.get().load(R.drawable.brain_empty_left).fetch();
            Picasso.get().load(R.drawable.brain_empty_right).fetch();
            Picasso.get().load(R.drawable.brain_left).fetch();
            Picasso.get().load(R.drawable.brain_mushin_deep).fetch();
            Picasso.get().load(R.drawable.brain_mushin_light).fetch();
            Picasso.get().load(R.drawable.brain_mushin_medium).fetch();
            Picasso.get().load(R.drawable.focus_quite_eye).fetch();
        } else {
            Picasso.get().load(R.drawable.focus_wide_h).fetch();
            Picasso.get().load(R.drawable.focus_medium_h).fetch();
            Picasso.get().load(R.drawable.focus_fine_h).fetch();
            Picasso.get().load(R.drawable.brain_empty_left_h).fetch();
            Picasso.get().load(R.drawable.brain_empty_right_h).fetch();
            Picasso.get().load(R.drawable.brain_left_h).fetch();
            Picasso.get().load(R.drawable.brain_mushin_deep_h).fetch();
            Picasso.get().load(R.drawable.brain_mushin_light_h).fetch();
            Picasso.get().load(R.drawable.brain_mushin_medium_h).fetch();
            Picasso.get().load(R.drawable.focus_quite_eye_h).fetch();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the band calling back into a detached view. galriNix is null when setGalriNix
        // was never called.
        if (galriNix != null) {
            galriNix.removeGalriNixDataListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGalriNixDataDidChange(final GalriNixData galriNixData) {
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateView(galriNixData);
            }
        });
    }

    /**
     * Does nothing when the data has no display sample. Otherwise the states are applied in list
     * order, and a later state overwrites earlier images on the same view. For example, MUSHIN2
     * followed by LEFTH1 ends with the left brain lit and the right brain empty.
     */
    private void updateView(GalriNixData galriNixData) {
        GalriNixSample galriNixSample = galriNixData.getDisplaySample();
        if (galriNixSample != null) {
            // The score comes from the whole data object with false and the current time, and is
            // stored on the sample. This view never reads it back.
            galriNixSample.setScore(ScoreCalculator.calculateScore(galriNixData, false, Timestamp.now()));
            for (StateOfMindEnum stateOfMindEnum : galriNixSample.getStateOfMind()) {
                switch (stateOfMindEnum) {
                    // The gaze states show the focus view only while the gaze preference is on.
                    // Otherwise the view is made INVISIBLE, which keeps its layout space.
                    // Visibility is written only when it differs.
                    case FOCUS1:
                        if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            setCorrectImageByDisplayType(focusIv, R.drawable.focus_wide_h, R.drawable.focus_wide );
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case FOCUS2:
                        if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            setCorrectImageByDisplayType(focusIv, R.drawable.focus_medium_h, R.drawable.focus_medium );
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case FOCUS3:
                       if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                           if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                           setCorrectImageByDisplayType(focusIv, R.drawable.focus_fine_h, R.drawable.focus_fine );
                       } else {
                           focusIv.setVisibility(View.INVISIBLE);
                       }
                        break;
                    // Quiet eye shares the focus view but has its own preference switch.
                    case QUIETEYE:
                        if ( GalriNixSharedPrefsManager.isQuietEyeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            setCorrectImageByDisplayType(focusIv, R.drawable.focus_quite_eye_h, R.drawable.focus_quite_eye );
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // The mushin states light the right half by depth, light to deep, and always
                    // reset the left half to empty.
                    case MUSHIN1:
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_mushin_light_h, R.drawable.brain_mushin_light );
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_empty_left_h, R.drawable.brain_empty_left );
                        break;
                    case MUSHIN2:
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_mushin_medium_h, R.drawable.brain_mushin_medium );
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_empty_left_h, R.drawable.brain_empty_left );
                        break;
                    case MUSHIN3:
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_mushin_deep_h, R.drawable.brain_mushin_deep );
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_empty_left_h, R.drawable.brain_empty_left );
                        break;
                    // LEFTH1 and LEFTH2 draw the same images.
                    case LEFTH1:
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_left_h, R.drawable.brain_left );
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_empty_right_h, R.drawable.brain_empty_right );
                        break;
                    case LEFTH2:
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_left_h, R.drawable.brain_left );
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_empty_right_h, R.drawable.brain_empty_right );
                        break;
                    // Hides the focus view and empties both halves. The two brain views stay
                    // visible, because setCorrectImageByDisplayType forces them visible on each
                    // call.
                    case DISCONNECTED:
                        focusIv.setVisibility(View.INVISIBLE);
                        setCorrectImageByDisplayType(rightBrainIv, R.drawable.brain_empty_right_h, R.drawable.brain_empty_right);
                        setCorrectImageByDisplayType(leftBrainIv, R.drawable.brain_empty_left_h, R.drawable.brain_empty_left);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Whichever view is targeted, this first forces both brain views visible, so only updateView
     * controls the focus view's visibility. Picasso loads the drawable for the current orientation
     * asynchronously. A displayType that is neither value loads nothing.
     */
    private void setCorrectImageByDisplayType(ImageView imageView, int horizontalId, int verticalId ) {
        if( rightBrainIv.getVisibility() != VISIBLE ) rightBrainIv.setVisibility(VISIBLE);
        if( leftBrainIv.getVisibility() != VISIBLE ) leftBrainIv.setVisibility(VISIBLE);
        if ( displayType == HORIZONTAL ) {
            Picasso.get().load(horizontalId).into(imageView);
        } else if ( displayType == VERTICAL ) {
            Picasso.get().load(verticalId).into(imageView);
        }
    }

    private void getReferencesToViews() {
        focusIv = findViewById(R.id.view_focus_band_avatar_focus);
        leftBrainIv = findViewById(R.id.view_focus_band_avatar_left_brain);
        rightBrainIv = findViewById(R.id.view_focus_band_avatar_right_brain);
    }


    /**
     * Keeps the object so onDetachedFromWindow can unregister from it, then registers at once. A
     * null argument throws in setListeners.
     */
    public void setGalriNix(GalriNix galriNix) {
        this.galriNix = galriNix;
        setListeners();
    }

    private void setListeners() {
        galriNix.addGalriNixDataListener(this);
    }


}
