/*
 * Wraps a titled Spinner in a LinearLayout and reports selections to one SpinnerViewInterface
 * listener. init inflates the layout into this view and binds the title, spinner and root views.
 * Outside the layout editor, it also installs an item listener that forwards the selected item's
 * text with true, or with false and possibly null text when nothing is selected. setSpinnerData
 * replaces the adapter with one built from the given strings. It must run before getSelectedValue,
 * which calls toString on the selected item.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;

import java.util.List;

public class SpinnerView extends LinearLayout {

    @BindView(R.id.view_spinner_title)
    TextView titleTv;

    @BindView(R.id.view_spinner_spinner)
    Spinner spinner;

    @BindView(R.id.view_spinner_root)
    LinearLayout rootLl;

    /**
     * Kept from init so setSpinnerData can build its adapter.
     */
    private Context context;

    private SpinnerViewInterface listener;

    public SpinnerView(Context context) {
        super(context);
        init(context);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.view_spinner_settings, this);

        ButterKnife.bind(this, view);

        if(isInEditMode()) {
            return;
        }

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                if(listener != null) {
                    // The text comes from the spinner's selected item rather than the callback's
                    // position. With no listener set, the event is dropped.
                    listener.onValueSelected(true, spinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if(listener != null) {
                    Object selectedItem = spinner.getSelectedItem();
                    listener.onValueSelected(false, selectedItem != null ? selectedItem.toString() : null);
                }
            }
        });
    }

    /**
     * Overrides View.getRootView, which normally returns the top of the window's view tree, so
     * that it returns the inflated root layout instead.
     */
    @Override
    public LinearLayout getRootView() {
        return rootLl;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public Spinner getSpinner() {
        return spinner;
    }

    public void setSpinnerData(List<String> spinnerData) {
        // Each call builds a new adapter with the item_spinner row layout, replacing the previous
        // adapter and its items.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(context, R.layout.item_spinner, spinnerData);
        spinner.setAdapter(spinnerAdapter);
    }

    public void setListener(SpinnerViewInterface listener) {
        this.listener = listener;
    }

    /**
     * Throws NullPointerException when nothing is selected, for example before any data has been
     * set.
     */
    public String getSelectedValue() {
        return spinner.getSelectedItem().toString();
    }

    public interface SpinnerViewInterface {
        void onValueSelected(boolean selected, String selectedValue);
    }

}
