package com.vivo.unionsdk.packageinfo;

// A meta-data item that the SDK needs: its name and, if fixed, its value.
public class ProviderEntry extends ComponentInfo {
    private final String value;

    public ProviderEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
