package com.bravalor

import stubs.backend.BackendServer

/**
 * One back-end stand-in for the test JVM. AppModule reads bravalor.baseUrl once, so the property
 * is set before anything touches AppModule.
 */
object TestBackend {
    val server = BackendServer()
    val baseUrl: String = server.start(0).also { System.setProperty("bravalor.baseUrl", it) }
    const val EMAIL = "user@podcast.example"
    const val PASSWORD = "password123"
}
