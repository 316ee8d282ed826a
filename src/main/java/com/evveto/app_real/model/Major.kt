package com.evveto.app_real.model

/**
 * 金额识别大类
 */
data class Major(
    val probability: Double,
    val words: String
)
