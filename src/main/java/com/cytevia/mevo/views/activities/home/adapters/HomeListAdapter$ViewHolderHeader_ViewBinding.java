/*
 * Wires the header row's TextView into its holder: the constructor finds the view by id in the
 * inflated row and stores it in headerTv, and unbind later clears that field and the stored
 * target.
 */
package com.cytevia.mevo.views.activities.home.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class HomeListAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private HomeListAdapter.ViewHolderHeader target;

  @UiThread
  public HomeListAdapter$ViewHolderHeader_ViewBinding(HomeListAdapter.ViewHolderHeader target,
      View source) {
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.item_home_header_tv, "field 'headerTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeListAdapter.ViewHolderHeader target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
  }
}
