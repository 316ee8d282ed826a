/*
 * Stand-in for the device-id SDK's native library "msaoaidsec", which MainApplication loads with
 * System.loadLibrary. The SDK itself is a plain stand-in (stubs/java/sdk), so this library holds
 * nothing: it exists so that the load succeeds. Built by scripts/android-res.sh.
 */
