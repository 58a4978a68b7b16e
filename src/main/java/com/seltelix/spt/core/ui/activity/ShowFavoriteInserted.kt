/*
 * Toasts msg_favorite_insert_success and sets the favorite icon from the inverse of value, so
 * false sets it from true.
 */
package com.seltelix.spt.core.ui.activity

import res.StringRes

internal fun showFavoriteInserted(context: MainActivity, value: Boolean) {
    val message = context.getString(StringRes.msg_favorite_insert_success)
    context.showToast(message)
    context.updateFavoriteIconFrom(!value)
}
