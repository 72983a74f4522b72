/*
 * Starts a drag of the long-pressed view, passing the view itself as the drag's local state, then
 * recolors it with a primary-color background and white text; the view must be a TextView.
 */
package com.cytevia.mevo.views.activities.settings.listeners;

import android.view.View;
import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public class TemplateLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        View.DragShadowBuilder dragShadowBuilder= new View.DragShadowBuilder(v);
        v.startDrag(null, dragShadowBuilder, v, 0);
        v.setBackgroundColor(App.getCtx().getResources().getColor(R.color.colorPrimary));
        ((TextView) v).setTextColor(App.getCtx().getResources().getColor(android.R.color.white));
        // Returning true marks the long press as consumed.
        return true;
    }
}
