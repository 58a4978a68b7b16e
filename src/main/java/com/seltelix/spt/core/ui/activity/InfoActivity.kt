/*
 * Shows an info screen with a title and version text, and sends each button to another screen or
 * to an error dialog. onCreate inflates the binding and sets the content view first, then in a
 * lifecycle coroutine wires the click listeners and fills in the text. Every navigation goes
 * through navigateTo with the target activity class.
 */
package com.seltelix.spt.core.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import databinding.ActivityInfoBinding
import dialog.ErrorDialog
import res.StringRes
import helper.ClipboardHelper

class InfoActivity : BaseActivity() {
    private lateinit var binding: ActivityInfoBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // launchWhenCreated runs this block once the lifecycle is at least CREATED, and binding is
        // assigned above before it because both calls read it.
        lifecycleScope.launchWhenCreated {
            setupClickListeners()
            bindVersionInfo()
        }
    }

    private fun bindVersionInfo() {
        binding.header.tvTitle.text = getString(StringRes.info_title)
        // The version string comes from ClipboardHelper.getVersion, which is given this activity
        // as its context.
        binding.tvVersion.text = ClipboardHelper.getVersion(this)
    }

    private fun setupClickListeners() {
        //  戻る
        binding.header.btnBack.setOnClickListener { onBackClick(it) }
        //  設定アイコン
        binding.btnSettings.setOnClickListener { onSettingsClick(it) }
        //  お気に入り
        binding.btnFavorite.setOnClickListener { onFavoriteClick(it) }
        //  履歴
        binding.btnHistory.setOnClickListener { onHistoryClick(it) }
        //  ライセンス
        binding.btnLicense.setOnClickListener { onLicenseClick(it) }
        //  広告
        binding.btnAds.setOnClickListener { onAdsClick(it) }
        //  エラー ダイアログ
        binding.btnDialog.setOnClickListener { onDialogClick(it) }
    }

    private fun onBackClick(view: View) {
        // The header back button takes the same path as the system back key.
        onBackPressed()
    }

    private fun onSettingsClick(view: View) {
        navigateTo(SettingActivity::class.java)
    }

    private fun onFavoriteClick(view: View) {
        navigateTo(FavoriteActivity::class.java)
    }

    private fun onHistoryClick(view: View) {
        navigateTo(HistoryActivity::class.java)
    }

    private fun onLicenseClick(view: View) {
        navigateTo(LicenseActivity::class.java)
    }

    private fun onAdsClick(view: View) {
        navigateTo(AdsActivity::class.java)
    }

    private fun onDialogClick(view: View) {
        val dialog: Dialog = ErrorDialog(this)
        // With both flags false, neither the back key nor a tap outside the dialog dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

}
