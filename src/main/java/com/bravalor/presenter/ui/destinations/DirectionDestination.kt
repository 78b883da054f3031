/*
 * Base for argument-free destinations, with Unit as their argument type.
 */
package com.bravalor.presenter.ui.destinations

import com.ramcosta.composedestinations.spec.DirectionDestinationSpec

interface DirectionDestination : TypedDestination<Unit>, DirectionDestinationSpec
