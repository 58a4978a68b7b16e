/*
 * Runs the main translation screen: spinner positions pick the source and target language, and the
 * buttons start speech recognition, image text recognition, translation, speech output, copy,
 * share, favorite and clear actions, with app-open, rewarded and banner ads around some of them.
 * Every launched screen returns through one launcher, and pendingRequestCode, set by
 * launchForResult just before each launch, decides how handleActivityResult reads the result.
 * Spinner selections write the chosen language to preferences and AppConfig. isSwapPending and the
 * handled positions tie one swap to the two listener calls it causes. onCreate starts setup in
 * sibling coroutines, and the internal accessors at the end expose private state and steps to code
 * outside the class.
 */
package com.seltelix.spt.core.ui.activity

import adapter.LanguageAdapter
import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.seltelix.spt.R
import com.seltelix.spt.core.ui.activity.viewmodel.MainViewModel
import com.seltelix.spt.core.util.CommonUtils
import util.Logger
import common.SpeechIntentHelper
import config.AdManager
import config.AppConfig
import databinding.ActivityMainBinding
import dialog.ErrorDialog
import dialog.GuideDialog
import dialog.OptionsDialog
import helper.ClipboardHelper
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import prefs.PrefKeys
import java.io.FileNotFoundException

class MainActivity : MainBaseActivity() {

    /**
     * Inflated and set first in onCreate; almost every method reads views through it, so none of
     * them may run before onCreate.
     */
    private lateinit var binding: ActivityMainBinding

    /**
     * Built by createDialog. onBackPressed shows it only while the network is up and the controls
     * are visible, and its confirm button finishes the activity.
     */
    private var guideDialog: GuideDialog? = null
    /**
     * Non-null only between a successful load and the moment the ad is shown. showAd uses it as a
     * switch: if it is set, the ad is shown first; if it is null, the request-code-9003 screen is
     * launched directly.
     */
    private var appOpenAd: AppOpenAd? = null
    /**
     * Set by loadRewardedAd and cleared after each show in the clear dialog. While it is null, the
     * clear dialog shows an error toast instead of an ad.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Created in onStart, stopped in onStop and shut down in onDestroy. It is null before the
     * first start, and speakInput then speaks nothing.
     */
    private var textToSpeech: TextToSpeech? = null
    private var isReady = false
    /**
     * Set by the swap button. The source listener only reads it and the target listener resets it,
     * so one swap stays marked across both listener calls as long as the source call runs first.
     */
    private var isSwapPending = false
    /**
     * Mirrors the visibility of controlsView; setControlsHidden is the only writer, and
     * onBackPressed reads it.
     */
    private var isControlsHidden = false

    /**
     * Created once, when the first non-null list arrives; later lists update the same adapter in
     * place.
     */
    private var sourceAdapter: LanguageAdapter? = null
    private var targetAdapter: LanguageAdapter? = null

    /**
     * These are the defaults until initMainScreen restores the saved positions from the preferences.
     */
    private var sourcePosition: Int = 0
    private var targetPosition: Int = 1

    // The positions the spinner listeners last handled.
    private var handledSourcePosition = -1
    /**
     * Both start at -1 so the first listener call passes the duplicate check at any position,
     * including 0.
     */
    private var handledTargetPosition = -1

    /**
     * Loaded as the platform fade_out in onCreate, or replaced through setSlideAnimation; the
     * toggle button plays it on controlsView.
     */
    private lateinit var anim: Animation

    /**
     * AndroidX requires registerForActivityResult to run before the activity reaches STARTED, so
     * initObservers, which assigns this, has to be called early.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * -1 until the first launch. Because the request code lives in this one field, a second launch
     * before the first result comes back overwrites it, and the first result is then read under
     * the newer code.
     */
    private var pendingRequestCode = -1

    /**
     * Scoped to this activity by viewModels(), so it outlives a configuration change while the
     * activity's fields do not.
     */
    internal val viewModel: MainViewModel by viewModels()

    /**
     * Alias for this, used inside listeners and anonymous objects, where this would refer to the
     * inner object.
     */
    private val activity: MainActivity = this

    /**
     * The font size and stored result are applied right away. collect then suspends until the
     * favorite flow completes and updates the icon on each emission, so a caller's next statements
     * run only after that flow ends.
     */
    private suspend fun initializeScreen() {
        applyFontSize()
        binding.outputText.text = AppConfig.getTranslatedText()
        viewModel.observeHasRecords().collect { isExisting ->
            updateFavoriteIcon(isExisting)
        }
    }

    private fun hideLoading() {
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Example: source 0 and target 1 become source 1 and target 0. The output text moves into the
     * input, and the two setSelection calls trigger the spinner listeners, which then translate
     * the moved text into the new target.
     */
    private fun swapLanguages() {
        val tempPos = sourcePosition
        sourcePosition = targetPosition
        targetPosition = tempPos
        binding.inputText.setText(binding.outputText.text)
        binding.sourceSpinner.setSelection(sourcePosition)
        binding.targetSpinner.setSelection(targetPosition)
    }

    /**
     * The branch is chosen by the remembered pendingRequestCode, not by anything in the result.
     * Any result code other than RESULT_OK is ignored in both branches.
     */
    private fun handleActivityResult(result: ActivityResult) {
        val data = result.data
        val resultCode = result.resultCode

        when (pendingRequestCode) {
            // speech recognition
            9002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only the first recognition candidate is used; when the results extra is
                    // missing, the empty string is used instead.
                    val sstResult = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.get(0) ?: ""
                    binding.inputText.setText(sstResult)
                    // Places the cursor after the recognized text.
                    binding.inputText.setSelection(binding.inputText.text.length)
                    binding.outputText.setText("")
                    // An empty recognition leaves the cleared fields as they are and sends no
                    // request.
                    if (sstResult.isNotEmpty()) {
                        lifecycleScope.launch {
                            translateInput()
                        }
                    }
                }
            }

            // text recognition from an image
            9003 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result extra skips the whole block, so the current input is kept.
                    data?.getStringExtra("STRING_OCR_RESULT")?.run {
                        binding.inputText.setText(this)
                        binding.inputText.setSelection(binding.inputText.length())
                        binding.outputText.setText("")
                        // Goes through the translate button's listener, so the network is checked
                        // and the controls are shown, just as on a manual tap.
                        binding.translateButton.callOnClick()
                    }
                }
            }
        }
    }

    private fun clearInputs() {
        binding.inputText.setText("")
        binding.outputText.setText("")
    }

    /**
     * The same steps run for each spinner. A null list before an adapter exists does nothing. The
     * first non-null list creates the adapter at the saved position. Later, a non-null list
     * replaces the items, and a null list only reselects the saved position; notifyDataSetChanged
     * redraws in both cases.
     */
    private fun setLanguageAdapter(list: List<*>?) {
        if (sourceAdapter == null) {
            list?.let {
                sourceAdapter = LanguageAdapter(
                    activity,
                    it, sourcePosition
                )
                binding.sourceSpinner.adapter = sourceAdapter
                binding.sourceSpinner.setSelection(sourcePosition)
            }
        } else {
            if (list != null) {
                sourceAdapter?.update(list, sourcePosition)
            } else {
                sourceAdapter?.select(sourcePosition)
            }
            sourceAdapter?.notifyDataSetChanged()
        }

        if (targetAdapter == null) {
            list?.let {
                targetAdapter = LanguageAdapter(
                    activity,
                    it, targetPosition
                )
                binding.targetSpinner.adapter = targetAdapter
                binding.targetSpinner.setSelection(targetPosition)
            }
        } else {
            if (list != null) {
                targetAdapter?.update(list, targetPosition)
            } else {
                targetAdapter?.select(targetPosition)
            }
            targetAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 2001 matches the camera request made in the options dialog listener. A grant goes on through
     * showAd to the image path; a denial only shows a toast.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // camera permission
            2001 -> {
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    showAd()
                } else {
                    showToast(getString(R.string.error_clicked_denied_permission))
                }
            }
        }
    }

    /**
     * A saved preference wins over the AppConfig default. The size is applied in dip, so the
     * system font-scale setting does not enlarge it.
     */
    private fun applyFontSize() {
        val fontSize =
            getPrefUtil().getInt(PrefKeys.KEY_PREF_FONT_SIZE.key, AppConfig.getFontSize())
        binding.inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
        binding.outputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize.toFloat())
    }

    /**
     * Reapplies the stored positions; the spinner listeners react only when a position differs
     * from the one they last handled.
     */
    private fun restoreSelections() {
        binding.sourceSpinner.setSelection(sourcePosition)
        binding.targetSpinner.setSelection(targetPosition)
        Logger.debug(
            TAG,
            "Main setLayout sourcePosition = $sourcePosition, targetPosition = $targetPosition"
        )
    }

    /**
     * The guide dialog acts as an exit confirmation: confirming dismisses it and finishes the
     * activity, and cancelling only dismisses it.
     */
    private fun createDialog() {
        val dialog = GuideDialog(activity)
        dialog.setOnConfirmListener(DialogInterface.OnClickListener { _, _ ->
            dialog.dismiss()
            finish()
        })
        dialog.setOnCancelClickListener(DialogInterface.OnClickListener { _, _ ->
            dialog.dismiss()
        })
        guideDialog = dialog
    }

    /**
     * A filled icon means the current translation is already a saved record.
     */
    private fun updateFavoriteIcon(isDuplicate: Boolean) {
        Logger.debug(TAG, "setFavoriteLayout isDuplicate = $isDuplicate")
        if (isDuplicate) {
            binding.favoriteButton.setImageResource(R.drawable.favorite_filled)
        } else {
            binding.favoriteButton.setImageResource(R.drawable.favorite_border)
        }
    }

    /**
     * Only assigns listeners; calling it again replaces them rather than adding more.
     */
    private fun setupListeners() {
        binding.swapButton.setOnClickListener { view ->
            setControlsHidden(false)
            // Set before swapLanguages so the listener calls caused by its setSelection calls
            // already see the swap.
            isSwapPending = true
            swapLanguages()
        }

        binding.translateButton.setOnClickListener {
            setControlsHidden(false)
            // Checked here so an offline tap only shows a toast, without starting a coroutine.
            if (ClipboardHelper.isNetworkConnected(this)) {
                lifecycleScope.launch {
                    translateInput()
                }
            } else {
                showToast(getString(R.string.error_network_disconnected))
            }
        }

        binding.speakButton.setOnClickListener {
            lifecycleScope.launch {
                speakInput()
            }
        }

        binding.micButton.setOnClickListener {
            setControlsHidden(false)
            try {
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, packageName)
                // The recognizer is asked for the language tag the view model currently holds.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,viewModel.localeTag)
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "번역할 대화를 말씀하세요.")

                // Sent through launchForResult so that handleActivityResult takes the result under
                // 9002.
                launchForResult(intent, 9002)

            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$packageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }

            }
        }

        binding.copyButton.setOnClickListener {
            val text = binding.outputText.text.toString()
            if (text.isNotEmpty()) {
                // copyText reports success as a Boolean, and the matching toast is chosen from it.
                if (ClipboardHelper.copyText(activity, text)) {
                    showToast(getString(R.string.msg_clipboard_copy))
                } else {
                    showToast("[882] " + getString(R.string.error_clipboard_copy))
                }
            } else {
                showToast(getString(R.string.msg_clipboard_copy_no_string))
            }
        }

        binding.toggleButton.setOnClickListener {
            // The listener is set again on each tap, so only the latest one runs when the fade
            // ends.
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Once the fade finishes, the animation is removed and controlsView is hidden.
                    binding.controlsView.clearAnimation()
                    setControlsHidden(true)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            binding.controlsView.startAnimation(anim)
        }

        binding.infoButton.setOnClickListener {
            setControlsHidden(false)
            startActivity(Intent(this@MainActivity, InfoActivity::class.java))
        }

        binding.inputText.setOnClickListener {
            setControlsHidden(true)
        }

        // Gaining focus hides the controls and losing it shows them again.
        binding.inputText.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                setControlsHidden(hasFocus)
            }

        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit is mirrored into AppConfig, and translateInput sends that stored copy
                // rather than reading the view.
                AppConfig.setInput(s.toString())
            }
        })

        binding.sourceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                lifecycleScope.launch {
                    // During a swap the check is skipped, so the new source is applied even if the
                    // position matches the one last handled.
                    if (position == handledSourcePosition && !isSwapPending) return@launch
                    handledSourcePosition = position
                    sourcePosition = position
                    // Saved so the same source language is restored after a restart.
                    getPrefUtil().putInt(PrefKeys.KEY_PREF_SELECTED_REQUEST_LANGUAGE.key, position)
                    // The spinner position indexes the view model's list directly, so the spinner
                    // items must be in the same order as that list and the list must already be
                    // loaded.
                    AppConfig.setSourceLanguage(viewModel.resultLiveData.value!![position].code)
                    viewModel.updateLocale()
                    // a swap moves the text, so it is kept
                    if (!isSwapPending) {
                        clearInputs()
                    }
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.targetSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                lifecycleScope.launch {
                    // A repeated call for the position already handled (the spinner lays out again) does
                    // nothing, so it cannot clear or translate a second time.
                    if (position == handledTargetPosition && !isSwapPending) return@launch
                    handledTargetPosition = position
                    targetPosition = position
                    // The target call ends the swap. Any later call is treated as a plain change
                    // again and clears the fields.
                    if (isSwapPending) {
                        isSwapPending = false
                    } else {
                        clearInputs()
                    }
                    // After a swap the moved text is translated again; after a plain change the
                    // input is already cleared, so nothing is sent.
                    selectLanguageTask(position)
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        binding.shareButton.setOnClickListener {
            val text = binding.outputText.text.toString()
            if (text.isNotEmpty()) {
                val share = Intent(Intent.ACTION_SEND)
                // The result is shared as plain text through the system chooser, so the user picks
                // the receiving app.
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(share, getString(R.string.share_chooser_title)))
            } else {
                // An empty result sends nothing and shows the same no-text message the copy button
                // uses.
                showToast(getString(R.string.msg_clipboard_copy_no_string))
            }
        }

        binding.favoriteButton.setOnClickListener {
            lifecycleScope.launch {
                // The current input and result are saved with both language codes, unless that
                // translation is already a favorite.
                viewModel.observeHasRecords().collect(FavoriteCollector(activity))
            }
        }

        binding.clearButton.setOnClickListener {
            // Confirming shows the rewarded ad. Only a reward whose type and amount match the two
            // values checked below turns ads off and hides the banner container.
            AlertDialog.Builder(activity)
                .setTitle(getString(R.string.clear_dialog_title))
                .setMessage(R.string.clear_dialog_message)
                .setNegativeButton(getString(R.string.negative_button)
                ) { dialog, which -> dialog.dismiss() }
                .setPositiveButton(getString(R.string.positive_button)) { dialog, which ->
                    rewardedAd?.show(activity) { rewardItem ->
                        if (rewardItem.type == "AdClose" && rewardItem.amount == 1) {
                            // Turned back on in onDestroy, so this lasts only while this activity
                            // lives.
                            AdManager.setAdsEnabled(false)
                            if (binding.adViewContainer.visibility == View.VISIBLE) {
                                binding.adViewContainer.visibility = View.GONE
                            }
                        }
                    }?.also {
                        // A shown ad can't be shown again, so a fresh one is loaded for the next
                        // confirm.
                        rewardedAd = null
                        loadRewardedAd()
                    } ?: run {
                        showToast(getString(R.string.error_fail_load_ads))
                        loadRewardedAd()
                    }
                }.create().show()
        }

        binding.optionsButton.setOnClickListener {
            setControlsHidden(false)
            OptionsDialog(activity).apply {
                setOnDismissListener {
                    // The image source is read after the dialog closes, so the choice made in the
                    // dialog is used. 1 needs the camera permission, 2 goes straight to showAd,
                    // and any other value launches nothing.
                    when (AppConfig.getImageSource()) {
                        // camera
                        1 -> {
                            if (ContextCompat.checkSelfPermission(
                                    this@MainActivity, Manifest.permission.CAMERA
                                )!= PackageManager.PERMISSION_GRANTED) {
                                // The answer comes back in onRequestPermissionsResult under the
                                // same code, 2001.
                                ActivityCompat.requestPermissions(
                                    this@MainActivity, arrayOf(Manifest.permission.CAMERA),
                                    2001
                                )
                            } else {
                                showAd()
                            }
                        }
                        2 -> {
                            showAd()
                        }
                    }
                    // Runs on every dismissal, whichever source was chosen.
                    clearInputs()
                }
            }.show()
        }
    }

    private fun initObservers() {
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            handleActivityResult(it)
        }

        // Each emission, including null, goes to setLanguageAdapter, which creates or updates both
        // adapters.
        viewModel.resultLiveData.observe(activity, Observer { list ->
            setLanguageAdapter(list)
        })

        // A null value leaves the icon unchanged.
        viewModel.favoriteLiveData.observe(activity, Observer { isFavorite ->
            if (isFavorite == true) {
                binding.favoriteButton.setImageResource(R.drawable.favorite_filled)
            } else if (isFavorite == false) {
                binding.favoriteButton.setImageResource(R.drawable.favorite_border)
            }
        })
    }

    private fun loadAppOpenAd() {
        // The app-open ad is requested in portrait orientation; the full-screen callback is
        // attached as soon as it loads, before any show.
        AppOpenAd.load(
            this, AdManager.getAppOpenAdUnitId(),
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    appOpenAd!!.fullScreenContentCallback = object : FullScreenContentCallback(){
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Cleared first, so showAd goes on to the image-recognition screen
                            // instead of trying the failed ad again.
                            appOpenAd = null
                            showAd()
                        }

                        // Trace: showAd shows the ad, this clears the field, and on dismissal
                        // showAd finds null and launches the 9003 screen, so the user gets the ad
                        // exactly once before recognition.
                        override fun onAdShowedFullScreenContent() {
                            appOpenAd = null
                        }

                        override fun onAdDismissedFullScreenContent() {
                            // The user asked for image recognition, so it opens once the ad closes.
                            showAd()
                        }
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.error(TAG, "setOpeningAds onAdFailedToLoad error = " + error.message)
                    // appOpenAd stays null, so the user's next showAd goes straight to the
                    // image-recognition screen.
                }
            }
        )
    }

    /**
     * initializeScreen must return before the history flag is read. A missing preference counts as
     * enabled, and the value is handed to the view model.
     */
    private suspend fun loadHistoryOption() {
        initializeScreen()
        val isEnabled = getPrefUtil().getBoolean(PrefKeys.KEY_PREF_HISTORY_OPTION.key, true)
        viewModel.saveEnabledFlag(isEnabled)
    }

    /**
     * A failed load only logs, and rewardedAd keeps its value, which is null after a show.
     */
    private fun loadRewardedAd() {
        RewardedAd.load(
            this, AdManager.getRewardedAdUnitId(), AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Logger.error(TAG, "setRewardedAds onAdFailedToLoad error = " + adError.message)
                }
            })
    }

    /**
     * Used as the gate to image recognition: a loaded app-open ad is shown first and its callbacks
     * call back here; without one, the 9003 screen is launched directly.
     */
    private fun showAd() {
        if (appOpenAd != null) {
            appOpenAd!!.show(this)
        } else {
            val intent = SpeechIntentHelper.buildIntent(activity)
            // launchForResult records 9003 so handleActivityResult reads the text from the image
            // result.
            launchForResult(intent!!, 9003)
        }
    }

    private fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    /**
     * The text spoken is the one stored in AppConfig, not what the output view shows. A null
     * locale or LANG_NOT_SUPPORTED shows the install prompt; any other setLanguage result,
     * LANG_MISSING_DATA included, goes on to speak. QUEUE_FLUSH drops whatever was still being
     * spoken.
     */
    private suspend fun speakInput() {
        if (AppConfig.getTranslatedText().isNotEmpty()) {
            viewModel.observeLocale().collect { locale ->
                textToSpeech?.run {
                    if (locale == null) {
                        CommonUtils.showTtsInstallPrompt(activity)
                    } else {
                        val ttsIsAvailable = setLanguage(locale)
                        if (ttsIsAvailable != TextToSpeech.LANG_NOT_SUPPORTED) {
                            setSpeechRate(1.0f)
                            try {
                                speak(AppConfig.getTranslatedText(), TextToSpeech.QUEUE_FLUSH, null, null)
                            } catch (e: FileNotFoundException) {
                                ErrorDialog(activity).show()
                            }
                        } else {
                            CommonUtils.showTtsInstallPrompt(activity)
                        }
                    }
                }
            }
        } else {
            showToast(getString(R.string.msg_clipboard_copy_no_string))
        }
    }

    /**
     * The code is stored before the launch because handleActivityResult reads it from this field
     * when the result arrives.
     */
    private fun launchForResult(intent: Intent, requestCode: Int) {
        pendingRequestCode = requestCode
        activityResultLauncher.launch(intent)
    }

    /**
     * The same-language check runs first, so that case works offline: the input becomes the result
     * with no request. Otherwise, an online device with non-empty input sends the input, both
     * language codes and the app version as a multipart form.
     */
    private suspend fun translateInput() {
        if (AppConfig.getSourceLanguage() == AppConfig.getTargetLanguage()) {
            AppConfig.setResultText(AppConfig.getInput())
            loadHistoryOption()
        } else if (ClipboardHelper.isNetworkConnected(this)) {
            if (AppConfig.getInput().isNotEmpty()) {
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("q", AppConfig.getInput())
                    .addFormDataPart("t", AppConfig.getTargetLanguage())
                    .addFormDataPart("s", AppConfig.getSourceLanguage())
                    .addFormDataPart("appVersion", AppConfig.getAppVersion())
                    .build()
                // The loading view stays up until collect returns, which happens only after the
                // translate flow completes.
                showLoading()
                viewModel.translate(requestBody)
                    .collect { response ->
                        if (response.isSuccessful()) {
                            // Each successful response is handled in its own coroutine, so collect
                            // is not held up while translateTextTask runs.
                            lifecycleScope.launch {
                                translateTextTask(this, response)
                            }
                        } else {
                            showToast(getString(R.string.error_except_translate))
                        }
                    }
                hideLoading()
            } else {
                showToast(getString(R.string.msg_no_input_text))
            }
        } else {
            showToast(getString(R.string.error_network_disconnected))
        }
    }

    /**
     * Controls are removed with GONE, so the freed space goes to the other views.
     */
    private fun setControlsHidden(isHidden: Boolean) {
        isControlsHidden = isHidden
        val controlsView = binding.controlsView
        if (isControlsHidden) {
            controlsView.visibility = View.GONE
        } else {
            controlsView.visibility = View.VISIBLE
        }
    }

    /**
     * Online: first back press with hidden controls shows them, otherwise the guide dialog asks
     * before exiting. Offline, or before the dialog exists, back behaves as usual.
     */
    override fun onBackPressed() {
        if (ClipboardHelper.isNetworkConnected(this)) {
            if (isControlsHidden) {
                setControlsHidden(false)
                return
            } else if (guideDialog != null) {
                guideDialog!!.show()
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The three child coroutines share the main thread, so they interleave only at suspension
        // points and need no locking between them.
        lifecycleScope.launchWhenCreated {
            launch {
                createDialog()
                anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out)
            }
            launch {
                loadAppOpenAd()
                loadRewardedAd()
            }
            launch {
                initMainScreen()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onStop only stops speech. The last engine is released here.
        textToSpeech?.shutdown()
        // Undoes the ad opt-out granted by the rewarded ad in the clear dialog.
        AdManager.setAdsEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reruns initializeScreen. The banner is loaded only while its container is
        // not visible, so repeated resumes do not load it again on top of a shown banner.
        lifecycleScope.launchWhenResumed {
            initializeScreen()
            if (AdManager.shouldShowBanner()) {
                if (binding.adViewContainer.visibility != View.VISIBLE) {
                    CommonUtils.loadBannerAd(
                        activity, createAdView(), AdManager.getBannerAdUnitId(),
                        CommonUtils.getAdSize(activity, windowManager, binding.adViewContainer),
                        lifecycle, binding.adViewContainer)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        lifecycleScope.launchWhenStarted {
            // The engine of the previous start is released before a new one is made.
            textToSpeech?.shutdown()
            // The init listener ignores its status, so no flag records when the engine is ready.
            textToSpeech = TextToSpeech(this@MainActivity) { }
        }
    }

    override fun onStop() {
        super.onStop()
        // Only stops current speech; the engine stays for the next start.
        textToSpeech?.stop()
    }

    // Accessors for the task files beside this class (InitMainScreen, SelectLanguageTask, ...).
    internal fun setSourcePosition(activity: MainActivity, position: Int) {
        // Each accessor acts on the activity passed in, not on its receiver, except
        // updateFavoriteIconFrom, which uses the receiver.
        activity.sourcePosition = position
    }

    internal fun getSourcePosition(activity: MainActivity) = activity.sourcePosition

    internal fun setTargetPosition(activity: MainActivity, position: Int) {
        activity.targetPosition = position
    }

    internal fun getTargetPosition(activity: MainActivity) = activity.targetPosition

    internal fun setSlideAnimation(activity: MainActivity, animation: Animation) {
        activity.anim = animation
    }

    internal fun initObserversFrom(activity: MainActivity) = activity.initObservers()

    internal fun setupListenersFrom(activity: MainActivity) = activity.setupListeners()

    internal fun restoreSelectionsFrom(activity: MainActivity) = activity.restoreSelections()

    internal fun applyAdapters(activity: MainActivity, list: List<*>?) = activity.setLanguageAdapter(list)

    internal suspend fun translateInputFrom(activity: MainActivity) = activity.translateInput()

    internal suspend fun loadHistoryOptionFrom(activity: MainActivity) = activity.loadHistoryOption()

    internal fun updateFavoriteIconFrom(isDuplicate: Boolean) = updateFavoriteIcon(isDuplicate)

    internal fun createDialogFrom(activity: MainActivity) = activity.createDialog()

    internal fun loadAppOpenAdFrom(activity: MainActivity) = activity.loadAppOpenAd()

    internal fun loadRewardedAdFrom(activity: MainActivity) = activity.loadRewardedAd()

    companion object {
        // Log tag shared by every Logger call in this class.
        private val TAG = MainActivity::class.java.simpleName
    }
}
