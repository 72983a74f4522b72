package com.cytevia.sportintf.structures;

import com.cytevia.sport.Vector2f;
import com.cytevia.sport.Vector3f;
import com.cytevia.sport.YawPitchRoll;

public class GetCamParamsValuesResult 
{
  public Vector3f  pos    	= new Vector3f();      // -- X, Y, Z in the radar,  cm
  public YawPitchRoll ypr = new YawPitchRoll();    // -- cam yaw, pitch and roll in respect to the barrel, deg
  public double f        	= 0;      // -- focal length, pixels 
  public Vector2f   p		= new Vector2f();
  public int width			= 0;
  public int height			= 0;
  public float distCoeffs[] = new float[8]; // k1 k2 p1 p2 k3 k4 k5 k6
  
  /**
   * Writes into the existing pos object rather than replacing it, so any held reference to pos
   * sees the new values.
   */
  public void setCamParamsPosition( float x, float y, float z ) {
	  this.pos.X = x;
	  this.pos.Y = y;
	  this.pos.Z = z;
  }
  
  /**
   * Arguments map in order: x to yaw, y to pitch, z to roll, all in degrees.
   */
  public void setCamParamsYawPitchRoll( float x, float y, float z ){
	  this.ypr.YawDeg = x;
	  this.ypr.PitchDeg = y;
	  this.ypr.RollDeg = z;
  }
  
  public void setCamParamsPrincipalPoint( float x, float y ){
	  this.p.X = x;
	  this.p.Y = y;
  }
};
