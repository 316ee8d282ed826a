package com.evveto.common.api.base

/** The app's server answers every call in this envelope. */
data class BaseResponse<T>(val succ: Boolean, val data: T)
