package com.seltelix.spt.core.ui.activity

import android.os.Bundle

/**
 * The launcher: hands over to MainActivity at once and leaves the back stack.
 */
class SplashActivity : SplashBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigateTo(MainActivity::class.java)
        finish()
    }
}
