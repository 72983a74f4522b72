/*
 * Holds one network interface's settings as raw fields and converts them to and from text. Address
 * octets live in signed byte arrays, so each getter masks with 0xFF to show 0–255. Each setter
 * rejects values outside that range before narrowing back to a byte. The Wi-Fi SSID and password
 * are fixed 16-slot char arrays, filled from UTF-8 bytes by getUTF8BE and zero-padded, and their
 * getters skip zero slots. The string builders and toString read the same public arrays that the
 * setters write.
 */
package com.cytevia.sportintf.structures;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class NetworkConfig 
{
	private static final String TAG = NetworkConfig.class.getSimpleName();
	/**
	 * Capacity of the SSID and password arrays; getUTF8BE cuts off any text beyond 16 UTF-8 bytes.
	 */
	private static final int MAX_NETWORKCONFIG_STRING_LENGTH 					= 16;
	public boolean intfEnabled 		= false;
	public boolean intfDHCPClientEnabled 	= false;
	public boolean intfUserDefinedMAC 		= false;
	public boolean intfIsWifi				= false;
	public boolean intfDHCPServerEnabled 	= false;
	public boolean intfIsDefault 	= false;
	/**
	 * Index 0 is the first dotted part, stored signed, so 192 sits here as -64 until it is masked.
	 */
	public byte ipAddress[]			= new byte[4];
	public byte netmask[]			= new byte[4];
	public byte gateway[]			= new byte[4];
	public byte macAddress[]		= new byte[6];
	public boolean isWifiAPClient   = false;
	public char wifiSSID[]			= new char[MAX_NETWORKCONFIG_STRING_LENGTH];
	public char wifiPassword[]		= new char[MAX_NETWORKCONFIG_STRING_LENGTH];
	public byte wifiChannel			= 0;
	public boolean isWifiAP_5Ghz	= false;
	
	public String ipAddressString()
	{
		// Each octet comes from getIpAddress, so bytes -64, -88, 1, 10 print as 192.168.1.10.
		return 			getIpAddress(0) + "." + 
				getIpAddress(1) + "." + 
				getIpAddress(2) + "." +
				getIpAddress(3);
	}

	
	public String getIpAddress(int index) 
	{
		if ((index < 0) || (index > 3))
			return "";
		int tmp = ipAddress[index];
		tmp &= 0x000000FF;
		return String.valueOf(tmp);
	}
	
	public void setIpAddress(String s)
	{
		// String.split drops trailing empty parts, so "10.0.0.1." still yields four parts and is
		// accepted, while "10.0.0" is ignored entirely.
		String[] parts = s.split("\\.");
		// Only the part count is checked here. Each octet is then validated on its own, so an
		// out-of-range part is skipped while the others still change. A non-numeric part throws
		// NumberFormatException after the earlier octets are already stored.
		if (parts.length != 4)
			return;
		// Set each part of the IP address
		setIpAddress(parts[0], 0);
		setIpAddress(parts[1], 1);
		setIpAddress(parts[2], 2);
		setIpAddress(parts[3], 3);
	}

	
	public void setIpAddress(String value, int index) 
	{
		if ((index < 0) || (index > 3))
			return;
		// Integer.valueOf throws NumberFormatException on text such as "" or "1a", and the
		// exception reaches the caller.
		int temp = Integer.valueOf(value);
		if ((temp < 0) || (temp > 255))
			return;
		// Values 128–255 wrap to negative bytes, so 200 is stored as -56, and getIpAddress masks
		// it back to 200.
		ipAddress[index] = (byte)(temp & 0x000000FF);
	}


	public String netmaskString()
	{
		return 			getNetmask(0) + "." + 
				getNetmask(1) + "." + 
				getNetmask(2) + "." +
				getNetmask(3);
	}

	
	public String getNetmask(int index) 
	{
		if ((index < 0) || (index > 3))
			return "";
		int tmp = netmask[index];
		tmp &= 0x000000FF;
		return String.valueOf(tmp);
	}

	
	/**
	 * Validates like setIpAddress(String, int): the index must be 0–3 and the value 0–255,
	 * otherwise nothing changes.
	 */
	public void setNetmask(String value, int index) 
	{
		if ((index < 0) || (index > 3))
			return;
		int temp = Integer.valueOf(value);
		if ((temp < 0) || (temp > 255))
			return;
		netmask[index] = (byte)(temp & 0x000000FF);

	}

	
	public String gatewayString()
	{
		return 			getGateway(0) + "." + 
				getGateway(1) + "." + 
				getGateway(2) + "." +
				getGateway(3);
	}

		
		public String getGateway(int index) 
		{
			if ((index < 0) || (index > 3))
				return "";
			int tmp = gateway[index];
			tmp &= 0x000000FF;
			return String.valueOf(tmp);
		}

		/**
		 * Validates like the other octet setters; non-numeric text throws NumberFormatException.
		 */
		public void setGateway(String value, int index) 
		{
			if ((index < 0) || (index > 3))
				return;
			int temp = Integer.valueOf(value);
			if ((temp < 0) || (temp > 255))
				return;
			gateway[index] = (byte)(temp & 0x000000FF);
		}

		public String macAddressString()
		{
			return 			getMACAddress(0) + ":" + 
					getMACAddress(1) + ":" + 
					getMACAddress(2) + ":" +
					getMACAddress(3) + ":" + 
					getMACAddress(4) + ":" +
					getMACAddress(5);
		}

		public String getMACAddress(int index) 
		{
			if ((index < 0) || (index > 5))
				return "";
			// We have to convert to an unsigned value. This is done using '&'
			// operations as Java can only represent signed values in data types.
			int tmp = macAddress[index];
			tmp &= 0x000000FF;
			// Integer.toHexString gives one digit for values below 16, so 0x0A becomes "A" and is
			// padded to "0A" below.
			String strMAC = Integer.toHexString(tmp).toUpperCase();
			// If the hex representation is only 1 character, we need to zero-pad
			if (strMAC.length() == 1)
				strMAC = "0" + strMAC; // Append a "0" to the beginning of the string
			return strMAC;
		}

		
		public void setMACAddress(String value, int index) 
		{
			// Exactly two characters are required, so "A" must be passed as "0A". The range check
			// below still rejects "-1", which parses to -1.
			if (value.length() != 2)
				return;
			if ((index < 0) || (index > 5))
				return;
			// Non-hex text such as "ZZ" throws NumberFormatException to the caller.
			int temp = Integer.parseInt(value, 16);
			if ((temp < 0) || (temp > 255))
				return;
			macAddress[index] = (byte)temp;
		}

		public String wifiSSIDString()
		{
			// Converts all 16 slots, so unused zero slots appear as NUL characters in the result,
			// unlike getWifiSSID.
			return String.valueOf(wifiSSID);
		}
		
		public void setWifiSSID(String s) {
			// The whole array is overwritten and slots past the encoded bytes are reset to zero,
			// so a shorter SSID leaves nothing of an older one. Each slot holds one UTF-8 byte, so
			// "é" reads back as the two chars U+00C3 U+00A9.
			byte[] bAll = getUTF8BE(s, MAX_NETWORKCONFIG_STRING_LENGTH);
	
			// Copy bytes into wifiSSID
			for (int p = 0; p < MAX_NETWORKCONFIG_STRING_LENGTH; ++p) {
				// Only copy bytes that exist
				if (p < bAll.length)
					wifiSSID[p] = (char) (bAll[p] & 0xFF);
				else 
					// Set rest of bytes to zero
					wifiSSID[p] = 0;
			}
		}
		
		public String getWifiSSID() {
			StringBuilder sb = new StringBuilder();
			
			for (int i = 0; i < MAX_NETWORKCONFIG_STRING_LENGTH; ++i)
			{
				// Skips every zero slot rather than stopping at the first, so non-zero slots after
				// a gap are still joined.
				if (wifiSSID[i] != 0)
					sb.append(String.valueOf(wifiSSID[i]));
			}
			return sb.toString();
		}
		
		public String wifiPasswordString()
		{
			// Like wifiSSIDString, this includes all 16 slots, zero ones too.
			return String.valueOf(wifiPassword);
		}
		
		public void setWifiPassword(String s) {
			// Same layout as setWifiSSID: at most 16 UTF-8 bytes, zero-filled to the end.
			byte[] bAll = getUTF8BE(s, MAX_NETWORKCONFIG_STRING_LENGTH);

			// Copy bytes into wifiPassword
			for (int p = 0; p < MAX_NETWORKCONFIG_STRING_LENGTH; ++p) {
				// Only copy bytes that exist
				if (p < bAll.length)
					wifiPassword[p] = (char) (bAll[p] & 0xFF);
				else 
					// Set rest of bytes to zero
					wifiPassword[p] = 0;
			}
		}
		
		public String getWifiPassword() {
			StringBuilder sb = new StringBuilder();
			
			for (int i = 0; i < MAX_NETWORKCONFIG_STRING_LENGTH; ++i)
			{
				if (wifiPassword[i] != 0)
					sb.append(String.valueOf(wifiPassword[i]));
			}
			return sb.toString();
		}
		
		/**
		 * Stops once length bytes are stored, so a 20-byte string keeps its first 16, which may
		 * end partway through a multi-byte character.
		 */
		private byte[] getUTF8BE(String s, int length) {
			// Copies the non-zero UTF-8 bytes of s into a zero-padded array of the given length
			byte[] bAll = new byte[length];
			try {
				byte[] bUTF = s.getBytes("UTF8");
				int cnt = 0;
				for (int i = 0; i < bUTF.length && cnt < length; ++i)
					if (bUTF[i] != 0)
						bAll[cnt++] = bUTF[i];
			} catch (UnsupportedEncodingException e) {
				// On this path the array is returned still all zero, so the calling setter clears
				// its field.
				Log.e(TAG, e.toString()); // If UTF8 encoding isn't supported we have bigger problems
			}
			return bAll;
		}
		
		public int getWiFiChannel() {
			int temp = wifiChannel;
			// Masking turns any negative byte stored directly in the public field into 128–255.
			temp &= 0x000000FF;
			return temp;
		}
		
		public void setWifiChannel(int value) {
			// Only channels 0–13 are accepted; anything else leaves the old channel unchanged.
			if ((value < 0) || (value > 13))
				return;
			wifiChannel = (byte) value;
		}
		
		@Override
		public String toString()
		{
			// Addresses go through the string builders, while SSID and password keep their zero
			// slots and the channel prints as the raw signed byte.
			String temp = "";
			temp += "intfEnabled: " 		+ intfEnabled 		+ "\n";
			temp += "intfDHCPClientEnabled: " 		+ intfDHCPClientEnabled 		+ "\n";
			temp += "intfUserDefinedMAC: " 		+ intfUserDefinedMAC 		+ "\n";
			temp += "intfIsWifi: " 					+ intfIsWifi 				+ "\n";
			temp += "intfDHCPServerEnabled: " 		+ intfDHCPServerEnabled 			+ "\n";
			temp += "intfIsDefault: " 		+ intfIsDefault 			+ "\n";
			temp += "isWifiAP_5Ghz: " 				+ isWifiAP_5Ghz 						+ "\n";
			temp += "getIpAddress: " 				+ ipAddressString() 				+ "\n";			
			temp += "getNetmask: " 					+ netmaskString() 						+ "\n";
			temp += "getGateway: " 					+ gatewayString() 					+ "\n";
			temp += "getMACAddress: " 				+ macAddressString() 					+ "\n";
			temp += "wifiSSID: " 					+ wifiSSIDString() 					+ "\n";
			temp += "wifiPassword: " 				+ wifiPasswordString() 					+ "\n";
			temp += "wifiChannel: " 				+ wifiChannel 					+ "\n";
			return temp;
		}
}
