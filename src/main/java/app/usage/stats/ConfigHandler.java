package app.usage.stats;

import java.util.concurrent.CopyOnWriteArrayList;

import analytics.report.model.ReportData;

/**
 * The upload rules that StatsManager applies to each event, and whether they are switched on.
 */
public class ConfigHandler {
    public static ConfigHandler instance;
    public boolean timerStarted;
    public final CopyOnWriteArrayList<ReportData> timerReportData = new CopyOnWriteArrayList<>();

    public static synchronized ConfigHandler getInstance() {
        if (instance == null) {
            instance = new ConfigHandler();
        }
        return instance;
    }
}
