/*
 * Builds, once per process, the device profile that play-quality reports carry, filled from the
 * app's platform, its install UUID and device id, the app version and the Build fields.
 * getInstance creates it on the first call from the application context and returns the same
 * object afterwards, so later changes to these values are not seen.
 */
package com.zalnera.android.data.qos;

import android.content.Context;
import android.os.Build;

import com.zalnera.android.data.common.DataCommon;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.report.DeviceProfile;
import com.zalnera.android.util.DeviceInfo;

/** This device as play-quality reports carry it: the app's platform, install, release and the phone. */
public class QosDevice extends DeviceProfile {
    private static QosDevice instance;

    private QosDevice(Context context) {
        // The platform code is one more than the enum ordinal, e.g. ordinal 0 becomes 1.
        setPlatform(DataCommon.platform.ordinal() + 1);
        setAppType(1);
        setTerminalType(4);
        setUuid(UUIDDatabaseHelper.getInstance(context).getUUID());
        deviceId = DataCommon.getDeviceId(context);
        setVersion(DeviceInfo.getAppVersionName(context));
        setDeviceModel(Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.DEVICE);
        setSdkVersion(Build.VERSION.SDK_INT);
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * synchronized keeps two threads from each building an instance on the first call.
     */
    public static synchronized QosDevice getInstance(Context context) {
        if (instance == null) {
            instance = new QosDevice(context.getApplicationContext());
        }
        return instance;
    }
}
