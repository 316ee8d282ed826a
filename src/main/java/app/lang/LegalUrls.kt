package app.lang

/**
 * Exposes fixed URL strings for the user agreement, privacy policy and service pages.
 */
object LegalUrls {
    val userAgreementUrl: String
        get() = "https://docs.example/用户协议.html"

    val privacyPolicyUrl: String
        get() = "https://docs.example/隐私政策.html"

    fun getServiceUrl(): String {
        return  "https://platform.example/service/#/"
    }
}
