package com.vivo.unionsdk.plugin.info.update.info;

import com.vivo.unionsdk.net.ResponseData;

// The plugin server's offer of a client plugin to install.
public class PluginUpdateInfo extends ResponseData {
    public String name;
    public String packageName;
    public int versionCode;
    public String downloadUrl;
    public String checksum;
    public boolean enabled;
}
