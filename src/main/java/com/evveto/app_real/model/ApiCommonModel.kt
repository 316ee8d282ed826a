package com.evveto.app_real.model

import java.io.Serializable

/**
 * The photos a camera screen hands to a generating screen, with the translation languages.
 */
data class ApiCommonModel(
    val morePhotoFileArray: ArrayList<String>?,
    val fromLetter: String?,
    val toLetter: String?
) : Serializable
