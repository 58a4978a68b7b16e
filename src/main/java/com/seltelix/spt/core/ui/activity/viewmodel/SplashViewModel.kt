/*
 * Gives the splash screen the current clipboard text, read through the injected application
 * context.
 */
package com.seltelix.spt.core.ui.activity.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import helper.ClipboardHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import dagger.hilt.android.qualifiers.ApplicationContext

@SuppressLint("StaticFieldLeak")
@HiltViewModel
class SplashViewModel @Inject constructor(@ApplicationContext private val context: Context) : ViewModel() {

    /**
     * Returns an empty string in place of null when the helper finds no text.
     */
    fun getLanguageCode() = ClipboardHelper.getText(context).orEmpty()

}
