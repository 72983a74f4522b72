/*
 * Defines the conversion API that UnitConverterFactory hands out. Values go to or from metric
 * either by an explicit Unit or by an AvailableParam, whose unit the implementation looks up in
 * its schema. Overloads with a scale round the result, Formatted variants return display strings,
 * and WithoutUnit variants leave out the unit label.
 */
package com.cytevia.unitsconverter;

public interface UnitConverter 
{
	Unit getParamUnit(AvailableParam param);

	float convertFromMetric(AvailableParam availableParam, float value);

	String convertFromMetricFormatted(AvailableParam availableParam, float value);

	float convertFromMetric(AvailableParam availableParam, float value, int roundScale);

	String convertFromMetricFormatted(AvailableParam availableParam, float value, int roundScale);

	float convertFromMetric(Unit unit, float value);
	
	float convertFromMetric(Unit unit, float value, int roundScale);
	
	float convertToMetric(AvailableParam availableParam, float value);

	float convertToMetric(AvailableParam availableParam, float value,
			int roundScale);

	float convertToMetric(Unit unit, float value);
	
	float convertToMetric(Unit unit, float value, int roundScale);
	
	/**
	 * Takes a length split into inches and feet and returns it in metric as one value.
	 */
	float convertToMetric(double inches, double feet);
	
	float convertToMetric(AvailableParam availableParam, String value);
	
	float convertToMetric(Unit unit, String value);
	
	String convertToMetricFormatted(AvailableParam availableParam, float value);
	
	String convertToMetricFormatted(AvailableParam availableParam, float value, int scale);
	
	String convertFromMetricFormattedWithoutUnit(AvailableParam availableParam, float value);
	
	String convertFromMetricFormattedWithoutUnit(AvailableParam availableParam, float value, int roundScale);
	
	String convertToMetricFormattedWithoutUnit(AvailableParam availableParam, float value);
	
	String convertToMetricFormattedWithoutUnit(AvailableParam availableParam, float value, int scale);
	
	String getParamUnitString(AvailableParam param);
}
