/*
 * Confirm callback that dismisses the GuideDialog first, then finishes the activity along with the
 * activities below it that share its task affinity.
 */
package com.seltelix.spt.core.ui.activity

import dialog.GuideDialog

internal class ExitConfirmListener(private val dialog: GuideDialog, private val activity: MainActivity) :
    GuideDialog.ConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
        activity.finishAffinity()
    }
}
