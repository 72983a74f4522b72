/*
 * Lists the known units, each with how many metric base units one of it equals, e.g. yd is 0.9144
 * m. SimpleUnitConverter never uses fahrenheit's 1, because it converts fahrenheit by formula.
 */
package com.cytevia.unitsconverter;

public enum Unit 
{		
	cm(0.01f), 
	m(1), 
	km(1000), 
	in(0.0254f), 
	in_wo_ft(0.0254f), 
	ft(0.3048f), 
	yd(0.9144f), 
	mi(1609.344f), 
	mps(1), 
	kph(0.2777778f), 
	mph(0.44704f), 
	kg(1), 
	lb(0.45359236f), 
	rpm(1), 
	deg(1), 
	sec(1), 
	l(1), 
	r(1), 
	G(1), 
	ms2(9.81f), 
	none(1), 
	m2(1), 
	yds2(0.83612736f),
	celsius(1), 
	fahrenheit(1);
	
	private float fromMetricfactor;
	
	private Unit(float fromMetricfactor)
	{
		this.fromMetricfactor = fromMetricfactor;
	}
	
	public float getFromMetricFactor()
	{
		return fromMetricfactor;
	}
}
