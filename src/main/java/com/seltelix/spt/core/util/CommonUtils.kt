/*
 * Helpers for text-to-speech, banner ads, date strings and HTML. A banner first gets its adaptive
 * size from getAdSize. loadBannerAd then attaches the view, requests an ad only when
 * ClipboardHelper.canLoadAds allows, lets BannerAdListener show the container on load, and ties
 * the view to the lifecycle through AdViewLifecycleObserver. setTtsLanguage works on an engine the
 * caller owns, and showTtsInstallPrompt offers the voice-data installer.
 */
package com.seltelix.spt.core.util

import android.content.Context
import android.content.Intent
import android.os.Build
import android.speech.tts.TextToSpeech
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import language.Language
import helper.ClipboardHelper
import res.DrawableRes
import res.StringRes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonUtils {

    // True unless today is one of the two fixed dates
    fun isExpired(): Boolean {
        // Both sides read getDateStamp, so the literals must stay in its yyyyMMdd form.
        return getDateStamp() != "20210118" && getDateStamp() != "20210119"
    }

    fun htmlToText(str: String): String {
        // FROM_HTML_MODE_LEGACY needs API 24, so older devices use the deprecated one-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(str).toString()
        }
    }

    fun getAdSize(ctx: Context, wm: WindowManager, adViewContainer: FrameLayout): AdSize {
        val display = wm.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adViewContainer.width.toFloat()

        // A container that has not been laid out yet reports 0, so the full screen width is used
        // instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        // Example: 1080 px at density 2.625 gives 411.4, which toInt truncates to 411 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth)
    }

    fun getTimestamp(): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
        // uses the default locale and time zone.
        val sdf = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
        return sdf.format(Date())
    }

    fun getDateStamp(): String {
        val sdf = SimpleDateFormat("yyyyMMdd")
        return sdf.format(Calendar.getInstance().time)
    }

    fun showTtsInstallPrompt(ctx: Context) {
        Toast.makeText(ctx, ctx.getString(StringRes.TTS_INSTALL_PROMPT), Toast.LENGTH_SHORT).show()
        val installIntent = Intent()
        installIntent.action = TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA
        // Without a matching activity startActivity would throw ActivityNotFoundException, so in
        // that case the toast is the only feedback.
        if (installIntent.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(installIntent)
        }
    }

    // Only an unsupported (or unknown) language counts as failure; missing data does not
    fun setTtsLanguage(target: String, mTTS: TextToSpeech): Boolean {
        // Unknown targets take the else branch and count as unsupported without touching the
        // engine.
        val result = when (target) {
            Language.LOCALE_KO.code -> mTTS.setLanguage(Locale.KOREA)
            Language.LOCALE_JA.code -> mTTS.setLanguage(Locale.JAPAN)
            Language.LOCALE_EN.code -> mTTS.setLanguage(Locale.US)
            Language.LOCALE_ZH_CN.code -> mTTS.setLanguage(Locale.SIMPLIFIED_CHINESE)
            Language.LOCALE_ZH_TW.code -> mTTS.setLanguage(Locale.TRADITIONAL_CHINESE)
            Language.LOCALE_DE.code -> mTTS.setLanguage(Locale.GERMAN)
            Language.LOCALE_FR.code -> mTTS.setLanguage(Locale.FRENCH)
            // Locale has no Russian constant, so one is built from the code string.
            Language.LOCALE_RU.code -> mTTS.setLanguage(Locale(Language.LOCALE_RU.code))
            else -> TextToSpeech.LANG_NOT_SUPPORTED
        }
        return result != TextToSpeech.LANG_NOT_SUPPORTED
    }

    fun loadBannerAd(
        ctx: Context,
        adView: AdView,
        adUnitId: String,
        adSize: AdSize,
        lifecycle: Lifecycle,
        adContainer: FrameLayout
    ) {
        adView.adUnitId = adUnitId
        adView.adSize = adSize
        adContainer.addView(adView)
        if (ClipboardHelper.canLoadAds(ctx)) {
            adView.loadAd(AdRequest.Builder().build())
            adView.adListener = BannerAdListener(adContainer)
        }
        // The observer is registered whether or not an ad was requested, so the AdView is always
        // destroyed with its owner.
        lifecycle.addObserver(AdViewLifecycleObserver(adView))
    }

    /**
     * The keys are two-line display labels, and any other label, including an empty one, yields
     * the Korean flag.
     */
    fun getLanguageCode(country: String): Int {
        return when (country) {
            "영어\n(English)" -> DrawableRes.FLAG_EN
            "일본어\n(Japanese)" -> DrawableRes.FLAG_JA
            "한국어\n(Korean)" -> DrawableRes.FLAG_KO
            "중국어(번체)\n(Chinese Traditional)" -> DrawableRes.FLAG_ZH_TW
            "중국어(간체)\n(Chinese Simplified)" -> DrawableRes.FLAG_ZH_CN
            "독일어\n(German)" -> DrawableRes.FLAG_DE
            "프랑스어\n(French)" -> DrawableRes.FLAG_FR
            "러시아어\n(Russian)" -> DrawableRes.FLAG_RU
            else -> DrawableRes.FLAG_KO
        }
    }

    /**
     * Reveals the container only once an ad arrives, and a failed load leaves its visibility
     * unchanged.
     */
    class BannerAdListener(private val layout: FrameLayout) : AdListener() {
        override fun onAdLoaded() {
            super.onAdLoaded()
            layout.visibility = View.VISIBLE
        }
    }

    class AdViewLifecycleObserver(private val adView: AdView) : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            adView.pause()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            adView.resume()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            adView.destroy()
        }
    }
}
