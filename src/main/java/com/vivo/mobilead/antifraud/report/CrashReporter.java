/*
 * Builds the text of an error report: reportError fills a ReportData with app, SDK, protocol, OS,
 * device and identifier fields plus a flattened stack trace, passes the serialized record through
 * HexEncoder, and wraps the result with other fields in a JSONObject string. One instance is
 * created through InstanceHolder, and its constructor reads VivoAntiFraud.option once, so
 * reassigning that static field later does not change the reference held here.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.IdentifierManager;
import com.vivo.mobilead.antifraud.identity.ReportData;
import com.vivo.mobilead.antifraud.log.HexEncoder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * @Description: 错误上报内容构建模块
 */
public final class CrashReporter {

    /**
     * Option captured at construction; it may be null, which is why every use below checks it
     * first.
     */
    private VivoAntiFraud.VivoOption vivoOption;

    /**
     * Private so the only instance is the one InstanceHolder creates.
     */
    private CrashReporter() {
        vivoOption = VivoAntiFraud.option;
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 生成具有较少字段的基础上报对象
     *
     * @return 上报对象
     */
    private ReportData buildBaseReport() {
        ReportData reportData = new ReportData();
        reportData.setAppKey(HexDecryptUtils.decrypt(new byte[]{}, 108));
        reportData.setSdkVersion(HexDecryptUtils.decrypt(new byte[]{}, 129));
        reportData.setProtocol(HexDecryptUtils.decrypt(new byte[]{}, 152));
        reportData.setOsVersion(Build.VERSION.RELEASE);
        reportData.setDeviceModel(Build.MODEL);

        // With no option, app id and open id stay unset on the report.
        if (vivoOption != null) {
            reportData.setAppId(vivoOption.getAppId());
            reportData.setOpenId(vivoOption.getOpenId());
        }

        // Identifiers are read from the IdentifierManager singleton each time a report is built.
        reportData.setFirstId(IdentifierManager.getInstance().getFirstId());
        reportData.setPrimaryId(IdentifierManager.getInstance().getPrimaryId());
        reportData.setAnyId(IdentifierManager.getInstance().getAnyId());
        return reportData;
    }

    /**
     * 获取堆栈信息
     *
     * @param throwable 错误
     * @return 堆栈信息
     */
    private static String getStackTrace(Throwable throwable) {
        // A null throwable gives an empty trace instead of an exception, so a report can still be
        // built.
        if (throwable == null) {
            return "";
        }
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // Prints each throwable in the cause chain in turn, each with its full printStackTrace
            // output.
            while (throwable != null) {
                throwable.printStackTrace(printWriter);
                throwable = throwable.getCause();
            }
            printWriter.close();
            String result = writer.toString();
            // Caps the text at 4096 characters, so a 5000-character trace keeps only its first
            // 4096.
            return result.length() > 4096 ? result.substring(0, 4096) : result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 构建错误上报内容
     *
     * @param throwable 错误信息
     * @return 上报内容
     */
    public final String reportError(Throwable throwable) {
        try {
            ReportData reportData = new ReportData();
            reportData.setAppKey(HexDecryptUtils.decrypt(new byte[]{}, 77));
            reportData.setSdkVersion(HexDecryptUtils.decrypt(new byte[]{}, 71));
            reportData.setProtocol(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            reportData.setOsVersion(Build.VERSION.RELEASE);
            reportData.setDeviceModel(Build.MODEL);

            if (vivoOption != null) {
                reportData.setAppId(vivoOption.getAppId());
                reportData.setOpenId(vivoOption.getOpenId());
            }

            reportData.setFirstId(IdentifierManager.getInstance().getFirstId());
            reportData.setPrimaryId(IdentifierManager.getInstance().getPrimaryId());
            reportData.setAnyId(IdentifierManager.getInstance().getAnyId());

            reportData.setStackTrace(CrashReporter.getStackTrace(throwable));

            // The serialized record's toString is turned into bytes with the platform default
            // charset before encoding.
            String encodeData = HexEncoder.encode(HexEncoder.serialize(reportData).toString().getBytes());

            JSONObject log = new JSONObject();
            log.put(Base64DecryptUtils.decrypt(new byte[]{}, 206), reportData.getBody());
            log.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 167));
            // The open id entry is added only when an option is present.
            if (vivoOption != null) {
                log.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), vivoOption.getOpenId());
            }

            log.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), 1);
            log.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), encodeData);
            log.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), "");
            log.put(HexDecryptUtils.decrypt(new byte[]{}, 255), "");

            return log.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    /**
     * 单例
     */
    public static final class InstanceHolder {

        /**
         * The JVM initializes this field once, on first use of InstanceHolder, even if several
         * threads call getInstance at the same time.
         */
        private static final CrashReporter INSTANCE = new CrashReporter();

        private InstanceHolder() {
        }

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }
}
