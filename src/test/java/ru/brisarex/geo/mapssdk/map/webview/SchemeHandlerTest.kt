package ru.brisarex.geo.mapssdk.map.webview

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SchemeHandlerTest {
    private fun square(color: Int) =
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun markersWithEqualPixelsShareOneImageUntilTheLastIsRemoved() {
        val handler = SchemeHandler()
        val hash = handler.addMarker("a", square(Color.RED))
        assertEquals(hash, handler.addMarker("b", square(Color.RED)))
        val url = Uri.parse("https://markers/?m=$hash")

        handler.removeMarker("a")
        assertEquals("image/png", handler.createResponse(url)?.mimeType)

        handler.removeMarker("b")
        assertNull(handler.createResponse(url))
        assertNull(handler.createResponse(Uri.parse("https://markers/?m=x")))
    }
}
