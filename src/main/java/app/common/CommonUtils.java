/*
 * Static helpers with no shared state, each used on its own. They turn integer codes into names
 * and do small arithmetic and string building. They also supply single-element provider iterators,
 * post image updates to fragments through views, and publish exceptions to LiveData as
 * ViewModelException values. Callers can use any method in any order; none depends on another
 * having run first.
 */
package app.common;

import app.core.AppCore;

import android.content.Context;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CardNfcFragment;
import app.ui.CardStateRunnable;
import app.ui.CardStateRunnable2;
import app.ui.NfcCardFragment;
import app.ui.NfcStateRunnable;
import app.ui.NfcStateRunnable2;
import app.ui.VirtualCardFragment;
import app.ui.VirtualCardFragment2;

import app.common2.ByteUtils;

import app.crypto.CryptoUtils;

import app.card.error.ViewModelException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.jcajce.provider.config.ConfigurableProvider;

import androidx.core.content.ContextCompat;

public abstract class CommonUtils {

    /**
     * Builds a one-element iterator holding a fresh AndroidDispatcherFactory. Any failure while
     * constructing it is rethrown as a ServiceConfigurationError carrying the cause.
     */
    public static Iterator loadProviders() {
        try {
            MainDispatcherFactory[] providers = new MainDispatcherFactory[]{new AndroidDispatcherFactory()};
            return Arrays.asList(providers).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    /**
     * Codes 1 to 6 map to names. Any other value runs `throw null`, which throws a
     * NullPointerException instead of falling back to a string.
     */
    public static String stateToNameStrict(int state) {
        switch (state) {
            case 1: return "ENQUEUED";
            case 2: return "RUNNING";
            case 3: return "SUCCEEDED";
            case 4: return "FAILED";
            case 5: return "BLOCKED";
            case 6: return "CANCELLED";
            default: throw null;
        }
    }

    /**
     * Unknown codes give the literal text "null", not a null reference; the other name lookups
     * below do the same.
     */
    public static String backoffPolicyName(int policy) {
        switch (policy) {
            case 1: return "EXPONENTIAL";
            case 2: return "LINEAR";
            default: return "null";
        }
    }

    public static String networkTypeName(int type) {
        switch (type) {
            case 1: return "NOT_REQUIRED";
            case 2: return "CONNECTED";
            case 3: return "UNMETERED";
            case 4: return "NOT_ROAMING";
            case 5: return "METERED";
            case 6: return "TEMPORARILY_UNMETERED";
            default: return "null";
        }
    }

    /**
     * Same mapping as stateToNameStrict, but out-of-range values give "null" instead of throwing.
     */
    public static String stateToName(int state) {
        switch (state) {
            case 1: return "ENQUEUED";
            case 2: return "RUNNING";
            case 3: return "SUCCEEDED";
            case 4: return "FAILED";
            case 5: return "BLOCKED";
            case 6: return "CANCELLED";
            default: return "null";
        }
    }

    public static String anchorName(int anchor) {
        switch (anchor) {
            case 1: return "UNKNOWN";
            case 2: return "HORIZONTAL_DIMENSION";
            case 3: return "VERTICAL_DIMENSION";
            case 4: return "LEFT";
            case 5: return "RIGHT";
            case 6: return "TOP";
            case 7: return "BOTTOM";
            case 8: return "BASELINE";
            default: return "null";
        }
    }

    /**
     * Returns true only for codes 3, 4 and 6, the codes stateToName names SUCCEEDED, FAILED and
     * CANCELLED.
     */
    public static final boolean isTerminalState(int state) {
        return state == 3 || state == 4 || state == 6;
    }

    /**
     * Computes (start - end) * fraction + base. For example, start 10, end 4, fraction 0.5 and
     * base 1 give 6 * 0.5 + 1 = 4.
     */
    public static float interpolate(float start, float end, float fraction, float base) {
        return (start - end) * fraction + base;
    }

    public static int stringLengthOffset(String str, int base) {
        // A null str becomes the text "null", so the result is then 4 + base instead of an
        // exception.
        String value = String.valueOf(str);
        return value.length() + base;
    }

    public static long multiplyAdd(long a, long b, long offset, long addend) {
        // Plain long arithmetic, so an overflowing product wraps around silently.
        return a * b + offset + addend;
    }

    public static View inflateView(ViewGroup parent, String msg, int layoutId, ViewGroup root, boolean attachToRoot) {
        // msg is the parameter name reported if parent is null; the inflater takes its context
        // from parent.
        Intrinsics.checkNotNullParameter(parent, msg);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, root, attachToRoot);
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        // The parcel is recycled right after its binder is read, so callers must not touch it
        // after this returns.
        IObjectWrapper wrapped = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapped;
    }

    public static FieldDescriptor withTag(int tag, FieldDescriptor.Builder builder) {
        // Attaches an AtProtobuf annotation with the given tag to the field descriptor being
        // built.
        Annotation atProtobuf = AtProtobuf.builder().tag(tag).build();
        return builder.withProperty(atProtobuf).build();
    }

    public static String concatStringInt(int initCapacity, String str, int num) {
        // initCapacity only pre-sizes the buffer; the text that results is the same for any
        // capacity.
        StringBuilder sb = new StringBuilder(initCapacity);
        sb.append(str);
        sb.append(num);
        return sb.toString();
    }

    public static String concatStrings2(int initCapacity, String str1, String str2) {
        StringBuilder sb = new StringBuilder(initCapacity);
        sb.append(str1);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatStrings3(int initCapacity, String str1, String str2, String str3) {
        StringBuilder sb = new StringBuilder(initCapacity);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    public static String concatStrings4(int initCapacity, String str1, String str2, String str3, String str4) {
        StringBuilder sb = new StringBuilder(initCapacity);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    public static String appendMessage(IOException ex, StringBuilder builder) {
        // A null message is appended as the text "null".
        String m = ex.getMessage();
        builder.append(m);
        return builder.toString();
    }

    public static String appendException(Exception ex, StringBuilder builder) {
        String m = ex.toString();
        builder.append(m);
        return builder.toString();
    }

    public static String appendWithChar(StringBuilder builder, String str, char ch) {
        builder.append(str);
        builder.append(ch);
        return builder.toString();
    }

    public static String buildEncodedString(byte[] prefix, byte[] iv, byte[] data, byte[] key, boolean flag) {
        // prefix is only checked for null. The data, key, an IV spec built from iv, and flag go to
        // CryptoUtils.crypt, and the returned bytes are Base64-encoded.
        Intrinsics.checkNotNull(prefix);
        byte[] combined = CryptoUtils.crypt(data, key, CryptoUtils.ivSpec(iv), flag);
        return ByteUtils.toBase64(combined);
    }

    public static String formatChecked(Object[] args, int count, String format, String msg) {
        // copyOf truncates when count is shorter than args and pads with nulls when it is longer.
        // For example, three args with count 2 pass only the first two; a negative count throws.
        Object[] truncated = Arrays.copyOf(args, count);
        String result = String.format(format, truncated);
        Intrinsics.checkNotNullExpressionValue(result, msg);
        return result;
    }

    public static StringBuilder newBuilderWith4(int capacity, String str1, String str2, String str3, String str4) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(str1);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        // Returns the builder itself rather than a String, so the caller can keep appending.
        return sb;
    }

    public static StringBuilder newBuilderChecked(Object obj, String title) {
        // If obj is a failed Result, its exception is rethrown here before any builder is made.
        kotlin.ResultKt.throwOnFailure(obj);
        return new StringBuilder(title);
    }

    public static StringBuilder appendAndRegister(StringBuilder builder, ASN1ObjectIdentifier oid,
                                                  ConfigurableProvider provider, String key,
                                                  String tmpTitle) {
        // The builder's text with oid appended becomes the name registered with the provider,
        // mapped to key. A fresh builder seeded with tmpTitle is returned for the next
        // registration.
        builder.append(oid);
        String s = builder.toString();
        provider.addAlgorithm(s, key);
        return new StringBuilder(tmpTitle);
    }

    /**
     * Same pattern as loadProviders, with a single AndroidExceptionPreHandler.
     */
    public static Iterator loadEncoders() {
        // Construction failures are rethrown as ServiceConfigurationError, as in loadProviders.
        try {
            CoroutineExceptionHandler[] providers = {new AndroidExceptionPreHandler()};
            return Arrays.asList(providers).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static void setTextColorFromResource(int colorRes, TextView textView) {
        // The color comes from the application-wide context, not from the text view's own context.
        Context ctx = AppCore.getAppContext();
        int color = ContextCompat.getColor(ctx, colorRes);
        textView.setTextColor(color);
    }

    public static void postPreviewUpdate(NfcCardFragment fragment, int resId, ImageView target) {
        // The update is queued on the view instead of running inline, so the fragment work runs on
        // the view's UI thread.
        target.post(new NfcStateRunnable(fragment, resId));
    }

    public static void postBitmapUpdate(CardNfcFragment fragment, int resId, ImageView target) {
        target.post(new NfcStateRunnable2(fragment, resId));
    }

    public static void postIconUpdate(VirtualCardFragment fragment, int resId, ImageView target) {
        // Uses CardStateRunnable2 for VirtualCardFragment, and postThumbnailUpdate uses
        // CardStateRunnable for VirtualCardFragment2.
        target.post(new CardStateRunnable2(fragment, resId));
    }

    public static void postThumbnailUpdate(VirtualCardFragment2 fragment, int resId, ImageView target) {
        target.post(new CardStateRunnable(fragment, resId));
    }

    public static void postException(Exception e, boolean fatal, MutableLiveData observer) {
        // LiveData.setValue has to be called on the main thread. The fatal flag is stored as the
        // value's onBack field.
        observer.setValue(new ViewModelException(e, fatal));
    }

    /**
     * String.format with the first {@code count} of {@code args} (the bridge Kotlin's
     * String.format(format, *args) compiles to). {@code label} names the call site in the checked
     * result ("format(...)").
     */
    public static String formatString(Object[] args, int count, String format, String label) {
        String result = String.format(format, Arrays.copyOf(args, count));
        Intrinsics.checkNotNullExpressionValue(result, label);
        return result;
    }
}
