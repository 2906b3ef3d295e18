package app.usage.stats;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import analytics.collector.CollectorServer;
import analytics.report.model.ReportData;
import app.util.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * StatsManager's rules decide which reports are uploaded; a due report goes to the stats server.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsManagerTest {
    StatsManager stats;

    @Before
    public void setUp() {
        RuntimeEnvironment.getApplication();
        stats = new StatsManager();
    }

    // An event rule (order 4) that the report needs: its event must come `count` times, and its
    // probability rule (always passing, 100) is of kind `type`. Stored counts outlive a test: each
    // test has its own events.
    static ReportData.ReportNode rule(String event, int count, int type) {
        ReportData.ReportNode node = new ReportData.ReportNode();
        node.order = 4;
        node.nodeId = event;
        node.key = event;
        node.tag = event;
        node.depth = count;
        node.count = 100;
        node.total = type;
        node.children = new ConcurrentHashMap<>();
        node.references = new ConcurrentHashMap<>();
        node.parents = new ConcurrentHashMap<>();
        node.parents.put(event, node);
        return node;
    }

    static ReportData report(ReportData.ReportNode... nodes) {
        ReportData report = new ReportData();
        report.setTitle("stage_1");
        report.setLevel(1);
        report.setNodes(Arrays.asList(nodes));
        return report;
    }

    // As reportEvent applies a report's rules to an event: whether the report is due.
    boolean due(ReportData report, String event) {
        for (ReportData.ReportNode node : report.getNodes()) {
            stats.processAdItem(event, new HashMap<>(), node);
        }
        return stats.checkGroupsValid(report);
    }

    @Test
    public void countRuleIsMetOnlyAtItsCount() {
        ReportData report = report(rule("count_win", 3, 4));
        assertFalse(due(report, "count_win"));
        assertFalse(due(report, "count_win"));
        assertTrue(due(report, "count_win"));
    }

    @Test
    public void reportIsDueOnlyWhenEachOfItsRulesIsMet() {
        ReportData report = report(rule("each_win", 0, 4), rule("each_level_up", 0, 4));
        assertFalse(due(report, "each_win"));
        assertTrue(due(report, "each_level_up"));
        assertFalse(due(report(rule("last_win", 0, 4), rule("last_level_up", 0, 4)), "last_level_up"));
    }

    @Test
    public void ruleWithoutChildOrReferenceMapsIsMet() {
        ReportData.ReportNode fresh = rule("fresh_win", 0, 4);
        fresh.children = null;
        fresh.references = null;
        assertTrue(due(report(fresh), "fresh_win"));
    }

    @Test
    public void onceOnlyRuleIsNotMetAgainAfterItsReport() {
        ReportData report = report(rule("once_win", 0, 2));
        assertTrue(due(report, "once_win"));
        stats.flushAndReport(false, report);
        assertFalse(due(report, "once_win"));
    }

    @Test
    public void retentionRuleIsNotMetADayAfterItsEventWasFirstSeen() {
        assertTrue(due(report(rule("retention_win", 0, 6)), "retention_win"));
        // the first-seen time, under StatsManager's own key for it
        MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[0], 4) + "retention_lose" + "retention_lose",
                System.currentTimeMillis() - 2 * 86400000L);
        assertFalse(due(report(rule("retention_lose", 0, 6)), "retention_lose"));
    }

    @Test
    public void dueReportIsUploadedToTheStatsServer() throws Exception {
        CollectorServer collector = new CollectorServer();
        Utils.setProperty(Utils.STATS_SERVER, collector.url() + "stats/");
        List<String> stages = new ArrayList<>();
        stats.setLogWriter(stages::add);
        try {
            ReportData report = report(rule("upload_win", 0, 4));
            assertTrue(due(report, "upload_win"));
            stats.flushAndReport(false, report);

            CollectorServer.Request request = collector.requests.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("GET", request.method);
            assertTrue(request.target, request.target.startsWith("/stats/"));
            assertEquals(List.of("stage_1"), stages);
        } finally {
            Utils.properties.remove(Utils.STATS_SERVER);
            collector.stop();
        }
    }
}
