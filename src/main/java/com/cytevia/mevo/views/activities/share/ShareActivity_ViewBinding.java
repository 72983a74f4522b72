/*
 * Fills the activity's top bar and search field from the view hierarchy and clears both on unbind;
 * the one-argument constructor searches the window's decor view.
 */
package com.cytevia.mevo.views.activities.share;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.TopBarView;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.activity_share_top_bar, "field 'topBar'", TopBarView.class);
    // Throws if either view is missing or has the wrong type.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.activity_share_search_et, "field 'searchEt'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // Calling unbind twice throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.searchEt = null;
  }
}
