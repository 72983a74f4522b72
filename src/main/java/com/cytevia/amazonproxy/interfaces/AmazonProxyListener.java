/*
 * Proxy-level progress callback, carrying the proxy and the item along with the SDK event.
 */
package com.cytevia.amazonproxy.interfaces;

import com.amazonaws.event.ProgressEvent;
import com.cytevia.amazonproxy.AmazonProxy;
import com.cytevia.amazonproxy.AmazonProxyItem;

public interface AmazonProxyListener {
    void progressChanged(AmazonProxy proxy, AmazonProxyItem item, ProgressEvent progressEvent);
}
