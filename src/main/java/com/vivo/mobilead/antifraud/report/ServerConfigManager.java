package com.vivo.mobilead.antifraud.report;

import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.log.HexEncoder;
import com.vivo.mobilead.antifraud.report.config.ConfigStore;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Fetches the config from the config server, again when the id server has announced another
 * config version ({@link ConfigStore}); without a config server there is no config (null).
 */
public final class ServerConfigManager {

    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    private ServerConfig config;

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized ServerConfig getConfig() {
        int version = ConfigStore.getInstance().getVersion();
        if (config != null && config.version == version) {
            return config;
        }
        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        if (option == null || TextUtils.isEmpty(option.getConfUrl())) {
            return config;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(option.getConfUrl()).openConnection();
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        config = new ServerConfig(version, new JSONObject(out.toString("UTF-8")));
                    } finally {
                        HexEncoder.closeQuietly(in);
                    }
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
        return config;
    }
}
