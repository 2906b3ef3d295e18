package com.vivo.unionsdk.packageinfo;

// A manifest component, known by its class name.
public class ComponentInfo {
    private final String name;

    public ComponentInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
