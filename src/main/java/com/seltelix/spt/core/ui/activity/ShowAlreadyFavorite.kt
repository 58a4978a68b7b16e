/*
 * Shows the msg_favorite_already_insert string as a toast on the given activity.
 */
package com.seltelix.spt.core.ui.activity

import res.StringRes

internal fun showAlreadyFavorite(context: MainActivity) {
    val message = context.getString(StringRes.msg_favorite_already_insert)
    context.showToast(message)
}
