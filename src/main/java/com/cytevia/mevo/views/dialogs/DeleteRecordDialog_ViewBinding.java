/*
 * Connects the DeleteRecordDialog layout to the dialog. The constructor looks up each required
 * view, stores it in the dialog's matching package-private field, and hooks the two buttons to
 * onNegativeClick and onPositiveClick through debouncing click listeners. unbind reverses this by
 * clearing the fields and removing the click listeners. It may run only once, because a second
 * call throws.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DeleteRecordDialog_ViewBinding implements Unbinder
{
	private DeleteRecordDialog target;

	/**
	 * Held only so unbind can remove the click listener from the button it was attached to.
	 */
	private View view7f0a0382;

	private View view7f0a03a0;

	@UiThread
	public DeleteRecordDialog_ViewBinding(final DeleteRecordDialog target, View source)
	{
		this.target = target;

		View view;
		// findRequiredView throws, naming the field and method in the message, when the ID is
		// absent from the layout.
		view = Utils.findRequiredView(source, R.id.view_negative_btn, "field 'negativeBtn' and method 'onNegativeClick'");
		target.negativeBtn = Utils.castView(view, R.id.view_negative_btn, "field 'negativeBtn'", Button.class);
		view7f0a0382 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onNegativeClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.view_positive_btn, "field 'positiveBtn' and method 'onPositiveClick'");
		target.positiveBtn = Utils.castView(view, R.id.view_positive_btn, "field 'positiveBtn'", Button.class);
		view7f0a03a0 = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View clicked)
			{
				target.onPositiveClick();
			}
		});
		target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_remove_record_title_tv, "field 'titleTv'", TextView.class);
		target.messageTv = Utils.findRequiredViewAsType(source, R.id.dialog_remove_record_message_tv, "field 'messageTv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind()
	{
		DeleteRecordDialog target = this.target;
		// target serves as the bound flag: it is null after the first unbind, so a repeat call
		// throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.negativeBtn = null;
		target.positiveBtn = null;
		target.titleTv = null;
		target.messageTv = null;

		view7f0a0382.setOnClickListener(null);
		view7f0a0382 = null;
		view7f0a03a0.setOnClickListener(null);
		view7f0a03a0 = null;
	}
}
