/*
 * Draws a single head image with brain and focus overlays and keeps it in step with incoming
 * GalriNix data. Every constructor inflates the head layout. Outside the layout editor it also
 * caches both image views and prefetches the head drawables into Picasso's cache. setGalriNix
 * registers the view as a data listener. Each change is posted to the UI thread, where updateView
 * scores the display sample and loads one image per state it lists. onDetachedFromWindow removes
 * the listener.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

public class GalriNixAvatarHead extends FrameLayout implements GalriNixDataListener {

    private Context context;

    private ImageView brainIv, focusIv;
    private GalriNix galriNix;

    public GalriNixAvatarHead(Context context) {
        super(context);
        init(context);
    }

    public GalriNixAvatarHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GalriNixAvatarHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_focus_band_avatar_head, this);

        // The layout editor gets the inflated preview only. Picasso and the view lookups are
        // skipped there.
        if (isInEditMode()) return;

        getReferencesToViews();
        loadImages();
    }

    /**
     * Stops the band calling back into a detached view. galriNix is null when setGalriNix was
     * never called.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (galriNix != null) {
            galriNix.removeGalriNixDataListener(this);
        }

        super.onDetachedFromWindow();
    }

    /**
     * fetch() warms Picasso's cache without a target, so the later into() calls in updateView can
     * show these images quickly.
     */
    private void loadImages() {
        Picasso.get().load(R.drawable.head_brain_empty).fetch();
        Picasso.get().load(R.drawable.head_focus_wide).fetch();
        Picasso.get().load(R.drawable.head_focus_medium).fetch();
        Picasso.get().load(R.drawable.head_focus_fine).fetch();
        Picasso.get().load(R.drawable.head_brain_left).fetch();
        Picasso.get().load(R.drawable.head_brain_mushin_deep).fetch();
        Picasso.get().load(R.drawable.head_brain_mushin_light).fetch();
        Picasso.get().load(R.drawable.head_brain_mushin_medium).fetch();
        Picasso.get().load(R.drawable.head_focus_quite_eye).fetch();
    }

    private void getReferencesToViews() {
        brainIv = findViewById(R.id.view_focus_band_avatar_head_brain);
        focusIv = findViewById(R.id.view_focus_band_avatar_head_focus);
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

    @Override
    public void onGalriNixDataDidChange(final GalriNixData galriNixData) {
        // Views may only be touched on the UI thread, so the update is posted through the
        // Activity. The cast throws ClassCastException if the view was built with a context that
        // is not an Activity.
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
     * order, and a later one overwrites the same view. For example, MUSHIN3 then DISCONNECTED ends
     * with an empty brain and a hidden focus view. The score is stored on the sample but not read
     * here.
     */
    private void updateView(GalriNixData galriNixData) {
        GalriNixSample galriNixSample = galriNixData.getDisplaySample();
        if (galriNixSample != null) {
            galriNixSample.setScore(ScoreCalculator.calculateScore(galriNixData, false, Timestamp.now()));
            for (StateOfMindEnum stateOfMindEnum : galriNixSample.getStateOfMind()) {
                switch (stateOfMindEnum) {
                    // The gaze states show the focus view only while the gaze preference is on.
                    // Otherwise it is made INVISIBLE. Visibility is written only when it differs.
                    case FOCUS1:
                        if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            Picasso.get().load(R.drawable.head_focus_wide).into(focusIv);
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case FOCUS2:
                        if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            Picasso.get().load(R.drawable.head_focus_medium).into(focusIv);
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case FOCUS3:
                        if ( GalriNixSharedPrefsManager.isGazeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            Picasso.get().load(R.drawable.head_focus_fine).into(focusIv);
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Quiet eye uses the same focus view but has its own preference switch.
                    case QUIETEYE:
                        if ( GalriNixSharedPrefsManager.isQuietEyeOn( context ) ) {
                            if ( focusIv.getVisibility() != VISIBLE ) focusIv.setVisibility(VISIBLE);
                            Picasso.get().load(R.drawable.head_focus_quite_eye).into(focusIv);
                        } else {
                            focusIv.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // The mushin states select the brain image by depth, light to deep. Nothing
                    // here changes the brain view's visibility.
                    case MUSHIN1:
                        Picasso.get().load(R.drawable.head_brain_mushin_light).into(brainIv);
                        break;
                    case MUSHIN2:
                        Picasso.get().load(R.drawable.head_brain_mushin_medium).into(brainIv);
                        break;
                    case MUSHIN3:
                        Picasso.get().load(R.drawable.head_brain_mushin_deep).into(brainIv);
                        break;
                    // LEFTH1 and LEFTH2 load the same image.
                    case LEFTH1:
                        Picasso.get().load(R.drawable.head_brain_left).into(brainIv);
                        break;
                    case LEFTH2:
                        Picasso.get().load(R.drawable.head_brain_left).into(brainIv);
                        break;
                    // Hides the focus view and shows the empty brain image.
                    case DISCONNECTED:
                        focusIv.setVisibility(View.INVISIBLE);
                        Picasso.get().load(R.drawable.head_brain_empty).into(brainIv);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
