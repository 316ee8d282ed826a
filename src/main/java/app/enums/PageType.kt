/*
 * Lists page kinds, each paired with a fixed display label string.
 */
package app.enums

enum class PageType (val label: String) {

    MINE("我的页面"),
    MAIN("首页"),

    NEW_PEOPLE_PROCESS("新人流程"),

    SPLASH("启动页面"),

    NULL("未知"),


    ;
}
