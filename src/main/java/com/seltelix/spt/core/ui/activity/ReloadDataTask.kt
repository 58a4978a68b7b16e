package com.seltelix.spt.core.ui.activity

/**
 * Delegates entirely to loadAppOpenAdFrom with this activity.
 */
internal fun MainActivity.reloadDataTask() {
    loadAppOpenAdFrom(this@reloadDataTask)
}
