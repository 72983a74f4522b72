/*
 * Connects the three views of one backup-list row to the matching fields of
 * BackupsAdapter.ViewHolder, and clears them again on unbind.
 */
package com.cytevia.mevo.backup.adapters;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class BackupsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BackupsAdapter.ViewHolder target;

  @UiThread
  public BackupsAdapter$ViewHolder_ViewBinding(BackupsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from the row layout
    // or has a different view type.
    target.mRadioButton = Utils.findRequiredViewAsType(source, R.id.item_app_backup_radio, "field 'mRadioButton'", RadioButton.class);
    target.mBackupNameTv = Utils.findRequiredViewAsType(source, R.id.item_app_backup_name, "field 'mBackupNameTv'", TextView.class);
    target.mBackupDateTv = Utils.findRequiredViewAsType(source, R.id.item_app_backup_date, "field 'mBackupDateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupsAdapter.ViewHolder target = this.target;
    // A second unbind throws an exception, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButton = null;
    target.mBackupNameTv = null;
    target.mBackupDateTv = null;
  }
}
