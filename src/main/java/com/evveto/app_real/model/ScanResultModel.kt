package com.evveto.app_real.model

/**
 * 文档扫描结果：处理后的图片（Base64）
 */
data class ScanResultModel(
    val image_processed: String
)
