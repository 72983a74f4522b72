package com.cytevia.galrinix.enums;

/**
 * Configuration defaults to SOURCE_GALRINIX, and any change asks listeners to reconnect.
 */
public enum SampleSourceEnum
{
    SOURCE_GALRINIX,
    SOURCE_SIMULATION;
}
