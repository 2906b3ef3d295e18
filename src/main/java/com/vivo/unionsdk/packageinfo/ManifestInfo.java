package com.vivo.unionsdk.packageinfo;

import java.util.ArrayList;

// What the SDK's manifest template asks of the host app (ManifestParser fills it,
// AssetConfigChecker checks the app against it).
public class ManifestInfo {
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> disallowedActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ComponentInfo> requiredServices = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenServices = new ArrayList<>();
    private final ArrayList<ProviderEntry> metaDataItems = new ArrayList<>();
    private final ArrayList<String> stringResourceNames = new ArrayList<>();
    private final ArrayList<String> layoutResourceNames = new ArrayList<>();
    private final ArrayList<String> idResourceNames = new ArrayList<>();

    public void addLauncherActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addPlainActivity(ActivityEntry entry) {
        disallowedActivities.add(entry);
    }

    public void addActivity(ActivityEntry entry) {
        forbiddenActivities.add(entry);
    }

    public void addService(ComponentInfo component) {
        requiredServices.add(component);
    }

    public void addApplication(ComponentInfo component) {
        forbiddenServices.add(component);
    }

    public void addProvider(ProviderEntry entry) {
        metaDataItems.add(entry);
    }

    public void addPermission(String name) {
        stringResourceNames.add(name);
    }

    public void addFeature(String name) {
        layoutResourceNames.add(name);
    }

    public void addLibrary(String name) {
        idResourceNames.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getDisallowedActivities() {
        return disallowedActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ComponentInfo> getRequiredServices() {
        return requiredServices;
    }

    public ArrayList<ComponentInfo> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<ProviderEntry> getMetaDataItems() {
        return metaDataItems;
    }

    public ArrayList<String> getStringResourceNames() {
        return stringResourceNames;
    }

    public ArrayList<String> getLayoutResourceNames() {
        return layoutResourceNames;
    }

    public ArrayList<String> getIdResourceNames() {
        return idResourceNames;
    }
}
