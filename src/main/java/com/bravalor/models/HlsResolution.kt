/*
 * Pairs an HLS resolution label with the URL given for it.
 */
package com.bravalor.models

data class HlsResolution(val resolution: String, val url: String)
