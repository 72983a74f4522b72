/*
 * Lists the six club kinds that a UserClub carries as its wearClubType.
 */
package com.cytevia.mevo.wearableshared.messages

enum class WearClubType {
    Wood,
    Putter,
    Driver,
    Hybrid,
    Wedge,
    Iron;
}
