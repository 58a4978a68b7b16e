/*
 * Hands the receiving MainActivity to createDialogFrom and does no other work.
 */
package com.seltelix.spt.core.ui.activity

internal fun MainActivity.clearCacheTask() {
    createDialogFrom(this@clearCacheTask)
}
