package ru.cyvezo.transport

import backend.TransportBackend

/**
 * The backend stand-in shared by the tests: started once, on a free port, before the app reads
 * its address (BuildConfig reads transport.server once per test run).
 */
object TestBackend {
    val server: TransportBackend by lazy {
        TransportBackend.start(0).also { System.setProperty("transport.server", it.baseUrl()) }
    }
}
