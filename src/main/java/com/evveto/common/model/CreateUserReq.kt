package com.evveto.common.model

/** Request of the app's server that creates (or finds) the user of this device. */
data class CreateUserReq(
    val product: String,
    val uuid: String,
    val channel: String,
    val model: String,
    val os: String,
    val appv: String,
    val adChannel: String,
    val sim: String,
    val imei: String,
    val abType: String
)
