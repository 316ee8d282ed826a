/*
 * Recognition response holding a log id, word results and their count.
 */
package com.evveto.app_real.model

data class NumberResultModel(
    val log_id: Long,
    val words_result: List<NumWordsResult>,
    val words_result_num: Int
)
