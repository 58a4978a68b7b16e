/*
 * Cancel callback for a GuideDialog that only dismisses the dialog it was built with.
 */
package com.seltelix.spt.core.ui.activity

import dialog.GuideDialog

internal class DismissListener(private val dialog: GuideDialog) : GuideDialog.CancelListener {
    override fun onCancel() {
        dialog.dismiss()
    }
}
