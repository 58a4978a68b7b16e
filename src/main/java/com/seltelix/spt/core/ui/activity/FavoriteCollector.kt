/*
 * Collects a Boolean flow in which true means the current setting is already a favorite. True only
 * shows a toast saying so. False saves the current setting through the view model, then shows a
 * success toast and updates the icon. Each UI call runs under Dispatchers.Main, whatever
 * dispatcher the flow is collected on.
 */
package com.seltelix.spt.core.ui.activity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class FavoriteCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onFavoriteChanged(value)
    }

    private suspend fun onFavoriteChanged(value: Boolean) {
        if (value) {
            withContext(Dispatchers.Main) { showAlreadyFavorite(activity) }
        } else {
            // The save runs in the collector's own context, before the switch to Main, so the
            // success toast appears only after saveCurrentSetting returns.
            getViewModelOf(activity).saveCurrentSetting()
            // value is always false in this branch, so showFavoriteInserted gets false and sets
            // the icon from !false, which is true.
            withContext(Dispatchers.Main) { showFavoriteInserted(activity, value) }
        }
    }
}
