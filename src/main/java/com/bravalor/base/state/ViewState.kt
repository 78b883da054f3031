/*
 * Lists the UI states a screen can be in: loading, success, error, or empty.
 */
package com.bravalor.base.state

sealed class ViewState{
    data object Loading : ViewState()
    data object Success : ViewState()
    data class Error(val exception: Exception?) : ViewState()
    data object Empty : ViewState()
}
