package com.evveto.app_real.model

/**
 * 通用文字识别结果
 */
data class TextIdentifyModel(
    val words_result: List<WordsResult>
)
