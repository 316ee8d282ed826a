/*
 * Defines eleven code kinds, each holding a mutable Int code initially 1 to 11.
 */
package app.enums

enum class CodeType (var code: Int) {
    ONE_CODE(1),
    TWO_CODE(2),
    THREE_CODE(3),
    FOUR_CODE(4),
    NUM_CODE(5),
    SINGET_CODE(6),
    HOT_CODE(7),
    CAR_CODE(8),
    GOODS_CODE(9),
    MONEY_CODE(10),
    BUSINESS_CODE(11),

    ;
}
