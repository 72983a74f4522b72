/*
 * Declares the hooks a category widget must provide: the layout resource id it uses, and a method
 * that receives the parent view and its Category.
 */
package com.cytevia.localsettingsbase.WidgetInterfaces;

import android.view.View;

import com.cytevia.localsettingsbase.Category;

public interface CategoryWidget {
    abstract int getCategoryWidgetLayoutId();

    abstract void setCategoryWidgetNameStringId(View parent, Category category);
}
