/*
 * Base for every row in a settings list, holding its kind and a visibility flag. setVisible
 * notifies the registered listeners only when the flag actually changes. getVisibility turns the
 * flag into the View constant that the adapter applies on each bind.
 */
package com.cytevia.localsettingsbase;

import android.view.View;

import java.util.ArrayList;

public abstract class SettingsItem {
    SettingsItemType type;
    private boolean isVisible = true;
    private ArrayList<SettingsItemVisibilityChangeListener> listeners = new ArrayList<>();

    public void setVisible(boolean v) {
        if (v != isVisible) {
            isVisible = v;
            for (SettingsItemVisibilityChangeListener listener : listeners) {
                listener.onVisibilityChange(isVisible);
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden row takes up no space.
     */
    public int getVisibility() {
        return (isVisible ? View.VISIBLE : View.GONE);
    }

    public void addSettingsItemVisibilityListener(SettingsItemVisibilityChangeListener listener) {
        listeners.add(listener);
    }

    public void removeSettingsItemVisibilityListener(SettingsItemVisibilityChangeListener listener) {
        listeners.remove(listener);
    }

    public void clearSettingsItemVisibilityListener() {
        listeners.clear();
    }

    public interface SettingsItemVisibilityChangeListener {
        void onVisibilityChange(boolean isVisible);
    }
};
