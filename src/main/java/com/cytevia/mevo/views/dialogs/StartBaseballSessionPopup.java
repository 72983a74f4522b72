/*
 * A dialog that collects a name and a type, pitching or hitting, for a new baseball session and
 * hands them to the host activity. onAttach picks up the host as listener when it implements the
 * interface. ButterKnife binds the views in onCreateView, and onActivityCreated then fills in the
 * name (restored or the current date) and the type (restored or Pitching). The type is highlighted
 * through onSessionTypeClick, the same method the two type cards trigger when tapped, so
 * selectedType always follows the highlighted card. onSaveInstanceState stores both values under
 * the two keys. Start passes them to the listener only when the name is non-empty and does not
 * dismiss the dialog itself.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import java.util.Date;

public class StartBaseballSessionPopup extends DialogFragment {

    public static final String KEY_SESSION_TYPE = "SESSION_TYPE";
    public static final String KEY_SESSION_NAME = "SESSION_NAME";

    @BindView(R.id.dialog_start_baseball_session_name) RowEditText sessionNameRow;
    @BindView(R.id.dialog_start_baseball_session_pitching) LinearLayout baseballSessionPitching;
    @BindView(R.id.dialog_start_baseball_session_pitching_tv) TextView pitchingTv;
    @BindView(R.id.dialog_start_baseball_session_pitching_iv) ImageView pitchingIv;
    @BindView(R.id.dialog_start_baseball_session_hitting) LinearLayout baseballSessionHitting;
    @BindView(R.id.dialog_start_baseball_session_hitting_tv) TextView hittingTv;
    @BindView(R.id.dialog_start_baseball_session_hitting_iv) ImageView hittingIv;

    /**
     * Must be non-null before onSaveInstanceState, which calls name() on it; onActivityCreated
     * sets it on every path.
     */
    private SessionType selectedType;

    /**
     * Null when the host context does not implement the interface; Start then does nothing.
     */
    private StartBaseballSessionPopupInterface mListener;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof StartBaseballSessionPopupInterface) {
            mListener = (StartBaseballSessionPopupInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is embedded, and the window exists by onStart, so
        // the full-width layout is applied here.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_start_baseball_session, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus reset keeps a repeated onDestroyView from unbinding twice, which
        // would throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views were bound in onCreateView, which runs before this, so the fields are usable.
        super.onActivityCreated(savedInstanceState);

        sessionNameRow.setTitle(getString(R.string.session_name));

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SESSION_NAME)) {
                sessionNameRow.setValue(savedInstanceState.getString(KEY_SESSION_NAME));
            } else {
                // If no name was saved, the default is the current time formatted with
                // sessionNameDateFormat.
                sessionNameRow.setValue(DateUtils.sessionNameDateFormat.format(new Date(System.currentTimeMillis())));
            }

            if (savedInstanceState.containsKey(KEY_SESSION_TYPE)) {
                // The saved string is the name() written in onSaveInstanceState; only Pitching and
                // Hitting get a highlight, so any other value would be stored with neither card
                // highlighted.
                selectedType = SessionType.fromStringToEnum(savedInstanceState.getString(KEY_SESSION_TYPE));
                switch (selectedType) {
                    case Pitching: {
                        onSessionTypeClick(baseballSessionPitching);
                        break;
                    }
                    case Hitting: {
                        onSessionTypeClick(baseballSessionHitting);
                        break;
                    }
                }
            } else {
                // If no type was saved, Pitching is the default.
                selectedType = SessionType.Pitching;
                onSessionTypeClick(baseballSessionPitching);
            }
        } else {
            sessionNameRow.setValue(DateUtils.sessionNameDateFormat.format(new Date(System.currentTimeMillis())));
            selectedType = SessionType.Pitching;
            onSessionTypeClick(baseballSessionPitching);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SESSION_NAME, sessionNameRow.getValue());

        // The constant name is stored, which the restore path passes to fromStringToEnum.
        outState.putString(KEY_SESSION_TYPE, selectedType.name());
    }

    @OnClick(R.id.dialog_start_baseball_session_start)
    public void onSessionStartClick() {
        // An empty name opens an InfoDialog instead of starting; with a non-empty name but no
        // listener, nothing happens.
        if (sessionNameRow.getValue().length() > 0) {
            if (mListener != null) {
                mListener.onStartBaseballSession(sessionNameRow.getValue(), selectedType);
            }
        } else {
            InfoDialog dialog = InfoDialog.newInstance(getString(R.string.information), getString(R.string.empty_session_name));
            dialog.show(getFragmentManager(), null);
        }
    }

    /**
     * Also called directly by onActivityCreated with one of the card fields. It resets both cards
     * to grey and black and then highlights only the clicked one. For example, tapping Hitting
     * while Pitching is selected turns Pitching grey, Hitting red with white text, and sets
     * selectedType to Hitting.
     */
    @OnClick({R.id.dialog_start_baseball_session_pitching, R.id.dialog_start_baseball_session_hitting})
    public void onSessionTypeClick(LinearLayout layout) {
        resetButtons();

        switch (layout.getId()) {
            case R.id.dialog_start_baseball_session_pitching: {
                baseballSessionPitching.setBackgroundResource(R.drawable.background_rounded_red_gradient);
                pitchingTv.setTextColor(getResources().getColor(android.R.color.white));
                pitchingIv.setImageResource(R.drawable.icon_pitching_large_white);
                selectedType = SessionType.Pitching;
                break;
            }
            case R.id.dialog_start_baseball_session_hitting: {
                baseballSessionHitting.setBackgroundResource(R.drawable.background_rounded_red_gradient);
                hittingTv.setTextColor(getResources().getColor(android.R.color.white));
                hittingIv.setImageResource(R.drawable.icon_hitting_large_white);
                selectedType = SessionType.Hitting;
                break;
            }
        }
    }

    @OnClick(R.id.dialog_start_baseball_session_cancel)
    public void onCancelClick() {
        dismiss();
    }

    /**
     * Puts both cards back to the unselected look so at most one is highlighted after
     * onSessionTypeClick.
     */
    private void resetButtons() {
        baseballSessionPitching.setBackgroundResource(R.drawable.background_rounded_grey_gradient);
        pitchingTv.setTextColor(getResources().getColor(android.R.color.black));
        pitchingIv.setImageResource(R.drawable.icon_pitching_large_black);

        baseballSessionHitting.setBackgroundResource(R.drawable.background_rounded_grey_gradient);
        hittingTv.setTextColor(getResources().getColor(android.R.color.black));
        hittingIv.setImageResource(R.drawable.icon_hitting_large_black);
    }

    /**
     * The host activity implements this to receive the validated name and the chosen type; the
     * popup closes only through Cancel.
     */
    public interface StartBaseballSessionPopupInterface {
        void onStartBaseballSession(String sessionName, SessionType sessionType);
    }

}
