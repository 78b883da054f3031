/*
 * Obtains a fresh URL and seek position from a Bundle of options.
 */
package com.bravalor.presenter.ui.home.viewmodels.video

import android.os.Bundle

interface SessionUrlInterceptor {
    fun refreshUrl(
        options: Bundle,
        onRefresh: (String, Long) -> Unit,
        onTryAgain: (() -> Unit)? = null
    )
}
