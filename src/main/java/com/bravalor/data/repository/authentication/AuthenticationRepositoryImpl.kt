package com.bravalor.data.repository.authentication

/**
 * Log tag for this file; private, so other files cannot use it.
 */
private const val TAG = "AuthenticationRepository"
