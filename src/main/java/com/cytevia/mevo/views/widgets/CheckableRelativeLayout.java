/*
 * Relative layout that implements Checkable by holding its own checked flag and forwarding each
 * change to one optional callback; toggle goes through setChecked, so toggles notify too.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;
    private CheckableRelativeLayout.RelativeLayoutCheckChange changelistener;

    public interface RelativeLayoutCheckChange
    {
        void OnRelativeLayoutCheckChange(boolean isChecked);
    }

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only one callback is held; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setChangelistener(CheckableRelativeLayout.RelativeLayoutCheckChange changelistener)
    {
        this.changelistener = changelistener;
    }

    /**
     * The callback fires on every call, even when the value does not change, so setting true twice
     * notifies twice.
     */
    @Override
    public void setChecked(boolean checked) {

        this.checked = checked;

        if(changelistener != null) {
            changelistener.OnRelativeLayoutCheckChange(checked);
        }
    }


    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }
}
