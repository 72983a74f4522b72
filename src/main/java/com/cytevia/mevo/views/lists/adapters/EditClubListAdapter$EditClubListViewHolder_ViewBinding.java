/*
 * Fills the name text and the edit and remove icon fields of an EditClubListAdapter row holder by
 * id, and nulls them on unbind. A lookup throws when the id is absent or the view has another
 * type, and the message names the field. These ids belong to item_edit_club, the layout that
 * adapter inflates.
 */
package com.cytevia.mevo.views.lists.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class EditClubListAdapter$EditClubListViewHolder_ViewBinding implements Unbinder {

  private EditClubListAdapter.EditClubListViewHolder target;

  @UiThread
  public EditClubListAdapter$EditClubListViewHolder_ViewBinding(
      EditClubListAdapter.EditClubListViewHolder target, View source) {
    this.target = target;

    target.clubNameTv = Utils.findRequiredViewAsType(source, R.id.item_edit_club_name_tv, "field 'clubNameTv'", TextView.class);
    target.editIv = Utils.findRequiredViewAsType(source, R.id.item_edit_club_edit_iv, "field 'editIv'", ImageView.class);
    target.removeIv = Utils.findRequiredViewAsType(source, R.id.item_edit_club_remove_iv, "field 'removeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditClubListAdapter.EditClubListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, any later unbind throws.
    this.target = null;

    target.clubNameTv = null;
    target.editIv = null;
    target.removeIv = null;
  }
}
