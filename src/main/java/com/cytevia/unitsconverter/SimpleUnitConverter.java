/*
 * Converts single float values between metric and a Unit: it divides by the unit's factor on the
 * way out of metric and multiplies on the way in. Fahrenheit is handled by its own linear formula.
 * The overloads that take roundScale then round half up to that many decimals.
 */
package com.cytevia.unitsconverter;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SimpleUnitConverter {

	public float convertFromMetric(Unit targetUnit, float value)
	{
		if (targetUnit == null)
			throw new IllegalArgumentException("Unit can't be null.");
		// Fahrenheit bypasses the factor and is rounded to whole degrees even in this unrounded
		// overload, e.g. 21.3 ºC gives 70 rather than 70.34.
		if (targetUnit == Unit.fahrenheit)
			return convertCelsiusToFahrenheit(value, 0);
		return value / targetUnit.getFromMetricFactor();
	}
	
	public float convertFromMetric(Unit targetUnit, float value, int roundScale)
	{
		if (targetUnit == null)
			throw new IllegalArgumentException("Unit can't be null.");
		if (targetUnit == Unit.fahrenheit)
			return convertCelsiusToFahrenheit(value, roundScale);
		float newValue = value / targetUnit.getFromMetricFactor(); 
		// Scale 0 uses Math.round, so 109.36 (100 m in yd) becomes 109.
		if (roundScale == 0)
			return Math.round(newValue);
		return round(newValue, roundScale);
	}
	
	public float convertToMetric(Unit sourceUnit, float value)
	{
		if (sourceUnit == null)
			throw new IllegalArgumentException("Unit can't be null");
		if (sourceUnit == Unit.fahrenheit)
			return convertFahrenheitToCelsius(value, 0);
		return value * sourceUnit.getFromMetricFactor();
	}
	
	public float convertToMetric(Unit sourceUnit, float value, int roundScale)
	{
		if (sourceUnit == null)
			throw new IllegalArgumentException("Unit can't be null");
		if (sourceUnit == Unit.fahrenheit)
			return convertFahrenheitToCelsius(value, roundScale);
		float newValue = value * sourceUnit.getFromMetricFactor();
		if (roundScale == 0)
			return Math.round(newValue);
		return round(newValue, roundScale);
	}
	
	public float convertToMetric(double inches, double feet) 
	{
		// Feet are folded into inches before converting, e.g. 2 ft 3 in is 27 in, which times
		// 0.0254 gives 0.6858 m.
		return convertToMetric(Unit.in, (float)(inches + feet * 12));
	}
	
	public float convertToMetric(Unit sourceUnit, String value)
	{
		value = value.trim();
		// Only the first space-separated token is parsed, so "12.5 yd" yields 12.5 and the unit
		// text is ignored. A non-numeric token throws NumberFormatException.
		String[] vals = value.split(" ");
		return convertToMetric(sourceUnit, Float.parseFloat(vals[0]));
	}
	
	private float round(float value, int roundScale) 
	{
		// Rounds HALF_UP: 1.2345 at scale 2 goes 123.45, then 123, then 1.23. The float is
		// widened to double first. A negative scale makes pow throw ArithmeticException.
		BigDecimal divider = BigDecimal.TEN.pow(roundScale);
		return BigDecimal.valueOf(value).multiply(divider).setScale(0, RoundingMode.HALF_UP)
				.divide(divider).floatValue();
	}
	
	private float convertCelsiusToFahrenheit(float value, int roundingDecimals)
	{
		float result = value * 1.8f + 32;
		if (roundingDecimals == 0)
			return (float)Math.round(result);
		return round(result, roundingDecimals);
	}
	
	private float convertFahrenheitToCelsius(float value, int roundingDecimals)
	{
		// 0.5555556 approximates 5/9, e.g. 212 ºF gives 100.000008 before rounding to 100.
		float result = (value - 32) * 0.5555556f;
		if (roundingDecimals == 0)
			return (float)Math.round(result);
		return round(result, roundingDecimals);
	}
}
