/*
 * Callback that receives each incoming TextMessage.
 */
package com.cytevia.sportintf.observers;

import com.cytevia.sportintf.structures.TextMessage;

public interface RadarTextMessageObserver
{
	void radarTextMessageReceived(TextMessage textMessage);
}
