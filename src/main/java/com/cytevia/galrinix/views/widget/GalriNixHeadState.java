/*
 * Shows headset signal quality as a coloured head icon and a short label, driven by connection
 * state callbacks from the GalriNix passed to setGalriNix. The callback may arrive off the UI
 * thread, so the update is reposted through the Activity that the context must be. Nothing is
 * drawn from the current state when subscribing; the icon changes only on the first callback. The
 * listener is removed again on detach.
 */
package com.cytevia.galrinix.views.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.model.GalriNixConnectionState;

/**
 * Recarga automáticamente ante cambios en el GalriNix
 *
 */

public class GalriNixHeadState extends LinearLayout implements GalriNixConnectionStateListener {

    private GalriNix galriNix;
    private Context context;
    private TextView headStateTv;
    private ImageView headIv;

    public GalriNixHeadState(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_focus_band_head_state, this);

        // In the layout editor the view lookups are skipped, leaving only the inflated layout.
        if (isInEditMode()) {
            return;
        }

        getReferencesToViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when detached before setGalriNix was called.
        if (galriNix != null) {
            galriNix.getConnectionState().removeConnectionStateListener(this);
        }
    }

    private void getReferencesToViews() {
        headIv = (ImageView) findViewById(R.id.view_focus_band_head_state_iv);
        headStateTv = (TextView) findViewById(R.id.view_focus_band_head_state_tv);
    }

    /**
     * Registers this view as a listener on the instance's connection state; the argument must not
     * be null, as setListeners dereferences it.
     */
    public void setGalriNix(GalriNix galriNix) {
        this.galriNix = galriNix;
        setListeners();
    }

    private void setListeners() {
        galriNix.getConnectionState().addConnectionStateListener(this);
    }

    /**
     * The cast requires the view to be created with an Activity context, not an application
     * context.
     */
    @Override
    public void onGalriNixConnectionStateDidChange(final GalriNixConnectionState connectionState) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUI(connectionState);
            }
        });
    }

    private void updateUI(GalriNixConnectionState connectionState) {
        // Green for good signal, red for poor signal or a fitting error, grey for power, Bluetooth
        // or standby states; any other value keeps the previous icon and text.
        switch (connectionState.getGalriNixConnectivityStateEnum()) {
            case WORKING_CORRECTLY:
                headIv.setBackgroundResource(R.drawable.focus_band_head_green);
                headStateTv.setText(R.string.good);
                break;
            case POOR_EEG_SIGNAL:
            case HEADSET_FITTED_ERROR:
                headIv.setBackgroundResource(R.drawable.focus_band_head_red);
                headStateTv.setText(R.string.poor);
                break;
            case BLUETOOTH_IS_OFF:
            case HEADSET_ERROR_POWER_ON_AND_OFF:
            case HEADSET_IS_NOT_POWERED_ON:
            case STANDBY:
                headIv.setBackgroundResource(R.drawable.focus_band_head_grey);
                headStateTv.setText(R.string.unknown);
            break;
            }
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as setVisibility does.
     */
    public void setVisibleTextState(int visibility) {
        headStateTv.setVisibility(visibility);
    }

    public void setTextStateColor(int color) {
        headStateTv.setTextColor(color);
    }

    public void setTextStateEffect(Typeface tf, int style) {
        headStateTv.setTypeface(tf, style);
    }

    public void setVisibleHeadIv(int visibility) {
        headIv.setVisibility(visibility);
    }
}
