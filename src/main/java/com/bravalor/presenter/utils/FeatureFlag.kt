/*
 * Compile-time switches that turn features on or off.
 */
package com.bravalor.presenter.utils

class FeatureFlag {

    companion object {
        const val ENABLE_SHARE_BONUS_CONTENT_IMAGE = false
        const val ENABLE_PUBLIC_PROFILE_OPTION = true
        const val ENABLE_BUY_LEGACY_TEST = true
    }

}
