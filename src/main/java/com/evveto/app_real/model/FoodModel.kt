package com.evveto.app_real.model

/**
 * 菜品识别模型
 */
data class FoodModel(
    val result_num: Int,
    val result: List<FoodResult>
)
