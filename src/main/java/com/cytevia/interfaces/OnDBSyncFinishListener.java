/*
 * One callback, with no arguments, that signals the end of a database sync.
 */
package com.cytevia.interfaces;

public interface OnDBSyncFinishListener {
	void dbSyncFinished();
}
