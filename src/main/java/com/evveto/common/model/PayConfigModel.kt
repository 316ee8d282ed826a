package com.evveto.common.model

/** The pay_url profile's value: the pay page addresses of strategy A and B. */
data class PayConfigModel(val url_a: String, val url_b: String)
