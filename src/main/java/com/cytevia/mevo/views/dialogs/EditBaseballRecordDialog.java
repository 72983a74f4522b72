/*
 * Edits one record or several at once, depending on the current session type. In a pitching
 * session a spinner offers pitch types, otherwise it offers hit types, and a single record also
 * gets an editable name. Across recreation only IDs are saved, and the records are reloaded
 * through RecordManager before setView fills the views. On save, the spinner choice is written
 * into each record's result, the listener receives the edited record or list, and the dialog
 * closes.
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
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.dialogs.interfaces.EditRecordDialogInterface;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class EditBaseballRecordDialog extends DialogFragment
{
	//region constants
	private static final String KEY_RECORD_ID = "KEY_RECORD_ID";
	private static final String KEY_RECORDS_ARRAY = "KEY_RECORDS_ARRAY";
	//endregion

	//region variables
	private EditRecordDialogInterface listener;
	private Record record;
	private ArrayList<Record> records;
	/**
	 * Spinner entries built in setView; only the list for the current session type is filled, and
	 * onPositiveClick indexes it with the spinner position.
	 */
	private List<String> pitchTypes;
	private List<String> hitTypes;
	//endregion

	//region view binding
	@BindView(R.id.dialog_edit_record_title_tv)
	TextView titleTv;
	@BindView(R.id.dialog_edit_record_message_tv)
	TextView messageTv;
	@BindView(R.id.dialog_edit_record_edit_text)
	RowEditText editText;
	@BindView(R.id.view_negative_btn)
	Button negativeBtn;
	@BindView(R.id.view_positive_btn)
	Button positiveBtn;
	@BindView(R.id.dialog_edit_record_spinner)
	SpinnerView spinner;
	//endregion

	//region static methods
	public static EditBaseballRecordDialog newInstance(Record record, EditRecordDialogInterface listener)
	{
		EditBaseballRecordDialog dialog = new EditBaseballRecordDialog();
		dialog.record = record;
		dialog.listener = listener;
		return dialog;
	}

	public static EditBaseballRecordDialog newInstance(ArrayList<Record> records, EditRecordDialogInterface listener)
	{
		EditBaseballRecordDialog dialog = new EditBaseballRecordDialog();
		dialog.records = records;
		dialog.listener = listener;
		return dialog;
	}
	//endregion

	//region overridden methods
	//region life cycle
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		if (context instanceof EditRecordDialogInterface)
		{
			listener = (EditRecordDialogInterface) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_edit_record, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			// The window fills the screen width and wraps its content height; this is skipped when
			// no dialog is attached.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only IDs are saved: two records with IDs 3 and 7 become {3, 7}, and their names and
		// types are read again from RecordManager on restore.
		if (record != null)
			outState.putLong(KEY_RECORD_ID, record.getId());
		if (records != null)
		{
			long[] ids = new long[records.size()];
			for (int i = 0; i < records.size(); i++)
				ids[i] = records.get(i).getId();
			outState.putLongArray(KEY_RECORDS_ARRAY, ids);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null)
			restoreData(savedInstanceState);
		// setView runs after any restore because it reads record and records.
		setView();
	}

	private void restoreData(Bundle savedInstanceState)
	{
		// The single-record key is checked first; a failed lookup leaves record null, and a failed
		// lookup in the list branch drops that entry.
		if (savedInstanceState.containsKey(KEY_RECORD_ID))
		{
			long recordId = savedInstanceState.getLong(KEY_RECORD_ID);
			try
			{
				record = RecordManager.getRecordById(recordId);
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
		else if (savedInstanceState.containsKey(KEY_RECORDS_ARRAY))
		{
			long[] selectedRecords = savedInstanceState.getLongArray(KEY_RECORDS_ARRAY);
			if (records == null)
				records = new ArrayList<>();
			for (int i = 0; i < selectedRecords.length; i++)
			{
				try
				{
					records.add(RecordManager.getRecordById(selectedRecords[i]));
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			// With neither key there is no record to edit, so the dialog closes.
			dismiss();
		}
	}
	//endregion

	//region view stuff
	private void setView()
	{
		// getRootView returns the top of the spinner's view hierarchy, so the grey background is
		// applied to that root view rather than to the spinner alone.
		spinner.getRootView().setBackgroundColor(getResources().getColor(R.color.grey_light));

		// check if it is pitching or hitting, change title
		if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching)
		{
			editText.setTitle(getString(R.string.pitch_name));
			spinner.setTitle(getString(R.string.pitch_type));

			PitchingTypeEnum pitchType = null;

			if (records != null)
			{
				// With several records the spinner starts at the first record's pitch type, and
				// the name field is hidden because names are not edited in bulk.
				pitchType = records.get(0).getResult().getPitchType();
				titleTv.setText(R.string.edit_selected_results);
				// hide edit text and set text on tv
				editText.setVisibility(View.GONE);
				messageTv.setText("(" + getNamesOfSelectedRecords() + ")");
			}
			else
			{
				pitchType = record.getResult().getPitchType();
				titleTv.setText(R.string.edit_selected_result);
				editText.setValue(record.getName());
			}

			// Entries are enum names in declaration order, so index i holds the value whose
			// ordinal is i, and setSelection(pitchType.ordinal()) picks the matching entry.
			pitchTypes = new ArrayList<>();
			PitchingTypeEnum[] pitchTypeEnums = PitchingTypeEnum.values();
			for (int i = 0; i < pitchTypeEnums.length; i++) pitchTypes.add(pitchTypeEnums[i].name());
			spinner.setSpinnerData(pitchTypes);
			spinner.getSpinner().setSelection(pitchType.ordinal());
		}
		else
		{
			editText.setTitle(getString(R.string.hit_name));
			spinner.setTitle(getString(R.string.hit_type));

			HitTypeEnum hitType = null;
			if (records != null)
			{
				hitType = records.get(0).getResult().getHitType();
				titleTv.setText(R.string.edit_selected_results);
				// hide edit text and set text on tv
				editText.setVisibility(View.GONE);
				messageTv.setText("(" + getNamesOfSelectedRecords() + ")");
			}
			else
			{
				hitType = record.getResult().getHitType();
				titleTv.setText(R.string.edit_selected_result);
				editText.setValue(record.getName());
			}

			// Undefined is left out of the spinner, so the selection index is counted separately
			hitTypes = new ArrayList<>();
			HitTypeEnum[] hitTypesEnums = HitTypeEnum.values();
			// spinnerPosition counts only the entries added, so it is the position of the next
			// entry. For example, with values Undefined, X, Y and hitType Y, X is at 0 and Y at 1,
			// so selected is 1. If hitType never matches, selected stays 0.
			int spinnerPosition = 0;
			int selected = 0;
			for (int i = 0; i < hitTypesEnums.length; i++)
			{
				if (hitTypesEnums[i] != HitTypeEnum.Undefined)
				{
					selected = hitTypesEnums[i] == hitType ? spinnerPosition : selected;
					// Hit entries are localized display strings from getStringRes, not enum names.
					hitTypes.add(getContext().getString(hitTypesEnums[i].getStringRes()));
					spinnerPosition++;
				}
			}
			spinner.setSpinnerData(hitTypes);
			spinner.getSpinner().setSelection(selected);
		}

		negativeBtn.setText(getString(R.string.cancel));
		positiveBtn.setText(getString(R.string.save));
	}
	//endregion

	//region click stuff
	@OnClick(R.id.view_negative_btn)
	protected void onNegativeClick()
	{
		listener.onCancel();
		dismiss();
	}

	@OnClick(R.id.view_positive_btn)
	protected void onPositiveClick()
	{
		if (records != null)
		{
			// The session type is read again here and must still match the one setView saw, since
			// only the list for that type was built.
			if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching)
			{
				// Every selected record gets the same chosen type; records without a result are
				// skipped, and names are left unchanged.
				for (Record record : records)
					if (record.getResult() != null)
						record.getResult().setPitchType(PitchingTypeEnum.stringToEnum(pitchTypes.get(spinner.getSpinner().getSelectedItemPosition())));
			}
			else
			{
				for (Record record : records)
					if (record.getResult() != null)
						record.getResult().setHitType(HitTypeEnum.stringToEnum(hitTypes.get(spinner.getSpinner().getSelectedItemPosition())));
			}
			listener.onEdit(records);
		}
		else
		{
			if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching)
			{
				if (record.getResult() != null)
					record.getResult().setPitchType(PitchingTypeEnum.stringToEnum(pitchTypes.get(spinner.getSpinner()
																								 .getSelectedItemPosition())));
			}
			else
			{
				if (record.getResult() != null)
					record.getResult().setHitType(HitTypeEnum.stringToEnum(hitTypes.get(spinner.getSpinner()
																								 .getSelectedItemPosition())));
			}
			// Only the single-record path writes back the edited name, and it does so even when
			// the record has no result to update.
			record.setName(editText.getValue());
			listener.onEdit(record);
		}
		dismiss();
	}
	//endregion

	private String getNamesOfSelectedRecords()
	{
		String result = "";
		// Names are joined with ", ": A and B give "A, B", and an empty list gives "".
		for (int i = 0; i < records.size(); i++)
		{
			result += records.get(i).getName();
			if (i + 1 < records.size())
				result += ", ";
		}
		return result;
	}
	//endregion
}
