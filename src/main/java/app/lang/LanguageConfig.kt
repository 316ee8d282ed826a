/*
 * Holds app-wide source and target language choices as indexes into two parallel lists: short
 * letter codes and display items. updateIndexes merges new indexes and refreshes the derived
 * letter and name fields, so it must run before those fields are read. runIfLanguagesDiffer gates
 * an action on the two indexes differing.
 */
package app.lang

import bean.ListItem

import util.ToastHelper

object LanguageConfig {
    /**
     * Defaults to 1 and 0, so the two indexes differ before any update.
     */
    var toIndex = 0
    var fromIndex = 1
    var fromLetter = ""
    var toLetter = ""
    var fromLanguageName = ""
    var toLanguageName = ""
    /**
     * Entry i here must describe the same language as entry i in languageList; both hold twenty
     * entries.
     */
    val letterArray = arrayListOf(
        "en",
        "zh",
        "jp",
        "kor",
        "pt",
        "fra",
        "de",
        "it",
        "spa",
        "ru",
        "nl",
        "may",
        "dan",
        "swe",
        "id",
        "pl",
        "rom",
        "tr",
        "el",
        "hu",
    )

    val languageList = arrayListOf(
        ListItem("英语"),
        ListItem("中文"),
        ListItem("日语"),
        ListItem("韩语"),
        ListItem("葡萄牙语"),
        ListItem("法语"),
        ListItem("德语"),
        ListItem("意大利语"),
        ListItem("西班牙"),
        ListItem("俄语"),
        ListItem("荷兰语"),
        ListItem("马来语"),
        ListItem("丹麦语"),
        ListItem("瑞典语"),
        ListItem("印尼语"),
        ListItem("波兰语"),
        ListItem("罗马尼亚"),
        ListItem("土耳其语"),
        ListItem("希腊语"),
        ListItem("匈牙利语"),
    )
    /**
     * On equal indexes it shows a long toast, then calls stop instead of next.
     */
    fun runIfLanguagesDiffer(next: () -> Unit, stop: () -> Unit) {
        if (fromIndex != toIndex) {
            next.invoke()
        } else {
            ToastHelper.showLong("请选择不同语种")
            stop.invoke()
        }
    }
    fun updateIndexes(newFromIndex: Int?, newToIndex: Int?) {
        // A null argument keeps the current index, so (null, 3) changes only toIndex; an index
        // outside 0..19 throws below.
        fromIndex = newFromIndex ?: fromIndex
        toIndex = newToIndex ?: toIndex

        // Letters and names stay empty until this first runs; (1, null) gives fromLetter zh.
        fromLetter = letterArray[fromIndex]
        toLetter = letterArray[toIndex]

        fromLanguageName = languageList[fromIndex].title
        toLanguageName = languageList[toIndex].title
    }
}
