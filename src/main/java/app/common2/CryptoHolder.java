/*
 * Holds one LazySodiumAndroid instance in a final field that callers can share.
 */
package app.common2;

import com.goterl.lazysodium.LazySodiumAndroid;

public final class CryptoHolder {
    public final LazySodiumAndroid sodium;

    public CryptoHolder(LazySodiumAndroid lazySodium) {
        this.sodium = lazySodium;
    }
}
