package com.evveto.app_real.model

/**
 * 菜品识别结果：名称和每100g热量（大卡）
 */
data class FoodResult(
    val name: String,
    val calorie: String
)
