/*
 * Binds a hitting table row holder to the checkbox, text views and root layout of its row. The
 * constructor looks up each id in source and stores it on the holder. unbind clears the holder
 * reference and nulls every field it set. A binding can be unbound only once.
 */
package com.cytevia.mevo.views.activities.history.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HittingTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which makes a second unbind throw.
   */
  private HittingTableAdapter.ViewHolder target;

  @UiThread
  public HittingTableAdapter$ViewHolder_ViewBinding(HittingTableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different class. The quoted name
    // identifies the field in that error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_record_checkbox, "field 'checkBox'", CheckBox.class);
    target.exitTv = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_exit_tv, "field 'exitTv'", TextView.class);
    target.carryTv = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_carry_tv, "field 'carryTv'", TextView.class);
    target.angleTv = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_angle_tv, "field 'angleTv'", TextView.class);
    target.recordNameTv = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_record_name_tv, "field 'recordNameTv'", TextView.class);
    target.hitTypeTv = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_type_tv, "field 'hitTypeTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_hitting_table_root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HittingTableAdapter.ViewHolder target = this.target;
    // A repeated unbind raises IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.exitTv = null;
    target.carryTv = null;
    target.angleTv = null;
    target.recordNameTv = null;
    target.hitTypeTv = null;
    target.root = null;
  }
}
