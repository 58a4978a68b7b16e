/*
 * Lets the user set a text size and turn a history option on or off, storing both through
 * prefUtil. onCreate attaches the listeners, reads the saved size (with a default from AppConfig)
 * and the switch state (default true), then calls refreshUi. refreshUi pushes fontSize into the
 * slider, the value label and the preview text. The fontSize field is the state the slider
 * listener and refreshUi share: the listener changes it and refreshUi displays it.
 */
package com.seltelix.spt.core.ui.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import config.AppConfig
import databinding.ActivitySettingBinding
import kotlinx.coroutines.launch
import util.Logger
import prefs.PrefKeys
import res.StringRes

class SettingActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingBinding
    /**
     * Stays 0 until onCreate loads the saved value, and after that holds the last size the slider
     * accepted.
     */
    private var fontSize = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch {
            //  リスナー セットアップ
            setupListeners()
            //  文字の大きさ / 履歴オプション状態を ロード
            fontSize = prefUtil.getInt(PrefKeys.KEY_PREF_FONT_SIZE.key, AppConfig.getDefaultFontSize())
            binding.header.tvTitle.text = getString(StringRes.setting_title)
            // The listener is already attached at this point, so if the loaded value differs from
            // the switch's current state, onHistoryOptionChanged runs and saves that same value
            // again.
            binding.switchHistory.isChecked =
                prefUtil.getBoolean(PrefKeys.KEY_PREF_HISTORY_OPTION.key, true)
            refreshUi()
        }
    }

    private fun setupListeners() {
        //  < 戻りアイコン
        binding.header.btnBack.setOnClickListener { onBackClick(it) }
        //  文字の大きさ 選択コンポーネント
        binding.seekFontSize.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // fromUser is not checked, so progress set in code, such as by refreshUi, also passes
            // through here.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                Logger.info(TAG, "progress ===> $progress")
                try {
                    // Values of 11 or below are rejected and the slider snaps back to the last
                    // accepted size, which makes 12 the smallest size that gets saved. For
                    // example, dragging to 8 with fontSize 16 resets the slider to 16, while
                    // dragging to 20 saves 20 and refreshes the UI.
                    if (progress > 11) {
                        fontSize = progress
                        prefUtil.putInt(PrefKeys.KEY_PREF_FONT_SIZE.key, fontSize)
                        refreshUi()
                    } else {
                        seekBar.progress = fontSize
                    }
                } catch (e: Exception) {
                    Logger.error(TAG, e.stackTraceToString())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        //  履歴オプション チェック選択
        binding.switchHistory.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
            onHistoryOptionChanged(
                button,
                isChecked
            )
        }

    }

    private fun onBackClick(view: View) {
        //  戻る
        onBackPressed()
    }

    private fun onHistoryOptionChanged(button: CompoundButton, isChecked: Boolean) {
        //  設定値を保存
        prefUtil.putBoolean(PrefKeys.KEY_PREF_HISTORY_OPTION.key, isChecked)
    }

    private fun refreshUi() {
        //  文字の大きさは SeekBar にアップデート
        binding.seekFontSize.progress = fontSize
        binding.tvFontSizeValue.text = fontSize.toString()
        //  文字の大きさは TextView のフォントサイズプレビューにアップデート
        binding.tvPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat())
    }

    companion object {
        /**
         * Evaluates to the simple class name, "SettingActivity", and is used as the log tag.
         */
        private val TAG: String = SettingActivity::class.java.getSimpleName()
    }


}
