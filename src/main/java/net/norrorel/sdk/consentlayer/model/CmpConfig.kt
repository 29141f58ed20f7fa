package net.norrorel.sdk.consentlayer.model

// The app's account at the consent service; timeout in milliseconds.
object CmpConfig {
    var id: String = ""
    var domain: String = ""
    var appName: String = ""
    var language: String = ""
    var timeout: Int = 0
}
