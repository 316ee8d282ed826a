package com.evveto.app_real.model

/**
 * Where a recognised text line sits in the image, in pixels.
 */
data class Location(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int
)
