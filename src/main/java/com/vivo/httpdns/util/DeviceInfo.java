package com.vivo.httpdns.util;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * Device information utility class
 * <p>
 * This class provides static methods that read values through {@link ReflectionHelper},
 * falling back to {@link Build#MODEL} or fixed values where nothing is found.
 * </p>
 */
public class DeviceInfo {
    private static final String TAG = null;

    /**
     * Looks up a value with one of two key pairs, chosen by the SDK level
     *
     * @return The value found, or the lookup's default
     */
    public static String getRomVersion() {
        if (Build.VERSION.SDK_INT >= 26) {
            return ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x61),
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x84));
        } else {
            return ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x1b),
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x4e));
        }
    }

    /**
     * Looks up a value, falling back to a second key with {@link Build#MODEL} as default
     *
     * @return The value found with a fixed part removed, or a fixed fallback
     */
    public static String getDeviceModel() {
        String deviceModel = ReflectionHelper.getStringOrDefault(
                Base64DecryptUtils.decrypt(new byte[]{

                }, 0x78),
                "");

        if ("".equals(deviceModel)) {
            deviceModel = ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x98),
                    Build.MODEL);
        }

        if ("".equals(deviceModel)) {
            deviceModel = Base64DecryptUtils.decrypt(new byte[]{

            }, 0x88);
        } else {
            deviceModel = deviceModel.replace(Base64DecryptUtils.decrypt(new byte[]{

            }, 0x7e), "");
        }

        return deviceModel;
    }

    /**
     * Looks up a value with a prefix added when missing, falling back to a second key
     * and then to {@link Build#MODEL}
     *
     * @return The value found, or a fixed fallback if it is empty
     */
    public static String getDeviceName() {
        String deviceName = ReflectionHelper.getStringOrDefault(
                HexDecryptUtils.decrypt(new byte[]{

                }, 0x14),
                Base64DecryptUtils.decrypt(new byte[]{

                }, 0x86));

        if (!TextUtils.isEmpty(deviceName) && !Base64DecryptUtils.decrypt(new byte[]{

        }, 0x8f).equals(deviceName)) {
            if (!deviceName.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{

            }, 0x86))) {
                deviceName = HexDecryptUtils.decrypt(new byte[]{

                }, 0x53) + deviceName;
            }
        } else {
            deviceName = ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0xf9),
                    Base64DecryptUtils.decrypt(new byte[]{

                    }, 0x64));

            if (HexDecryptUtils.decrypt(new byte[]{

            }, 0x4f).equals(deviceName) || TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            } else if (!deviceName.toLowerCase().contains(HexDecryptUtils.decrypt(new byte[]{

            }, 0xa8))) {
                deviceName = Base64DecryptUtils.decrypt(new byte[]{

                }, 0x99) + deviceName;
            }
        }

        if (TextUtils.isEmpty(deviceName)) {
            deviceName = Base64DecryptUtils.decrypt(new byte[]{

            }, 0x27);
        }

        return deviceName;
    }

    /**
     * Tries three keys in turn
     *
     * @return The first non-empty value, or a fixed fallback
     */
    public static String getBrand() {
        String brand = ReflectionHelper.getStringOrDefault(Base64DecryptUtils.decrypt(new byte[]{

        }, 0x29), "");

        if ("".equals(brand)) {
            brand = ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0x80),
                    "");
        }

        if ("".equals(brand)) {
            brand = ReflectionHelper.getStringOrDefault(
                    HexDecryptUtils.decrypt(new byte[]{

                    }, 0xcf),
                    "");
        }

        if ("".equals(brand)) {
            brand = Base64DecryptUtils.decrypt(new byte[]{

            }, 0x53);
        }

        return brand;
    }

    public static class Keys {
        private static final String firstKey = null;
        private static final String secondKey = null;
        private static final String thirdKey = null;
        private static final String fourthKey = null;
        private static final String fifthKey = null;
        private static final String sixthKey = null;
        private static final String seventhKey = null;
        private static final String eighthKey = null;
    }
}
