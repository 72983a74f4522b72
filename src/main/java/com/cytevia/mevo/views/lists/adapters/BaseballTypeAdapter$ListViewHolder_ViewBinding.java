/*
 * Fills the background, name and check icon fields of a BaseballTypeAdapter row holder from its
 * item view by id, and nulls them again on unbind. Each lookup throws if the id is missing or the
 * view has a different type, naming the field in the message. The ids match the club list bindings
 * because both adapters inflate item_club_list.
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

public class BaseballTypeAdapter$ListViewHolder_ViewBinding implements Unbinder {

  private BaseballTypeAdapter.ListViewHolder target;

  @UiThread
  public BaseballTypeAdapter$ListViewHolder_ViewBinding(BaseballTypeAdapter.ListViewHolder target,
      View source) {
    this.target = target;

    target.background = Utils.findRequiredViewAsType(source, R.id.icon_club_list_background, "field 'background'", LinearLayout.class);
    target.elementName = Utils.findRequiredViewAsType(source, R.id.icon_club_list_tv, "field 'elementName'", TextView.class);
    target.checkedIcon = Utils.findRequiredViewAsType(source, R.id.icon_club_list_checked_icon, "field 'checkedIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseballTypeAdapter.ListViewHolder target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.background = null;
    target.elementName = null;
    target.checkedIcon = null;
  }
}
