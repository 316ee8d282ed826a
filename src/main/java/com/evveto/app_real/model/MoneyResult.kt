package com.evveto.app_real.model

/**
 * 钱币识别模型详细内容
 */
data class MoneyResult(
    val currencyCode: String,
    val currencyDenomination: String,
    val currencyName: String,
    val hasdetail: Int,
    val year: String
)
