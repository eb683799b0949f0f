/*
 * Builds the app's SMS Retriever code from the package name and the first signing certificate. A
 * failed package lookup propagates out through the throws clause.
 */
package com.example.hp.yaantrabuyback.Util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The 11-character app hash that an OTP SMS must end with for the SMS Retriever to hand it to
 * this app: the start of the Base64 SHA-256 of "<package> <signing certificate>".
 */
public class AutoDetectHelper {
    private final Context context;

    public AutoDetectHelper(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public String getAutoDetectCode() throws Exception {
        String packageName = context.getPackageName();
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        // With no signature the result is "", which a caller cannot tell apart from a real code by
        // its type.
        if (signatures == null || signatures.length == 0)
            return "";
        String appInfo = packageName + " " + signatures[0].toCharsString();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        // The first 9 bytes are 72 bits, which Base64 turns into exactly 12 characters with no
        // padding; substring keeps the first 11 of them.
        byte[] hash = Arrays.copyOfRange(digest.digest(appInfo.getBytes(StandardCharsets.UTF_8)), 0, 9);
        String code = Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP);
        return code.substring(0, 11);
    }
}
