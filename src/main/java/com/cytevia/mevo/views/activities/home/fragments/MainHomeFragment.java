/*
 * Shows the logged-in user's recorded sessions grouped by month, with a slider header, a search
 * box that filters the list, and buttons whose clicks go to a host callback. On setup it loads
 * either every month with records or only the months matching the current search text. After that,
 * each text change restarts a 500 ms timer, and the timer's background thread reruns the filtered
 * query. Both queries turn month names into MonthCollection objects, which
 * writeToListOfItemAndNotify flattens into header-then-session rows and swaps into the adapter's
 * list on the UI thread. Session selection and deletion from the list adapter pass through this
 * fragment to the same host callback.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.adapters.HomeListAdapter;
import com.cytevia.mevo.views.activities.home.adapters.HomeSliderAdapter;
import com.cytevia.mevo.views.activities.home.listeners.OnSessionSelected;
import com.cytevia.mevo.views.activities.home.models.ListItem;
import com.cytevia.mevo.views.activities.home.models.MonthCollection;
import com.cytevia.mevo.views.activities.home.models.RefreshUserInformationRequest;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class MainHomeFragment extends Fragment implements TextWatcher, OnSessionSelected {
    @BindView(R.id.fragment_main_home_slider_bg)
    ImageView backgroundIv;
    @BindView(R.id.fragment_main_home_view_pager)
    ViewPager viewPager;
    @BindView(R.id.fragment_main_home_indicator)
    CircleIndicator indicator;
    @BindView(R.id.fragment_home_data_search_et)
    EditText searchEt;
    @BindView(R.id.fragment_home_data_list_rv)
    RecyclerView listRv;
    @BindView(R.id.fragment_home_no_results_ll)
    LinearLayout noResultsLl;
    /**
     * Rows shown by the list: each month header followed by its session rows. It is only changed
     * on the UI thread.
     */
    private ArrayList<ListItem> items;
    private HomeListAdapter adapter;
    /**
     * Quiet period, in milliseconds, after the last keystroke before the filtered query runs.
     */
    private final long DELAY_FOR_SENTENCE_TYPING = 500;
    /**
     * Replaced on every keystroke because a cancelled Timer cannot schedule new tasks. It is null
     * once the view is destroyed, which stops further searches.
     */
    private Timer timer;

    /**
     * Receives clicks and session events. It is set by newInstance and replaced in onAttach, which
     * runs later, if the host context implements the interface.
     */
    private MainHomeFragmentInterface listener;

    /**
     * The listener is stored only on this instance, so a fragment rebuilt by the system gets it
     * only from onAttach.
     */
    public static MainHomeFragment newInstance(MainHomeFragmentInterface listener) {
        MainHomeFragment fragment = new MainHomeFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainHomeFragmentInterface)
            listener = (MainHomeFragmentInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_home, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        HomeSliderAdapter sliderAdapter = new HomeSliderAdapter(getChildFragmentManager());
        viewPager.setAdapter(sliderAdapter);
        indicator.setViewPager(viewPager);
        indicator.setVisibility(View.GONE);
        // The timer is created only below, so onTextChanged's null check ignores any text change
        // that arrives before that.
        searchEt.addTextChangedListener(this);

        items = new ArrayList<>();
        adapter = new HomeListAdapter(getContext(), items, this);
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setHasFixedSize(true);
        listRv.setAdapter(adapter);

        timer = new Timer();

        // If the search box already holds text, the first load is filtered by it so the list
        // matches the box.
        if (isAdded()) {
            if (TextUtils.isEmpty(searchEt.getText().toString()))
                getData();
            else
                getDataWithSentence(searchEt.getText().toString());
        }

        backgroundIv.setBackgroundResource(R.color.home_user_information_background);
    }

    @OnClick(R.id.fragment_main_home_start_btn)
    protected void onStartClick() {
        listener.onStartClick();
    }

    @OnClick(R.id.fragment_home_data_calendar_iv)
    protected void onCalendarClick() {
        listener.onCalendarClick();
    }

    @Override
    public void onSessionSelected(long localId) {
        listener.onSessionSelected(localId);
    }

    @Override
    public void onSessionDelete(SessionManager.DisplaySession session) {
        // The host is told first. The reload below runs after the host's handler returns, so it
        // reflects whatever that handler changed, and it uses the same filter rule as setup.
        listener.onSessionDelete(session);

        if (TextUtils.isEmpty(searchEt.getText().toString()))
            getData();
        else
            getDataWithSentence(searchEt.getText().toString());

        // Posts a request on the shared bus so subscribers elsewhere can refresh the user's
        // information after the deletion.
        MainBus.getBus().post(new RefreshUserInformationRequest());
    }

    /**
     * Loads all months with records for the logged-in player. With none, null is passed on, which
     * yields an empty list. On SQLException the trace is printed and the displayed rows stay as
     * they were.
     */
    public void getData() {
        ArrayList<MonthCollection> managerItems = new ArrayList<>();

        try {
            final User CURRENT_USER = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            ArrayList<String> monthsWithRecords = new ArrayList<>();
            monthsWithRecords.addAll(RecordManager.getMonthsWithRecords(CURRENT_USER));

            if (monthsWithRecords.size() > 0) {
                for (String monthWithRecords : monthsWithRecords) {
                    managerItems.add(new MonthCollection(monthWithRecords));
                }

                writeToListOfItemAndNotify(managerItems);
            } else
                writeToListOfItemAndNotify(null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like getData, but the query is restricted by the search sentence, which each
     * MonthCollection also keeps. It runs on the Timer thread when called from onTextChanged. An
     * empty result is passed as an empty list rather than null, and both clear the rows.
     */
    private void getDataWithSentence(String sentence) {
        ArrayList<MonthCollection> managerItems = new ArrayList<>();

        try {
            final User CURRENT_USER = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            ArrayList<String> monthsWithRecords = new ArrayList<>();
            monthsWithRecords.addAll(RecordManager.getMonthsWithRecordsWithSentence(CURRENT_USER, sentence));

            if (monthsWithRecords.size() > 0) {
                for (String monthWithRecords : monthsWithRecords) {
                    managerItems.add(new MonthCollection(monthWithRecords, sentence));
                }
            }

            writeToListOfItemAndNotify(managerItems);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens months into rows: two months with 3 and 1 sessions give 6 rows (header, 3 sessions,
     * header, 1 session). Rows are built on the caller's thread, which may be the Timer thread,
     * and only the swap is posted to the UI thread. If the fragment has no activity, the result is
     * dropped.
     */
    private void writeToListOfItemAndNotify(ArrayList<MonthCollection> managerItems) {
        final ArrayList<ListItem> rows = new ArrayList<>();

        if (managerItems != null) {
            for (MonthCollection monthCollection : managerItems) {
                rows.add(monthCollection);
                rows.addAll(monthCollection.getSessionSummaries());
            }
        }

        if (getActivity() != null)
            getActivity().runOnUiThread(() -> {
                // The list is refilled in place, so the object handed to the adapter in
                // onActivityCreated stays the same.
                items.clear();
                items.addAll(rows);
                notifyAdapter();
            });
    }

    /**
     * Activity.runOnUiThread runs the action at once when already on the UI thread, as it is when
     * called from the swap above; otherwise it posts the action.
     */
    private void notifyAdapter() {
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The empty layout shows only when there are no rows and no search text. A
                    // search with no matches shows an empty list without it.
                    if (items.size() == 0 && searchEt.getText().length() == 0)
                        noResultsLl.setVisibility(View.VISIBLE);
                    else
                        noResultsLl.setVisibility(View.GONE);

                    // Skips the adapter refresh while the activity is finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
                    }
                }
            });
    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Debounce: each keystroke cancels the pending query and schedules a new one. Three
        // letters typed within 500 ms of each other therefore run a single query for the full
        // text. Clearing the box still goes through the filtered query, with an empty sentence.
        // The text is read from s only when the task fires.
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getDataWithSentence
                            (s.toString());
                }
            }, DELAY_FOR_SENTENCE_TYPING);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling drops any pending search so it cannot run after the view is gone. Setting the
        // field to null makes later onTextChanged calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    /**
     * Only onTextChanged is used from TextWatcher; this method and afterTextChanged are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Callbacks the host implements. Each click and session event of this fragment is forwarded to
     * it unchanged.
     */
    public interface MainHomeFragmentInterface {
        void onStartClick();

        void onSessionSelected(long localId);

        void onCalendarClick();

        void onSessionDelete(SessionManager.DisplaySession session);
    }
}
