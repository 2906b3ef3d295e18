package app.service.api;

import java.util.HashMap;

/**
 * A social agent's answer: its name and its values.
 */
public class ConfigHolder {
    public String name;
    public HashMap config = new HashMap();

    public String getName() {
        return name;
    }

    public void setConfig(HashMap config) {
        this.config = config;
    }
}
