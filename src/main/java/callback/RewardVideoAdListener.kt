package callback

/** Listener of the reward video ad (ad.RewardVideoAdManager). */
interface RewardVideoAdListener {
    fun onAdError()

    fun onAdClose()

    fun onAdShow()
}
