/*
 * Callback for an edit dialog that reports a single edited record, a list of edited records, or
 * cancellation.
 */
package com.cytevia.mevo.views.dialogs.interfaces;

import com.cytevia.mevobusinesslogiclayer.models.Record;

import java.util.ArrayList;

public interface EditRecordDialogInterface {

    public void onEdit(Record record);

    public void onEdit(ArrayList<Record> records);

    public void onCancel();
}
