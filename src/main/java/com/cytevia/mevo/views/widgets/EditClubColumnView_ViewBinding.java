/*
 * Butter Knife binding for EditClubColumnView. It finds the title and list views by id and stores
 * them in the target's fields, and makes a click on the add image call onAddClick through a
 * debouncing listener. unbind clears those fields and the click listener, and can be called only
 * once.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class EditClubColumnView_ViewBinding implements Unbinder {
  private EditClubColumnView target;

  private View addButtonView;

  @UiThread
  public EditClubColumnView_ViewBinding(EditClubColumnView target) {
    // Uses the column itself as the root in which the views are looked up.
    this(target, target);
  }

  @UiThread
  public EditClubColumnView_ViewBinding(final EditClubColumnView target, View source) {
    this.target = target;

    target.clubNameTv = Utils.findRequiredViewAsType(source, R.id.item_edit_club_column_name_tv, "field 'clubNameTv'", TextView.class);
    target.listOfClubs = Utils.findRequiredViewAsType(source, R.id.item_edit_club_column_list, "field 'listOfClubs'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.item_edit_club_column_add_iv, "method 'onAddClick'");
    // Keeps the add view so that unbind can remove its click listener.
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditClubColumnView target = this.target;
    // A second unbind throws, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clubNameTv = null;
    target.listOfClubs = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
