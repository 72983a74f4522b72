/*
 * Fieldless serializable message; a receiver can tell it apart only by its class.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

class EndSession() : Serializable
