/*
 * Butter Knife binding for EditTextRow. It finds the title, EditText, extra text and root views by
 * id and stores them in the row's fields, and unbind sets those fields back to null. There are no
 * click handlers to wire up.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class EditTextRow_ViewBinding implements Unbinder {
  private EditTextRow target;

  @UiThread
  public EditTextRow_ViewBinding(EditTextRow target) {
    // Looks up the views inside the row itself.
    this(target, target);
  }

  @UiThread
  public EditTextRow_ViewBinding(EditTextRow target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, and the quoted field name
    // appears in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.view_edit_text_title, "field 'titleTv'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.view_edit_text_et, "field 'editText'", EditText.class);
    target.additionTv = Utils.findRequiredViewAsType(source, R.id.view_edit_text_addition_tv, "field 'additionTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.view_edit_text_root, "field 'root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextRow target = this.target;
    // unbind can be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.editText = null;
    target.additionTv = null;
    target.root = null;
  }
}
