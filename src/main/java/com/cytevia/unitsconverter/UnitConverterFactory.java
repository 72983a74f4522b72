/*
 * Holds one process-wide UnitConverter in static state, built as a DecoratedUnitConverter from a
 * UnitsSchema and a UnitValueFormatter. Callers pick the schema through a setupFactory overload: a
 * ready custom schema, one predefined UnitSystem, a general system with separate club and ball
 * systems, or one system per measurement category. The Context overloads wrap the strings resource
 * in a DefaultUnitValueFormatter. setupFactory must run before getConverterInstance, and every
 * call replaces the shared instance for all later callers.
 */
package com.cytevia.unitsconverter;

import android.content.Context;

public class UnitConverterFactory 
{
	/**
	 * Set only by the single-UnitSystem overload. The other overloads leave it at the last value
	 * set there, or null.
	 */
	private static UnitsSchema selectedUnitSchema;
	private static UnitValueFormatter currentValueFormatter;
	private static UnitConverter converterInstance;
	
	public static void setupFactory(UnitsSchema customUnitSchema,
			Context context, UnitStringsResource resource) 
	{
		setupFactory(customUnitSchema, new DefaultUnitValueFormatter(context, resource));
	}
	
	public static void setupFactory(UnitsSchema customUnitSchema, UnitValueFormatter valueFormatter) {
		if (customUnitSchema == null)
			throw new IllegalArgumentException("customUnitSchema can't be null.");
		if (valueFormatter == null)
			throw new IllegalArgumentException("valueFormatter can't be null.");
		currentValueFormatter = valueFormatter;
		// Every overload except the single-UnitSystem one ends here, so the rebuilt converter
		// replaces whatever an earlier setup produced.
		converterInstance = new DecoratedUnitConverter(customUnitSchema, currentValueFormatter);
	}
	
	public static void setupFactory(UnitSystem unitSystem, Context context,
			UnitStringsResource resource) 
	{
		setupFactory(unitSystem, new DefaultUnitValueFormatter(context, resource));
	}
	
	public static void setupFactory(UnitSystem unitSystem, UnitValueFormatter valueFormatter) {
		if (unitSystem == null)
			throw new IllegalArgumentException("unitSystem can't be null.");
		if (valueFormatter == null)
			throw new IllegalArgumentException("valueFormatter can't be null.");
		// The stored schema object itself is passed on, shared with SchemaDictionary and with any
		// other converter built from the same system.
		selectedUnitSchema = SchemaDictionary.defaultSchema.get(unitSystem);
		converterInstance = new DecoratedUnitConverter(selectedUnitSchema, valueFormatter);
	}
	
	public static UnitsSchema getSelectedUnitSchema() {
		return selectedUnitSchema;
	}
	
	public static void setupFactory(UnitSystem generalUnits, UnitSystem clubUnits,
			UnitSystem ballUnits, Context context, UnitStringsResource resource) 
	{
		setupFactory(generalUnits, clubUnits, ballUnits, 
				new DefaultUnitValueFormatter(context, resource));
	}
	
	public static void setupFactory(UnitSystem generalUnits, UnitSystem clubUnits,
			UnitSystem ballUnits, UnitValueFormatter valueFormatter) 
	{
		if (generalUnits == null)
			throw new IllegalArgumentException("generalUnits can't be null.");
		if (clubUnits == null)
			throw new IllegalArgumentException("clubUnits can't be null.");
		if (ballUnits == null)
			throw new IllegalArgumentException("ballUnits can't be null.");
		if (valueFormatter == null)
			throw new IllegalArgumentException("valueFormatter can't be null");
		// tempSchema starts from the general system's schema. The club and ball blocks add
		// exceptions to it only when those systems differ, since with equal systems the lookup
		// would use the same stored schema.
		UnitsSchema tempSchema = new UnitsSchema(SchemaDictionary.defaultSchema.get(generalUnits));
		if (generalUnits != clubUnits)
		{
			UnitsSchema clubSchema = SchemaDictionary.defaultSchema.get(clubUnits);
			// The four club parameters each take the unit ParamHelper resolves for them under the
			// club system's stored schema.
			tempSchema.addException(AvailableParam.CLUBHEAD_SPEED, ParamHelper.getParamUnit(AvailableParam.CLUBHEAD_SPEED, clubSchema));
			tempSchema.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE, ParamHelper.getParamUnit(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE, clubSchema));
			tempSchema.addException(AvailableParam.ACCELERATION_PROFILE_ACCELERATION, ParamHelper.getParamUnit(AvailableParam.ACCELERATION_PROFILE_ACCELERATION, clubSchema));
			tempSchema.addException(AvailableParam.ACCELERATION_PROFILE_DISTANCE, ParamHelper.getParamUnit(AvailableParam.ACCELERATION_PROFILE_DISTANCE, clubSchema));
		}
		if (generalUnits != ballUnits)
		{
			UnitsSchema ballSchema = SchemaDictionary.defaultSchema.get(ballUnits);
			tempSchema.addException(AvailableParam.BALL_SPEED, ParamHelper.getParamUnit(AvailableParam.BALL_SPEED, ballSchema));
		}
		setupFactory(tempSchema, valueFormatter);
	}

	public static UnitConverter getConverterInstance() {
		// Throws until some setupFactory overload has completed, since the instance is only
		// assigned there.
		if (converterInstance == null) 
			throw new IllegalStateException("Run setupFactory method at least once before getting" + 
											" converter instance.");
		return converterInstance;
	}
	
	public static void setupFactory(UnitSystem speedSystem, UnitSystem distanceSystem,
			UnitSystem accelerationSystem, UnitSystem temperatureSystem, Context context, 
			UnitStringsResource resource) 
	{
		// Starts from an empty UnitsSchema, so each parameter's unit comes from the exceptions
		// added below, and parameters in categories no helper covers get none. This overload does
		// no null checks: a null system reaches the switch in addUnit and throws
		// NullPointerException.
		UnitsSchema customUnitSchema = new UnitsSchema();
		addDistanceUnits(customUnitSchema, distanceSystem);
		addSpeedUnits(customUnitSchema, speedSystem);
		addAccelerationUnits(customUnitSchema, accelerationSystem);
		addTemperatureUnits(customUnitSchema, temperatureSystem);
		adOtherUnits(customUnitSchema);
		setupFactory(customUnitSchema, new DefaultUnitValueFormatter(context, resource));
	}
	
	private static void addDistanceUnits(UnitsSchema customUnitSchema, UnitSystem unitSystem)
	{
		for (AvailableParam param : AvailableParam.values())
		{
			// MASS is grouped here, so weights follow the distance system rather than a system of
			// their own.
			if (param.getCategory() == ParamCategory.DISTANCE ||
					param.getCategory() == ParamCategory.DISTANCE_LR ||
					param.getCategory() == ParamCategory.MASS) 
			{
				addUnit(customUnitSchema, unitSystem, param);
			}
		}
	}
	
	private static void addSpeedUnits(UnitsSchema customUnitSchema, UnitSystem unitSystem)
	{
		for (AvailableParam param : AvailableParam.values())
		{
			if (param.getCategory() == ParamCategory.SPEED) 
			{
				addUnit(customUnitSchema, unitSystem, param);
			}
		}
	}
	
	private static void addAccelerationUnits(UnitsSchema customUnitSchema, UnitSystem unitSystem)
	{
		for (AvailableParam param : AvailableParam.values())
		{
			// AREA is grouped with acceleration, so the acceleration system also picks area units.
			if (param.getCategory() == ParamCategory.ACCELERATION||
					param.getCategory() == ParamCategory.AREA) 
			{
				addUnit(customUnitSchema, unitSystem, param);
			}
		}
	}
	
	private static void addTemperatureUnits(UnitsSchema customUnitSchema, UnitSystem unitSystem)
	{
		for (AvailableParam param : AvailableParam.values())
		{
			if (param.getCategory() == ParamCategory.TEMPERATURE) 
			{
				addUnit(customUnitSchema, unitSystem, param);
			}
		}
	}
	
	private static void addUnit(UnitsSchema customUnitSchema, UnitSystem unitSystem, AvailableParam param)
	{
		switch (unitSystem)
		{
		case METRIC:
			customUnitSchema.addException(param, param.getMetricUnit());
			break;
		case IMPERIAL:
			customUnitSchema.addException(param, param.getImperialUnit());
			break;
		case HYBRID:
			customUnitSchema.addException(param, param.getHybridUnit());
			break;
		case EU:
			customUnitSchema.addException(param, param.getEuUnit());
			break;
		case SCIENTIFIC:
			customUnitSchema.addException(param, param.getScientificUnit());
			break;
		// Unreachable for the five current UnitSystem values. A new value would leave these
		// parameters without an exception.
		default:
			break;
			
		}
	}
	
	private static void adOtherUnits(UnitsSchema customUnitSchema)
	{
		for (AvailableParam param : AvailableParam.values())
		{
			if (param.getCategory() == ParamCategory.SPIN ||
					param.getCategory() == ParamCategory.TIME || 
					param.getCategory() == ParamCategory.SIMPLE || 
					param.getCategory() == ParamCategory.ANGLE_POS_NEG || 
					param.getCategory() == ParamCategory.ANGLE ||
					param.getCategory() == ParamCategory.ANGLE_LR) 
			{
				// These categories always take the parameter's imperial unit, whatever systems
				// were chosen.
				customUnitSchema.addException(param, param.getImperialUnit());
			}
		}
	}
}
