/*
 * Callback for one item's forwarded SDK progress event, naming the item that raised it.
 */
package com.cytevia.amazonproxy.interfaces;

import com.amazonaws.event.ProgressEvent;
import com.cytevia.amazonproxy.AmazonProxyItem;

public interface AmazonProxyItemListener {
    void progressChanged(AmazonProxyItem item, ProgressEvent progressEvent);
}
