/*
 * Combines an avatar head, a GalriNixMevoStats and a MindBar in one RelativeLayout. The layout is
 * chosen by displayType, read from the XML attribute before init runs: recording lays the stats
 * out in a row, playback stacks them in a column. setGalriNix hands one band to all three
 * children. Size changes are forwarded to an optional listener, which is dropped when the view
 * leaves the window.
 */
package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;

public class MevoGalriNixWidget extends RelativeLayout {

    private GalriNixAvatarHead avatar;
    private GalriNixMevoStats stats;
    private MindBar mindBar;
    private MevoGalriNixWidgetInterface listener;
    /**
     * Only RECORDING and PLAYBACK inflate a layout; the context-only constructor leaves this at 0,
     * so nothing is inflated and the child fields stay null.
     */
    private int displayType;

    /**
     * Bit values 1 and 2, matched with == rather than as combined flags.
     */
    public static final int RECORDING = 1;
    public static final int PLAYBACK = 1 << 1;

    public MevoGalriNixWidget(Context context) {
        super(context);
        init(context);
    }

    public MevoGalriNixWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read before init because init picks the layout from displayType; the attribute defaults
        // to RECORDING when absent, and recycle returns the TypedArray to the system.
        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MevoGalriNixWidget, 0, 0);

        displayType = a.getInt(R.styleable.MevoGalriNixWidget_MevoDisplayType, RECORDING);
        a.recycle();

        init(context);
    }

    public MevoGalriNixWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.MevoGalriNixWidget, 0, 0);

        displayType = a.getInt(R.styleable.MevoGalriNixWidget_MevoDisplayType, RECORDING);
        a.recycle();

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (displayType == RECORDING)
            inflater.inflate(R.layout.view_mevo_focus_band_widget_recording, this);
        else if (displayType == PLAYBACK){
            inflater.inflate(R.layout.view_mevo_focus_band_widget_playback, this);
        }

        if(isInEditMode())
            return;

        getReferencesToViews();
    }

    private void getReferencesToViews() {
        avatar = (GalriNixAvatarHead) findViewById(R.id.view_mevo_focus_band_widget_avatar);
        stats = (GalriNixMevoStats) findViewById(R.id.view_mevo_focus_band_widget_stats);

        // The stats root runs in one row when recording and in one column in playback.
        if (displayType == RECORDING)
            stats.getRoot().setOrientation(LinearLayout.HORIZONTAL);
        else if (displayType == PLAYBACK){
            stats.getRoot().setOrientation(LinearLayout.VERTICAL);
        }

        mindBar = (MindBar) findViewById(R.id.view_mevo_focus_band_widget_mind_bar);
    }

    /**
     * The stats child pushes the band's current data at once, while the mind bar and the stats
     * view both register as data listeners.
     */
    public void setGalriNix(GalriNix focuseBand) {
        avatar.setGalriNix(focuseBand);
        stats.setGalriNix(focuseBand);
        mindBar.setGalriNix(focuseBand);
    }

    /**
     * Exposes the mind bar typed as its TextureView base class.
     */
    public TextureView getMindBar() {
        return mindBar;
    }

    public interface MevoGalriNixWidgetInterface {
        void onGalriNixWidgetSizeChange(int w, int h);
    }

    public void setListener(MevoGalriNixWidgetInterface listener) {
      this.listener = listener;
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The listener gets the new size after the layout has applied it through super.
        if (listener != null)
            listener.onGalriNixWidgetSizeChange(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared on detach, so a reattached widget reports no size changes until setListener is
        // called again.
        listener = null;
    }
}
