package com.seltelix.spt.core.ui.activity.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import helper.ClipboardHelper

@SuppressLint("StaticFieldLeak")
class SplashViewModel(private val context: Context) : ViewModel() {

    /**
     * Empty string, never null, when the clipboard has no text.
     */
    fun getLanguageCode() = ClipboardHelper.getText(context).orEmpty()

}
