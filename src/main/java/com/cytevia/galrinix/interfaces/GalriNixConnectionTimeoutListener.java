/*
 * A single callback with no arguments that signals a connection timeout.
 */
package com.cytevia.galrinix.interfaces;

public interface GalriNixConnectionTimeoutListener {

    void onGalriNixConnectionTimeout();
}
