/*
 * Binds a golf table row holder to the views of its row layout and later releases them. The
 * constructor looks up each id in the source view and stores the result in the matching holder
 * field. unbind drops the holder reference and sets those fields back to null. A binding can be
 * unbound only once. ButterKnife.bind in the holder's constructor creates this class.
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

public class GolfTableAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private GolfTableAdapter.ViewHolder target;

  @UiThread
  public GolfTableAdapter$ViewHolder_ViewBinding(GolfTableAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted field name goes into that error message, so a layout missing any of
    // these ids fails when the holder is built.
    target.clubNameTv = Utils.findRequiredViewAsType(source, R.id.item_table_club_name_tv, "field 'clubNameTv'", TextView.class);
    target.recordNameTv = Utils.findRequiredViewAsType(source, R.id.item_table_record_name_tv, "field 'recordNameTv'", TextView.class);
    target.ballTv = Utils.findRequiredViewAsType(source, R.id.item_table_ball_tv, "field 'ballTv'", TextView.class);
    target.clubTv = Utils.findRequiredViewAsType(source, R.id.item_table_club_tv, "field 'clubTv'", TextView.class);
    target.smashTv = Utils.findRequiredViewAsType(source, R.id.item_table_smash_tv, "field 'smashTv'", TextView.class);
    target.carryTv = Utils.findRequiredViewAsType(source, R.id.item_table_carry_tv, "field 'carryTv'", TextView.class);
    target.launchTv = Utils.findRequiredViewAsType(source, R.id.item_table_launch_tv, "field 'launchTv'", TextView.class);
    target.spinTv = Utils.findRequiredViewAsType(source, R.id.item_table_spin_tv, "field 'spinTv'", TextView.class);
    target.flightTimeTv = Utils.findRequiredViewAsType(source, R.id.item_table_flight_time_tv, "field 'flightTimeTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.item_table_height_tv, "field 'heightTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.item_table_root, "field 'root'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.item_table_record_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GolfTableAdapter.ViewHolder target = this.target;
    // A second unbind fails loudly instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a later unbind sees null even though the
    // holder itself is still alive.
    this.target = null;

    target.clubNameTv = null;
    target.recordNameTv = null;
    target.ballTv = null;
    target.clubTv = null;
    target.smashTv = null;
    target.carryTv = null;
    target.launchTv = null;
    target.spinTv = null;
    target.flightTimeTv = null;
    target.heightTv = null;
    target.root = null;
    target.checkBox = null;
  }
}
