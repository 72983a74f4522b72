/*
 * Two session modes, live or review; GalriNixConfiguration defaults to LIVE.
 */
package com.cytevia.galrinix.enums;

public enum FocusBanModeEnum
{
    LIVE,
    REVIEW;
}
