/*
 * Scans for nearby radar devices, lists them, and on a tap posts a SelectedRadar event carrying
 * the device name on MainBus before going back. Detection results arrive as DetectedMevo bus
 * events and the end of a scan as SingleDeviceDetectEnd, and the fragment is registered for them
 * only between onResume and onPause. scanInProgress and the device list are saved across
 * recreation so that earlier results stay visible, and onResume starts a new scan only when none
 * is flagged as running. The inner adapter drops entries whose name is already listed and keeps
 * the list sorted by ascending RSSI.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.SelectedRadar;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.DetectedMevo;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.SingleDeviceDetectEnd;
import com.cytevia.mevo.views.widgets.DividerItemDecoration;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DeviceSelectFragment extends Fragment {

    private static final String SCAN_IN_PROGRESS_PARAM = "scan_in_progress";
    private static final String CURRENT_DEVICE_LIST_PARAM = "current_device_list";

    @BindView(R.id.fragment_device_select_refresh_indicator)
    protected ProgressBar progressIndicator;
    @BindView(R.id.fragment_device_select_refresh_btn)
    protected Button refreshBtn;
    @BindView(R.id.fragment_device_select_device_list)
    protected RecyclerView recyclerView;

    /**
     * Set by onRefreshClick, cleared by onMevoScanningEnd, read by onResume, and saved in
     * onSaveInstanceState.
     */
    private boolean scanInProgress = false;

    private DeviceSelectListAdapter selectListAdapter;

    public static DeviceSelectFragment newInstance(){
        return new DeviceSelectFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration comes before the possible refresh so that events from the scan it starts
        // reach this fragment.
        MainBus.getBus().register(this);
        if (!scanInProgress)
            onRefreshClick();
    }

    @Override
    public void onPause() {
        // Unregistering stops bus callbacks from reaching the fragment while it is paused.
        MainBus.getBus().unregister(this);
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_device_select, container, false);
        ButterKnife.bind(this, v);

        selectListAdapter = new DeviceSelectListAdapter();
        // On recreation the saved list replaces the empty one, and a scan still flagged as running
        // gets the same indicator and disabled button that onRefreshClick would set.
        if (savedInstanceState != null) {
            //restore state after rotate
            ArrayList<DetectedMevo> oldList = savedInstanceState.getParcelableArrayList(CURRENT_DEVICE_LIST_PARAM);
            selectListAdapter.setDetectedDevices(oldList);
            scanInProgress = savedInstanceState.getBoolean(SCAN_IN_PROGRESS_PARAM);

            if (scanInProgress) {
                progressIndicator.setVisibility(View.VISIBLE);
                refreshBtn.setEnabled(false);
            }
        }
        // Adds a vertical divider between device rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(selectListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    @OnClick(R.id.fragment_device_select_refresh_btn)
    public void onRefreshClick() {
        // Clearing first keeps results from the previous scan out of the new list.
        selectListAdapter.clearItems();
        progressIndicator.setVisibility(View.VISIBLE);
        refreshBtn.setEnabled(false);

        // Any open RadarManager session is closed before a fresh single detection is started.
        RadarManager.getInstance().close();
        RadarManager.getInstance().singleDetectDevices();
        scanInProgress = true;
    }

    @Subscribe
    public void onDetectRadar(final DetectedMevo detectedMevo) {
        // Duplicates by name are dropped inside addItem, so repeated detections of the same device
        // add nothing.
        selectListAdapter.addItem(detectedMevo);
    }

    @Subscribe
    public void onMevoScanningEnd(SingleDeviceDetectEnd obj) {
        // Otto calls subscribers on the posting thread, so the view updates are posted to the UI
        // thread, and they are skipped when the fragment has no activity.
        FragmentActivity a = getActivity();
        if (a != null) {
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressIndicator.setVisibility(View.INVISIBLE);
                    refreshBtn.setEnabled(true);
                }
            });
        }
        // Cleared even when there is no activity, so the next onResume starts a new scan.
        scanInProgress = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SCAN_IN_PROGRESS_PARAM, scanInProgress);
        outState.putParcelableArrayList(CURRENT_DEVICE_LIST_PARAM, selectListAdapter.getDetectedDevices());
        super.onSaveInstanceState(outState);
    }

    private class DeviceSelectListAdapter extends RecyclerView.Adapter<DeviceSelectListAdapter.ViewHolder> {

        /**
         * getDetectedDevices returns this same list, so onSaveInstanceState and the item click see
         * its current contents.
         */
        ArrayList<DetectedMevo> detectedDevices;

        public DeviceSelectListAdapter() {
            detectedDevices = new ArrayList<>();
        }

        public ArrayList<DetectedMevo> getDetectedDevices() {
            return detectedDevices;
        }

        public void setDetectedDevices(ArrayList<DetectedMevo> detectedDevices) {
            this.detectedDevices = detectedDevices;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_select, viewGroup, false);
            // All rows share one listener, and the row position is resolved when the click
            // happens.
            itemView.setOnClickListener(onItemClickListener);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
            DetectedMevo item = detectedDevices.get(i);
            // Shows the name followed by the signal value in brackets; an RSSI of -60 appears as
            // "[-60]" after the name.
            viewHolder.deviceName.setText(item.getName() + " [" + item.getRssi() + "]");
        }

        @Override
        public int getItemCount() {
            return detectedDevices.size();
        }

        /**
         * Ascending sort by subtraction; for RSSI values -50 and -70, compare(-70, -50) gives -20,
         * so -70 comes first.
         */
        public void addItem(DetectedMevo item) {
            if (detectDuplicate(item))
                return;

            detectedDevices.add(item);
            Collections.sort(detectedDevices, new Comparator<DetectedMevo>() {
                @Override
                public int compare(DetectedMevo mevo1, DetectedMevo mevo2) {
                    return mevo1.getRssi() - mevo2.getRssi();
                }
            });
            notifyDataSetChanged();
        }

        /**
         * Matches on name only, so a device that is detected again keeps its first RSSI and its
         * place in the list.
         */
        private boolean detectDuplicate(DetectedMevo item) {
            for (DetectedMevo mevo : detectedDevices) {
                if (mevo.getName().equals(item.getName()))
                    return true;
            }
            return false;

        }

        public void clearItems() {
            detectedDevices.clear();
            notifyDataSetChanged();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView deviceName;

            ViewHolder(View itemView) {
                super(itemView);
                deviceName = itemView.findViewById(R.id.item_device_select_device_name_tv);
            }
        }
    }

    /**
     * Maps the tapped row to its DetectedMevo, posts its name as SelectedRadar for the other
     * subscribers, then leaves the screen through onBackPressed.
     */
    private final View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int position = recyclerView.getChildAdapterPosition(v);

            DetectedMevo mevo = selectListAdapter.getDetectedDevices().get(position);
            MainBus.getBus().post(new SelectedRadar(mevo.getName()));
            getActivity().onBackPressed();
        }
    };
}
