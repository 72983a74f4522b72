/*
 * Direction of an item's transfer, choosing the upload or download call.
 */
package com.cytevia.amazonproxy.enums;

public enum AmazonProxyItemType {
    Download,
    Upload
}
