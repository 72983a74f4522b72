/*
 * Connects MainHomeFragment to its inflated layout. The constructor finds each required view by
 * id, casts it and stores it in the fragment's field. It then gives the start button and the
 * calendar icon debounced click listeners that call the fragment's handlers. unbind undoes both
 * and may run only once per binding, because a second call finds target null and throws.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

import me.relex.circleindicator.CircleIndicator;

public class MainHomeFragment_ViewBinding implements Unbinder {
    private MainHomeFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view7f0a019b;
    private View view7f0a0161;

    @UiThread
    public MainHomeFragment_ViewBinding(MainHomeFragment target, View source) {
        this.target = target;

        // The text argument names the field or method in the error raised when a view is missing
        // or has the wrong type.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_main_home_view_pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.fragment_main_home_indicator, "field 'indicator'", CircleIndicator.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.fragment_home_data_search_et, "field 'searchEt'", EditText.class);
        target.listRv = Utils.findRequiredViewAsType(source, R.id.fragment_home_data_list_rv, "field 'listRv'", RecyclerView.class);
        target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.fragment_main_home_slider_bg, "field 'backgroundIv'", ImageView.class);
        target.noResultsLl = Utils.findRequiredViewAsType(source, R.id.fragment_home_no_results_ll, "field 'noResultsLl'", LinearLayout.class);

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_main_home_start_btn, "method 'onStartClick'");
        view7f0a019b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fragment_home_data_calendar_iv, "method 'onCalendarClick'");
        view7f0a0161 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCalendarClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local because the field is cleared before the fragment's views are released.
        MainHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.searchEt = null;
        target.listRv = null;
        target.backgroundIv = null;
        target.noResultsLl = null;

        // Removing the listeners drops their references to the fragment.
        view7f0a019b.setOnClickListener(null);
        view7f0a019b = null;
        view7f0a0161.setOnClickListener(null);
        view7f0a0161 = null;
    }
}
