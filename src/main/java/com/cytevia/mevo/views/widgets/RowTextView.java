/*
 * Custom row widget that inflates a fixed layout into itself and exposes its left, right and
 * center images, its left and right texts and its inner root layout through getters. Every
 * constructor funnels into init, which inflates and then binds the fields, so the getters return
 * non-null views once construction finishes.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

public class RowTextView extends RelativeLayout {
    @BindView(R.id.view_text_row_left_image)
    ImageView leftImage;
    @BindView(R.id.view_text_row_right_image)
    ImageView rightView;
    @BindView(R.id.view_text_row_left_text)
    TextView leftText;
    @BindView(R.id.view_text_row_right_text)
    TextView rightText;
    @BindView(R.id.view_text_row_center_image)
    ImageView centerImage;

    @BindView(R.id.view_text_row_root)
    RelativeLayout rootView;
    private Context context;

    public RowTextView(Context context) {
        super(context);
        init(context);
    }

    public RowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With this as root, inflate attaches the layout's views to the row and returns the row
        // itself, so the bind call below searches the row's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_text_row, this);
        ButterKnife.bind(this, view);

        if (isInEditMode()) {
            return;
        }
    }

    public ImageView getLeftImageView() {
        return leftImage;
    }

    public ImageView getRightImageView() {
        return rightView;
    }

    public ImageView getCenterImageView() {
        return centerImage;
    }

    public TextView getLeftText() {
        return leftText;
    }
    public TextView getRightText() {
        return rightText;
    }

    /**
     * Overrides View.getRootView, so any caller, even one holding a plain View reference, gets the
     * inner row layout instead of the top of the attached hierarchy.
     */
    @Override
    public RelativeLayout getRootView() {
        return rootView;
    }
}
