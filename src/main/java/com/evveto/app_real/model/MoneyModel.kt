package com.evveto.app_real.model

/**
 * 钱币识别模型
 */
data class MoneyModel(
    val log_id: Long,
    val result: MoneyResult
)
