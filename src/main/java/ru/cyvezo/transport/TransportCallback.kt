package ru.cyvezo.transport

/**
 * The callback a [TransportClient] reports to, kept beside it by the session holder
 * (app.host.session.BaseFragment kind 14). It declares no members of its own.
 */
interface TransportCallback
