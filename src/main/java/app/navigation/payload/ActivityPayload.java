package app.navigation.payload;

/**
 * What a download started from a page carries: its URL, its name (subtitle) and its counters.
 */
public class ActivityPayload {
    public int flag;
    public int count;
    public int version;
    public String subtitle;
    public String url;
    public int index;
}
