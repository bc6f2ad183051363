/*
 * Swallows any IOException it receives, so failed requests stay silent.
 */
package com.jalmenia.android.app.jalmenia.activity.home

import java.io.IOException

internal object IgnoreIOExceptionHandler : (IOException) -> Unit {

    override fun invoke(e: IOException) {
        //ignore
    }

}
