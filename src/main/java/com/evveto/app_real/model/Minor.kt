package com.evveto.app_real.model

/**
 * 金额识别小类
 */
data class Minor(
    val probability: Double,
    val words: String
)
