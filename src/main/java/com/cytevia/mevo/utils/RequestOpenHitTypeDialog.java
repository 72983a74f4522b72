/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.cytevia.mevo.utils;

public class RequestOpenHitTypeDialog {
}
