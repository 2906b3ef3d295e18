package app.net2;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The queue of log reports that com.bririvio.kntoco hands over for upload.
 */
public class ReportUploader {
    public static final ReportUploader INSTANCE = new ReportUploader();
    public final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();

    public static ReportUploader sharedInstance() {
        return INSTANCE;
    }

    public void enqueue(String message) {
        pending.add(message);
    }
}
