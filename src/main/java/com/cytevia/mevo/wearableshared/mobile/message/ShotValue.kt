/*
 * One shot parameter as display text with unit and grid index; only stringValue is mutable.
 */
package com.cytevia.mevo.wearableshared.mobile.message

data class ShotValue(
    val parameterName: String,
    var stringValue: String,
    val unit: String,
    val indexOnGrid: Int
)
