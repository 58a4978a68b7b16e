/*
 * Handles a new target-language pick. It stores the position and persists it under the
 * response-language key. It then sets AppConfig's target language from the matching entry of the
 * view model's result list, re-applies the adapters and retranslates any pending input.
 */
package com.seltelix.spt.core.ui.activity

import config.AppConfig
import util.Logger
import prefs.PrefKeys

internal suspend fun MainActivity.selectLanguageTask(position: Int) {
    setTargetPosition(this@selectLanguageTask, position)

    // Reads the position back through getTargetPosition, so the stored value is the one the
    // activity now holds.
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

    val resultLanguages = getViewModelOf(this@selectLanguageTask).resultLiveData.value
    // The !! throws NullPointerException when resultLiveData has no value yet. get throws
    // IndexOutOfBoundsException for a position past the end, e.g. position 5 in a 3-entry list.
    val resultLanguage = resultLanguages?.get(getTargetPosition(this@selectLanguageTask))!!
    // The code of the language at the target position becomes the target language.
    AppConfig.setTargetLanguage(resultLanguage.code)

    applyAdapters(this@selectLanguageTask, null)

    // Empty input skips translation, so changing the language alone sends no request.
    if (AppConfig.getInput().isNotEmpty()) {
        translateInputFrom(this@selectLanguageTask)
    }
}
