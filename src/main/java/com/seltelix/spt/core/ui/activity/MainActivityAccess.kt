package com.seltelix.spt.core.ui.activity

import com.seltelix.spt.core.ui.activity.viewmodel.MainViewModel

/**
 * MainActivity's log tag and view model, for the task files beside it (InitMainScreen,
 * SelectLanguageTask, TranslateTextTask, FavoriteCollector), which are not members of the class.
 */
internal val TAG: String = MainActivity::class.java.simpleName

internal fun getViewModelOf(activity: MainActivity): MainViewModel = activity.viewModel
