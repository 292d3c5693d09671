/*
 * Chooses the next screen from the launching intent, starts it and finishes itself, so it does not
 * stay in the back stack.
 */
package com.garsaria.myparlorapp.ui.spalshScreen

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import app.guide.main.screens.tutorial.TutorialListActivity

import com.app.shared.base.BaseActivity
import com.app.shared.base.CounterRegistry

/**
 * The launcher screen. It opens the tutorial list, or, when a notification asks for it with
 * KEY_OPEN_PLAYSTORE, the store page of the package id that the notification kept.
 */
class SplashScreenActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An intent without the extra, such as the launcher's, reads false and goes to the list.
        if (intent.getBooleanExtra("KEY_OPEN_PLAYSTORE", false)) {
            // The package id is whatever a notification last stored; if none was stored, null is
            // joined in as the text null.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + CounterRegistry.getString("KEY_PACKAGE_ID"))
                )
            )
        } else {
            startActivity(Intent(this, TutorialListActivity::class.java))
        }
        finish()
    }
}
