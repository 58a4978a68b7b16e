/*
 * Backs the translator main screen: it saves the current translation from AppConfig as a favorite
 * or history row, checks whether that result is already a favorite, sends translation requests
 * through TranslationApi, and maps the source and target language codes to locales. Database and
 * network work runs on Dispatchers.IO, either launched in viewModelScope or inside cold flows that
 * run again on each collection. The save, count and locale methods all read AppConfig when they
 * run, so callers should update it first.
 */
package com.seltelix.spt.core.ui.activity.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.TranslationApi
import com.seltelix.spt.core.database.TranslatorDB
import com.seltelix.spt.core.util.CommonUtils
import config.AppConfig
import entity.PrimaryEntity
import entity.SecondaryEntity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import language.Language
import okhttp3.RequestBody
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Translator 메인화면에 사용 될 ViewModel
 */
@HiltViewModel
class MainViewModel @Inject constructor(private val retrofit: TranslationApi, private val db: TranslatorDB) : ViewModel() {

    /**
     * Backing list of languages filled by refreshResult; resultLiveData exposes this same
     * instance.
     */
    private val _resultLiveData = MutableLiveData<List<Language>>()

    val resultLiveData = _resultLiveData
    val favoriteLiveData = MutableLiveData(false)

    // Locale tag derived from the source language, e.g. "ko-KR"
    var localeTag = ""
        private set

    /**
     * The values are read from AppConfig when the coroutine runs, not when this is called, and
     * each row is stamped with the current timestamp.
     */
    fun saveCurrentSetting() {
        viewModelScope.launch(Dispatchers.IO) {
            with(AppConfig) {
                db.favoriteDao().insert(
                    PrimaryEntity(
                        requestText = getOriginalText(),
                        responseText = getTranslatedText(),
                        source = getSourceLanguage(),
                        target = getTargetLanguage(),
                        date = CommonUtils.getTimestamp()
                    )
                )
            }
        }
    }

    fun saveEnabledFlag(enabled: Boolean) {
        // When enabled is false nothing is written; when true the same AppConfig snapshot that
        // saveCurrentSetting stores goes to the history table instead.
        if (enabled) {
            viewModelScope.launch(Dispatchers.IO) {
                with(AppConfig) {
                    db.historyDao().insert(
                        SecondaryEntity(
                            requestText = getOriginalText(),
                            responseText = getTranslatedText(),
                            source = getSourceLanguage(),
                            target = getTargetLanguage(),
                            date = CommonUtils.getTimestamp()
                        )
                    )

                }
            }
        }
    }

    /**
     * Each collection queries again. Rows are matched on the translated text and both language
     * codes, not the original text, and true is emitted when at least one row matches.
     */
    fun observeHasRecords() = flow {
        val count = db.favoriteDao().countMatching(
            AppConfig.getTranslatedText(),
            AppConfig.getSourceLanguage(),
            AppConfig.getTargetLanguage()
        )

        emit(count > 0)
    }.flowOn(Dispatchers.IO)

    /**
     * Emits one API result per collection, called on IO; an exception from the call reaches the
     * collector.
     */
    fun translate(param: RequestBody) = flow {
        emit(retrofit.translate(param))
    }.flowOn(Dispatchers.IO)

    /**
     * Loads the list on IO, then assigns it in the caller's context; LiveData.setValue must run on
     * the main thread, so call this from a main-thread coroutine.
     */
    suspend fun refreshResult() {
        _resultLiveData.value = withContext(Dispatchers.IO) { Language.getLanguageList() }
    }

    fun updateLocale() {
        // Example: a source code equal to Language.LOCALE_EN.code gives "en-US"; any code not
        // listed falls back to "ko-KR".
        localeTag = when (AppConfig.getSourceLanguage()) {
            Language.LOCALE_KO.code -> "${Locale.KOREA.language}-${Locale.KOREA.country}"
            Language.LOCALE_EN.code -> "${Locale.US.language}-${Locale.US.country}"
            Language.LOCALE_JA.code -> "${Locale.JAPAN.language}-${Locale.JAPAN.country}"
            Language.LOCALE_ZH_CN.code -> "${Locale.SIMPLIFIED_CHINESE.language}_${Locale.SIMPLIFIED_CHINESE.country}"
            Language.LOCALE_ZH_TW.code -> "${Locale.TRADITIONAL_CHINESE.language}_${Locale.TRADITIONAL_CHINESE.country}"
            Language.LOCALE_DE.code -> "${Locale.GERMANY.language}-${Locale.GERMANY.country}"
            Language.LOCALE_FR.code -> "${Locale.FRANCE.language}-${Locale.FRANCE.country}"
            Language.LOCALE_RU.code -> "ru-RU"
            else -> "${Locale.KOREA.language}-${Locale.KOREA.country}"
        }
    }

    /**
     * With no flowOn, AppConfig is read on the collector's dispatcher; a target code not listed
     * emits null, which the caller must handle.
     */
    fun observeLocale() = flow {
        emit(
            when (AppConfig.getTargetLanguage()) {
                Language.LOCALE_KO.code -> Locale.KOREA
                Language.LOCALE_JA.code -> Locale.JAPAN
                Language.LOCALE_EN.code -> Locale.US
                Language.LOCALE_ZH_CN.code -> Locale.SIMPLIFIED_CHINESE
                Language.LOCALE_ZH_TW.code -> Locale.TRADITIONAL_CHINESE
                Language.LOCALE_DE.code -> Locale.GERMANY
                Language.LOCALE_FR.code -> Locale.FRANCE
                // No Locale constant is used here, so the locale is built from the language's own
                // code.
                Language.LOCALE_RU.code -> Locale(Language.LOCALE_RU.code)
                else -> null
            }
        )
    }

}
