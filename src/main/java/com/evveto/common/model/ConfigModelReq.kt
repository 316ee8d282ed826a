package com.evveto.common.model

/** Request of one config profile of the app's server: the product code and the profile key. */
data class ConfigModelReq(val product: String, val key: String)
