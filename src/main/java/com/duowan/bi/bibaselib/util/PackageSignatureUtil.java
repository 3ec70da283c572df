/*
 * Reads the signing certificates of an installed package and renders their digests as lowercase
 * hex. getSignatureDigests fetches the signatures through getPackageSignatures, hashes each with
 * computeDigest, and collects one string per signature in the same order. getFirstSignatureDigest
 * picks the first entry or an empty string. Failures turn into empty lists or the placeholder
 * "error!" rather than exceptions.
 */
package com.duowan.bi.bibaselib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class PackageSignatureUtil {

    /**
     * Returns an empty list when the package is not found. An algorithm other than MD5, SHA1 or
     * SHA256 still adds one "error!" entry per signature, so the list size matches the signature
     * count.
     */
    public static ArrayList<String> getSignatureDigests(Context paramContext, String packageName, String algorithm) {
        ArrayList<String> localArrayList = new ArrayList<>();
        try {
            Signature[] signatures = getPackageSignatures(paramContext, packageName);
            if (signatures != null) {
                int i = 0;
                int k = signatures.length;
                while (i < k) {
                    String str2 = "error!";
                    Signature signature = signatures[i];
                    if ("MD5".equals(algorithm)) {
                        str2 = computeDigest(signature, "MD5");
                    } else if ("SHA1".equals(algorithm)) {
                        str2 = computeDigest(signature, "SHA1");
                    } else if ("SHA256".equals(algorithm)) {
                        str2 = computeDigest(signature, "SHA256");
                    }
                    localArrayList.add(str2);
                    i++;
                }
            }
            return localArrayList;
        } catch (Exception e) {
            // Any other failure returns the entries gathered so far.
            e.printStackTrace();
        }
        return localArrayList;
    }

    public static String getFirstSignatureDigest(Context paramContext, String packageName, String algorithm) {
        ArrayList<String> list = getSignatureDigests(paramContext, packageName, algorithm);
        // Empty string when no signature was found.
        return list != null && list.size() > 0 ? list.get(0) : "";
    }

    /**
     * Returns null when the package is not installed.
     */
    public static Signature[] getPackageSignatures(Context paramContext, String packageName) {
        try {
            PackageInfo info = paramContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String computeDigest(Signature paramSignature, String algorithm) {
        byte[] arrayOfByte1 = paramSignature.toByteArray();
        String str = "error!";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            if (md != null) {
                byte[] arrayOfByte2 = md.digest(arrayOfByte1);
                StringBuilder sb = new StringBuilder();
                for (byte b : arrayOfByte2) {
                    // b & 0xFF gives 0..255, and OR 0x100 forces three hex digits, for example
                    // 0x10a for 10; substring(1, 3) keeps "0a", so each byte gives exactly two
                    // digits.
                    sb.append(Integer.toHexString(b & 0xFF | 0x100).substring(1, 3));
                }
                str = sb.toString();
            }
        } catch (NoSuchAlgorithmException ex) {
            // If the algorithm name is not supported, the result stays "error!".
            ex.printStackTrace();
        }
        return str;
    }
}
