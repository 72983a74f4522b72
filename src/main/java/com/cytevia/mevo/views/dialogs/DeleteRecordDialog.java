/*
 * Asks the user to confirm deleting one record or a group of records, and reports the answer
 * through DeleteRecordDialogInterface. A factory method sets the record or list and the listener.
 * When the dialog is recreated, only the record IDs and the history flag come back from the saved
 * state, and the records are reloaded from RecordManager before setView fills in the title and
 * message. Either button calls the listener and then dismisses the dialog.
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
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;

import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class DeleteRecordDialog extends DialogFragment
{
	//region constants
	private static final String KEY_RECORD_ID = "KEY_RECORD_ID";
	private static final String KEY_RECORDS_ARRAY = "KEY_RECORDS_ARRAY";
	private static final String KEY_IS_POPUP_FROM_HISTORY = "KEY_IS_POPUP_FROM_HISTORY";
	//endregion

	//region variables
	private DeleteRecordDialogInterface listener;
	/**
	 * The single-record factory leaves this false, the list factory always sets it true, and the
	 * three-argument factory takes it from the caller.
	 */
	private boolean popupFromHistory = false;
	/**
	 * Each factory sets only one of record and records; onPositiveClick checks record first.
	 */
	private Record record;
	private ArrayList<Record> records;
	//endregion

	//region view binding
	@BindView(R.id.dialog_remove_record_title_tv)
	TextView titleTv;
	@BindView(R.id.dialog_remove_record_message_tv)
	TextView messageTv;
	@BindView(R.id.view_negative_btn)
	Button negativeBtn;
	@BindView(R.id.view_positive_btn)
	Button positiveBtn;
	//endregion

	//region static methods
	public static DeleteRecordDialog newInstance(Record record, DeleteRecordDialogInterface listener)
	{
		DeleteRecordDialog dialog = new DeleteRecordDialog();
		dialog.listener = listener;
		dialog.record = record;
		return dialog;
	}

	public static DeleteRecordDialog newInstance(ArrayList<Record> records, DeleteRecordDialogInterface listener)
	{
		DeleteRecordDialog dialog = new DeleteRecordDialog();
		dialog.listener = listener;
		dialog.records = records;
		dialog.popupFromHistory = true;
		return dialog;
	}

	public static DeleteRecordDialog newInstance(Record record, DeleteRecordDialogInterface listener, boolean popupFromHistory)
	{
		DeleteRecordDialog dialog = new DeleteRecordDialog();
		dialog.listener = listener;
		dialog.record = record;
		dialog.popupFromHistory = popupFromHistory;
		return dialog;
	}
	//endregion

	//region overridden methods
	//region life cycle
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// The listener is overridden only when the host implements the interface; otherwise the
		// one passed to newInstance is kept.
		if (context instanceof DeleteRecordDialogInterface)
		{
			listener = (DeleteRecordDialogInterface) context;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_remove_record, container, false);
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
			// The window fills the screen width and wraps its content height; getDialog returns
			// null when the fragment is not shown as a dialog, so that case is skipped.
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setLayout(width, height);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only IDs are saved, not Record objects: records with IDs 4 and 9 are stored as the array
		// {4, 9} and looked up again in restoreData.
		if (record != null)
			outState.putLong(KEY_RECORD_ID, record.getId());
		if (records != null)
		{
			long[] ids = new long[records.size()];
			for (int i = 0; i < records.size(); i++)
			{
				ids[i] = records.get(i).getId();
			}
			outState.putLongArray(KEY_RECORDS_ARRAY, ids);
		}
		outState.putBoolean(KEY_IS_POPUP_FROM_HISTORY, popupFromHistory);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Restoring has to run before setView, which reads record, records and popupFromHistory.
		if (savedInstanceState != null)
			restoreData(savedInstanceState);
		setView();
	}

	private void restoreData(Bundle savedInstanceState)
	{
		popupFromHistory = savedInstanceState.getBoolean(KEY_IS_POPUP_FROM_HISTORY);
		// The single-record key is checked first; if the lookup throws SQLException, record stays
		// null and the exception is only printed.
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
			// Each ID is looked up on its own, and an ID whose lookup throws is skipped, so the
			// rebuilt list can be shorter than the saved array.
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
			// With neither key there is nothing to confirm, so the dialog closes itself.
			dismiss();
		}
	}
	//endregion

	//region view stuff
	private void setView()
	{
		negativeBtn.setText(getString(R.string.cancel));
		positiveBtn.setText(getString(R.string.delete));
		// Three cases: outside history the single-shot wording is used; in history with a single
		// record, the selected-shot wording; in history with a list, the plural wording and the
		// joined names.
		if (!popupFromHistory)
		{
			titleTv.setText(getString(R.string.are_you_sure_delete_shot));
			messageTv.setText("(" + record.getName() + ")");
		}
		else if (record != null)
		{
			titleTv.setText(getString(R.string.are_you_sure_delete_selected_shot));
			messageTv.setText("(" + record.getName() + ")");
		}
		else
		{
			titleTv.setText(getString(R.string.are_you_sure_delete_selected_shots));
			messageTv.setText("(" + getNamesOfSelectedRecords() + ")");
		}
	}
	//endregion

	//region click stuff
	@OnClick(R.id.view_negative_btn)
	protected void onNegativeClick()
	{
		listener.onNegative();
		dismiss();
	}

	@OnClick(R.id.view_positive_btn)
	protected void onPositiveClick()
	{
		// A single record takes precedence; the list overload is called only when record is null.
		if (record != null)
			listener.onPositive(record);
		else
			listener.onPositive(records);
		dismiss();
	}
	//endregion

	private String getNamesOfSelectedRecords()
	{
		String result = "";
		// Names are joined with ", " and no trailing separator: names A, B and C give "A, B, C",
		// and an empty list gives "".
		for (int i = 0; i < records.size(); i++)
		{
			result += records.get(i).getName();
			if (i + 1 < records.size())
				result += ", ";
		}
		return result;
	}
	//endregion

	//region interface
	public interface DeleteRecordDialogInterface
	{
		/**
		 * The onPositive overloads match whichever of the single record or the list the dialog
		 * holds.
		 */
		void onPositive(Record record);
		void onPositive(ArrayList<Record> records);
		void onNegative();
	}
	//endregion
}
