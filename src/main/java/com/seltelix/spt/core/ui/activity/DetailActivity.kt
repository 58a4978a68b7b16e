/*
 * Shows one translation's request and response text with the names and icons of its source and
 * target languages, and lets the user copy, share or speak the response. onCreate starts two
 * coroutines. The first registers the languages observer, reads the intent extras, asks the view
 * model to load data and wires the buttons. The second creates the text-to-speech engine. All
 * views are filled only inside the observer, once the language list arrives. Speech is stopped in
 * onStop and the engine is released in onDestroy.
 */
package com.seltelix.spt.core.ui.activity

import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.seltelix.spt.core.util.CommonUtils
import config.AdManager
import databinding.ActivityDetailBinding
import viewmodel.DetailViewModel
import dialog.ErrorDialog
import util.Logger
import helper.ClipboardHelper
import res.R
import kotlinx.coroutines.launch

class DetailActivity : BaseActivity() {
    companion object {
        private val TAG: String = DetailActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityDetailBinding
    private lateinit var tts: TextToSpeech
    private val viewModel: DetailViewModel by viewModels()

    private var title = ""
    private var requestText = ""
    private var responseText = ""
    private var source = ""
    private var target = ""

    /**
     * Display names shown for the two languages; the observer replaces them before bindViews ever
     * runs.
     */
    private var tvSource = "UNKNOWN"
    private var tvTarget = "UNKNOWN"

    /**
     * Flag icons, overwritten in the observer with the drawable that CommonUtils returns for each
     * language name.
     */
    private var sourceIcon = R.drawable.ic_switchup
    private var targetIcon = R.drawable.ic_switchdown

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Assign binding
        binding = ActivityDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Registering the observer before the extras are read works because LiveData delivers only
        // once the activity is started, after onCreate, so source and target are already set by
        // then.
        lifecycleScope.launch {
            loadLanguages()
            loadIntentExtras()
            setupListeners()
        }
        lifecycleScope.launch {
            // Initialize Text
            // To Speech Object
            tts = TextToSpeech(this@DetailActivity) {
                onTtsInit(it)
            }
            // A rate of 1.0 is the engine's normal speaking speed.
            tts.setSpeechRate(1.0f)
        }
    }

    // The initialization status is not used.
    private fun onTtsInit(status: Int) {
    }

    override fun onResume() {
        super.onResume()
        if (AdManager.shouldShowAd()) {
            // Skips the banner load when the ad container is already visible.
            if (binding.adViewContainer.getVisibility() != View.VISIBLE) {
                CommonUtils.loadBannerAd(
                    this,
                    createAdView(),
                    AdManager.adUnitId(),
                    CommonUtils.getAdSize(this, windowManager, binding.adViewContainer),
                    lifecycle,
                    binding.adViewContainer
                )
            }
        }
    }

    override fun onStop() {
        // Stops speech once the screen is no longer visible; the engine is kept for a return.
        tts.stop();                         // Stop the tts
        super.onStop()
    }

    override fun onDestroy() {
        tts.shutdown();                     // Shutdown tts
        super.onDestroy()
    }

    private suspend fun loadIntentExtras() {
        val bundle = intent
        // Missing extras become empty strings rather than null.
        title = bundle.getStringExtra("DETAIL_TITLE").orEmpty()
        requestText = bundle.getStringExtra("DETAIL_REQUEST_TEXT").orEmpty()
        responseText = bundle.getStringExtra("DETAIL_RESPONSE_TEXT").orEmpty()

        source = bundle.getStringExtra("DETAIL_SOURCE").orEmpty()
        // With no target extra, speech and the target name fall back to the "en-US" code.
        target = bundle.getStringExtra("DETAIL_TARGET") ?: "en-US"

        // Called only after source and target are set, so the languages the observer receives are
        // matched against real codes.
        viewModel.loadData()

        // For example, a title of "Chat" gives "Chat " followed by the suffix string.
        binding.toolbar.tvTitle.text = "$title ${getString(R.string.detail_title_suffix)}"
    }

    private fun bindViews() {
        binding.ivSource.setImageResource(sourceIcon)
        binding.ivTarget.setImageResource(targetIcon)

        binding.tvSource.text = tvSource
        binding.tvTarget.text = tvTarget

        binding.tvRequest.text = requestText
        binding.tvResponse.text = responseText
    }

    private fun setupListeners() {
        binding.toolbar.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnCopy.setOnClickListener {
            // Reads the text currently displayed, which bindViews set from responseText.
            val copyText = binding.tvResponse.text.toString()
            if (copyText.isNotEmpty()) {
                if (ClipboardHelper.copyText(this, copyText)) {
                    showToast(getString(R.string.msg_clipboard_copy))
                } else {
                    showToast("[882] ${getString(R.string.msg_clipboard_copy_fail)}")
                }
            } else {
                showToast(getString(R.string.msg_clipboard_copy_no_string))
            }
        }

        binding.btnShare.setOnClickListener {
            // The shared message is the header, the app link, a blank line and then the response
            // text.
            val sharingText = getString(R.string.share_header) + "\n" +
                    AdManager.appUrl() + "\n\n"

            val textToshare = binding.tvResponse.text.toString()
            if (textToshare.isNotEmpty()) {

                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    sharingText + textToshare
                )
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)))
            } else {
                showToast(getString(R.string.msg_clipboard_copy_no_string))
            }
        }

        binding.btnSpeak.setOnClickListener {
            val text = binding.tvResponse.getText().toString()
            if (text.isNotEmpty()) {
                // The target code must be set as the engine's language before speaking; if it
                // can't be set, the user is prompted to install text-to-speech data instead.
                if (CommonUtils.setTtsLanguage(target, tts)) {
                    try {
                        // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart
                        // the speech rather than queue it.
                        tts.speak(
                            text,
                            TextToSpeech.QUEUE_FLUSH,
                            null, null
                        )
                    } catch (e: java.io.FileNotFoundException) {
                        ErrorDialog(this).show()
                    }
                } else {
                    CommonUtils.showTtsInstallPrompt(this)
                }

            } else {
                showToast(getString(R.string.msg_clipboard_copy_no_string))
            }
        }
    }

    private fun loadLanguages() {
        viewModel.languages.observe(this) { languages ->
            tvSource = languages.first { it.code == source }.name
            tvTarget = languages.first { it.code == target }.name
            Logger.debug(TAG, "Detail tvSource : $tvSource, tvTarget : $tvTarget")

            // The icons are looked up by the resolved display name, not by the code.
            sourceIcon = CommonUtils.getLanguageCode(tvSource)
            targetIcon = CommonUtils.getLanguageCode(tvTarget)

            // This is the only call to bindViews, so every later emission of the list rebinds all
            // the views.
            bindViews()
        }
    }
}
