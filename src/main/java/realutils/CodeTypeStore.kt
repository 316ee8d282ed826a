package realutils

import app.enums.CodeType

/**
 * The code type of the card or tab the user chose last (an app.enums.CodeType code). The screens
 * that follow read it.
 */
object CodeTypeStore {

    private var codeType: Int = CodeType.ONE_CODE.code

    fun setCodeType(type: Int) {
        codeType = type
    }

    fun getCodeType(): Int = codeType
}
