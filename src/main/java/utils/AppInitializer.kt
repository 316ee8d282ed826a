package utils

/**
 * Called when the main screen starts. The services the app starts (the SDK stand-ins) are already
 * started by the launch screen, so nothing is left to start here.
 */
object AppInitializer {
    fun initialize() {
    }
}
