/*
 * Builds a string map describing the current serving cell, read through reflection from system
 * telephony objects, once the app holds either of two permissions. getCellInfo drives the work:
 * after the permission check it calls getCellLocation, which uses detectVariant to pick a service
 * name and class, tries several lookups on that service and falls back to parseCellLocation over a
 * returned list. If that yields nothing, the telephonyService captured by the constructor is
 * queried instead. A GsmCellLocation or CdmaCellLocation result has its fields copied as strings
 * into the map. All member, class and key names are decoded at runtime, and most reflective
 * failures are swallowed into an empty or partial map.
 */
package com.vivo.mobilead.antifraud.appinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.log.ReflectUtils;
import com.vivo.mobilead.antifraud.log.StringUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public final class CellInfoCollector {
    /**
     * Set once by the constructor through a reflective call on the context; stays null if the
     * context is missing or the call throws, and getCellInfo then skips its last fallback.
     */
    private Object telephonyService = null;
    /**
     * Copied from AppContextHolder.context at construction; getServiceObject returns null while it
     * is null, and getCellInfo's first block throws and takes its error path.
     */
    private Context context = null;

    public CellInfoCollector() {
        //初始化telephonyService对象
        try {
            Context context = AppContextHolder.context;
            // Returning here leaves both fields null, so the instance can only produce the error
            // entry from getCellInfo.
            if (context == null) {
                return;
            }
            this.context = context;
            telephonyService = ReflectUtils.invokeMethod(context, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 129)), new Class[]{String.class}, new Object[]{});
        } catch (Exception ignored) {
        }
    }

    /**
     * 以反射方式获取GsmCellLocation 和 CdmaCellLocation 类型的基站信息
     */
    private CellLocation parseCellLocation(List<?> cellLocations) {
        // A null or empty list gives null without loading any class.
        if (cellLocations == null || cellLocations.isEmpty()) {
            return null;
        }

        ClassLoader loader = ClassLoader.getSystemClassLoader();
        GsmCellLocation location = null;
        CdmaCellLocation cdmaLocation = null;
        int cellType = 0;
        // The first element that matches one of the four classes and yields a non-null identity
        // object ends the loop via break; unmatched elements, null identities and per-element
        // exceptions just move on to the next element.
        for (int i = 0; i < cellLocations.size(); i++) {
            Object plCellLocation = cellLocations.get(i);
            if (plCellLocation != null) {
                try {
                    // The four classes are loaded again for every element, so if any one of them
                    // cannot be loaded, the catch skips the element even when it would match
                    // another class.
                    Class GsmCellLocationClz = loader.loadClass(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 116)));
                    Class LTECellLocationClz = loader.loadClass(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 222)));
                    Class WcdmaCellLocationClz = loader.loadClass(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
                    Class CdmaCellLocationClz = loader.loadClass(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 195)));
                    // Checks run in this order and the first isInstance match fixes cellType; an
                    // object matching several classes gets the lowest number.
                    if (GsmCellLocationClz.isInstance(plCellLocation)) {
                        cellType = 1;
                    } else if (LTECellLocationClz.isInstance(plCellLocation)) {
                        cellType = 2;
                    } else if (WcdmaCellLocationClz.isInstance(plCellLocation)) {
                        cellType = 3;
                    } else if (CdmaCellLocationClz.isInstance(plCellLocation)) {
                        cellType = 4;
                    } else {
                        cellType = 0;
                    }
                    if (cellType > 0) {
                        Object cellInfo;
                        if (cellType == 1) {
                            cellInfo = GsmCellLocationClz.cast(plCellLocation);
                        } else if (cellType == 2) {
                            cellInfo = LTECellLocationClz.cast(plCellLocation);
                        } else if (cellType == 3) {
                            cellInfo = WcdmaCellLocationClz.cast(plCellLocation);
                        } else {
                            cellInfo = CdmaCellLocationClz.cast(plCellLocation);
                        }
                        // A null identity leaves cellType at its matched value and continues the
                        // loop, which matters for the return choice after the loop.
                        Object cellIdentity = invokeMethod(cellInfo, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
                        if (cellIdentity != null) {
                            if (cellType == 4) {
                                cdmaLocation = new CdmaCellLocation();
                                int systemId = callIntMethod(cellIdentity, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 69)));
                                int networkId = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 227)));
                                int baseStationId = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 69)));
                                int baseStationLongitude = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 48)));
                                // Argument order of setCellLocationData is base station id,
                                // latitude, longitude, system id, network id, so the inline call
                                // fills the latitude slot.
                                cdmaLocation.setCellLocationData(baseStationId,
                                        callIntMethod(cellIdentity, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 180))),
                                        baseStationLongitude, systemId, networkId);
                                break;
                            }
                            int lac;
                            int cid;
                            // Type 3 reads its two values through one pair of getters, types 1 and
                            // 2 through another, and all three become a GsmCellLocation.
                            if (cellType == 3) {
                                lac = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 96)));
                                cid = callIntMethod(cellIdentity, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 150)));
                                location = new GsmCellLocation();
                            } else {
                                lac = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 178)));
                                cid = callIntMethod(cellIdentity, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 72)));
                                location = new GsmCellLocation();
                            }
                            location.setLacAndCid(lac, cid);
                            break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // cellType belongs to the last element examined. For example, if the only element matches
        // type 4 but its identity is null, cellType is 4 and cdmaLocation is still null, so null
        // is returned.
        if (cellType == 4) {
            return cdmaLocation;
        }

        return location;
    }

    /**
     * 反射调用int型方法
     *
     * @param classObj   对象
     * @param methodName 调用对象方法
     * @param args       调用参数
     */
    private static int callIntMethod(Object classObj, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // getDeclaredMethod is called with no parameter types, so only a zero-argument method
        // declared on the runtime class itself is found, not an inherited one. A null result fails
        // at the Integer unboxing and a non-Integer result fails at the cast; callers catch both.
        int invokeInt = 0;
        Class clz = classObj.getClass();
        Method method = clz.getDeclaredMethod(methodName);
        // Makes non-public methods callable; without it invoke would throw IllegalAccessException
        // on them.
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        Object invoke = method.invoke(classObj, args);
        invokeInt = ((Integer) invoke).intValue();
        return invokeInt;
    }

    private Object getServiceObject(String name) {
        try {
            Context context = this.context;
            if (context != null) {
                // Passes the given name to a one-String-argument method on the application
                // context; any exception or a null context yields null.
                return ReflectUtils.invokeMethod(context.getApplicationContext(), StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 23)), new Class[]{String.class}, new Object[]{name});
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps variants 0, 1 and 2 to three different service names; -1001 returns null before
     * getServiceObject is reached.
     */
    private Object getTelephonyService() {
        String serviceName = null;
        int versionType = detectVariant();
        if (versionType == 0) {
            serviceName = Base64DecryptUtils.decrypt(new byte[]{}, 212);
        } else if (versionType == 1) {
            serviceName = HexDecryptUtils.decrypt(new byte[]{}, 233);
        } else if (versionType == 2) {
            serviceName = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        } else {
            return null;
        }
        return getServiceObject(StringUtils.decodeText(serviceName));
    }

    /**
     * For variant -1001 className stays null, and any failure while loading is caught, so callers
     * must expect a null class.
     */
    private Class<?> loadTelephonyClass() {
        ClassLoader classLoader = ClassLoader.getSystemClassLoader();


        int versionType = detectVariant();
        Class<?> telephonyClass = null;
        String className = null;
        if (versionType == 0) {
            className = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        } else if (versionType == 1) {
            className = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 190));
        } else if (versionType == 2) {
            className = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 29));
        }
        try {
            telephonyClass = classLoader.loadClass(className);
        } catch (Exception e) {
        }
        return telephonyClass;
    }

    /**
     * 按可加载的类判断系统变体: 1 或 2, 都不存在为 0, 无权限为 -1001
     */
    private static int detectVariant() {
        try {
            Class.forName(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 99)));
            return 1;
        } catch (Exception e) {
            try {
                Class.forName(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
                return 2;
            } catch (SecurityException se) {
                return -1001;
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * 反射调用Object型方法
     *
     * @param classObj   对象
     * @param methodName 调用对象方法
     * @param args       调用参数
     */
    private static Object invokeMethod(Object classObj, String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Parameter types come from the runtime classes of the arguments, with Integer turned into
        // int. For example, invokeMethod(obj, name, 1) looks up name(int), not name(Integer);
        // other boxed types are not mapped, and a null argument throws.
        Class clz = classObj.getClass();
        Class[] clsArray = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            clsArray[i] = args[i].getClass();
            if (clsArray[i] == Integer.class) {
                clsArray[i] = Integer.TYPE;
            }
        }
        Method method = clz.getDeclaredMethod(methodName, clsArray);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(classObj, args);
    }

    /**
     * Picks a service by variant, checks it against the class from loadTelephonyClass, then tries
     * a chain of lookups on it, each used only while the previous one gave null.
     */
    private CellLocation getCellLocation() {
        Object telephonyService;
        Object cellInfos;
        Object s;
        try {
            int versionType = detectVariant();
            if (versionType == 0) {
                telephonyService = getServiceObject(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 98)));
            } else if (versionType == 1) {
                telephonyService = getServiceObject(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 234)));
            } else if (versionType != 2) {
                telephonyService = null;
            } else {
                telephonyService = getServiceObject(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 155)));
            }
            // No service for this variant means no location, so later steps are skipped.
            if (telephonyService == null) {
                return null;
            }
            Class<?> telephonyClass = loadTelephonyClass();


            // A null class from loadTelephonyClass throws here, and the outer catch returns null.
            if (telephonyClass.isInstance(telephonyService)) {
                Object castService = telephonyClass.cast(telephonyService);
                Object location = null;


                // The same method name is tried with no argument, then with int 0, then with int
                // 1; failures are ignored so the next form is still tried.
                try {
                    location = invokeMethod(castService, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 102)));
                } catch (Exception ignored) {
                }
                if (location == null) {
                    try {
                        Object firstLocation = invokeMethod(castService, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 102)), 0);
                        location = firstLocation;
                        if (firstLocation == null) {
                            location = invokeMethod(castService, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 102)), 1);
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (location == null) {
                    try {
                        // A different method with int 1 is the last direct lookup before the
                        // list-based path.
                        location = invokeMethod(castService, StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 185)), 1);
                    } catch (Exception ignored) {
                    }
                }

                s = location;
                if (location == null) {
                    try {
                        cellInfos = invokeMethod(castService, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 144)));
                    } catch (Exception ignored) {
                        cellInfos = null;
                    }
                    // A result that is not a List throws ClassCastException, which the outer catch
                    // turns into null.
                    s = parseCellLocation((List) cellInfos);
                }
            } else {
                s = null;
            }
            // A non-null value that is not a CellLocation also fails at this cast and ends up as
            // null.
            if (s != null) {
                return (CellLocation) s;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public final HashMap<String, String> getCellInfo() {
        // Stays empty unless the permission block reaches its last statement, so an error entry
        // written before that point carries an empty value.
        String str = "";
        HashMap<String, String> networkInfoMap = new HashMap<>();

        try {
            PackageManager packageManager = this.context.getPackageManager();
            String permissionName = HexDecryptUtils.decrypt(new byte[]{}, 162);
            int permissionState = packageManager.checkPermission(permissionName, this.context.getPackageName());
            String otherPermissionName = HexDecryptUtils.decrypt(new byte[]{}, 162);
            int otherPermissionState = packageManager.checkPermission(otherPermissionName, this.context.getPackageName());
            // checkPermission returns 0 for granted, so work continues if either permission is
            // held, and an empty map is returned only when both are denied.
            if (permissionState != 0 && otherPermissionState != 0) {
                return networkInfoMap;
            }
            str = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 224));
        } catch (Exception ignored) {
            // An exception during the permission checks gives a single-entry map holding the error
            // key.
            networkInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), str);
            return networkInfoMap;
        }
        try {
            CellLocation cellLocation = getCellLocation();
            // Only reached when the reflective chain gave nothing and the constructor managed to
            // obtain telephonyService.
            if (cellLocation == null && this.telephonyService != null) {
                cellLocation = (CellLocation) ReflectUtils.invokeMethod(this.telephonyService, StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 209)));
            }
            if (cellLocation == null) {
                return networkInfoMap;
            }
            // Three entries are written: a type marker, the cell id and the area code.
            if (cellLocation instanceof GsmCellLocation) {
                networkInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 224), StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 154)));
                GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
                networkInfoMap.put(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 226)), String.valueOf(gsmLocation.getCid()));
                networkInfoMap.put(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 122)), String.valueOf(gsmLocation.getLac()));
                return networkInfoMap;
            } else if (!(cellLocation instanceof CdmaCellLocation)) {
                return networkInfoMap;
            } else {
                // Six entries are written: a type marker, base station, network and system ids,
                // and latitude and longitude.
                networkInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 3)));
                CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
                networkInfoMap.put(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 197)), String.valueOf(cdmaLocation.getBaseStationId()));
                networkInfoMap.put(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 238)), String.valueOf(cdmaLocation.getNetworkId()));
                networkInfoMap.put(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 184)), String.valueOf(cdmaLocation.getSystemId()));
                networkInfoMap.put(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 136)), String.valueOf(cdmaLocation.getBaseStationLatitude()));
                networkInfoMap.put(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 159)), String.valueOf(cdmaLocation.getBaseStationLongitude()));
                return networkInfoMap;
            }
        } catch (Exception ignored) {
            // Here str already holds the decoded value from the first block, so the error entry is
            // non-empty, unlike a failure before that point.
            networkInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 59), str);
            return networkInfoMap;
        }
    }
}
