package com.seltelix.spt.core.ui.activity

import android.view.animation.AnimationUtils
import util.Logger
import prefs.PrefKeys
import res.AnimRes

/**
 * Sets up the main screen in a fixed order. It attaches the rotate animation, registers observers
 * and refreshes the view model result. It then restores the source and target positions from
 * preferences and logs them. Last, it attaches listeners, restores selections and updates the
 * locale.
 */
internal suspend fun MainActivity.initMainScreen() {
    val slideAnimation = AnimationUtils.loadAnimation(this, AnimRes.rotate_anim_180)
    setSlideAnimation(this@initMainScreen, slideAnimation)
    initObserversFrom(this@initMainScreen)

    val mainViewModel = getViewModelOf(this@initMainScreen)

    mainViewModel.refreshResult()

    // The defaults are source 0 and target 1 when nothing is stored, so the two positions differ
    // on a first launch.
    setSourcePosition(
        this@initMainScreen,
        prefUtil.getInt(PrefKeys.KEY_PREF_SELECTED_REQUEST_LANGUAGE.key, 0)
    )
    setTargetPosition(
        this@initMainScreen,
        prefUtil.getInt(PrefKeys.KEY_PREF_SELECTED_RESPONSE_LANGUAGE.key, 1)
    )

    // On a first launch this logs "Main Init sourcePosition = 0, targetPosition = 1".
    Logger.log(
        TAG, "Main Init sourcePosition = ".plus(getSourcePosition(this@initMainScreen))
            .plus(", targetPosition = ".plus(getTargetPosition(this@initMainScreen)))
    )

    setupListenersFrom(this@initMainScreen)

    restoreSelectionsFrom(this@initMainScreen)
    getViewModelOf(this@initMainScreen).updateLocale()
}
