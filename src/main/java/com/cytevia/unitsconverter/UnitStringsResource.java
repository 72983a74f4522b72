/*
 * Supplies Android string resource ids, one per unit label plus getNanResourceStringId. The
 * Context-based setupFactory overloads pass it with the Context into DefaultUnitValueFormatter.
 */
package com.cytevia.unitsconverter;

public interface UnitStringsResource 
{
	int getCmResourceStringId();
	int getMResourceStringId();
	int getKmResourceStringId();
	int getInResourceStringId();
	int getInWoFtResourceStringId();
	int getFtResourceStringId();
	int getYdResourceStringId();
	int getMiResourceStringId();
	int getMpsResourceStringId();
	int getKphResourceStringId();
	int getMphResourceStringId();
	int getKgResourceStringId();
	int getLbResourceStringId();
	int getRpmResourceStringId();
	int getDegResourceStringId();
	int getSecResourceStringId();
	int getLResourceStringId();
	int getRResourceStringId();
	int getCelsiusStringId();
	int getFahrenheitStringId();
	int getNanResourceStringId();
}
