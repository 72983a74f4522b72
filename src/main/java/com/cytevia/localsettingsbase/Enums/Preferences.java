package com.cytevia.localsettingsbase.Enums;

/**
 * Reordering these constants changes each one's ordinal(); name() stays the same.
 */
public enum Preferences {
    account_settings, connection_settings, debug, firmware, video_record, shot_plot, pressuremat, pressure_mat_soft_ver, gauges, shot_rotation, webservices, statsbar, gridview, none
}
