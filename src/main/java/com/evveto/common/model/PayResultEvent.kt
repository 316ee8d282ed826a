package com.evveto.common.model

/** The pay SDK's answer, posted on the event bus: errCode 0 is paid. */
data class PayResultEvent(val errCode: Int)
