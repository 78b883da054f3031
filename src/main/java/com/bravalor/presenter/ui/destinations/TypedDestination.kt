package com.bravalor.presenter.ui.destinations

import com.ramcosta.composedestinations.spec.DestinationSpec

/**
 * Subinterface of [DestinationSpec] whose navigation arguments are of type [T].
 */
interface TypedDestination<T> : DestinationSpec<T>
