/*
 * Item lifecycle: New, then InProgress, ending Completed or Failed.
 */
package com.cytevia.amazonproxy.enums;

public enum AmazonProxyItemStatus {
    New,
    InProgress,
    Completed,
    Failed
}
