/*
 * Holds the translated text of an image, one level down under data.
 */
package com.evveto.app_real.model

/**
 * 图片翻译结果；data.sumDst 是整张图的译文
 */
data class TranslateModel(
    val data: Data
) {
    data class Data(
        val sumDst: String
    )
}
