/*
 * Decides whether a package counts as installed by requiring more than its presence on the device.
 * isAppInstalled looks the package up together with its signing certificates, checks the version
 * code, and then hands the certificates to checkSignatures. checkSignatures compares the hex text
 * of each certificate against a fixed list of accepted entries. A failed lookup, a version that is
 * too low or a certificate that does not match all give false, never an exception.
 */
package com.fentera.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

public class DeviceTool {

    /**
     * Returns true as soon as any one certificate of the package equals any accepted entry. A null
     * or empty array returns false without scanning. The accepted list is rebuilt on every call.
     */
    private static boolean checkSignatures(Signature[] apkSignatures) {
        // signing certificates of the accepted client
        String[] trustedSignatures = new String[] {
                "30820253308201bca003020102020454783d7c300d06092a864886f70d0101050500306e310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3110300e060355040a130769436f6d69636f31143012060355040b130b446576656c6f706d656e743110300e0603550403130769436f6d69636f301e170d3134313132383039313634345a170d3339313132323039313634345a306e310b300906035504061302434e31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e3110300e060355040a130769436f6d69636f31143012060355040b130b446576656c6f706d656e743110300e0603550403130769436f6d69636f30819f300d06092a864886f70d010101050003818d0030818902818100ac0302d695a5643490c33049a3eb15fd5f7de197130bfde0c154ea33637240891d631ef4ffe9f17b285bfb594a6b3075991f21995e2d0b8d50e4c7afb541baab9e84f714aa6f46a3a3a9f82b76bc4fbccedc162541f1e2093d681e0ec825a032fe15ac39cc33226012fde35d2efe76114658a8801394f52737438d8d6546061f0203010001300d06092a864886f70d0101050500038181001bb5b816c499c055ddcafa1cc73ff4d53b3ad557b8747158e6dd639204f0923e1070957ae744d01d54789a1dd9b16e4b6763cfd29135c8bc9217e43401c05438b934f03bbe77830672fd6e33c154aeec09a7de5eb5e12b09dbe115bf3280e5af3c9e1ffe8602ca8a0221b21ff94b363dd6c330de9de6a22df8ec6632db712271"
        };
        if (apkSignatures == null || apkSignatures.length <= 0) {
            return false;
        }
        for (Signature signature : apkSignatures) {
            // toCharsString gives the certificate encoding as hex text. Lowercasing it lets it
            // match the lowercase accepted entries whatever the case of the hex digits.
            String signatureText = signature.toCharsString().toLowerCase();
            for (String trusted : trustedSignatures) {
                if (trusted.equals(signatureText)) {
                    return true;
                }
            }
        }

        return false;
    }

	/**
	 * Check app is installed or not
	 *
	 * @param context     context
	 * @param packageName app package name
	 * @return app is installed or not
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		// Stays false for a null context, an empty package name, a missing package, a version code
		// below 635 or a certificate that does not match.
		boolean isInstalled = false;
		if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    // Both gates must pass, and the version is checked first. For example, version
                    // code 634 is rejected and its certificates are never examined, while 635 with
                    // a matching certificate passes.
                    if (packageInfo.versionCode >= 635&& checkSignatures(packageInfo.signatures)) {
                        isInstalled = true;
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled package lands here. The exception is only logged, and the method
                // still returns false.
                e.printStackTrace();
            }
        }
		return isInstalled;
	}
}
