package realutils

import app.enums.CodeType

/**
 * The code type of the card or tab the user chose last (an app.enums.CodeType code). The screens
 * that follow read it, some under other names (getPageType, currentActionType, codeType,
 * getScanType, getGenerateType).
 */
object CodeTypeStore {

    private var codeType: Int = CodeType.ONE_CODE.code

    fun setCodeType(type: Int) {
        codeType = type
    }

    fun getCodeType(): Int = codeType

    fun getPageType(): Int = codeType

    fun currentActionType(): Int = codeType

    fun codeType(): Int = codeType

    fun getScanType(): Int = codeType

    fun getGenerateType(): Int = codeType
}
