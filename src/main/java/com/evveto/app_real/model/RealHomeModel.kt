/*
 * One row of the home list, either an entry or a section header.
 */
package com.evveto.app_real.model

data class RealHomeModel(
    val title: String="",
    val background: Int=0,
    val backgroundTipBlur: Int=0,
    val backgroundTipStr: String="",
    val activity: Class<*>?=null,
    val sectionTitle: String=""
){
    /**
     * A sectionTitle with any non-whitespace character marks a header row; the default empty title
     * does not.
     */
    val isSection: Boolean
        get() = !sectionTitle.isBlank()
}
