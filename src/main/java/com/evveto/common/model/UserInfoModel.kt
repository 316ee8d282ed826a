package com.evveto.common.model

/** The user as the app's server returns it; isMember is "1" for a member. */
data class UserInfoModel(val userId: String, val isMember: String, private val invalidTime: String?) {
    /** The membership's end ("yyyy-MM-dd HH:mm:ss"), null when there is none. */
    fun getInvalidTime(): String? = invalidTime
}
