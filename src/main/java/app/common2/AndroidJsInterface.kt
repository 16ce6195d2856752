package app.common2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.core.content.FileProvider
import java.io.File

/**
 * The "Android" object of the ticket web page (WebServiceFragment2). The page hands back through
 * [call] a file it made itself (a blob read as base64, e.g. a ticket PDF): it is saved in the
 * app's cache and offered to an app that opens its type.
 */
class AndroidJsInterface(private val context: Context) {

    @JavascriptInterface
    fun call(dataUrl: String?) {
        if (dataUrl.isNullOrEmpty()) return
        // The page's getBase64FromBlobData may hand over the data URL or only its base64 part;
        // the blob is read as a PDF (WebDownloadListener).
        val comma = if (dataUrl.startsWith("data:")) dataUrl.indexOf(',') else -1
        val header = if (comma > 0) dataUrl.substring(5, comma) else "application/pdf"
        val mime = header.substringBefore(';').ifEmpty { "application/octet-stream" }
        val bytes = try {
            Base64.decode(dataUrl.substring(comma + 1), Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return
        }
        val dir = File(context.cacheDir, "web").apply { mkdirs() }
        val extension = android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "bin"
        val file = File(dir, "download_${System.currentTimeMillis()}.$extension")
        file.writeBytes(bytes)
        val uri: Uri = try {
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } catch (e: Exception) {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // no app opens this type: the file stays in the cache
        }
    }
}
