/*
 * Fills the background, club name and check icon fields of a ClubListAdapter row holder from its
 * item view by id, and nulls them again on unbind. A missing id or a view of the wrong type
 * throws, with the quoted field name in the message. The same ids serve the baseball list because
 * both adapters inflate item_club_list.
 */
package com.cytevia.mevo.views.lists.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class ClubListAdapter$ClubListViewHolder_ViewBinding implements Unbinder {

  private ClubListAdapter.ClubListViewHolder target;

  @UiThread
  public ClubListAdapter$ClubListViewHolder_ViewBinding(ClubListAdapter.ClubListViewHolder target,
      View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.icon_club_list_background, "field 'background'", LinearLayout.class);
    target.clubName = Utils.findRequiredViewAsType(source, R.id.icon_club_list_tv, "field 'clubName'", TextView.class);
    target.checkedIcon = Utils.findRequiredViewAsType(source, R.id.icon_club_list_checked_icon, "field 'checkedIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClubListAdapter.ClubListViewHolder target = this.target;
    // The first unbind clears target, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.clubName = null;
    target.checkedIcon = null;
  }
}
