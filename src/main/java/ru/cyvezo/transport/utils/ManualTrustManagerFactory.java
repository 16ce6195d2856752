/*
 * Builds a TrustManagerFactory whose trust material is two X.509 certificates embedded as PEM
 * text, instead of the platform's default store. getTrustStore trims each literal's indentation,
 * and fromPem passes the text through pemKeyContent. fromBase64String then decodes the remaining
 * Base64 into bytes, and fromInputStream parses them into a certificate. Both certificates go into
 * a fresh, empty KeyStore, which then initialises the factory. The class keeps no mutable state,
 * is reached through INSTANCE, and builds a new KeyStore and factory on every getTrustStore call.
 */
package ru.cyvezo.transport.utils;

import android.util.Base64;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

import text.StringHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManagerFactory;

@Keep
public final class ManualTrustManagerFactory {
    /**
     * The single shared instance; the constructor is private, and fromPem also calls pemKeyContent
     * through it.
     */
    public static final ManualTrustManagerFactory INSTANCE = new ManualTrustManagerFactory();

    /**
     * PEM text of the first certificate, stored as an indented literal: a leading newline, twelve
     * spaces before each line and a final line of eight spaces. getTrustStore removes this layout
     * with trimIndent before parsing.
     */
    private static final String cert01 = "\n" +
            "            -----BEGIN CERTIFICATE-----\n" +
            "            MIIFwjCCA6qgAwIBAgICEAAwDQYJKoZIhvcNAQELBQAwcDELMAkGA1UEBhMCUlUx\n" +
            "            PzA9BgNVBAoMNlRoZSBNaW5pc3RyeSBvZiBEaWdpdGFsIERldmVsb3BtZW50IGFu\n" +
            "            ZCBDb21tdW5pY2F0aW9uczEgMB4GA1UEAwwXUnVzc2lhbiBUcnVzdGVkIFJvb3Qg\n" +
            "            Q0EwHhcNMjIwMzAxMjEwNDE1WhcNMzIwMjI3MjEwNDE1WjBwMQswCQYDVQQGEwJS\n" +
            "            VTE/MD0GA1UECgw2VGhlIE1pbmlzdHJ5IG9mIERpZ2l0YWwgRGV2ZWxvcG1lbnQg\n" +
            "            YW5kIENvbW11bmljYXRpb25zMSAwHgYDVQQDDBdSdXNzaWFuIFRydXN0ZWQgUm9v\n" +
            "            dCBDQTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAMfFOZ8pUAL3+r2n\n" +
            "            qqE0Zp52selXsKGFYoG0GM5bwz1bSFtCt+AZQMhkWQheI3poZAToYJu69pHLKS6Q\n" +
            "            XBiwBC1cvzYmUYKMYZC7jE5YhEU2bSL0mX7NaMxMDmH2/NwuOVRj8OImVa5s1F4U\n" +
            "            zn4Kv3PFlDBjjSjXKVY9kmjUBsXQrIHeaqmUIsPIlNWUnimXS0I0abExqkbdrXbX\n" +
            "            YwCOXhOO2pDUx3ckmJlCMUGacUTnylyQW2VsJIyIGA8V0xzdaeUXg0VZ6ZmNUr5Y\n" +
            "            Ber/EAOLPb8NYpsAhJe2mXjMB/J9HNsoFMBFJ0lLOT/+dQvjbdRZoOT8eqJpWnVD\n" +
            "            U+QL/qEZnz57N88OWM3rabJkRNdU/Z7x5SFIM9FrqtN8xewsiBWBI0K6XFuOBOTD\n" +
            "            4V08o4TzJ8+Ccq5XlCUW2L48pZNCYuBDfBh7FxkB7qDgGDiaftEkZZfApRg2E+M9\n" +
            "            G8wkNKTPLDc4wH0FDTijhgxR3Y4PiS1HL2Zhw7bD3CbslmEGgfnnZojNkJtcLeBH\n" +
            "            BLa52/dSwNU4WWLubaYSiAmA9IUMX1/RpfpxOxd4Ykmhz97oFbUaDJFipIggx5sX\n" +
            "            ePAlkTdWnv+RWBxlJwMQ25oEHmRguNYf4Zr/Rxr9cS93Y+mdXIZaBEE0KS2iLRqa\n" +
            "            OiWBki9IMQU4phqPOBAaG7A+eP8PAgMBAAGjZjBkMB0GA1UdDgQWBBTh0YHlzlpf\n" +
            "            BKrS6badZrHF+qwshzAfBgNVHSMEGDAWgBTh0YHlzlpfBKrS6badZrHF+qwshzAS\n" +
            "            BgNVHRMBAf8ECDAGAQH/AgEEMA4GA1UdDwEB/wQEAwIBhjANBgkqhkiG9w0BAQsF\n" +
            "            AAOCAgEAALIY1wkilt/urfEVM5vKzr6utOeDWCUczmWX/RX4ljpRdgF+5fAIS4vH\n" +
            "            tmXkqpSCOVeWUrJV9QvZn6L227ZwuE15cWi8DCDal3Ue90WgAJJZMfTshN4OI8cq\n" +
            "            W9E4EG9wglbEtMnObHlms8F3CHmrw3k6KmUkWGoa+/ENmcVl68u/cMRl1JbW2bM+\n" +
            "            /3A+SAg2c6iPDlehczKx2oa95QW0SkPPWGuNA/CE8CpyANIhu9XFrj3RQ3EqeRcS\n" +
            "            AQQod1RNuHpfETLU/A2gMmvn/w/sx7TB3W5BPs6rprOA37tutPq9u6FTZOcG1Oqj\n" +
            "            C/B7yTqgI7rbyvox7DEXoX7rIiEqyNNUguTk/u3SZ4VXE2kmxdmSh3TQvybfbnXV\n" +
            "            4JbCZVaqiZraqc7oZMnRoWrXRG3ztbnbes/9qhRGI7PqXqeKJBztxRTEVj8ONs1d\n" +
            "            WN5szTwaPIvhkhO3CO5ErU2rVdUr89wKpNXbBODFKRtgxUT70YpmJ46VVaqdAhOZ\n" +
            "            D9EUUn4YaeLaS8AjSF/h7UkjOibNc4qVDiPP+rkehFWM66PVnP1Msh93tc+taIfC\n" +
            "            EYVMxjh8zNbFuoc7fzvvrFILLe7ifvEIUqSVIC/AzplM/Jxw7buXFeGP1qVCBEHq\n" +
            "            391d/9RAfaZ12zkwFsl+IKwE/OZxW8AHa9i1p4GO0YSNuczzEm4=\n" +
            "            -----END CERTIFICATE-----\n" +
            "        ";
    /**
     * PEM text of the second certificate, laid out and trimmed the same way as cert01.
     */
    private static final String cert02 = "\n" +
            "            -----BEGIN CERTIFICATE-----\n" +
            "            MIIHQjCCBSqgAwIBAgICEAIwDQYJKoZIhvcNAQELBQAwcDELMAkGA1UEBhMCUlUx\n" +
            "            PzA9BgNVBAoMNlRoZSBNaW5pc3RyeSBvZiBEaWdpdGFsIERldmVsb3BtZW50IGFu\n" +
            "            ZCBDb21tdW5pY2F0aW9uczEgMB4GA1UEAwwXUnVzc2lhbiBUcnVzdGVkIFJvb3Qg\n" +
            "            Q0EwHhcNMjIwMzAyMTEyNTE5WhcNMjcwMzA2MTEyNTE5WjBvMQswCQYDVQQGEwJS\n" +
            "            VTE/MD0GA1UECgw2VGhlIE1pbmlzdHJ5IG9mIERpZ2l0YWwgRGV2ZWxvcG1lbnQg\n" +
            "            YW5kIENvbW11bmljYXRpb25zMR8wHQYDVQQDDBZSdXNzaWFuIFRydXN0ZWQgU3Vi\n" +
            "            IENBMIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA9YPqBKOk19NFymrE\n" +
            "            wehzrhBEgT2atLezpduB24mQ7CiOa/HVpFCDRZzdxqlh8drku408/tTmWzlNH/br\n" +
            "            HuQhZ/miWKOf35lpKzjyBd6TPM23uAfJvEOQ2/dnKGGJbsUo1/udKSvxQwVHpVv3\n" +
            "            S80OlluKfhWPDEXQpgyFqIzPoxIQTLZ0deirZwMVHarZ5u8HqHetRuAtmO2ZDGQn\n" +
            "            vVOJYAjls+Hiueq7Lj7Oce7CQsTwVZeP+XQx28PAaEZ3y6sQEt6rL06ddpSdoTMp\n" +
            "            BnCqTbxW+eWMyjkIn6t9GBtUV45yB1EkHNnj2Ex4GwCiN9T84QQjKSr+8f0psGrZ\n" +
            "            vPbCbQAwNFJjisLixnjlGPLKa5vOmNwIh/LAyUW5DjpkCx004LPDuqPpFsKXNKpa\n" +
            "            L2Dm6uc0x4Jo5m+gUTVORB6hOSzWnWDj2GWfomLzzyjG81DRGFBpco/O93zecsIN\n" +
            "            3SL2Ysjpq1zdoS01CMYxie//9zWvYwzI25/OZigtnpCIrcd2j1Y6dMUFQAzAtHE+\n" +
            "            qsXflSL8HIS+IJEFIQobLlYhHkoE3avgNx5jlu+OLYe0dF0Ykx1PGNjbwqvTX37R\n" +
            "            Cn32NMjlotW2QcGEZhDKj+3urZizp5xdTPZitA+aEjZM/Ni71VOdiOP0igbw6asZ\n" +
            "            2fxdozZ1TnSSYNYvNATwthNmZysCAwEAAaOCAeUwggHhMBIGA1UdEwEB/wQIMAYB\n" +
            "            Af8CAQAwDgYDVR0PAQH/BAQDAgGGMB0GA1UdDgQWBBTR4XENCy2BTm6KSo9MI7NM\n" +
            "            XqtpCzAfBgNVHSMEGDAWgBTh0YHlzlpfBKrS6badZrHF+qwshzCBxwYIKwYBBQUH\n" +
            "            AQEEgbowgbcwOwYIKwYBBQUHMAKGL2h0dHA6Ly9yb3N0ZWxlY29tLnJ1L2NkcC9y\n" +
            "            b290Y2Ffc3NsX3JzYTIwMjIuY3J0MDsGCCsGAQUFBzAChi9odHRwOi8vY29tcGFu\n" +
            "            eS5ydC5ydS9jZHAvcm9vdGNhX3NzbF9yc2EyMDIyLmNydDA7BggrBgEFBQcwAoYv\n" +
            "            aHR0cDovL3JlZXN0ci1wa2kucnUvY2RwL3Jvb3RjYV9zc2xfcnNhMjAyMi5jcnQw\n" +
            "            gbAGA1UdHwSBqDCBpTA1oDOgMYYvaHR0cDovL3Jvc3RlbGVjb20ucnUvY2RwL3Jv\n" +
            "            b3RjYV9zc2xfcnNhMjAyMi5jcmwwNaAzoDGGL2h0dHA6Ly9jb21wYW55LnJ0LnJ1\n" +
            "            L2NkcC9yb290Y2Ffc3NsX3JzYTIwMjIuY3JsMDWgM6Axhi9odHRwOi8vcmVlc3Ry\n" +
            "            LXBraS5ydS9jZHAvcm9vdGNhX3NzbF9yc2EyMDIyLmNybDANBgkqhkiG9w0BAQsF\n" +
            "            AAOCAgEARBVzZls79AdiSCpar15dA5Hr/rrT4WbrOfzlpI+xrLeRPrUG6eUWIW4v\n" +
            "            Sui1yx3iqGLCjPcKb+HOTwoRMbI6ytP/ndp3TlYua2advYBEhSvjs+4vDZNwXr/D\n" +
            "            anbwIWdurZmViQRBDFebpkvnIvru/RpWud/5r624Wp8voZMRtj/cm6aI9LtvBfT9\n" +
            "            cfzhOaexI/99c14dyiuk1+6QhdwKaCRTc1mdfNQmnfWNRbfWhWBlK3h4GGE9JK33\n" +
            "            Gk8ZS8DMrkdAh0xby4xAQ/mSWAfWrBmfzlOqGyoB1U47WTOeqNbWkkoAP2ys94+s\n" +
            "            Jg4NTkiDVtXRF6nr6fYi0bSOvOFg0IQrMXO2Y8gyg9ARdPJwKtvWX8VPADCYMiWH\n" +
            "            h4n8bZokIrImVKLDQKHY4jCsND2HHdJfnrdL2YJw1qFskNO4cSNmZydw0Wkgjv9k\n" +
            "            F+KxqrDKlB8MZu2Hclph6v/CZ0fQ9YuE8/lsHZ0Qc2HyiSMnvjgK5fDc3TD4fa8F\n" +
            "            E8gMNurM+kV8PT8LNIM+4Zs+LKEV8nqRWBaxkIVJGekkVKO8xDBOG/aN62AZKHOe\n" +
            "            GcyIdu7yNMMRihGVZCYr8rYiJoKiOzDqOkPkLOPdhtVlgnhowzHDxMHND/E2WA5p\n" +
            "            ZHuNM/m0TXt2wTTPL7JH2YC0gPz/BvvSzjksgzU5rLbRyUKQkgU=\n" +
            "            -----END CERTIFICATE-----\n" +
            "        ";

    private ManualTrustManagerFactory() {
    }

    /**
     * Decodes the text with Android's Base64 decoder and parses the bytes as a single certificate.
     * Input with incorrect padding makes the decoder throw IllegalArgumentException before any
     * certificate parsing is attempted.
     */
    private Certificate fromBase64String(String string) throws CertificateException {
        byte[] bytes = Base64.decode(string, Base64.NO_WRAP);

        return fromInputStream(new ByteArrayInputStream(bytes));
    }

    private Certificate fromInputStream(InputStream is) throws CertificateException {
        // A new X.509 factory is obtained on each call; getInstance throws CertificateException if
        // no provider supports that type.
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Intrinsics.checkNotNullExpressionValue(cf, "getInstance(...)");
        InputStream trustedCertInputStream = is;

        Certificate certificate;
        try {
            // Reads one certificate from the stream; bytes that are not a valid certificate
            // encoding raise CertificateException.
            certificate = cf.generateCertificate(trustedCertInputStream);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(trustedCertInputStream, e);
            }
        }
        // On success the stream is closed with no pending cause, so an exception from close would
        // propagate from here.
        kotlin.io.CloseableKt.closeFinally(trustedCertInputStream, null);
        return certificate;
    }

    /**
     * Expects PEM text without leading indentation. The text goes through pemKeyContent's
     * replacements before it is Base64-decoded and parsed.
     */
    private Certificate fromPem(String string) throws CertificateException {
        return fromBase64String(INSTANCE.pemKeyContent(string));
    }

    public final TrustManagerFactory getTrustStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // Loading with a null stream and password creates an empty keystore. Without this call,
        // setCertificateEntry throws KeyStoreException because the store is uninitialised.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load((InputStream) null, null);
        // trimIndent removes the blank first and last lines and the common twelve-space indent, so
        // "            -----BEGIN CERTIFICATE-----" becomes "-----BEGIN CERTIFICATE-----". The two
        // aliases must differ, because setCertificateEntry under an existing alias replaces that
        // entry.
        keyStore.setCertificateEntry("ca2", fromPem(kotlin.text.StringsKt.trimIndent(cert02)));
        keyStore.setCertificateEntry("ca1", fromPem(kotlin.text.StringsKt.trimIndent(cert01)));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A factory initialised with this keystore yields trust managers that use this keystore's
        // certificate entries as their trust anchors, instead of the system CA set.
        tmf.init(keyStore);
        // A new factory is returned on every call; the singleton caches nothing.
        return tmf;
    }

    /**
     * Applies a fixed sequence of replacements with empty text and returns what remains. The
     * sequence is a whitespace pattern, newlines, then the BEGIN and END lines of both PUBLIC KEY
     * and CERTIFICATE armour. A null argument is rejected by the Intrinsics check.
     */
    public final String pemKeyContent(String pem) {
        Intrinsics.checkNotNullParameter(pem, "<this>");
        String content = StringHelper.replace(pem, "\\s+", "");
        content = StringHelper.replace(content, "\n", "");
        content = StringHelper.replace(content, "-----BEGIN PUBLIC KEY-----", "");
        content = StringHelper.replace(content, "-----END PUBLIC KEY-----", "");
        content = StringHelper.replace(content, "-----BEGIN CERTIFICATE-----", "");
        content = StringHelper.replace(content, "-----END CERTIFICATE-----", "");

        return content;
    }

    /**
     * Returns the raw literal, still indented and wrapped in blank lines, not the trimmed text
     * that getTrustStore parses.
     */
    public final String getCert01() {
        return cert01;
    }

    /**
     * Returns the raw, untrimmed literal, as getCert01 does.
     */
    public final String getCert02() {
        return cert02;
    }

}
