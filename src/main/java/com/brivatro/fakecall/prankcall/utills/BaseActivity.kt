/*
 * Base of the call screens, each of which must supply endCall, the step that ends its call.
 */
package com.brivatro.fakecall.prankcall.utills

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the call screens. onCreate installs no content, so a subclass may still request window
 * features after calling super.onCreate.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun endCall()
}
