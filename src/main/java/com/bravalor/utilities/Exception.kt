/*
 * Builds a plain Exception for calls made without an active session.
 */
package com.bravalor.utilities

fun noActiveSession() = Exception("No active session")
