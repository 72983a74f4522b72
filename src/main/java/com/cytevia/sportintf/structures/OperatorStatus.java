/*
 * Snapshot of two operator services, XML and JSON, each with an active flag, a port and a count of
 * connected clients. toString prints the six fields one per line, and zero or false means the
 * field was never set.
 */
package com.cytevia.sportintf.structures;

public class OperatorStatus 
{
	public boolean xmlOperatorIsActive 		= false;
	public boolean jsonOperatorIsActive 	= false;
	public int xmlPort					= 0;
	public int jsonPort					= 0;
	public int xmlClientsConnected 		= 0;
	public int jsonClientsConnected		= 0;
	
	@Override
	public String toString()
	{
		String temp = "";
		temp += "xmlOperatorIsActive: " 	+ xmlOperatorIsActive 		+ "\n";
		temp += "jsonOperatorIsActive: " 	+ jsonOperatorIsActive 		+ "\n";
		temp += "xmlPort: " 				+ xmlPort 					+ "\n";
		temp += "jsonPort: " 			+ jsonPort 					+ "\n";
		temp += "xmlClientsConnected: " 	+ xmlClientsConnected 		+ "\n";
		temp += "jsonClientsConnected: " + jsonClientsConnected		+ "\n";
		return temp;
	}
}
