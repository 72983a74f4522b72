package com.cytevia.sportintf.structures;

/**
 * Each poly array holds exactly five coefficients.
 */
public class MorphTrajectory 
{
	/*
            Position = at^4 + bt^3 + ct^2 + dt + e	 
	*/
	public float polyX[]		= new float[5];
	public float polyY[]		= new float[5];
	public float polyZ[]		= new float[5];
	public float flightTime 		= 0.f;
	public float currentTime		= 0.f;			// used to evaluate trajectory for position at this time

	
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		// The bound 5 matches the array sizes. Changing the polynomial degree means changing both.
		for (int i = 0; i < 5; ++i)
			b.append("polyX[" + i + "]: " + polyX[i] + "\t\t\t" + 
						" Y: " + polyY[i] + "\t\t\t" +
						" Z:" + polyZ[i] + "\n");
		
		b.append("flightTime:" + flightTime + "\n");
		b.append("currentTime:" + currentTime + "\n");
		return b.toString();		
	}
};
