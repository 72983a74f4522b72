/*
 * Names four colour-coded status values, with no behaviour attached here.
 */
package com.cytevia.mevo.wearableshared.messages

enum class StatusEnum {
    Red,
    Orange,
    Blue,
    Green
}
