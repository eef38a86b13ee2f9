/*
 * Finds the device OAID and caches it in a static field. init first tries a value already stored
 * through DeviceUtil. If that is empty, it initializes JLibrary and calls requestDeviceIds, whose
 * listener stores any non-empty OAID in the field and saves it through DeviceUtil so later init
 * calls skip the SDK. getOaid returns null until one of these paths sets the field.
 */
package com.weldeno.init;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.weldeno.core.config.DeviceUtil;
import com.weldeno.util.Logger;

public class MiitHelper {
    private static final String TAG = "MiitHelper";
    static String oaid;

    public static String getOaid() {
        return oaid;
    }

    public static void init(Context context) {
        try {
            // This local variable shadows the static field, which is why the assignment below
            // names MiitHelper.oaid explicitly.
            String oaid = DeviceUtil.getOaid(context);
            if (TextUtils.isEmpty(oaid)) {
                JLibrary.InitEntry(context);
                requestDeviceIds(context);
            } else {
                MiitHelper.oaid = oaid;
            }
        } catch (Exception error) {
            Logger.debug(error, TAG);
        } catch (Error error) {
            Logger.info(error, TAG);
        }
    }

    public static void requestDeviceIds(final Context context) {
        Logger.debug(TAG, "getDeviceIds");
        int errCode = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier supplier) {
                Logger.debug(TAG, "OnSupport", supported, supplier);

                if (supplier != null) {
                    try {
                        String oaid = supplier.getOAID();
                        // An empty OAID from the supplier is ignored, so the cached field keeps
                        // its earlier value and nothing is saved.
                        if (!TextUtils.isEmpty(oaid)) {
                            MiitHelper.oaid = oaid;
                            DeviceUtil.saveOaid(context, oaid);
                        }

                        Logger.debug(TAG, "getOAID", oaid);
                    } catch (Exception e) {
                        Logger.info(TAG, e);
                    }
                }
            }
        });
        // InitSdk returns a status code right away and it is only logged; the OAID itself arrives
        // later through the listener.
        logErrorCode(errCode);
    }

    private static void logErrorCode(int errCode) {
        // Known codes map to fixed log messages and any other value logs the fallback text. The
        // raw code is always logged afterwards.
        if (errCode == 1008612) {
            Logger.debug(TAG, "不支持的设备");
        } else if (errCode == 1008613) {
            Logger.debug(TAG, "加载配置文件出错");
        } else if (errCode == 1008611) {
            Logger.debug(TAG, "不支持的设备厂商");
        } else if (errCode == 1008614) {
            Logger.debug(TAG, "回调可能在工作线程");
        } else if (errCode == 1008615) {
            Logger.debug(TAG, "反射调用出错");
        } else {
            Logger.debug(TAG, "未知");
        }
        Logger.debug(TAG, "InitSdk", errCode);
    }
}
