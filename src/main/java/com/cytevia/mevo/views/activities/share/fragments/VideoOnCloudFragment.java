/*
 * Lists cloud videos paired with local records in a RecyclerView and lets a host fill it. The
 * adapter is built in onViewCreated around one list, which setVideoList later empties and refills
 * on the UI thread. Once set up, the fragment calls onFragmentReady on its listener, taken from
 * newInstance or, failing that, from the host activity.
 */
package com.cytevia.mevo.views.activities.share.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.activities.share.list.VideoOnCloudAdapter;
import com.cytevia.mevo.views.activities.share.models.CompareVideoCloudLocal;

import java.util.ArrayList;

public class VideoOnCloudFragment
        extends Fragment {

    @BindView(R.id.fragment_video_on_cloud_rv)
    RecyclerView listRv;

    private VideoOnCloudAdapter adapter;
    private ArrayList<CompareVideoCloudLocal> videos;
    /**
     * Null until newInstance sets it or onViewCreated finds a matching activity.
     */
    private VideoOnCloudFragmentInterface listener;




    public static VideoOnCloudFragment newInstance(VideoOnCloudFragmentInterface listener) {
        VideoOnCloudFragment fragment = new VideoOnCloudFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_on_cloud, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter keeps this list object, so setVideoList must change its contents rather than
        // reassign it.
        videos = new ArrayList<>();
        adapter = new VideoOnCloudAdapter(videos, getContext());
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setHasFixedSize(true);
        listRv.setAdapter(adapter);
        // This runs only after the adapter is attached, so the host may call setVideoList from the
        // callback.
        // A fragment the system recreated has no listener from newInstance, so the host takes it.
        if (listener == null && getActivity() instanceof VideoOnCloudFragmentInterface) {
            listener = (VideoOnCloudFragmentInterface) getActivity();
        }
        if (listener != null) {
            listener.onFragmentReady();
        }
    }

    public void setVideoList(ArrayList<CompareVideoCloudLocal> videos) {
        // A null list is ignored and leaves the current rows showing.
        if (videos == null) {
            return;
        }
        // Copies the input so later changes by the caller cannot alter what the runnable adds.
        final ArrayList<CompareVideoCloudLocal> newVideos = new ArrayList<>(videos);
        // The list is updated and the adapter notified on the UI thread, so this method may be
        // called from another thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoOnCloudFragment.this.videos.clear();
                VideoOnCloudFragment.this.videos.addAll(newVideos);
                // Rebinds every row, since the whole content may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Implemented by whoever supplies the videos; onFragmentReady fires at the end of
     * onViewCreated when a listener is found.
     */
    public interface VideoOnCloudFragmentInterface {

        void onFragmentReady();
    }


}
