/*
 * Builds TLS socket factories for HTTP clients. createSslContext can load a BKS client key store
 * into key managers and a set of X.509 certificates into trust managers. It then picks one
 * X509TrustManager: the caller's, else the first one found among the loaded managers, else the
 * platform default. It initializes a TLS SSLContext with these. getSocketFactory passes null for
 * every input, so its factory has no client keys and trusts the system CA store.
 */
package com.yy.bivideowallpaper.util.http;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtil {

    /**
     * Computed once at class load; a failure there surfaces as an ExceptionInInitializerError
     * wrapping the AssertionError.
     */
    public static X509TrustManager defaultTrustManager = systemDefaultTrustManager();

    public static HostnameVerifier hostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(final String hostname, final SSLSession session) {
            String message = "HostnameVerifier:" + hostname;
            // The verdict comes only from the platform's default verifier; message is built but
            // not used.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    public static class SslContextResult {
        public SSLSocketFactory socketFactory;
    }

    public static SSLSocketFactory getSocketFactory() {
        return createSslContext(null, null, null, null).socketFactory;
    }

    /**
     * Loading failures in either helper are printed and turn into null, so the code falls back
     * instead of failing. For example, an unreadable certificate makes loadTrustManagers return
     * null, and defaultTrustManager is used. A non-null trustManager argument always wins over
     * loaded certificates.
     */
    public static SslContextResult createSslContext(X509TrustManager trustManager, final InputStream hsKeyStore, final String keyStorePassword,
            final InputStream[] certificates) {
        SslContextResult result = new SslContextResult();
        try {
            final KeyManager[] keyManagers = loadKeyManagers(hsKeyStore, keyStorePassword);
            final TrustManager[] trustManagers = loadTrustManagers(certificates);
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    trustManager = defaultTrustManager;
                }
            }

            // Missing TLS support or a failed init is rethrown as an unchecked AssertionError, so
            // callers need no checked-exception handling.
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null keyManagers array lets the provider use its defaults; the null SecureRandom
            // selects the default randomness source.
            sslContext.init(keyManagers, new TrustManager[] { trustManager }, null);
            result.socketFactory = sslContext.getSocketFactory();
        } catch (final NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (final KeyManagementException e2) {
            throw new AssertionError(e2);
        }

        return result;
    }

    // Platform trust manager backed by the system CA store
    private static X509TrustManager systemDefaultTrustManager() {
        try {
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            tmf.init((KeyStore) null);
            return findX509TrustManager(tmf.getTrustManagers());
        } catch (final GeneralSecurityException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null when the stream or password is missing or any step throws. The same password
     * both opens the store and unlocks its keys.
     */
    private static KeyManager[] loadKeyManagers(final InputStream hsKeyStore, final String keyStorePassword) {
        if (hsKeyStore == null || keyStorePassword == null) {
            return null;
        }

        KeyManager[] keyManagers = null;
        try {
            final KeyStore ks = KeyStore.getInstance("BKS");
            ks.load(hsKeyStore, keyStorePassword.toCharArray());

            final KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, keyStorePassword.toCharArray());
            keyManagers = kmf.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return keyManagers;
    }

    @SuppressWarnings("resource")
    private static TrustManager[] loadTrustManagers(final InputStream... denyCertificates) {
        // Null or empty input yields null, which makes createSslContext fall back to a different
        // trust manager.
        if (denyCertificates == null || denyCertificates.length <= 0) {
            return null;
        }

        TrustManager[] trustManagers = null;
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store to be filled below.
            ks.load(null);
            int index = 0;
            for (final InputStream certificate : denyCertificates) {
                // Certificates get aliases "0", "1", … in input order, and each stream is closed
                // right after it is parsed.
                ks.setCertificateEntry(Integer.toString(index++), cf.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            trustManagers = tmf.getTrustManagers();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes every stream again here, so streams after a failing certificate are also
            // closed.
            for (final InputStream certificate : denyCertificates) {
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return trustManagers;
    }

    /**
     * Returns the first X509TrustManager in array order, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(final TrustManager[] trustManagers) {
        for (final TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }
}
