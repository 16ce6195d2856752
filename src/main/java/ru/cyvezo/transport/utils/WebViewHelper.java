/*
 * Wraps an HTML fragment into a complete page whose inline CSS takes its text, link and background
 * colors from the app's color resources. Both methods resolve the three colors through the
 * application context on every call and insert the given data unchanged between the body tags.
 * They differ in the font face loaded from the app assets, and the banner variant also colors list
 * markers and sets list spacing.
 */
package ru.cyvezo.transport.utils;

import app.core.AppCore;

import androidx.annotation.Keep;

import ru.cyvezo.transport.R;

import androidx.core.content.ContextCompat;

/**
 * Stateless singleton; callers use INSTANCE.
 */
@Keep
public final class WebViewHelper
{
 public static final WebViewHelper INSTANCE = new WebViewHelper();

 private WebViewHelper() {
 }

 /**
  * Builds the page with the regular font; the colors are read fresh each call, so they follow the
  * current resource values.
  */
 public final String formatHtmlData(String data) {

  // Masking with 16777215 (0xFFFFFF) drops the alpha byte, so "%06x" always yields six hex digits,
  // e.g. 0xFF2196F3 becomes "#2196f3".
  String actionColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.textActionColor) & 16777215) });
  String titleColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.textTitleColor) & 16777215) });

  String backgroundColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.solidWhiteBackgroundColor) & 16777215) });
  // Images get width calc(100% + 30px) and margin 0 -15px, which cancels the body's 15px side
  // padding, so images span the full view width while text keeps its margins.
  return "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n  <meta charset=\"utf-8\">\n  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n  <style type=\"text/css\">\n    html, body\n    {\n     height: 100%;\n     margin: 0;\n    }\n\n    @font-face\n    {\n     font-family: opensans_regular;\n     src: url(\"file:///android_asset/fonts/opensans_regular.ttf\")\n    }\n\n    body\n    {\n     background-color: " + backgroundColor + ";\n     color: " + titleColor + ";\n     font-family: opensans_regular;\n     font-size: 14px;\n     line-height: 1.42857143;\n     overflow-x: hidden;\n     overflow-y: auto;\n     padding: 0 15px;\n    }\n\n    p\n    {\n     margin: 0 0 10px;\n    }\n    a,\n    a:active,\n    a:hover\n    {\n     color: " + actionColor + ";\n     text-decoration: none;\n     outline: 0;\n    }\n    img\n    {\n     width: calc(100% + 30px);\n     margin: 0 -15px;\n    }\n  </style>\n</head>\n\n<body>\n" + data + "\n</body>";
 }

 /**
  * Same page as formatHtmlData, but with the light font face.
  */
 public final String formatHtmlDataBanner(String data) {

  String actionColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.textActionColor) & 16777215) });
  String titleColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.textTitleColor) & 16777215) });

  String backgroundColor = String.format("#%06x", new Object[] { Integer.valueOf(ContextCompat.getColor(AppCore.getAppContext(), R.color.solidWhiteBackgroundColor) & 16777215) });
  // Beyond the formatHtmlData styles, list markers take the link color, and ul loses its padding
  // and gets 7px top and bottom margins.
  return "<!DOCTYPE html>\n<html lang=\"en\">\n<head>\n  <meta charset=\"utf-8\">\n  <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">\n  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />\n  <style type=\"text/css\">\n    html, body\n    {\n     height: 100%;\n     margin: 0;\n    }\n\n    @font-face\n    {\n     font-family: opensans_light;\n     src: url(\"file:///android_asset/fonts/opensans_light.ttf\")\n    }\n\n    body\n    {\n     background-color: " + backgroundColor + ";\n     color: " + titleColor + ";\n     font-family: opensans_light;\n     font-size: 14px;\n     line-height: 1.42857143;\n     overflow-x: hidden;\n     overflow-y: auto;\n     padding: 0 15px;\n    }\n\n    p\n    {\n     margin: 0 0 10px;\n    }\n    a,\n    a:active,\n    a:hover\n    {\n     color: " + actionColor + ";\n     text-decoration: none;\n     outline: 0;\n    }\n    img\n    {\n     width: calc(100% + 30px);\n     margin: 0 -15px;\n    }\n li::marker\n{\n color: " + actionColor + ";\n}\nul\n{\n padding: 0;\n margin: 7px 0;\n}\n  </style>\n</head>\n\n<body>\n" + data + "\n</body>";
 }
}
