package com.cytevia.unitsconverter;

/**
 * Represents predefined unit systems
 */
public enum UnitSystem
{
	/** km/h, kg, ºC, m */
	METRIC, 
	/** yards, mph, lb, ºF, ft */
	IMPERIAL, 
	/** yards, m/s, kg, ºC */
	HYBRID, 
	/** m/s */
	SCIENTIFIC, 
	/** m, mph, kg, ºC */
	EU 
}
