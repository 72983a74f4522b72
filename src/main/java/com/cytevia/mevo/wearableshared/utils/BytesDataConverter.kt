/*
 * Round-trips objects through Java serialization, so any object passed in must be Serializable,
 * and the reader gets back an untyped Any to cast.
 */
package com.cytevia.mevo.wearableshared.utils

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

fun convertToBytes(any: Any): ByteArray {
  val byteArrayOutputStream = ByteArrayOutputStream()
  with(ObjectOutputStream(byteArrayOutputStream)) {
    writeObject(any)
  }
  return byteArrayOutputStream.toByteArray()
}

fun ByteArray.convertFromBytes(): Any = ByteArrayInputStream(this).let {
  ObjectInputStream(it).readObject()
}
