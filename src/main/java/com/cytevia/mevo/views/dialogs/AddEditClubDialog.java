/*
 * Lets the user name a club and choose its extended type from the types allowed for a given club
 * type. One factory prefills the dialog from an existing club, and the other starts empty for a
 * given type. Both store their values in plain fields, so onViewCreated dismisses the dialog if
 * the type is missing. A host activity that implements the callback interface replaces the
 * listener passed to the factory. Save is refused while the name is empty; otherwise the listener
 * gets the name and the chosen extended type, and the dialog closes.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;

import java.util.ArrayList;

/**
 * Add / Edit club dialog
 */
public class AddEditClubDialog extends DialogFragment {

    @BindView(R.id.dialog_add_new_club_row_edit_text)
    RowEditText rowEditText;
    @BindView(R.id.view_negative_btn)
    Button negativeBtn;
    @BindView(R.id.view_positive_btn)
    Button positiveBtn;
    @BindView(R.id.dialog_add_new_club_error_message_tv)
    TextView errorMessage;
    @BindView(R.id.dialog_add_new_club_club_type_tv)
    TextView clubTypeTv;
    @BindView(R.id.dialog_add_new_club_spinner_club_type)
    SpinnerView spinnerClubType;

    /**
     * Decides which extended types the spinner lists; the dialog cannot be shown without it.
     */
    private ClubTypeEnum currentClubType;
    private ExtendedClubTypeEnum clubType;
    /**
     * Null when adding a new club; when set, it prefills the name and the spinner selection.
     */
    private Club club;

    private AddEditClubDialogInterface listener;

    /**
     * Get a new instance of AddEditClubDialog for editing the given club
     */
    public static AddEditClubDialog newInstance(Club club, AddEditClubDialogInterface listener) {
        AddEditClubDialog dialog = new AddEditClubDialog();
        dialog.club = club;
        // The club passed in must be non-null, because its getters are called right away.
        dialog.currentClubType = club.getClubTypeEnum();
        dialog.clubType = club.getExtendedClubTypeEnum();
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Get a new instance of AddEditClubDialog for adding a club of the given type
     */
    public static AddEditClubDialog newInstance(ClubTypeEnum pCurrentClubType, ExtendedClubTypeEnum pClubType, AddEditClubDialogInterface listener) {
        AddEditClubDialog dialog = new AddEditClubDialog();
        dialog.listener = listener;
        dialog.clubType = pClubType;
        dialog.currentClubType = pCurrentClubType;
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddEditClubDialogInterface) {
            // The host activity takes priority over the listener given to newInstance.
            listener = (AddEditClubDialogInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_add_new_club, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Widens the dialog to the full window width, with its height fitted to the content.
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no club type, no list can be built, so the dialog closes instead of showing empty.
        if (currentClubType == null) {
            dismiss();
            return;
        }
        rowEditText.setTitle(getString(R.string.club_name));
        rowEditText.setHint(getString(R.string.enter_name));
        negativeBtn.setText(getString(R.string.cancel));
        positiveBtn.setText(getString(R.string.save));

        clubTypeTv.setText(getString(currentClubType.getDescriptionId()));

        if (club != null) {
            rowEditText.setValue(club.getName());
        }
        spinnerClubType.setTitle(getString(R.string.club_type));
        ArrayList<ExtendedClubTypeEnum> listClubByClubType =  ExtendedClubTypeEnum.getListClubByClubType(currentClubType);
        // Stays 0, the first entry, when adding or when the club's extended type is not in the
        // list.
        int selectedId = 0;
        ArrayList<String> list = new ArrayList<>();
        for (ExtendedClubTypeEnum clubTypeEnum : listClubByClubType) {
            list.add(getString(clubTypeEnum.getDescriptionId()));
            if (club != null) {
                if (club.getExtendedClubTypeEnum() != null) {
                    if (club.getExtendedClubTypeEnum() == clubTypeEnum) {
                        // Labels are added in list order, so this index is also the spinner
                        // position. For example, a match on the third type gives 2.
                        selectedId = listClubByClubType.indexOf(clubTypeEnum);
                    }
                }
            }
        }
        spinnerClubType.setSpinnerData(list);
        spinnerClubType.getSpinner().setSelection(selectedId);
    }

    @OnClick(R.id.view_negative_btn)
    protected void onNegative() {
        listener.onNegative();
        dismiss();
    }

    @OnClick(R.id.view_positive_btn)
    protected void onPositive() {
        // Covers both null and "". The dialog stays open and shows the error until a name is
        // entered.
        if (TextUtils.isEmpty(rowEditText.getValue())) {
            errorMessage.setText(R.string.the_name_of_the_club_can_not_be_empty);
        } else {
            // The selected item is one of the description strings built in onViewCreated, turned
            // back into an enum by stringToEnum.
            listener.onPositive(rowEditText.getValue(), ExtendedClubTypeEnum.stringToEnum(String.valueOf(spinnerClubType.getSpinner().getSelectedItem())));
            dismiss();
        }
    }

    /**
     * Implemented by the caller or the host activity to receive the result. onNegative is called
     * before the dialog is dismissed.
     */
    public interface AddEditClubDialogInterface {
        void onPositive(String newValue, ExtendedClubTypeEnum clubType);
        void onNegative();
    }
}
