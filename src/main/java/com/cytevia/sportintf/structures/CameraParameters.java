package com.cytevia.sportintf.structures;

/**
 * The arrays have fixed sizes (8 distortion coefficients, 3 position values, 3 rotation values)
 * and start zeroed. Callers fill them in place. dateTime and hostSoftware start null.
 */
public class CameraParameters {

	public byte structureVersion 			= 0;
	public int flags 						= 0;
	public int locationID 					= 0;
	public int width 						= 0;
	public int height 						= 0;
    public float Fx							= 0;      
    public float Fy    						= 0;      
    public float Cx    						= 0;      
    public float Cy    						= 0;
    public float distortionCoeffs[]			= new float[8]; // k1 k2 p1 p2 k3 k4 k5 k6
    public float position[]					= new float[3];
    public float rotation[]					= new float[3];	// euler angles, RHS, units=degrees
	public String dateTime;
	public String hostSoftware;

}
