package com.cytevia.galrinix.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.cytevia.galrinix.GalriNix;
import com.cytevia.galrinix.R;

/**
 * RelativeLayout that hosts one GalriNixFloatingView. It sizes the view from the
 * floatingViewWidth and floatingViewHeight attributes in dp (defaults 320 by 200) and restores its
 * saved position after the first layout.
 */
public class GalriNixFloatingViewWithContainer extends RelativeLayout {

    private Context context;
    private GalriNixFloatingView galriNixFloatingView;
    private int floatingViewWidth;
    private int floatingViewHeight;

    private ViewTreeObserver viewTreeObserver;


    public GalriNixFloatingViewWithContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Load attributes
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GalriNixFloatingViewWithContainer, 0, 0);

        // Recycled in finally so the typed array is released even if reading an attribute throws.
        try {
            // Load floating view width and height attributes
            floatingViewWidth = attributes
                    .getInt(R.styleable.GalriNixFloatingViewWithContainer_floatingViewWidth, 320);
            floatingViewHeight = attributes
                    .getInt(R.styleable.GalriNixFloatingViewWithContainer_floatingViewHeight, 200);
        } finally {
            attributes.recycle();
        }

        initUI(context);
    }

    private void initUI(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_focus_band_floating_view_container, this);

        this.galriNixFloatingView = (GalriNixFloatingView) findViewById(R.id.focus_band_floating);

        // Set size of floating view based on floatingViewWidth and floatingViewHeight XML attributes
        galriNixFloatingView.setViewWidth(floatingViewWidth);
        galriNixFloatingView.setViewHeight(floatingViewHeight);

        // Touches go to the container so a drag can continue anywhere inside it, not just over the
        // floating view.
        this.setOnTouchListener(galriNixFloatingView);

        viewTreeObserver = this.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Fetched again because the observer taken in initUI may no longer be alive, and
                // removing a listener from a dead observer throws.
                viewTreeObserver = getViewTreeObserver();
                // Layout can report zero size before measurement. With a zero parent size,
                // loadPosition would reject any stored position and fall back to the defaults.
                if (getWidth() != 0 && getHeight() != 0) {
                    // Pass the container size to the floating view
                    galriNixFloatingView.setParentSize(getWidth(), getHeight());

                    // Restore the last saved position of the floating view; this needs the
                    // container size, so it waits until the container has been laid out
                    galriNixFloatingView.setLayoutParams(galriNixFloatingView.loadPosition());
                    // Removed so the restore runs once. Dragging calls setLayoutParams, and each
                    // resulting layout would otherwise reset the view to the saved spot.
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
            }
        });

        if (isInEditMode()) {
            return;
        }
    }

    public void setGalriNix(GalriNix mGalriNix) {
        if (galriNixFloatingView != null) {
            galriNixFloatingView.setGalriNix(mGalriNix);
        }
    }

    public GalriNixFloatingView getGalriNixFloatingView() {
        return galriNixFloatingView;
    }
}
