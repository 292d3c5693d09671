/*
 * Each screen gets its own CompositeDisposable, and onDestroy disposes everything added to it
 * before the superclass tears down.
 */
package com.app.shared.base

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the subscriptions of a screen and clears them when the screen is destroyed.
 */
open class BaseActivity : AppCompatActivity() {

    val disposables = CompositeDisposable()

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
