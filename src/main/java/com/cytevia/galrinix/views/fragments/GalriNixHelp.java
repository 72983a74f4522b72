/*
 * Shows a help screen as a swipeable pager of four help pages, with a dot indicator and a close
 * button, and tells the host activity when it is ready. The host activity must implement
 * GalriNixHelpInterface; the cast happens on attach and fails early otherwise. onCreateView builds
 * the pager from child fragments and links the indicator to it. After the activity is created, the
 * base class calls notifyIsFragmentAdded, which calls onComplete.
 */
package com.cytevia.galrinix.views.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import com.cytevia.galrinix.R;
import com.cytevia.galrinix.views.adapters.AdapterFragmentSlider;
import com.cytevia.galrinix.views.fragments.helpFragments.GalriNixHelpView1;
import com.cytevia.galrinix.views.fragments.helpFragments.GalriNixHelpView2;
import com.cytevia.galrinix.views.fragments.helpFragments.GalriNixHelpView3;
import com.cytevia.galrinix.views.fragments.helpFragments.GalriNixHelpView4;

import me.relex.circleindicator.CircleIndicator;

public class GalriNixHelp extends BaseFragmentGalriNix {

    private GalriNixHelpInterface galriNixHelpInterface;
    private ImageButton closeHelp;
    private CircleIndicator indicator;


    public static GalriNixHelp newInstance(){
        return new GalriNixHelp();
    }

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus_band_help_new, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.fragment_focus_band_help_view_pager);
        closeHelp = (ImageButton) view.findViewById(R.id.fragment_focus_band_help_close);
        // The pages are held by the child fragment manager, which the base class clears in
        // onDetach.
        AdapterFragmentSlider fragmentSlider = new AdapterFragmentSlider(getChildFragmentManager());
        fragmentSlider.addFragment(GalriNixHelpView1.getInstance());
        fragmentSlider.addFragment(GalriNixHelpView3.getInstance());
        fragmentSlider.addFragment(GalriNixHelpView4.getInstance());
        fragmentSlider.addFragment(GalriNixHelpView2.getInstance());
        viewPager.setAdapter(fragmentSlider);
        indicator = (CircleIndicator) view.findViewById(R.id.fragment_focus_band_help_view_indicator);
        indicator.setViewPager(viewPager);
        return view;
    }
    /**
     * Left empty because onCreateView looks up the views itself.
     */
    @Override
    void getReferencesForFields(View view) {
    }

    @Override
    void setInterfaceOnActivity(Activity activity) {
        try {
            galriNixHelpInterface = (GalriNixHelpInterface)activity;
        }catch (ClassCastException e){
            // Rethrown with a message that names the interface the activity is missing.
            throw new ClassCastException(activity.toString() + " must implement GalriNixHelpInterface");
        }
    }

    /**
     * closeHelp is set only in onCreateView, so calling this earlier throws NullPointerException;
     * the same holds for the indicator and close-listener setters.
     */
    public void setVisibleCloseBtn(int visibility){
        closeHelp.setVisibility(visibility);
    }

    public void setVisibleCircleIndicator(int visibility){
        indicator.setVisibility(visibility);
    }
    @Override
    void removeListeners() {

    }

    public void setOnClickListenerOnCloseBtn(View.OnClickListener onClickListener){
        closeHelp.setOnClickListener(onClickListener);
    }

    @Override
    void notifyIsFragmentAdded() {
        // The activity is told only while the fragment is still added and not being removed.
        if(isAdded() && !isDetached() && !isRemoving()) {
            galriNixHelpInterface.onComplete();
        }
    }

    public interface GalriNixHelpInterface{
        void onComplete();
    }
}
