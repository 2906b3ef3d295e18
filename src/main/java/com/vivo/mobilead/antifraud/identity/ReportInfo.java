package com.vivo.mobilead.antifraud.identity;

/** The ids that {@link IdentifierManager#fillReport} reads from each of its stores. */
public final class ReportInfo {

    private String hashedId;
    private String fileId;
    private String providerId;
    private String listedId;
    private String packageId;
    private String fileListId;
    private String anyId;

    public void setHashedId(String hashedId) {
        this.hashedId = hashedId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setListedId(String listedId) {
        this.listedId = listedId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setFileListId(String fileListId) {
        this.fileListId = fileListId;
    }

    public void setAnyId(String anyId) {
        this.anyId = anyId;
    }
}
