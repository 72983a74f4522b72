/*
 * Holds one Unit for each of nine quantities plus a map of Unit entries keyed by AvailableParam.
 * Instances are filled either by the nine-argument constructor or by copying another schema. After
 * that, getters read the values and the map is edited through addException and removeException.
 */
package com.cytevia.unitsconverter;

import java.util.HashMap;

public class UnitsSchema {
	
	private Unit distance;
	private Unit speed;
	private Unit spin;
	private Unit time;
	private Unit mass;
	private Unit angle;
	private Unit acceleration;
	private Unit area;
	private Unit temperature;
	
	/**
	 * Leaves every Unit field null and the map empty.
	 */
	public UnitsSchema() {}
	
	public UnitsSchema(Unit distance, Unit speed, Unit spin,
			Unit time, Unit mass, Unit angle, Unit acceleration, Unit area, Unit temperature) {
		
		this.distance = distance;
		this.speed = speed;
		this.spin = spin;
		this.time = time;
		this.mass = mass;
		this.angle = angle;
		this.acceleration = acceleration;
		this.area = area;
		this.temperature = temperature;
		}
	
	/**
	 * The Unit references are shared with source, while the map gets its own shallow copy via
	 * HashMap.clone, so later addException or removeException calls on either schema do not change
	 * the other.
	 */
	public UnitsSchema(UnitsSchema source) {
		this.distance = source.getDistance();
		this.speed = source.getSpeed();
		this.spin = source.getSpin();
		this.time = source.getTime();
		this.mass = source.getMass();
		this.angle = source.getAngle();
		this.acceleration = source.getAcceleration();
		this.area = source.getArea();
		this.temperature = source.getTemperature();
		this.exceptions = (HashMap<AvailableParam, Unit>) source.getExceptions().clone();
		
	}
	
	public Unit getDistance() {
		return distance;
	}

	public Unit getSpeed() {
		return speed;
	}

	public Unit getSpin() {
		return spin;
	}

	public Unit getTime() {
		return time;
	}

	public Unit getMass() {
		return mass;
	}

	public Unit getAngle() {
		return angle;
	}

	public Unit getAcceleration() {
		return acceleration;
	}

	public Unit getArea() {
		return area;
	}
	
	public Unit getTemperature() {
		return temperature;
	}

	private HashMap<AvailableParam, Unit> exceptions = new HashMap<AvailableParam, Unit>();

	public HashMap<AvailableParam, Unit> getExceptions() {
		return exceptions;
	}
	
	/**
	 * A second call with the same param replaces the earlier Unit.
	 */
	public void addException(AvailableParam param, Unit unit) {
		this.exceptions.put(param, unit);
	}
	
	public void removeException(AvailableParam param) {
		this.exceptions.remove(param);
	}
	
}
