/*
 * A settings-tree node holding a title string resource id and child items; addSubItem appends in
 * call order and getSubItems returns that same list rather than a copy.
 */
package com.cytevia.localsettingsbase;

import java.io.Serializable;
import java.util.ArrayList;

public class Category extends SettingsItem implements Serializable {

    private int title;
    private int icon;
    private ArrayList<SettingsItem> subItems;

    public Category(int categoryTitle) {
        subItems = new ArrayList<>();
        type = SettingsItemType.Category;
        title = categoryTitle;
    }

    public ArrayList<SettingsItem> getSubItems(){
        return subItems;
    }
    public void addSubItem(SettingsItem item){
        subItems.add(item);
    }
    public int getTitle() {
        return title;
    }
}
