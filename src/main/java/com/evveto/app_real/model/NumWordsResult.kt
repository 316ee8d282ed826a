/*
 * One recognized text string paired with a Location value.
 */
package com.evveto.app_real.model

data class NumWordsResult(
    val location: Location,
    val words: String
)
