package com.seltelix.spt.core.ui.activity

/**
 * Delegates entirely to loadRewardedAdFrom with this activity.
 */
internal fun MainActivity.resetStateTask() {
    loadRewardedAdFrom(this@resetStateTask)
}
