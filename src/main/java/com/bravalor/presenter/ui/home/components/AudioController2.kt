/*
 * Singleton no-argument function object whose invoke body is empty, returning Unit.
 */
package com.bravalor.presenter.ui.home.components

import kotlin.jvm.internal.Lambda

private object AudioController2 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
