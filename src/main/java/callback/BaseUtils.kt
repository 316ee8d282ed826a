package callback

/** Listener of the reward video ad (ad.RewardVideoAdManager). */
interface BaseUtils {
    fun onAdError()

    fun onAdClose()

    fun onAdShow()
}
