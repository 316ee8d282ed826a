package com.evveto.app_real.model

/**
 * 一行识别出的文字
 */
data class WordsResult(
    val words: String
)
