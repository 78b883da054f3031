/*
 * Holds the current deep-link event, which defaults to DeepLinkContent.None rather than null.
 */
package com.bravalor.presenter.service.deeplink

data class DeepLinkState(
    val event: DeepLinkContent? = DeepLinkContent.None
)
