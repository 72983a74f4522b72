/*
 * Pairs a text string with a one-char source code, which toString prints as unpadded hex.
 */
package com.cytevia.sportintf.structures;

public class TextMessage 
{
	public char source;
	public String text = "";
	
	@Override
	public String toString()
	{
		String temp = "";
		temp += "source: 0x" 	+ Integer.toHexString(source) 		+ "\n";
		temp += "text: " 		+ text 		+ "\n";
		return temp;
	}	
}
