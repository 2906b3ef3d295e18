/*
 * Contract for a sink that receives one log record per call.
 */
package app.logging;

public interface LogPrinter {
    void log(int priority, String tag, String message, Throwable throwable);
}
