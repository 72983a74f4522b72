/*
 * One serializable grid entry: parameter name, a string value that can be changed, unit, and
 * position index.
 */
package com.cytevia.mevo.wearableshared.messages

import java.io.Serializable

data class GridDataModel(
    val parameterName: String,
    var stringValue: String,
    val unit: String,
    val indexOnGrid: Int
) : Serializable
