/*
 * Binds a pitching table row holder to the checkbox, text views and root layout of its row. The
 * constructor resolves each id under source and assigns it to the matching holder field. unbind
 * drops the holder and nulls those fields. A binding can be unbound only once.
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

public class PitchingTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeat call is caught.
   */
  private PitchingTableAdapter.ViewHolder target;

  @UiThread
  public PitchingTableAdapter$ViewHolder_ViewBinding(PitchingTableAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws if the id is missing from source or the view has another class. The quoted
    // name labels the field in the error.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_record_checkbox, "field 'checkBox'", CheckBox.class);
    target.recordNameTv = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_record_name_tv, "field 'recordNameTv'", TextView.class);
    target.pitchingTypeTv = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_pitching_type_tv, "field 'pitchingTypeTv'", TextView.class);
    target.pitchTv = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_pitch_tv, "field 'pitchTv'", TextView.class);
    target.spinTv = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_spin_tv, "field 'spinTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_pitching_table_root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PitchingTableAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.recordNameTv = null;
    target.pitchingTypeTv = null;
    target.pitchTv = null;
    target.spinTv = null;
    target.root = null;
  }
}
