/*
 * Shorthand for a destination of any argument type, when the arguments don't matter.
 */
package com.bravalor.presenter.ui.destinations

typealias Destination = TypedDestination<*>
