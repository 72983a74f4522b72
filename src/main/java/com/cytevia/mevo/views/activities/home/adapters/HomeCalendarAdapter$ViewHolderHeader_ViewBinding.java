/*
 * Binds a calendar header holder's text view field to its view by id, and clears that field on
 * unbind.
 */
package com.cytevia.mevo.views.activities.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HomeCalendarAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private HomeCalendarAdapter.ViewHolderHeader target;

  @UiThread
  public HomeCalendarAdapter$ViewHolderHeader_ViewBinding(HomeCalendarAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // TextView, so a layout mismatch fails at bind time.
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.item_home_header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCalendarAdapter.ViewHolderHeader target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
