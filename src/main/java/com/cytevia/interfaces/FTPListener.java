/*
 * Receives transfer progress: an amount moved against a total, and the total alone.
 */
package com.cytevia.interfaces;

public interface FTPListener {
	void progress(long transferred, long total);

	void progressMax(long total);
}
