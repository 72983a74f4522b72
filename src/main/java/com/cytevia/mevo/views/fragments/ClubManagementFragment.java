/*
 * Shows four club columns (wood, iron, hybrid and wedge) and forwards their edit, remove and add
 * events to a ClubManagementInterface host. The host comes from newInstance, or from the context
 * in onAttach if the context implements the interface; in that case it replaces the one from
 * newInstance. Views are bound in onCreateView, and in onViewCreated each column gets this
 * fragment as its listener. notifyClubsChanged asks every column to refresh after the host changes
 * club data.
 */
package com.cytevia.mevo.views.fragments;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.lists.listeners.EditClubListener;
import com.cytevia.mevo.views.widgets.EditClubColumnView;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

public class ClubManagementFragment extends Fragment implements EditClubListener {

    /**
     * Set by newInstance or onAttach; it must be set before any column fires an event, because
     * every relay method calls it.
     */
    private ClubManagementInterface listener;

    @BindView(R.id.fragment_club_management_wood_column)
    EditClubColumnView woodColumn;
    @BindView(R.id.fragment_club_management_iron_column)
    EditClubColumnView ironColumn;
    @BindView(R.id.fragment_club_management_hybrid_column)
    EditClubColumnView hybridColumn;
    @BindView(R.id.fragment_club_management_wedge_column)
    EditClubColumnView wedgeColumn;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_management, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each column reports to this fragment, which passes the event on to the host.
        woodColumn.setEditClubListener(this);
        ironColumn.setEditClubListener(this);
        hybridColumn.setEditClubListener(this);
        wedgeColumn.setEditClubListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is replaced only when the attaching context implements the interface;
        // otherwise the one passed to newInstance stays.
        if (context instanceof ClubManagementInterface)
            this.listener = (ClubManagementInterface) context;
    }

    /**
     * The listener is kept only in a field and not in the arguments, so a fragment recreated by
     * the system gets it only through onAttach.
     */
    public static ClubManagementFragment newInstance(ClubManagementInterface listener) {
        ClubManagementFragment fragment = new ClubManagementFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Must be called after onCreateView, because the column fields are bound there.
     */
    public void notifyClubsChanged() {
        woodColumn.updateData();
        ironColumn.updateData();
        hybridColumn.updateData();
        wedgeColumn.updateData();
    }

    //region Implementation EditClubListener

    @Override
    public void onEdit(Club club) {
        listener.onEditClub(club);
    }

    @Override
    public void onRemove(Club club, int position) {
        // The position from the column is dropped; the host identifies the club by the object
        // alone.
        listener.onRemoveClub(club);
    }

    @Override
    public void onRemoveError(String msg) {
        listener.onRemoveClubError(msg);
    }

    @Override
    public void onAddNewClub(ClubTypeEnum type, ExtendedClubTypeEnum extendedType) {
        listener.onAddNewClub(type, extendedType);
    }

    //endregion Implementation EditClubListener

    public interface ClubManagementInterface {
        public void onEditClub(Club club);

        public void onRemoveClub(Club club);

        public void onAddNewClub(ClubTypeEnum type, ExtendedClubTypeEnum extendedType);

        public void onRemoveClubError(String msg);
    }
}
