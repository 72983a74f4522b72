/*
 * Shows instructors in a vertical RecyclerView and passes a picked one to a host callback. The
 * callback comes from newInstance or, in onAttach, from a Context that implements
 * CouchListFragmentInterface. After the view exists, onFragmentRead tells the host it may call
 * setTrainersList, which refills the list the adapter reads. Taps go from the adapter into
 * onInstructorSelected and on to the host.
 */
package com.cytevia.mevo.views.activities.share.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.cytevia.mevo.views.activities.share.interfaces.InstructorSelectedInterface;
import com.cytevia.mevo.views.activities.share.list.InstructorListAdapter;
import com.cytevia.model.InstructorModel;

import java.util.ArrayList;

public class InstructorListFragment
        extends Fragment
        implements InstructorSelectedInterface {

    @BindView(R.id.fragment_couch_list_rv)
    RecyclerView listRv;

    private InstructorListAdapter adapter;
    private ArrayList<InstructorModel> instructorsList;
    private CouchListFragmentInterface listener;


    public static InstructorListFragment newInstance(CouchListFragmentInterface listener) {
        InstructorListFragment fragment = new InstructorListFragment();
        // Kept only in a field; onAttach replaces it when the host Context implements the
        // interface.
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs after newInstance, so a host Context that implements the callback
        // overrides the one passed there.
        if (context instanceof CouchListFragmentInterface) {
            listener = (CouchListFragmentInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_couch_list, container, false);
        ButterKnife.bind(this, view);
        // The adapter keeps this exact list object, so later updates must clear and refill it,
        // never reassign it.
        instructorsList = new ArrayList<>();
        adapter = new InstructorListAdapter(instructorsList, getContext(), this);
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setHasFixedSize(true);
        listRv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Called after onCreateView returns, so the list and adapter already exist if the host
        // calls setTrainersList from here.
        listener.onFragmentRead();
    }

    public void setTrainersList(ArrayList<InstructorModel> instructors) {
        // Null until onCreateView runs; data sent earlier is dropped, not queued.
        if (instructorsList == null) {
            Log.d(InstructorListFragment.class.getSimpleName(), "setTrainersList: null");
            return;
        }
        Log.d(InstructorListFragment.class.getSimpleName(), "setTrainersList: ");
        instructorsList.clear();
        instructorsList.addAll(instructors);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInstructorSelected(InstructorModel instructor) {
        listener.onInstructorSelected(instructor);
    }

    public interface CouchListFragmentInterface {

        void onFragmentRead();

        void onInstructorSelected(InstructorModel instructor);
    }


}
