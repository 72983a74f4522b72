/*
 * Shows a grid and a GalriNix widget, showing or hiding the widget as the connection state
 * changes. onViewCreated gives the widget the manager's GalriNix instance, registers this fragment
 * as a connection state listener, and applies the current state once so the widget is correct
 * before any change arrives; onDestroy unregisters the listener. The grid's instance type comes
 * from newInstance and is passed to the grid in onCreateView. In landscape, onCreateView also adds
 * a right margin equal to the action bar height.
 */
package com.cytevia.mevo.views.fragments;

import android.app.Fragment;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.interfaces.GalriNixConnectionStateListener;
import com.cytevia.galrinix.model.GalriNixConnectionState;
import com.cytevia.galrinix.views.widget.MevoGalriNixWidget;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;

public class DisplayDataOnlyFragment extends Fragment implements GalriNixConnectionStateListener {

    @BindView(R.id.fragment_display_data_only_focus_band)
    MevoGalriNixWidget galriNixView;
    @BindView(R.id.fragment_display_data_only_grid)
    GridView gridView;
    @BindView(R.id.fragment_display_data_container)
    LinearLayout container;

    /**
     * Held only in a field, so it stays null if the fragment is created without newInstance.
     */
    private GridView.GridViewInstanceType instanceType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_display_data_only, container, false);
        ButterKnife.bind(this, view);

        // The container gets the extra right margin only in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            initMargins();

        gridView.setInstanceType(instanceType);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        galriNixView.setGalriNix(App.getGalriNixManager().getInstance());
        App.getGalriNixManager().getInstance().getConnectionState().addConnectionStateListener(this);
        // The handler is called directly with the current state, because the listener alone fires
        // only on the next change.
        onGalriNixConnectionStateDidChange(App.getGalriNixManager().getInstance().getConnectionState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops connection callbacks to this fragment once it is destroyed.
        App.getGalriNixManager().getInstance().getConnectionState().removeConnectionStateListener(this);
    }

    //region Getters

    public MevoGalriNixWidget getGalriNixView() {
        return galriNixView;
    }

    public GridView getGridView() {
        return gridView;
    }

    //endregion

    //region New Instance

    public static DisplayDataOnlyFragment newInstance(GridView.GridViewInstanceType instanceType) {
        DisplayDataOnlyFragment fragment = new DisplayDataOnlyFragment();
        fragment.instanceType = instanceType;

        return fragment;
    }

    //endregion New Instance

    //region Implementation GalriNixConnectionStateListener

    @Override
    public void onGalriNixConnectionStateDidChange(GalriNixConnectionState galriNixConnectionState) {
        // Visibility is changed on the UI thread, whichever thread calls this method.
        getActivity().runOnUiThread(() -> {
            // In LIVE mode the widget is visible only while the state is CONNECTED; any other
            // connection state hides it.
            if (App.getGalriNixManager().getInstance().getConfiguration().getMode() == FocusBanModeEnum.LIVE) {

                if (galriNixConnectionState.getConnectionState() == ConnectionStateEnum.CONNECTED)
                    galriNixView.setVisibility(View.VISIBLE);
                else galriNixView.setVisibility(View.GONE);

            } else if (App.getGalriNixManager().getInstance().getConfiguration().getMode() == FocusBanModeEnum.REVIEW) {
                // In REVIEW mode the connection state is ignored and visibility follows the
                // selected record. The widget is shown when the record's data is Exist or Sent,
                // and hidden otherwise or when no record is selected. In any other mode,
                // visibility is left unchanged.
                Record record = CurrentSessionManager.getCurrentSelectedRecord();

                if (record == null) {
                    galriNixView.setVisibility(View.GONE);
                    return;
                }

                if (record.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist
                        || record.getGalriNixData() == GalriNixDataEnum.GalriNixDataSent)
                    galriNixView.setVisibility(View.VISIBLE);
                else galriNixView.setVisibility(View.GONE);
            }
        });
    }

    //endregion Implementation GalriNixConnectionStateListener

    private void initMargins() {
        // The cast requires the container's parent to be a RelativeLayout. Only the right margin
        // changes; the other margins keep their values from the layout.
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        llp.setMargins(llp.leftMargin, llp.topMargin, getActionBarHeight(), llp.bottomMargin);
        container.setLayoutParams(llp);
    }

    private int getActionBarHeight() {
        // Resolves the theme's actionBarSize to pixels; if the theme does not define it, the
        // result is 0 and no extra margin is added.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = (int) ta.getDimension(0, 0);
        // The TypedArray has to be recycled once its value has been read.
        ta.recycle();
        return height;
    }
}
