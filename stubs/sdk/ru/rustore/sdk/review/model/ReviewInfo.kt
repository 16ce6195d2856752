// Stand-in for the RuStore review SDK (not served): the members the app's code calls.
package ru.rustore.sdk.review.model

/** A prepared review flow, handed back to the SDK to launch it. */
class ReviewInfo
