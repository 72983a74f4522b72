/*
 * Empty marker type for home list entries; MonthCollection implements it.
 */
package com.cytevia.mevo.views.activities.home.models;

public interface ListItem {
}
