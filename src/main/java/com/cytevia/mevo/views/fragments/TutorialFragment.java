/*
 * Shows a seven-page swipeable tutorial and tells a listener when the user leaves it. onCreate
 * marks the tutorial as seen in AccountSettings as soon as the fragment is created, before any
 * page is shown. After onCreateView inflates the layout and binds the view fields,
 * onActivityCreated picks a golf or baseball adapter from App.getAppType(). Each adapter is backed
 * by an enum that maps a page index to a layout, and the pager is then hooked to the dot indicator
 * and to this fragment's scroll callbacks. The single button relabels itself on the last page and
 * always calls onBackFromTutorial.
 */
package com.cytevia.mevo.views.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.settings.AccountSettings;

import me.relex.circleindicator.CircleIndicator;

public class TutorialFragment extends Fragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.fragment_tutorial_circle_indicator) CircleIndicator circleIndicator;
    @BindView(R.id.fragment_tutorial_vp) ViewPager tutorialVp;
    @BindView(R.id.fragment_tutorial_next_btn) Button nextBtn;
    /**
     * Set by newInstance, or by onAttach when the host activity implements the interface; onAttach
     * runs later, so in that case it replaces the newInstance value. When the system recreates the
     * fragment through its no-argument constructor, only onAttach can set it again.
     */
    private TutorialFragmentInterface listener;

    public static TutorialFragment newInstance(TutorialFragmentInterface listener) {
        TutorialFragment fragment = new TutorialFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves whatever newInstance stored.
        if (context instanceof TutorialFragmentInterface) {
            listener = (TutorialFragmentInterface) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is written at creation, so the tutorial counts as seen even if the user leaves
        // before the last page; the check only avoids rewriting a flag that is already set.
        if (!AccountSettings.getDontShowTutorial()) {
            AccountSettings.setDontShowTutorial(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial, container, false);
        // The annotated fields stay null until this bind runs, which is why the pager is wired in
        // onActivityCreated, after onCreateView has returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any app type other than GOLF gets the baseball pages.
        if(App.getAppType() == AppType.GOLF){
            tutorialVp.setAdapter(new GolfTutorialPagerAdapter());
        }
        else{
            tutorialVp.setAdapter(new BaseballTutorialPagerAdapter());
        }
        tutorialVp.addOnPageChangeListener(this);
        // The indicator reads its dot count from the pager's adapter, so the adapter has to be set
        // before this call.
        circleIndicator.setViewPager(tutorialVp);
    }

    @OnClick(R.id.fragment_tutorial_next_btn)
    protected void onSkipTutorial() {
        // The same action runs whether the button reads skip or done.
        listener.onBackFromTutorial();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page the button finishes the tutorial instead of skipping it
        if(position == 6 && positionOffset == 0) {
            nextBtn.setText(R.string.done);
        }
        else{
            nextBtn.setText(R.string.skip_setup_tutorial);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

        /**
         * Creates each golf page by inflating the layout stored in the enum constant at that
         * index. The inflated view is also the key object, which is what lets isViewFromObject
         * compare by identity.
         */
        private class GolfTutorialPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager only asks for positions 0 to getCount() - 1, so this index stays within
            // values().
            GolfPagerEnum pagerEnum = GolfPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating without attaching and then calling addView makes the returned object the
            // page view itself rather than the container.
            ViewGroup layout = (ViewGroup) inflater.inflate(pagerEnum.getLayoutResId(), container, false);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view instantiateItem returned for this position, so casting it
            // back to View is valid.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return GolfPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Works the same way as the golf adapter but reads BaseballPagerEnum, so only pages 4 and 5
     * show different layouts.
     */
    private class BaseballTutorialPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseballPagerEnum pagerEnum = BaseballPagerEnum.values()[position];
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ViewGroup layout = (ViewGroup) inflater.inflate(pagerEnum.getLayoutResId(), container, false);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return BaseballPagerEnum.values().length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Declaration order is page order: ordinal 0 is the first page. Pages 4 and 5 use golf
     * layouts, and the others are shared with the baseball tutorial. The count of seven matches
     * the last-page check in onPageScrolled.
     */
    private enum GolfPagerEnum {
        PAGE_1(R.layout.view_tutorial_1),
        PAGE_2(R.layout.view_tutorial_2),
        PAGE_3(R.layout.view_tutorial_3),
        PAGE_4(R.layout.view_tutorial_4_golf),
        PAGE_5(R.layout.view_tutorial_5_golf),
        PAGE_6(R.layout.view_tutorial_6),
        PAGE_7(R.layout.view_tutorial_7);

        private int mLayoutResId;

        GolfPagerEnum(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    /**
     * Same order and count as the golf pages, with baseball layouts only for pages 4 and 5.
     */
    private enum BaseballPagerEnum {
        PAGE_1(R.layout.view_tutorial_1),
        PAGE_2(R.layout.view_tutorial_2),
        PAGE_3(R.layout.view_tutorial_3),
        PAGE_4(R.layout.view_tutorial_4_baseball),
        PAGE_5(R.layout.view_tutorial_5_baseball),
        PAGE_6(R.layout.view_tutorial_6),
        PAGE_7(R.layout.view_tutorial_7);

        private int mLayoutResId;

        BaseballPagerEnum(int layoutResId) {
            mLayoutResId = layoutResId;
        }

        public int getLayoutResId() {
            return mLayoutResId;
        }
    }

    /**
     * Implemented by the host to learn that the user left the tutorial with either button label.
     */
    public interface TutorialFragmentInterface {
        void onBackFromTutorial();
    }
}
