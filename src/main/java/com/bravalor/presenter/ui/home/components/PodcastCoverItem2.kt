/*
 * Singleton no-argument function object; calling invoke has no effect whatsoever.
 */
package com.bravalor.presenter.ui.home.components

import kotlin.jvm.internal.Lambda

private object PodcastCoverItem2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
