/*
 * Hilt builds its application component from this class, which also supplies the CameraX
 * configuration. onCreate plants a Timber debug tree, then fills the shared AdManager and
 * AppConfig settings before any screen can read them.
 */
package com.seltelix.translatorja

import config.AdManager
import config.AppConfig
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import com.google.android.gms.ads.MobileAds
import app.BaseApplication
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp
class TranslatorApp : BaseApplication(), CameraXConfig.Provider {
    /**
     * Starts the Mobile Ads SDK with sound muted, then copies the date window and every ad unit
     * key from string resources into AdManager.
     */
    private fun initAdConfig() {
        MobileAds.initialize(this)
        MobileAds.setAppMuted(true)

        AdManager.setStartDate("20210822")
        AdManager.setEndDate("20210823")

        AdManager.setPubId(getString(R.string.admob_pub_id))
        AdManager.setAppId(getString(R.string.admob_app_id))
        AdManager.setOpeningKey(getString(R.string.admob_opening_key))
        AdManager.setFullScreenKey(getString(R.string.admob_full_screen_key))
        AdManager.setBottomBannerKey(getString(R.string.admob_bottom_banner_key))
        AdManager.setBannerFavoriteKey(getString(R.string.admob_banner_favorite_key))
        AdManager.setBannerHistoryKey(getString(R.string.admob_banner_history_key))
        AdManager.setBannerDetailKey(getString(R.string.admob_banner_detail_key))
        AdManager.setLocalAdsBannerKey(getString(R.string.admob_local_ads_banner_key))
        AdManager.setRewardKey(getString(R.string.admob_reward_key))
        AdManager.setNativeKey(getString(R.string.admob_native_key))
    }

    private fun initLanguages() {
        // A fresh list is set first, so a repeated call never duplicates entries; the order is ko,
        // then ja.
        AppConfig.setLanguages(ArrayList())
        AppConfig.getLanguages()!!.apply {
            add("ko")
            add("ja")
        }
    }

    /**
     * CameraX asks for this when it first starts and gets the Camera2 backend.
     */
    override fun getCameraXConfig(): CameraXConfig {
        return Camera2Config.defaultConfig()
    }

    override fun onCreate() {
        super.onCreate()
        // The text recognizers log through Timber, to android.util.Log.
        Timber.plant(Timber.DebugTree())
        initAdConfig()
        initLanguages()
    }
}
