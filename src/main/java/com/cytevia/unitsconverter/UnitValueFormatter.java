/*
 * Turns a unit and value into display text, with overloads that add a decimal scale, extra
 * formatting and a shouldConvert flag. getUnitString returns only the unit label.
 */
package com.cytevia.unitsconverter;

public interface UnitValueFormatter 
{
	String getFormattedValue(Unit unit, float value);
	
	String getFormattedValue(Unit unit, float value, int scale);
	
	String getFormattedValue(Unit unit, float value, int scale, 
							 AdditionalFormatting formatting);
	
	String getFormattedValue(Unit unit, float value, int scale, 
							 AdditionalFormatting formatting,
							 boolean shouldConvert);
	
	String getUnitString(Unit unit);
	
}
