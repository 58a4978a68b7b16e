package config

import com.seltelix.spt.core.util.CommonUtils

/**
 * Ad unit keys and the ad switch, set once at app start. Ads are off while disabled and on the
 * days from the start date to the end date (yyyyMMdd), both included.
 */
object AdManager {
    private var startDate = ""
    private var endDate = ""
    private var pubId = ""
    private var appId = ""
    private var openingKey = ""
    private var fullScreenKey = ""
    private var bottomBannerKey = ""
    private var bannerFavoriteKey = ""
    private var bannerHistoryKey = ""
    private var bannerDetailKey = ""
    private var localAdsBannerKey = ""
    private var rewardKey = ""
    private var nativeKey = ""
    private var adsEnabled = true

    fun setStartDate(date: String) {
        startDate = date
    }

    fun setEndDate(date: String) {
        endDate = date
    }

    fun setPubId(id: String) {
        pubId = id
    }

    fun setAppId(id: String) {
        appId = id
    }

    fun setOpeningKey(key: String) {
        openingKey = key
    }

    fun setFullScreenKey(key: String) {
        fullScreenKey = key
    }

    fun setBottomBannerKey(key: String) {
        bottomBannerKey = key
    }

    fun setBannerFavoriteKey(key: String) {
        bannerFavoriteKey = key
    }

    fun setBannerHistoryKey(key: String) {
        bannerHistoryKey = key
    }

    fun setBannerDetailKey(key: String) {
        bannerDetailKey = key
    }

    fun setLocalAdsBannerKey(key: String) {
        localAdsBannerKey = key
    }

    fun setRewardKey(key: String) {
        rewardKey = key
    }

    fun setNativeKey(key: String) {
        nativeKey = key
    }

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    fun shouldShowBanner(): Boolean {
        val today = CommonUtils.getDateStamp()
        return adsEnabled && !(today >= startDate && today <= endDate)
    }

    fun shouldShowAd() = shouldShowBanner()

    fun isAdEnabled() = shouldShowBanner()

    // Main screen
    fun getBannerAdUnitId() = bottomBannerKey

    // Detail screen
    fun adUnitId() = bannerDetailKey

    // Favorites screen
    fun getFavoriteBannerUnitId() = bannerFavoriteKey

    // History screen
    fun getBannerUnitId() = bannerHistoryKey

    // Ads screen
    fun getLocalAdsBannerKey() = localAdsBannerKey

    fun getAppOpenAdUnitId() = openingKey

    fun getRewardedAdUnitId() = rewardKey

    // This app's store page.
    fun appUrl() = "https://play.google.com/store/apps/details?id=com.seltelix.translatorja"
}
