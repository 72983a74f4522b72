package com.facebook;

/**
 * Stand-in for the Facebook SDK's GraphResponse: handed to a GraphRequest's callback beside the
 * answer.
 */
public final class GraphResponse {
    GraphResponse() {
    }
}
