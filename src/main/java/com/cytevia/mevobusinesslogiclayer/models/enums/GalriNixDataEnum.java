/*
 * Three states for galriNix data, each with a fixed id from 0 to 2.
 */
package com.cytevia.mevobusinesslogiclayer.models.enums;

public enum GalriNixDataEnum
{
    GalriNixDataNotExist(0),
    GalriNixDataExist(1),
    GalriNixDataSent(2);

    private int id;

    private GalriNixDataEnum(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
