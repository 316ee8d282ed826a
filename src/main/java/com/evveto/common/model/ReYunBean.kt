package com.evveto.common.model

/** The attribution answer: info.result is "organic" or the ad channel. */
data class ReYunBean(val info: Info) {
    data class Info(val result: String)
}
