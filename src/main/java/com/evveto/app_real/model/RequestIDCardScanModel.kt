/*
 * Scan request for an ID card image file, defaulting to the front side with CropIdCard enabled.
 */
package com.evveto.app_real.model

import recognition.api.ImageRecognizer

data class RequestIDCardScanModel(
    val filePath: String,
    val side: ImageRecognizer.IdCardSide = ImageRecognizer.IdCardSide.FRONT,
    val config: Map<String,Boolean> = mapOf("CropIdCard" to true)
)
