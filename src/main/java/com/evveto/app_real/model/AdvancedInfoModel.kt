package com.evveto.app_real.model

import com.google.gson.annotations.SerializedName

/**
 * The ID card recognition's AdvancedInfo JSON; IdCard is the cropped card image in Base64.
 */
data class AdvancedInfoModel(
    @SerializedName("IdCard")
    val idCard: String?
)
