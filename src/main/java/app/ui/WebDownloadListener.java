/*
 * Handles a WebView download request by choosing how to open its URL. The URL is first offered to
 * an app that handles the quick-view action. If no app resolves, blob URLs are fetched inside the
 * page by injected JavaScript, and every other URL goes to a plain view intent. Only the URL is
 * used; the user agent, content disposition, MIME type and length are ignored.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class WebDownloadListener implements DownloadListener {
    public final WebServiceFragment2 fragment;

    public WebDownloadListener(WebServiceFragment2 webServiceFragment2) {
        this.fragment = webServiceFragment2;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebServiceFragment2 webServiceFragment = this.fragment;
        Intrinsics.checkNotNullParameter(webServiceFragment, "this$0");
        Intent intent = new Intent("android.intent.action.QUICK_VIEW");
        intent.setData(Uri.parse(url));
        Context requireContext = webServiceFragment.requireContext();
        Intrinsics.checkNotNull(requireContext);
        // resolveActivity returns null when no installed app accepts the intent, which sends
        // control on to the fallbacks below.
        if (intent.resolveActivity(requireContext.getPackageManager()) != null) {
            webServiceFragment.startActivity(intent);
            return;
        }
        Intrinsics.checkNotNull(url);
        // The prefix check is case-sensitive, since ignoreCase is false.
        if (StringsKt.startsWith(url, "blob:", false)) {
            WebView webView = webServiceFragment.webView;
            // The injected script requests the URL as a blob with XMLHttpRequest and reads it as a
            // data URL only on status 200. It logs numbered steps to the console, and because the
            // evaluateJavascript callback is null, nothing comes back here.
            if (webView != null) {
                // blob URLs are read in the page and handed back through the JS bridge as base64
                webView.evaluateJavascript(StringsKt.startsWith(url, "blob", false) ? "javascript:  try { var xhr = new XMLHttpRequest();console.log('1');  xhr.open('GET', '" + url + "', true);console.log('2');  xhr.setRequestHeader('Content-type','application/pdf');console.log('3');  xhr.responseType = 'blob';console.log('4');  xhr.onload = function(e) {    console.log('5');  if (this.status == 200) {        var blobPdf = this.response;        var reader = new FileReader();        reader.readAsDataURL(blobPdf);        reader.onloadend = function() {            base64data = reader.result; console.log(base64data);             Android.call(getBase64FromBlobData(base64data));        }    }}; console.log('6'); xhr.send(); } catch(error) { console.log(888); console.error(error); }" : "javascript: console.log('It is not a Blob URL');", null);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        }
        // Reached for non-blob URLs when quick view found no handler; this intent is started
        // without a resolve check.
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        viewIntent.setData(Uri.parse(url));
        webServiceFragment.startActivity(viewIntent);
    }
}
