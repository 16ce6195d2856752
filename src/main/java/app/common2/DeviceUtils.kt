/*
 * Gathers app-wide helpers in one singleton: bitmap corner masking, oval and rounded colour icons,
 * a search over BER-style TLV byte records, distance and URL formatting, locale and review-prompt
 * settings, and device and network state queries. Most helpers reach the Android context through
 * AppCore.getAppContext() and persist values through SettingsStore groups such as "settings" and
 * "review_status". findTlvValue depends on parseTlvLength to decode each length field, and the
 * icon builders clamp colour indexes through favoriteColorIndex or virtualCardColorIndex. The
 * object also holds mutable session state (lastPayload, lastPhoneCode, and the dialog and review
 * flags), which other code sets and reads through several alias accessors, with no
 * synchronization.
 */
package app.common2

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.location.Location
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager

import app.core.AppCore
import app.host.session.DimensionUtils
import app.ui2.SettingsStore

import java.net.IDN
import java.net.URL
import java.util.Locale

import kotlin.math.roundToInt

import ru.cyvezo.transport.R

object DeviceUtils {

    /**
     * A DebugLog created when the object is first used, exposed to Java as a static field.
     */
    @JvmField
    val palette = DebugLog()
    /**
     * The single AppCore instance that every alias accessor at the bottom of the object returns.
     */
    val appCore = AppCore()

    val appVersion: String
        get() {
            return try {
                // Gives an empty string when the package lookup throws or the package has no
                // versionName.
                AppCore.getAppContext().packageManager.getPackageInfo(AppCore.getAppContext().packageName, 0).versionName ?: ""
            } catch (ex: Exception) {
                ""
            }
        }

    /**
     * The default Paint colour is opaque black, so the round rect leaves full alpha inside the
     * shape and none at the corners; SRC_IN then keeps the source pixels only inside that shape.
     */
    @JvmStatic
    fun roundCorners(bitmap: Bitmap, cornerRadius: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        val rectF = RectF(rect)
        val roundPx = cornerRadius.toFloat()

        paint.isAntiAlias = true
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint)

        // The xfermode has to be set after the mask is drawn; set earlier, the round rect itself
        // would be drawn in SRC_IN over an empty bitmap and nothing would remain.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * Uses the same mask-then-SRC_IN steps as roundCorners, but builds the mask from a Path with
     * radii for each corner, so each corner can have its own radius.
     */
    fun roundCornersWithRadii(bitmap: Bitmap, rx: Int, ry: Int): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        val rectF = RectF(rect)
        val path = Path()

        // Устанавливаем радиусы для верхних углов (rx, ry), нижние углы остаются прямыми (0, 0)
        val radii = floatArrayOf(
            rx.toFloat(), rx.toFloat(),  // Левый верхний угол (rx)
            ry.toFloat(), ry.toFloat(),  // Правый верхний угол (ry)
            0f, 0f,  // Правый нижний угол (прямой)
            0f, 0f   // Левый нижний угол (прямой)
        )

        paint.isAntiAlias = true
        // Fills the new bitmap with fully transparent pixels, so only the path becomes mask alpha.
        canvas.drawARGB(0, 0, 0, 0)
        // Only the alpha of this white fill matters, because SRC_IN takes its colour from the
        // bitmap drawn next.
        paint.color = 0xFFFFFFFF.toInt()

        path.addRoundRect(rectF, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)

        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)

        return output
    }

    /**
     * Walks data as a flat run of BER-TLV records and returns the value of the first record whose
     * tag bytes equal tag. The values of records are skipped, not searched inside. Gives an empty
     * array when nothing matches, when a record is cut short or malformed, or when a match has
     * length zero.
     */
    fun findTlvValue(tag: ByteArray, data: ByteArray): ByteArray {
        var index = 0
        // The scan stops short of the array end; with 10 data bytes and a 2-byte tag, index can
        // reach 6 at most.
        while (index < data.size - tag.size - 1) {
            var tagLength = 1
            // When all five low bits of the first tag byte are set, the tag goes on, and it ends
            // at the first later byte whose 0x80 bit is clear; for 9F 02, tagLength becomes 2.
            if ((data[index].toInt() and 0x1F) == 0x1F) {
                for (i in (index + 1) until data.size) {
                    tagLength++
                    if ((data[i].toInt() and 0x80) != 0x80) {
                        break
                    }
                }
            }
            // Without this check, reading the length byte below could run past the end of data.
            if (index + tagLength >= data.size) {
                return byteArrayOf()
            }
            var lengthLength = 1
            // Long form: 0x82 means two more length bytes follow, so lengthLength becomes 3; a
            // byte below 0x80 is itself the length.
            if ((data[index + tagLength].toInt() and 0x80) == 0x80) {
                lengthLength += data[index + tagLength].toInt() and 0x7F
            }

            val extracted: TlvEntry = if (data.size - index >= (tagLength + lengthLength)) {
                val tag = data.copyOfRange(index, tagLength + index)
                val length = data.copyOfRange(
                    tagLength + index,
                    tagLength + lengthLength + index,
                )

                // A hex parse that fails inside parseTlvLength turns into -1, which marks the
                // record invalid.
                val len = try {
                    parseTlvLength(length)
                } catch (_: NumberFormatException) {
                    -1
                }

                // The value must fit in the bytes that remain; if not, the empty entry ends the
                // search at the next check.
                if (len >= 0 && data.size - index - tagLength - lengthLength >= len) {
                    val tlvValue = data.copyOfRange(
                        tagLength + lengthLength + index,
                        tagLength + lengthLength + len + index,
                    )
                    TlvEntry(tag, length, tlvValue)
                } else {
                    TlvEntry(byteArrayOf(), byteArrayOf(), byteArrayOf())
                }
            } else {
                TlvEntry(byteArrayOf(), byteArrayOf(), byteArrayOf())
            }

            if (extracted.tag.isEmpty() || extracted.length.isEmpty()) {
                return byteArrayOf()
            }

            if (extracted.tag.contentEquals(tag)) {
                val valueLength = parseTlvLength(extracted.length)
                // A match with length zero is not returned, and the scan goes on past it.
                if (valueLength > 0) {
                    val value = ByteArray(valueLength)
                    // tag.size equals the extracted tag size here, because contentEquals has just
                    // matched the two.
                    System.arraycopy(data, index + tag.size + extracted.length.size, value, 0, valueLength)
                    return value
                }
            }
            // Skips the whole record; a 1-byte tag with length byte 0x20 moves index forward by
            // 34.
            index += extracted.tag.size + extracted.length.size + parseTlvLength(extracted.length)
        }
        return byteArrayOf()
    }

    /**
     * Fills an oval with the favorite_colors entry; a null or out-of-range index gets entry 0. The
     * 1×1 px intrinsic size leaves the drawn size to the bounds the view applies.
     */
    @JvmStatic
    fun createFavoriteOvalIcon(colorIndex: Int?): ShapeDrawable {
        val shape: Shape = OvalShape()
        val shapeDrawable = ShapeDrawable(shape)

        val colors = AppCore.getAppContext().getResources().getIntArray(R.array.favorite_colors)

        val index = favoriteColorIndex(colorIndex)

        shapeDrawable.intrinsicHeight = 1
        shapeDrawable.intrinsicWidth = 1

        val paint: Paint = shapeDrawable.paint
        paint.color = colors[index]

        return shapeDrawable
    }

    /**
     * Same as createFavoriteOvalIcon, but takes its colour from virtual_card_colors.
     */
    @JvmStatic
    fun createVirtualCardOvalIcon(colorIndex: Int?): ShapeDrawable {
        val shape: Shape = OvalShape()
        val shapeDrawable = ShapeDrawable(shape)
        val colors = AppCore.getAppContext().getResources().getIntArray(R.array.virtual_card_colors)

        val index = virtualCardColorIndex(colorIndex)

        shapeDrawable.intrinsicHeight = 1
        shapeDrawable.intrinsicWidth = 1

        val paint: Paint = shapeDrawable.paint
        paint.color = colors[index]

        return shapeDrawable
    }

    /** The round colour icon of a favourite card, under the name the operation list uses. */
    @JvmStatic
    fun createCardRoundIcon(colorIndex: Int): ShapeDrawable = createFavoriteRoundIcon(colorIndex)

    /** Whether one of the app's dialogs is showing (a dialog's dismiss listener clears it). */
    @JvmField
    var isDialogVisible = false

    /**
     * Setter for Java callers; it does the same as assigning isDialogVisible directly.
     */
    @JvmStatic
    fun setDialogVisible(visible: Boolean) {
        isDialogVisible = visible
    }

    /**
     * Radii come as x,y pairs for the top-left, top-right, bottom-right and bottom-left corners,
     * so the left corners get 10dp and the right corners 50dp, which rounds the right end much
     * more.
     */
    fun createFavoriteRoundIcon(colorIndex: Int?): ShapeDrawable {
        val radius = DimensionUtils.dp(10).toFloat()
        val arc = DimensionUtils.dp(50).toFloat()
        val outerRadii = floatArrayOf(radius, radius, arc, arc, arc, arc, radius, radius)

        val shape = RoundRectShape(outerRadii, null, null)

        val shapeDrawable = ShapeDrawable(shape)

        val colors = AppCore.getAppContext().resources.getIntArray(R.array.favorite_colors)

        val index = favoriteColorIndex(colorIndex)

        shapeDrawable.paint.color = colors[index]

        return shapeDrawable
    }

    /**
     * Accepts a colour with or without a leading '#', so "FF0000" becomes "#FF0000".
     * Color.parseColor throws IllegalArgumentException on text it cannot parse, and nothing here
     * catches it.
     */
    @JvmStatic
    fun createColorRoundIcon(colorString: String): ShapeDrawable {
        val normalizedColor = if (colorString.startsWith("#")) colorString else "#$colorString"
        val colorValue = Color.parseColor(normalizedColor)

        val radius = DimensionUtils.dp(10).toFloat()
        val arc = DimensionUtils.dp(50).toFloat()
        val outerRadii = floatArrayOf(radius, radius, arc, arc, arc, arc, radius, radius)

        val shape = RoundRectShape(outerRadii, null, null)

        val shapeDrawable = ShapeDrawable(shape)

        val colors = AppCore.getAppContext().resources.getIntArray(R.array.virtual_card_colors)

        shapeDrawable.paint.color = colorValue

        return shapeDrawable
    }

    /**
     * Same shape as createFavoriteRoundIcon, with its colour from virtual_card_colors.
     */
    @JvmStatic
    fun createVirtualCardRoundIcon(colorIndex: Int?): ShapeDrawable {
        val radius = DimensionUtils.dp(10).toFloat()
        val arc = DimensionUtils.dp(50).toFloat()
        val outerRadii = floatArrayOf(radius, radius, arc, arc, arc, arc, radius, radius)

        val shape = RoundRectShape(outerRadii, null, null)

        val shapeDrawable = ShapeDrawable(shape)

        val colors = AppCore.getAppContext().resources.getIntArray(R.array.virtual_card_colors)

        val index = virtualCardColorIndex(colorIndex)

        shapeDrawable.paint.color = colors[index]

        return shapeDrawable
    }

    /**
     * Passes colorIndex through only when it is a valid index other than 0; with 8 colours, 7
     * stays 7, while 8, -1 and null all become 0.
     */
    fun favoriteColorIndex(colorIndex: Int?): Int {
        val colors = AppCore.getAppContext().resources.getIntArray(R.array.favorite_colors)
        return if (colorIndex != null && colorIndex > 0 && colorIndex < colors.size) {
            colorIndex
        } else 0
    }

    /**
     * Same clamping as favoriteColorIndex, checked against the size of virtual_card_colors.
     */
    fun virtualCardColorIndex(colorIndex: Int?): Int {
        val colors = AppCore.getAppContext().resources.getIntArray(R.array.virtual_card_colors)
        return if (colorIndex != null && colorIndex > 0 && colorIndex < colors.size) {
            colorIndex
        } else 0
    }

    /**
     * distanceTo gives metres. From 1000 m up, the value is shown in kilometres: two decimals
     * below 100 km, one decimal below 1000 km, then whole kilometres. 12345.6 m becomes 1234.56 →
     * 1235 / 100 = 12.35 km. Below 1000 m the metre count is truncated. A null last gives an empty
     * string.
     */
    @JvmStatic
    fun formatDistance(last: Location?, current: Location?, context: Context): String {
        var distance = ""
        if (last != null) {
            val km = last.distanceTo(current).toDouble()
            distance = if (km >= 1000.0) {
                val dec = km / 1000
                if (dec < 100) {
                    "${(dec * 100).roundToInt() / 100.0} ${context.getString(R.string.kilometers)}"
                } else if (dec < 1000) {
                    "${(dec * 10).roundToInt() / 10.0} ${context.getString(R.string.kilometers)}"
                } else {
                    "${dec.toInt()} ${context.getString(R.string.kilometers)}"
                }
            } else {
                "${km.toInt()} ${context.getString(R.string.meters)}"
            }
        }
        return distance
    }

    /** The saved language under the name the warning holder uses. */
    @JvmStatic
    fun getLanguage(): String = loadSavedLanguage()

    /**
     * The default is "ru" when the device locale language is Russian, otherwise "en". While
     * "first-launch" is true (and it counts as true when absent) and the "siticard_settings" group
     * holds a language, that stored value replaces the one from "settings". Any exception during
     * that override leaves the first value in place.
     */
    @JvmStatic
    fun loadSavedLanguage(): String {
        val locale = Locale.getDefault()
        val defaultLang = if (locale.language == "ru") "ru" else "en"

        var savedLanguage = SettingsStore.getString("settings", "language", defaultLang)!!
        try {
            if (SettingsStore.getBoolean("settings", "first-launch", true) && SettingsStore.contains("siticard_settings", "language")) {
                val defaultSiticardLanguage =
                    if (Locale.getDefault().language == "ru") "ru" else "en"
                savedLanguage = SettingsStore.getString("siticard_settings", "language", defaultSiticardLanguage)!!
            }
        } catch (_: Exception) {}
        return savedLanguage
    }

    /**
     * A single byte, or a first byte without 0x80, is returned as the signed byte value, so 0x81
     * alone gives -127. Otherwise the first two characters of the hex string are dropped and the
     * rest is parsed as base 16; with two characters per byte, 82 01 2C gives 012C = 300.
     */
    fun parseTlvLength(bytesToParse: ByteArray): Int {
        var parsedValue = bytesToParse[0].toInt()
        if ((bytesToParse[0].toInt() and 0x80) == 0x80 && bytesToParse.size > 1) {
            val hexString = ByteUtils.toHexString(bytesToParse).substring(2)
            parsedValue = hexString.toInt(16)
        }

        return parsedValue
    }

    /**
     * True only when the active network reports both INTERNET and VALIDATED, meaning the system
     * has confirmed that the connection works. No active network gives null capabilities, and any
     * exception (for example a missing permission) gives false.
     */
    @JvmStatic
    fun hasInternetAccess(): Boolean {
        return try {
            val connectivityManager = AppCore.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)

            // Проверяем, есть ли доступ к интернету через этот интерфейс
            capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when the keyguard reports a locked device or the screen is not interactive. An
     * exception yields false, which callers read as unlocked and awake.
     */
    fun isDeviceLockedOrAsleep(): Boolean {
        return try {
            val context = AppCore.getAppContext()
            val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

            // Проверяем, заблокировано ли устройство
            val isLocked = keyguardManager.isDeviceLocked

            // Проверяем состояние сна через PowerManager
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isInteractive = powerManager.isInteractive

            isLocked || !isInteractive
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Reads the MAC address from the current Wi-Fi connection info; a null address or any
     * exception gives an empty string.
     */
    fun getMacAddress2(): String {
        return try {
            val wm = AppCore.getAppContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wm.connectionInfo.macAddress ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    fun getDeviceModel(): String {
        return try {
            Build.MODEL ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    fun getOsVersion(): String {
        return try {
            Build.VERSION.RELEASE ?: ""
        } catch (ex: Exception) {
            ""
        }
    }

    /**
     * Because wrapWithLocale saves its argument, this also writes the loaded language back under
     * "settings".
     */
    @JvmStatic
    fun wrapWithSavedLocale(c: Context): Context {
        val language = loadSavedLanguage()
        return wrapWithLocale(c, language)
    }

    /**
     * Saves the language, changes the JVM default locale for the whole process, and returns a new
     * context whose resources use that locale; c itself keeps its configuration.
     */
    @JvmStatic
    fun wrapWithLocale(c: Context, language: String): Context {
        SettingsStore.putString("settings", "language", language)

        val locale = Locale(language)
        // Later Locale.getDefault() calls see this locale, including the ru/en default chosen in
        // loadSavedLanguage.
        Locale.setDefault(locale)
        val resources: Resources = c.getResources()
        val configuration: Configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        return c.createConfigurationContext(configuration)
    }

    /**
     * Two separate try blocks keep a failure while clearing the pending-write state from blocking
     * the new question record.
     */
    fun updateReviewStatus(viewedBefore: Boolean) {
        try {
            SettingsStore.remove("review_status", "success-writing-count")
            reviewWritePending = false
        } catch (_: Exception) {}

        try {
            SettingsStore.putBoolean("review_status", "viewed-before", viewedBefore)
            // getInt takes the default first, so a missing count reads as 0 and is stored as 1; a
            // stored 2 becomes 3.
            SettingsStore.putInt((SettingsStore.getInt(0, "review_status", "question-count") + 1), "review_status", "question-count")
            // Stores the time in epoch milliseconds.
            SettingsStore.putLong(System.currentTimeMillis(), "review_status", "question-last-time")
        } catch (_: Exception) {}
    }

    /**
     * Keeps only the scheme and host and adds a trailing "/", dropping port, path and query; for
     * example, an https URL with port 8080 and path /a reduces to https, "://", the host and "/".
     * A malformed URL comes back unchanged.
     */
    fun normalizeUrl(urlString: String): String {
        var result = urlString
        try {
            val url = URL(urlString)
            val protocol = url.protocol
            val host = url.host

            val asciiHost = host.split("\\.")
                .joinToString(".") { label ->
                    IDN.toASCII(label)
                }

            result = "$protocol://$asciiHost/"
        } catch (_: Exception) {}
        return result
    }

    /** The session key that login derived; signs and encrypts the requests of the session. */
    @JvmField
    var lastPayload: ByteArray? = null
    /** The session token that login received; the {token} of signed routes. */
    @JvmField
    var lastPhoneCode: String? = null
    /**
     * Reset to false by updateReviewStatus.
     */
    @JvmField
    var reviewWritePending = false

    fun getLastPayload(): ByteArray? = lastPayload

    fun getLastPhoneCode(): String? = lastPhoneCode

    /** The session token and key under the names the card and favourite repositories read. */
    val phoneCode: String? get() = lastPhoneCode
    /**
     * cryptoKey and ZERO return the same array object as lastPayload, so a change made through one
     * of them shows through all three.
     */
    val cryptoKey: ByteArray? get() = lastPayload
    val ZERO: ByteArray? get() = lastPayload

    /** The AppCore that decrypts server payloads, under the names the card repositories call. */
    @JvmName("appCoreOf")
    fun getAppCore(): AppCore = appCore
    /**
     * appContext and context return the AppCore instance, not an Android Context.
     */
    val appContext: AppCore get() = appCore
    val context: AppCore get() = appCore
    /**
     * The JvmName annotations keep these functions from clashing with the JVM getters generated
     * for the appCore and appContext properties.
     */
    @JvmName("appContextOf")
    fun getAppContext(): AppCore = appCore

    /**
     * Gives an empty string if Build.MANUFACTURER is null or the read throws.
     */
    fun getManufacturer(): String {
        return try {
            Build.MANUFACTURER ?: ""
        } catch (ex: Exception) {
            ""
        }
    }
}
