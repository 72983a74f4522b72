/*
 * Lets the user rename one shot record, or move one or more records to another of the logged-in
 * user's clubs, and then hands the edited records to a listener. The newInstance overload used
 * decides the mode: a single record, or a list. That mode drives setView, which sets the titles
 * and preselects a club, and onPositiveClick, which applies the chosen club and, for a single
 * record, the typed name. Only record ids survive recreation, and onActivityCreated reloads them
 * through RecordManager before setView runs.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.dialogs.interfaces.EditRecordDialogInterface;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EditRecordDialog extends DialogFragment {

	/**
	 * The bundle holds either this key or KEY_RECORDS_ARRAY, and restoreData rebuilds whichever
	 * mode it finds.
	 */
	private static final String KEY_RECORD_ID = "KEY_RECORD_ID";
	private static final String KEY_RECORDS_ARRAY = "KEY_RECORDS_ARRAY";

	@BindView(R.id.dialog_edit_record_edit_text)
	RowEditText editText;

    /**
     * Shows the empty-name error set in onPositiveClick.
     */
    @BindView(R.id.dialog_edit_record_error_tv)
    TextView errorMessageTv;

	@BindView(R.id.dialog_edit_record_spinner)
	SpinnerView spinner;

	@BindView(R.id.view_negative_btn)
	Button negativeBtn;

	@BindView(R.id.view_positive_btn)
	Button positiveBtn;

	@BindView(R.id.dialog_edit_record_title_tv)
	TextView titleTv;

	@BindView(R.id.dialog_edit_record_message_tv)
	TextView messageTv;

	/**
	 * Set in single-record mode. records is set in list mode, and the code treats a non-null
	 * records as list mode.
	 */
	private Record record;
	private ArrayList<Record> records;
	/**
	 * Clubs in spinner order, so spinner position i maps to userClubs.get(i).
	 */
	private ArrayList<Club> userClubs;

	/**
	 * Not saved with the instance state. After recreation it is set only if the host context
	 * implements the interface.
	 */
	private EditRecordDialogInterface listener;

	public EditRecordDialog() {
	}

	/**
	 * Stores the record and listener directly in fields rather than in arguments, so only the
	 * record id outlives recreation, through onSaveInstanceState.
	 */
	public static EditRecordDialog newInstance(Record record, EditRecordDialogInterface listener) {
		EditRecordDialog dialog = new EditRecordDialog();
		dialog.record = record;
		dialog.listener = listener;
		return dialog;
	}

	public static EditRecordDialog newInstance(ArrayList<Record> records, EditRecordDialogInterface listener) {
		EditRecordDialog dialog = new EditRecordDialog();
		dialog.records = records;
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host context that implements the interface replaces any listener passed to
		// newInstance.
		if (context instanceof EditRecordDialogInterface)

			listener = (EditRecordDialogInterface) context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_edit_record, container, false);
		// Fills the @BindView fields. setView needs these, and it runs later, in
		// onActivityCreated.
		ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// getDialog returns null when the fragment is not shown as a dialog. Otherwise the window
		// is stretched to full width.
		if (dialog != null) {
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only ids are saved, and the Record objects are read back from the database in
		// restoreData.
		if (record != null) {
			outState.putLong(KEY_RECORD_ID, record.getId());
		}
		if (records != null) {
			// For example, records with ids 4 and 9 are saved as the array [4, 9].
			long[] ids = new long[records.size()];
			for (int i = 0; i < records.size(); i++) {
				ids[i] = records.get(i).getId();
			}
			outState.putLongArray(KEY_RECORDS_ARRAY, ids);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			restoreData(savedInstanceState);
		}
		setView();
	}

	private void restoreData(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey(KEY_RECORD_ID)) {
			long id = savedInstanceState.getLong(KEY_RECORD_ID);
			try {
				// If the lookup throws, record stays null and only the stack trace is printed.
				record = RecordManager.getRecordById(id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else if (savedInstanceState.containsKey(KEY_RECORDS_ARRAY)) {
			long[] ids = savedInstanceState.getLongArray(KEY_RECORDS_ARRAY);
			// Ids are appended to any list that already exists.
			if (records == null) {
				records = new ArrayList<>();
			}
			for (int i = 0; i < ids.length; i++) {
				try {
					// A failed lookup is skipped, so the list can end up shorter than ids.
					records.add(RecordManager.getRecordById(ids[i]));
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		} else {
			// With neither key present there is nothing to edit, so the dialog closes.
			dismiss();
		}
	}

	private void setView() {
		spinner.getRootView().setBackgroundColor(getResources().getColor(R.color.grey_light));
		editText.setTitle(getString(R.string.shot_name));
		spinner.setTitle(getString(R.string.club_name));

		userClubs = new ArrayList<>();
		try {
			// Loads the logged-in player's clubs. On SQLException the list stays empty and the
			// spinner has no items.
			userClubs.addAll(ClubManager.getAllClubsForUser(UserManager.getUserById(AccountSettings.getLoggedPlayerId())));
		} catch (SQLException e) {
			e.printStackTrace();
		}

		List<String> spinnerValues = new ArrayList<>();
		int spinnerPosition = 0;
		// The title, message and name are set inside this loop, once per club. With zero clubs
		// they keep whatever the layout shows.
		for (int i = 0; i < userClubs.size(); i++) {
			spinnerValues.add(userClubs.get(i).getName());

			if (records != null) {
				titleTv.setText(R.string.edit_selected_results);
				editText.setVisibility(View.GONE);
				messageTv.setText("(" + getNamesOfSelectedRecords() + ")");

				// In list mode the first record's club is preselected. With clubs [A (id 3), B (id
				// 7)] and a first record in club 7, spinnerPosition becomes 1.
				if (records.get(0).getClub().getId() == userClubs.get(i).getId()) {
					spinnerPosition = i;
				}
			} else {
				titleTv.setText(R.string.edit_selected_result);
				editText.setValue(record.getName());

				if (record.getClub().getId() == userClubs.get(i).getId()) {
					spinnerPosition = i;
				}
			}
		}
		spinner.setSpinnerData(spinnerValues);
		// If no club matches, the first club stays selected.
		spinner.getSpinner().setSelection(spinnerPosition);

		negativeBtn.setText(getString(R.string.cancel));
		positiveBtn.setText(getString(R.string.save));
	}

	@OnClick(R.id.view_negative_btn)
	protected void onNegativeClick() {
		// The listener hears about the cancel before the dialog closes.
		listener.onCancel();
		dismiss();
	}

	@OnClick(R.id.view_positive_btn)
	protected void onPositiveClick() {
		// The position is negative when nothing is selected, which gives a null club, and the
		// records keep their clubs.
		int position = spinner.getSpinner().getSelectedItemPosition();
		Club club = position >= 0 && position < userClubs.size() ? userClubs.get(position) : null;
		if (records != null) {
			// Every record gets the same club. Names are not touched in list mode.
			for (Record record : records) {
				if (club != null)
					record.setClub(club);
			}
			listener.onEdit(records);
			dismiss();
		} else {
            // Only single-record mode checks the name. An empty name keeps the dialog open and
            // shows the error.
            if (editText.getValue().length() > 0) {
                if (club != null)
                    record.setClub(club);
                record.setName(editText.getValue());
                listener.onEdit(record);
                dismiss();
            } else {
                errorMessageTv.setText(getString(R.string.shot_name_can_not_be_empty));
            }
        }
	}

	/**
	 * Joins the names with ", " and no trailing separator, so ["A", "B", "C"] gives "A, B, C" and
	 * an empty list gives "".
	 */
	private String getNamesOfSelectedRecords() {
		String names = "";
		for (int i = 0; i < records.size(); ) {
			names += records.get(i).getName();
			// The pre-increment moves to the next record and also checks whether another name
			// follows.
			if (++i < records.size())
				names += ", ";
		}
		return names;
	}
}
