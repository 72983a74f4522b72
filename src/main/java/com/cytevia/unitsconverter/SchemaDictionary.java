/*
 * Builds the default UnitsSchema for each of the five UnitSystem values once, when the class is
 * first initialized, and stores it in a static map that UnitConverterFactory reads. Each schema is
 * created from nine units passed to the UnitsSchema constructor. addException then assigns units
 * to single AvailableParam entries: mostly short body and club lengths in cm or in, and pin or
 * target distances in ft or m. The map holds these instances, and the factory's single-system
 * setup hands a stored schema straight to the converter.
 */
package com.cytevia.unitsconverter;

import java.util.HashMap;

public class SchemaDictionary {

	/**
	 * Keyed by UnitSystem and filled only by the static block below. get returns null for a key
	 * with no entry, though each of the five current UnitSystem values is put here.
	 */
	static HashMap<UnitSystem, UnitsSchema> defaultSchema = new HashMap<UnitSystem, UnitsSchema>();
	
	static {
		// Metric passes m, kph, rpm, sec, kg, deg, G, m2 and celsius to the constructor, and its
		// exceptions put profile, tee and body measurements in cm.
		UnitsSchema metricUnits = new UnitsSchema(Unit.m, Unit.kph, Unit.rpm,
				Unit.sec, Unit.kg, Unit.deg, Unit.G, Unit.m2, Unit.celsius);
		metricUnits.addException(AvailableParam.LOW_POINT, Unit.cm);
		metricUnits.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE,
				Unit.cm);
		metricUnits.addException(
				AvailableParam.ACCELERATION_PROFILE_DISTANCE, Unit.cm);
		metricUnits.addException(AvailableParam.SENSOR_TO_TEE, Unit.cm);
		metricUnits.addException(AvailableParam.TEE_HEIGHT, Unit.cm);
		metricUnits.addException(AvailableParam.ARM_SPAN, Unit.cm);
		metricUnits.addException(AvailableParam.HIP_HEIGHT, Unit.cm);
		metricUnits.addException(AvailableParam.PALM_TO_GROUND, Unit.cm);
		metricUnits.addException(AvailableParam.SHOULDER_WIDTH, Unit.cm);
		metricUnits.addException(AvailableParam.HIP_SIZE, Unit.cm);
		metricUnits.addException(AvailableParam.STANCE_WIDTH, Unit.cm);
		metricUnits.addException(AvailableParam.CLUB_LENGTH, Unit.cm);
		// DISTANCE_TO_GROUND is pinned to m rather than cm, so it converts with factor 1 while
		// TEE_HEIGHT and the body measures above use 0.01.
		metricUnits.addException(AvailableParam.DISTANCE_TO_GROUND, Unit.m);
		defaultSchema.put(UnitSystem.METRIC, metricUnits);
		
		// Imperial swaps in yd, mph, lb, yds2 and fahrenheit. Fahrenheit is the one unit
		// SimpleUnitConverter converts with a formula instead of a factor, so temperatures here
		// take the 1.8 and 32 path.
		UnitsSchema imperialUnits = new UnitsSchema(Unit.yd, Unit.mph, Unit.rpm,
				Unit.sec, Unit.lb, Unit.deg, Unit.G, Unit.yds2, Unit.fahrenheit);
		imperialUnits.addException(AvailableParam.LOW_POINT, Unit.in);
		imperialUnits.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE,
				Unit.in);
		imperialUnits.addException(
				AvailableParam.ACCELERATION_PROFILE_DISTANCE, Unit.in);
		// Pin values are split: CARRY_TO_PIN and FINAL_TO_PIN are in inches, while the lateral
		// spread and the pin and target sizes below are in feet.
		imperialUnits.addException(AvailableParam.CARRY_TO_PIN, Unit.in);
		imperialUnits.addException(AvailableParam.FINAL_TO_PIN, Unit.in);
		imperialUnits.addException(AvailableParam.STD_DEVIATION_LATERAL, Unit.ft);
		imperialUnits.addException(AvailableParam.DISTANCE_TO_PIN, Unit.ft);
		imperialUnits.addException(AvailableParam.TARGET_DIAMETER, Unit.ft);
		imperialUnits.addException(AvailableParam.TARGET_WIDTH, Unit.ft);
		imperialUnits.addException(AvailableParam.TARGET_LENGTH, Unit.ft);
		imperialUnits.addException(AvailableParam.AVG_TO_PIN_WIDTH, Unit.ft);
		imperialUnits.addException(AvailableParam.SENSOR_TO_TEE, Unit.in);
		imperialUnits.addException(AvailableParam.DISTANCE_TO_GROUND, Unit.in);
		imperialUnits.addException(AvailableParam.OFFSET, Unit.ft);
		imperialUnits.addException(AvailableParam.TEE_HEIGHT, Unit.in);
		imperialUnits.addException(AvailableParam.ARM_SPAN, Unit.in);
		imperialUnits.addException(AvailableParam.PALM_TO_GROUND, Unit.in);
		imperialUnits.addException(AvailableParam.HIP_HEIGHT, Unit.in);
		imperialUnits.addException(AvailableParam.SHOULDER_WIDTH, Unit.in);
		imperialUnits.addException(AvailableParam.HIP_SIZE, Unit.in);
		imperialUnits.addException(AvailableParam.STANCE_WIDTH, Unit.in);
		// CLUB_LENGTH alone gets in_wo_ft, which has the same 0.0254 factor as in. Its numbers
		// therefore match in, while code that branches on the constant, such as its own string id
		// in UnitStringsResource, can treat it apart.
		imperialUnits.addException(AvailableParam.CLUB_LENGTH, Unit.in_wo_ft);
		imperialUnits.addException(AvailableParam.ALTITUDE, Unit.ft);
		imperialUnits.addException(AvailableParam.HEIGHT, Unit.ft);
		defaultSchema.put(UnitSystem.IMPERIAL, imperialUnits);
		
		// Scientific matches metric except that mps replaces kph and there are no SENSOR_TO_TEE or
		// TEE_HEIGHT exceptions. Those two parameters get whatever UnitsSchema resolves for
		// parameters without an exception.
		UnitsSchema scientificUnits = new UnitsSchema(Unit.m, Unit.mps, Unit.rpm,
				Unit.sec, Unit.kg, Unit.deg, Unit.G, Unit.m2, Unit.celsius);
		scientificUnits.addException(AvailableParam.LOW_POINT, Unit.cm);
		scientificUnits.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE,
				Unit.cm);
		scientificUnits.addException(
				AvailableParam.ACCELERATION_PROFILE_DISTANCE, Unit.cm);
		scientificUnits.addException(AvailableParam.ARM_SPAN, Unit.cm);
		scientificUnits.addException(AvailableParam.HIP_HEIGHT, Unit.cm);
		scientificUnits.addException(AvailableParam.PALM_TO_GROUND, Unit.cm);
		scientificUnits.addException(AvailableParam.SHOULDER_WIDTH, Unit.cm);
		scientificUnits.addException(AvailableParam.HIP_SIZE, Unit.cm);
		scientificUnits.addException(AvailableParam.STANCE_WIDTH, Unit.cm);
		scientificUnits.addException(AvailableParam.CLUB_LENGTH, Unit.cm);
		scientificUnits.addException(AvailableParam.DISTANCE_TO_GROUND, Unit.m);
		defaultSchema.put(UnitSystem.SCIENTIFIC, scientificUnits);
		
		// Hybrid mixes yd, mps, kg, yds2 and celsius. Its pin, drive, target and offset distances
		// are overridden to m, while the constructor still carries yd.
		UnitsSchema hybridUnits = new UnitsSchema(Unit.yd, Unit.mps, Unit.rpm,
				Unit.sec, Unit.kg, Unit.deg, Unit.G, Unit.yds2, Unit.celsius);
		hybridUnits.addException(AvailableParam.LOW_POINT, Unit.cm);
		hybridUnits.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE,
				Unit.cm);
		hybridUnits.addException(
				AvailableParam.ACCELERATION_PROFILE_DISTANCE, Unit.cm);
		hybridUnits.addException(AvailableParam.CARRY_TO_PIN, Unit.m);
		hybridUnits.addException(AvailableParam.FINAL_TO_PIN, Unit.m);
		hybridUnits.addException(AvailableParam.MEAN_DISTANCE, Unit.m);
		hybridUnits.addException(AvailableParam.LONGEST_DRIVE, Unit.m);
		hybridUnits.addException(AvailableParam.AVG_DRIVE, Unit.m);
		hybridUnits.addException(AvailableParam.STD_DEVIATION_LATERAL, Unit.m);
		hybridUnits.addException(AvailableParam.DISTANCE_TO_PIN, Unit.m);
		hybridUnits.addException(AvailableParam.TEE_TO_PIN, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_DIAMETER, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_LATERAL, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_WIDTH, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_DISTANCE, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_LENGTH, Unit.m);
		hybridUnits.addException(AvailableParam.TARGET_FAIRWAY, Unit.m);
		hybridUnits.addException(AvailableParam.AVG_TO_PIN_WIDTH, Unit.m);
		hybridUnits.addException(AvailableParam.SENSOR_TO_TEE, Unit.cm);
		hybridUnits.addException(AvailableParam.OFFSET, Unit.m);
		hybridUnits.addException(AvailableParam.ARM_SPAN, Unit.cm);
		hybridUnits.addException(AvailableParam.HIP_HEIGHT, Unit.cm);
		hybridUnits.addException(AvailableParam.PALM_TO_GROUND, Unit.cm);
		hybridUnits.addException(AvailableParam.SHOULDER_WIDTH, Unit.cm);
		hybridUnits.addException(AvailableParam.HIP_SIZE, Unit.cm);
		hybridUnits.addException(AvailableParam.STANCE_WIDTH, Unit.cm);
		hybridUnits.addException(AvailableParam.CLUB_LENGTH, Unit.cm);
		// ALTITUDE stays in ft even in this metre-based override list, as in the imperial schema.
		hybridUnits.addException(AvailableParam.ALTITUDE, Unit.ft);
		hybridUnits.addException(AvailableParam.DISTANCE_TO_GROUND, Unit.m);
		defaultSchema.put(UnitSystem.HYBRID, hybridUnits);
		
		// EU uses m with mph speeds, and its exception list is metric's without TEE_HEIGHT.
		UnitsSchema EUUnits = new UnitsSchema(Unit.m, Unit.mph, Unit.rpm,
				Unit.sec, Unit.kg, Unit.deg, Unit.G, Unit.m2, Unit.celsius);
		EUUnits.addException(AvailableParam.LOW_POINT, Unit.cm);
		EUUnits.addException(AvailableParam.CLUB_SPEED_PROFILE_DISTANCE, Unit.cm);
		EUUnits.addException(AvailableParam.ACCELERATION_PROFILE_DISTANCE, Unit.cm);
		EUUnits.addException(AvailableParam.SENSOR_TO_TEE, Unit.cm);
		EUUnits.addException(AvailableParam.ARM_SPAN, Unit.cm);
		EUUnits.addException(AvailableParam.HIP_HEIGHT, Unit.cm);
		EUUnits.addException(AvailableParam.PALM_TO_GROUND, Unit.cm);
		EUUnits.addException(AvailableParam.SHOULDER_WIDTH, Unit.cm);
		EUUnits.addException(AvailableParam.HIP_SIZE, Unit.cm);
		EUUnits.addException(AvailableParam.STANCE_WIDTH, Unit.cm);
		EUUnits.addException(AvailableParam.CLUB_LENGTH, Unit.cm);
		EUUnits.addException(AvailableParam.DISTANCE_TO_GROUND, Unit.m);
		defaultSchema.put(UnitSystem.EU, EUUnits);
	}
	
}
