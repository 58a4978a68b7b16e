package com.seltelix.spt.core.ui.activity

import android.os.Bundle
import android.view.View
import com.seltelix.spt.R
import com.seltelix.spt.core.util.CommonUtils
import config.AdManager
import databinding.ActivityAdsBinding

/**
 * Ads screen, opened from Info: a title bar with a back button and a banner of the local-ads key.
 */
class AdsActivity : BaseActivity() {
    private lateinit var binding: ActivityAdsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.header.tvTitle.text = getString(R.string.ads_title)
        binding.header.btnBack.setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        // As on the other screens, the banner is loaded only while the container is not yet
        // visible, so coming back to the screen does not request another one.
        if (AdManager.isAdEnabled() && binding.adViewContainer.visibility != View.VISIBLE) {
            CommonUtils.loadBannerAd(
                this, createAdView(), AdManager.getLocalAdsBannerKey(),
                CommonUtils.getAdSize(this, windowManager, binding.adViewContainer),
                lifecycle, binding.adViewContainer
            )
        }
    }
}
