package com.evveto.app_real.model.event

/** Tells that the user's information changed on the server (true: fetch it again). */
class RefreshUserInfoEvent(val refresh: Boolean)
