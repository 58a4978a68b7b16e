package com.seltelix.spt.core.ui.activity

import config.AppConfig
import logging.Logger
import model.Language
import prefs.PrefKeys

internal suspend fun MainActivity.selectLanguageTask(position: Int) {
    setTargetPosition(this@selectLanguageTask, position)

    // initMainScreen reads this key back at startup, with a default of 1.
    prefUtil.putInt(
        PrefKeys.KEY_PREF_SELECTED_RESPONSE_LANGUAGE.key,
        getTargetPosition(this@selectLanguageTask)
    )

    Logger.log(
        TAG,
        "onItemSelectedListener targetPosition = ".plus(
            getTargetPosition(this@selectLanguageTask)
        )
    )

    val resultLanguages =
        getViewModelOf(this@selectLanguageTask).getResultLiveData().value as List<Language>?
    val resultLanguage = resultLanguages?.get(getTargetPosition(this@selectLanguageTask))!!
    // The code of the language at the target position goes to setSourceLanguage.
    AppConfig.setSourceLanguage(resultLanguage.code)

    applyAdapters(this@selectLanguageTask, null)

    // Re-translates only when input exists, so empty input triggers nothing.
    if (AppConfig.inputText.isNotEmpty()) {
        translateInputFrom(this@selectLanguageTask)
    }
}
