// Stand-in for the VK push SDK (not served): the members the app's code calls.
package client

/**
 * The push SDK's client for a secondary (non-master) host (SecondaryClientProvider builds one per
 * call). The app calls no member of it.
 */
class SecondaryClient
