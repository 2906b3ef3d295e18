package com.vivo.mobilead.model;

/**
 * The outcome of one ad selection: which platform won, with what, and the log of every answer.
 */
public class AdResult {

    public String requestId;
    public String token;
    public String alias;
    public String source;
    public String codes;
    public String ids;
    public String resultId;
    public String content;
    public int resultIndex = -1;
    public int selectedId = -1;
}
