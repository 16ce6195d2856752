/*
 * Holds shared string constants: base addresses for a development and a production environment, a
 * page address, and two JavaScript handler names.
 */
package ru.brisarex.geo.mapssdk.map.webview.js;

public final class ConstKt {
    public static final String BASE_API_URL_DEV = "https://maps.dev.example";
    public static final String BASE_API_URL_PROD = "https://maps.example";
    public static final String BASE_URL_DEV = "https://tiles.maps.dev.example/mobile.html";
    public static final String JS_HANDLER_NAME = "MapsMessageHandler";
    public static final String JS_LOGGER_NAME = "LoggerHandler";
}
