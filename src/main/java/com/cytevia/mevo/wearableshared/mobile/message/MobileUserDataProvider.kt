package com.cytevia.mevo.wearableshared.mobile.message

//mobile phone must implement below interface to send UserClubs, SessionData to wearable
interface MobileUserDataProvider {
    fun provideUserClubs() : List<UserClub>
    fun provideSessionData() : List<ShotValue>
}
