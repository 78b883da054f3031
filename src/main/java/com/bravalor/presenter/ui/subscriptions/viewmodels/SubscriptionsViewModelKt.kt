/*
 * Declares one string constant that is private to this file, so other files cannot see it.
 */
package com.bravalor.presenter.ui.subscriptions.viewmodels

private const val TAG = "SubscriptionsViewModel"
