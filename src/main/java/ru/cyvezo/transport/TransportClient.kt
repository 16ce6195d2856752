package ru.cyvezo.transport

/**
 * A client of a bound transport service, kept with its [TransportCallback] by the session holder
 * (app.host.session.BaseFragment kind 14). It declares no members of its own.
 */
interface TransportClient
