/*
 * Evaluates configured report rules against app events, tracks usage time, and uploads a report
 * once every rule group in it is satisfied. reportEvent filters an event, then passes it with each
 * ReportNode of each ReportData held by ConfigHandler through processAdItem. Each handler there
 * acts only on nodes of one order value and, on success, files the node into its children or
 * references map. checkGroupsValid compares those maps with the node's ancestor and parent maps,
 * and flushAndReport then uploads the report, notifies the callbacks and empties the maps again.
 * Counters, first-seen times, dates and durations live in MmkvStore under keys built from fixed
 * prefixes plus node key and tag, and initSessionState must run first so updateDuration has a
 * starting tick.
 */
package app.usage.stats;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsDispatcher;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.analytics.EventFacade;
import app.boot.AppLauncher;
import app.http.HttpClientManager;
import app.http.HttpResponse;
import app.task.ThreadPoolManager;
import app.util.Logger;
import app.util.MmkvStore;
import app.util.StringCodec;
import analytics.report.model.ReportData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton through getInstance; its state sits in public fields, so other
 * classes can also read the durations or assign callbacks directly.
 */
public class StatsManager {
    /**
     * Created once by startTimer; its thread calls reportEvent concurrently with whatever thread
     * reports app events.
     */
    public Timer timer;
    /**
     * Seconds accumulated across runs, loaded by initSessionState and written back to MmkvStore by
     * every updateDuration that sees time pass.
     */
    public long totalDuration = 0;
    /**
     * Grows only while isSameDay holds, so it counts seconds spent on the day whose date string is
     * stored.
     */
    public long foregroundDuration = 0;
    /**
     * In memory only: initSessionState doesn't load it and updateDuration doesn't persist it, so
     * it counts seconds since this instance began ticking.
     */
    public long sessionDuration = 0;
    /**
     * Grows only while isWithinOneDay holds and is zeroed by initSessionState once that 24-hour
     * window has passed.
     */
    public long extraDuration = 0;
    /**
     * Guards startTimer so at most one Timer is scheduled; reportEvent checks ConfigHandler's flag
     * of the same name, not this one.
     */
    public boolean timerStarted = false;
    /**
     * Assigned on the first getInstance call.
     */
    public static StatsManager instance;
    public StringCallback logWriter;
    public CompleteCallback eventCallback;
    public ReadyCallback sessionCallback;
    /**
     * Epoch seconds of the last duration update; 0 means initSessionState hasn't run and
     * updateDuration does nothing.
     */
    public long lastTickSeconds = 0L;
    /**
     * Notified by onAppExit and dispatchState; assigned through the public field.
     */
    public FailureCallback reporter;
    public ErrorCallback uploadCallback;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }
    /**
     * Entry point for app events. Nothing happens until ConfigHandler's timer flag is set.
     * eventKey must not be null because equals and contains are called on it, while payload may be
     * null, as the timer passes. Keys equal to three fixed strings or containing two others are
     * dropped before any rule runs.
     */
    public void reportEvent(String eventKey, HashMap<String, String> payload) {
        if (!ConfigHandler.getInstance().timerStarted)
            return;
        if (eventKey.equals(Base64DecryptUtils.decrypt(new byte[0], 190))) {
            return;
        }
        if (eventKey.equals(HexDecryptUtils.decrypt(new byte[0], 29))) {
            return;
        }

        if(eventKey.equals(HexDecryptUtils.decrypt(new byte[0], 35))){
            return;
        }

        if (eventKey.contains(HexDecryptUtils.decrypt(new byte[0], 56))) {
            return;
        }

        if (eventKey.contains(Base64DecryptUtils.decrypt(new byte[0], 210))) {
            return;
        }

        // Runs before the rule-list check, so the recorded time total keeps growing even when no
        // report rules are configured.
        logRecordedTime(eventKey, payload);

        // A CopyOnWriteArrayList, so the loop below iterates a snapshot and other threads changing
        // the list can't cause a ConcurrentModificationException.
        CopyOnWriteArrayList<ReportData> reportDataList = ConfigHandler.getInstance().timerReportData;

        if (reportDataList.size() > 0) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 114), HexDecryptUtils.decrypt(new byte[0], 179));
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 16), Base64DecryptUtils.decrypt(new byte[0], 32));
            String printText = HexDecryptUtils.decrypt(new byte[0], 155) + eventKey + HexDecryptUtils.decrypt(new byte[0], 104);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 109), printText);
            // Starts the five-second tick on the first event that finds rules; later calls return
            // at once through timerStarted.
            startTimer();
            for (ReportData reportData : reportDataList) {
                List<ReportData.ReportNode> childrenNodes = reportData.getNodes();
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 92), HexDecryptUtils.decrypt(new byte[0], 177));
                String stageInfo = HexDecryptUtils.decrypt(new byte[0], 251) + reportData.getTitle();
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 24), stageInfo);

                // Every node sees every event; the handlers decide from the node's order whether
                // it applies.
                for (ReportData.ReportNode childeNodeData : childrenNodes) {
                    processAdItem(eventKey, payload, childeNodeData);
                }
                // Checked only after all nodes of this report have had their chance, so one event
                // can complete several groups before the report is judged. A valid report is
                // flushed without force, which uploads it and empties its children and references.
                if (checkGroupsValid(reportData)) {
                    flushAndReport(false, reportData);
                }
            }
        }
    }

    /**
     * Acts on order-5 nodes only. Any other order, or an event key that none of the three
     * substrings match, is logged and returns true, meaning not applicable. Otherwise the key is
     * reduced to a session type by removing a fixed substring, and an expected level is derived
     * from which substring matched. Both must equal the node's value and timestamp before the
     * interval and probability checks decide whether the node is filed.
     */
    public final boolean processSessionRule(ReportData.ReportNode node, String eventKey, HashMap<String, String> payload) {
        int order = node.getOrder();
        String tag = node.getTag();
        String logMessage;
        String logTag;
        if (5 == order) {
            String sessionType = "";
            // The default of 4 stays in force for the second branch when the node timestamp isn't
            // 3.
            int userLevel = 4;
            // Example: the first substring with node timestamp 2 gives userLevel 2 and can match,
            // while timestamp 5 gives 4 and fails the comparison below. A node expecting level 1
            // can match only through the third branch.
            if (eventKey.contains(Base64DecryptUtils.decrypt(new byte[0], 235))) {
                if (node.getTimestamp() == 2) {
                    userLevel = 2;
                } else {
                    userLevel = 4;
                }
                sessionType = eventKey.replace(HexDecryptUtils.decrypt(new byte[0], 167), "");

            } else if (eventKey.contains(Base64DecryptUtils.decrypt(new byte[0], 105))) {
                if (node.getTimestamp() == 3) {
                    userLevel = 3;
                }
                sessionType = eventKey.replace(HexDecryptUtils.decrypt(new byte[0], 70), "");
            } else if (eventKey.contains(HexDecryptUtils.decrypt(new byte[0], 137))) {
                sessionType = eventKey.replace(HexDecryptUtils.decrypt(new byte[0], 237), "");
                userLevel = 1;
            } else {
                userLevel = 0;
            }

            // Empty when no substring matched, and also when the key consisted only of the removed
            // text.
            if (!TextUtils.isEmpty(sessionType)) {

                String targetKey = node.getKey();
                int timeStamp = node.getTimestamp();
                String value = node.getValue();

                String msg = HexDecryptUtils.decrypt(new byte[0], 106) + sessionType
                        + Base64DecryptUtils.decrypt(new byte[0], 68) + value
                        + HexDecryptUtils.decrypt(new byte[0], 82) + userLevel
                        + HexDecryptUtils.decrypt(new byte[0], 46) + timeStamp;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 58), msg);

                // The session type is compared ignoring case; the level must match exactly.
                if (userLevel != timeStamp || !sessionType.equalsIgnoreCase(value)) {
                    return false;
                }

                String group = node.getGroup();
                // passesNoTagChecks increments the node's persisted interval counter, so that
                // counter moves only for keys that already matched type and level.
                boolean passed = passesNoTagChecks(node, eventKey, payload);
                msg = Base64DecryptUtils.decrypt(new byte[0], 243) + passed;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 60), msg);
                if (!passed) {
                    msg = Base64DecryptUtils.decrypt(new byte[0], 94) + targetKey
                            + HexDecryptUtils.decrypt(new byte[0], 198) + tag;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 162), msg);
                    return false;
                }

                // The node's group decides the target map: one fixed group name files it under
                // children, any other group under references, and checkGroupsValid judges the two
                // maps by different rules.
                if (HexDecryptUtils.decrypt(new byte[0], 45).equals(group)) {
                    node.putChild(tag, node);
                } else {
                    node.putReference(tag, node);
                }

                logMessage = HexDecryptUtils.decrypt(new byte[0], 55) + targetKey
                        + Base64DecryptUtils.decrypt(new byte[0], 245) + tag
                        + HexDecryptUtils.decrypt(new byte[0], 52) + group;
                logTag = HexDecryptUtils.decrypt(new byte[0], 180);
            } else {
                logMessage = HexDecryptUtils.decrypt(new byte[0], 146) + tag + HexDecryptUtils.decrypt(new byte[0], 74);
                logTag = Base64DecryptUtils.decrypt(new byte[0], 24);
            }

        } else {
            logMessage = Base64DecryptUtils.decrypt(new byte[0], 95) + tag + Base64DecryptUtils.decrypt(new byte[0], 249);
            logTag = HexDecryptUtils.decrypt(new byte[0], 63);
        }
        Logger.logDebugWithTrace(logTag, logMessage);

        // processAdItem only logs this result; what matters is whether the node was filed.
        return true;
    }

    /**
     * 概率检测
     */
    public boolean checkProbability(ReportData.ReportNode node, HashMap<String, String> payload) {
        // Rolls a random percentage against the node's count and combines the roll with a trigger
        // type from getTotal. A count of 0 or less, or 100 or more, becomes 100, which every roll
        // passes because Math.random stays below 1.
        int probability = node.getCount();
        if (probability <= 0 || probability >= 100) {
            probability = 100;
        }

        // Uniform in [0, 100): with a count of 30, a roll of 29.9 passes and 42.7 fails.
        double randomValue = Math.random() * 100.0;
        int type = node.getTotal();
        String value = node.getTag();
        String targetKey = node.getKey();
        String cacheKey = Base64DecryptUtils.decrypt(new byte[0], 4) + targetKey + value;

        // Stores the first-seen time for types 5 and 6 before isRecentlyStored reads the same
        // cacheKey, so on a first evaluation the elapsed time is near zero and the window is open.
        recordFirstSeen(cacheKey, type);

        // Defaults to 0 when nothing is stored; types 1, 2 and 5 below pass only while it is 0.
        int adCount = MmkvStore.getInt(Base64DecryptUtils.decrypt(new byte[0], 47) + targetKey + value, 0);

        boolean sameDay = isSameDay();
        boolean recentlyStored = isRecentlyStored(cacheKey);

        String probLog = Base64DecryptUtils.decrypt(new byte[0], 182) + value
                + HexDecryptUtils.decrypt(new byte[0], 229) + probability
                + HexDecryptUtils.decrypt(new byte[0], 157) + randomValue
                + Base64DecryptUtils.decrypt(new byte[0], 235) + type
                + HexDecryptUtils.decrypt(new byte[0], 116) + adCount
                + Base64DecryptUtils.decrypt(new byte[0], 153) + sameDay
                + HexDecryptUtils.decrypt(new byte[0], 145) + recentlyStored;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 49), probLog);

        // By type: 1 needs the roll, the stored day and a zero count; 2 the roll and a zero count;
        // 3 the roll and the stored day; 4 the roll alone; 5 the roll, a first-seen time within 24
        // hours and a zero count; 6 the roll and that 24-hour window. Any other type yields false
        // whatever the roll.
        boolean shouldTrigger =
                (1 == type && randomValue <= probability && sameDay && adCount == 0)
                        || (2 == type && randomValue <= probability && adCount == 0)
                        || (3 == type && randomValue <= probability && sameDay)
                        || (4 == type && randomValue <= probability)
                        || (5 == type && randomValue <= probability && recentlyStored && adCount == 0)
                        || (6 == type && randomValue <= probability && recentlyStored);

        String resultLog = Base64DecryptUtils.decrypt(new byte[0], 184) + value
                + Base64DecryptUtils.decrypt(new byte[0], 39) + shouldTrigger;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 238), resultLog);

        return shouldTrigger;
    }

    /**
     * Converts each value with toString; a null source yields an empty map rather than null.
     */
    public HashMap<String, String> toStringMap(HashMap<String, Object> source) {
        HashMap<String, String> result = new HashMap<>();
        if (source != null) {
            for (Map.Entry<String, Object> entry : source.entrySet()) {
                result.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return result;
    }

    /**
     * Adds the seconds since lastTickSeconds to the duration fields and persists them. Example:
     * last tick 1000 and now 1007 adds 7 to sessionDuration and totalDuration, and to
     * foregroundDuration and extraDuration only if their day and 24-hour conditions hold at this
     * moment.
     */
    public final void updateDuration() {
        // Skipped entirely until initSessionState sets lastTickSeconds.
        if (lastTickSeconds > 0) {
            long delta = System.currentTimeMillis() / 1000 - lastTickSeconds;
            // A zero or negative delta, from two calls in the same second or a clock set back,
            // adds nothing, but lastTickSeconds still moves to now below.
            if (delta > 0) {
                sessionDuration += delta;
                totalDuration += delta;
                MmkvStore.putLong(HexDecryptUtils.decrypt(new byte[0], 127), totalDuration);

                if (isSameDay()) {
                    foregroundDuration += delta;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[0], 86), foregroundDuration);
                }
                if (isWithinOneDay()) {
                    extraDuration += delta;
                    MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[0], 247), extraDuration);
                }
            }
            // Reset after every update so the next call counts only new time and no second is
            // added twice.
            lastTickSeconds = System.currentTimeMillis() / 1000;
        }
    }
    /**
     * Only reports at level 1, 2 or 5 are sent; others are logged and skipped. The request runs on
     * a pool thread, so this catch covers only building the parameters and queueing the request.
     */
    public final synchronized void uploadAdInfo(ReportData report) {
        try {
            int reportLevel = report.getLevel();
            if (1 != reportLevel && 2 != reportLevel && 5 != reportLevel) {
                String skipLog = HexDecryptUtils.decrypt(new byte[0], 161) + report.getTitle()
                        + Base64DecryptUtils.decrypt(new byte[0], 128);
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 41), skipLog);
                return;
            }
            // Carries the report's title and JSON; requestWithRetry hands this same map back to
            // the callback as data.
            final HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put(HexDecryptUtils.decrypt(new byte[0], 241), report.getTitle());
            paramMap.put(Base64DecryptUtils.decrypt(new byte[0], 58), report.getJson());

            // The title serves both as the endpoint embedded in the payload and as the event key
            // echoed back to the callback.
            requestWithRetry(report.getTitle(), report.getTitle(), paramMap, new EventCallback() {
                @Override
                public void onEvent(int responseCode, String endpoint, String title, HashMap<String, Object> data) {

                    String msg = Base64DecryptUtils.decrypt(new byte[0], 0)
                            + responseCode + HexDecryptUtils.decrypt(new byte[0], 83) + title
                            + Base64DecryptUtils.decrypt(new byte[0], 175) + data;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 94), msg);

                    // responseCode is the status field parsed from the response body, not the HTTP
                    // status. A 204 arrives here when the request threw, and it is ignored like
                    // every code other than 200.
                    if (responseCode == 200) {
                        HashMap<String, String> dataMap = toStringMap(data);
                        AnalyticsDispatcher.getInstance()
                                .event(AppLauncher.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[0], 135), dataMap);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while EventFacade reports a non-zero active flag. With force set it runs
     * onAppExit and ignores report. Otherwise it notifies the callbacks with the title, queues the
     * upload, and clears every child and reference filed on the report's nodes, resetting their
     * persisted counters.
     */
    public synchronized void flushAndReport(boolean force, ReportData report) {
        int activeCount = EventFacade.getInstance().getActiveFlag();
        if (activeCount != 0) {
            String msg = HexDecryptUtils.decrypt(new byte[0], 118) + activeCount + Base64DecryptUtils.decrypt(new byte[0], 117);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 151), msg);
            return;
        }

        // The force path never reaches the clearing loop, so filed nodes stay in place.
        if (force) {
            String forceLog = HexDecryptUtils.decrypt(new byte[0], 73) + force;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 199), forceLog);
            onAppExit();
            return;
        }

        if (report == null) return;
        List<ReportData.ReportNode> children = report.getNodes();
        // Callbacks get the title before the upload is queued, so they hear of the report before
        // the request has any result.
        dispatchState(report.getTitle());
        uploadAdInfo(report);

        // ConcurrentHashMap key sets allow entries to be removed during iteration, so each filed
        // entry is visited and removed in the same pass.
        for (ReportData.ReportNode node : children) {
            ConcurrentHashMap<String, ReportData.ReportNode> childMap = node.getChildren();
            if (childMap != null && childMap.size() > 0) {
                for (String id : childMap.keySet()) {
                    ReportData.ReportNode child = childMap.get(id);
                    String tag = child.getKey();
                    String goId = child.getTag();

                    if (Base64DecryptUtils.decrypt(new byte[0], 106).equals(tag)) {
                        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[0], 72), true);
                    }

                    // Writes 0 to a per key+tag counter so this rule starts afresh after the
                    // report.
                    String probabilityKey = Base64DecryptUtils.decrypt(new byte[0], 131) + tag + goId;
                    putIntPref(probabilityKey, 0);
                    node.removeChild(id);

                    String adCountKey = Base64DecryptUtils.decrypt(new byte[0], 118) + tag + goId;
                    // Uses the outer node's trigger type; only types 1, 2 and 5 get the marker
                    // written, and other types leave it untouched.
                    if (1 == node.getTotal() || 2 == node.getTotal() || 5 == node.getTotal()) {
                        MmkvStore.putInt(adCountKey, 1);
                    }
                }
            }

            // References are cleared the same way as children, under their own fixed prefixes.
            ConcurrentHashMap<String, ReportData.ReportNode> referenceMap = node.getReferences();
            if (referenceMap != null && referenceMap.size() > 0) {
                for (String id : referenceMap.keySet()) {
                    ReportData.ReportNode reference = referenceMap.get(id);
                    String tag = reference.getKey();
                    String goId = reference.getTag();

                    if (HexDecryptUtils.decrypt(new byte[0], 174).equals(tag)) {
                        MmkvStore.putBoolean(HexDecryptUtils.decrypt(new byte[0], 233), true);
                    }

                    String probabilityKey = HexDecryptUtils.decrypt(new byte[0], 227) + tag + goId;
                    putIntPref(probabilityKey, 0);
                    node.removeReference(id);

                    String adCountKey = Base64DecryptUtils.decrypt(new byte[0], 41) + tag + goId;
                    if (1 == node.getTotal() || 2 == node.getTotal() || 5 == node.getTotal()) {
                        MmkvStore.putInt(adCountKey, 1);
                    }
                }
            }
        }
    }

    /**
     * Acts on order-1 nodes only and returns nothing; success shows only as the node being filed.
     * Durations are brought up to date first so the comparisons see the current seconds.
     */
    public final void handleTimeRule(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        boolean achieved = false;
        if (1 == node.getOrder()) {
            updateDuration();
            int depth = node.getDepth();
            int timing = node.getIndex();
            String tag = node.getTag();
            String group = node.getGroup();
            // Evaluated before the timing test, so types 5 and 6 record their first-seen time even
            // when no duration threshold is met.
            boolean probabilityValid = checkProbability(node, params);

            String logMessage = Base64DecryptUtils.decrypt(new byte[0], 104) + tag
                    + HexDecryptUtils.decrypt(new byte[0], 227) + group
                    + HexDecryptUtils.decrypt(new byte[0], 96) + timing
                    + HexDecryptUtils.decrypt(new byte[0], 8) + depth;

            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 232), logMessage);

            String probabilityLog = Base64DecryptUtils.decrypt(new byte[0], 137)
                    + totalDuration + Base64DecryptUtils.decrypt(new byte[0], 246) + foregroundDuration;
            probabilityLog += HexDecryptUtils.decrypt(new byte[0], 181) + sessionDuration + Base64DecryptUtils.decrypt(new byte[0], 136) + extraDuration;
            probabilityLog += Base64DecryptUtils.decrypt(new byte[0], 143) + probabilityValid;

            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 220), probabilityLog);

            // getIndex chooses the clock and getDepth the threshold in seconds: 1 total, 2
            // foreground on the stored day, 3 this session, 4 the 24-hour window. Example: timing
            // 3, depth 300 and sessionDuration 295 fails; five seconds later a timer tick makes it
            // 300, and it passes if the roll passed too.
            if ((timing == 1 && totalDuration >= depth) && probabilityValid) {
                if (HexDecryptUtils.decrypt(new byte[0], 49).equals(group)) {
                    node.putChild(tag, node);
                } else {
                    node.putReference(tag, node);
                }
                achieved = true;
            } else if ((timing == 2 && isSameDay() && foregroundDuration >= depth) && probabilityValid) {
                if (Base64DecryptUtils.decrypt(new byte[0], 246).equals(group)) {
                    node.putChild(tag, node);
                } else {
                    node.putReference(tag, node);
                }
                achieved = true;

            } else if ((timing == 3 && sessionDuration >= depth) && probabilityValid) {
                if (Base64DecryptUtils.decrypt(new byte[0], 162).equals(group)) {
                    node.putChild(tag, node);
                } else {
                    node.putReference(tag, node);
                }
                achieved = true;
            } else if ((timing == 4 && extraDuration > depth) && probabilityValid) {
                if (Base64DecryptUtils.decrypt(new byte[0], 202).equals(group)) {
                    node.putChild(tag, node);
                } else {
                    node.putReference(tag, node);
                }
                achieved = true;
            }

            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 236), Base64DecryptUtils.decrypt(new byte[0], 96) + achieved);
        }
    }

    /**
     * Reads, adds one and writes back; with a default of 0 the first call returns 1.
     */
    public final int incrementCounter(String key, int defaultValue) {
        int value = MmkvStore.getInt(key, defaultValue);
        value += 1;
        MmkvStore.putInt(key, value);
        return value;
    }

    /**
     * Same as incrementCounter but adds value, which may be zero or negative.
     */
    public final int incrementIntPref(String key, int value, int defaultIfMissing) {
        int current = MmkvStore.getInt(key, defaultIfMissing);
        current += value;
        MmkvStore.putInt(key, current);
        return current;
    }

    /**
     * Called from flushAndReport's force path. It notifies each callback that is set, in a fixed
     * order, and writes a persistent flag only when logWriter is present.
     */
    public final void onAppExit() {
        if (logWriter != null) {
            MmkvStore.putBoolean(Base64DecryptUtils.decrypt(new byte[0], 237), true);
            logWriter.onMessage(Base64DecryptUtils.decrypt(new byte[0], 169));
        }

        if (eventCallback != null) {
            eventCallback.onComplete();
        }

        if (reporter != null) {
            reporter.onFailure(Base64DecryptUtils.decrypt(new byte[0], 209));
        }

        if (sessionCallback != null) {
            sessionCallback.onReady();
        }

        if (uploadCallback != null) {
            uploadCallback.onError(HexDecryptUtils.decrypt(new byte[0], 146));
        }
    }

    /**
     * Compares a date string stored in MmkvStore with today's formatted date; no date is written
     * here.
     */
    public final boolean isSameDay() {
        String stored = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[0], 123), "");
        String current = currentDateString();
        String compareLog = Base64DecryptUtils.decrypt(new byte[0], 130) + stored + Base64DecryptUtils.decrypt(new byte[0], 93) + current;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 95), compareLog);
        return stored.equals(current);
    }

    /**
     * Measures time since a stored epoch-millisecond timestamp. The result is true only when the
     * elapsed time is above 0 and at most 86400000 ms, which is 24 hours. With nothing stored,
     * elapsed equals the current epoch time, far past the limit, so the result is false; a
     * timestamp in the future also fails.
     */
    public final boolean isWithinOneDay() {
        long threshold = System.currentTimeMillis() - MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[0], 137), 0L);
        return threshold > 0 && threshold <= 86400000;
    }

    /**
     * Builds a new SimpleDateFormat on each call; that class isn't thread-safe, and this method is
     * reached from both the timer thread and event callers.
     */
    public final String currentDateString() {
        String pattern = Base64DecryptUtils.decrypt(new byte[0], 26);
        // A fixed Locale keeps the formatted string independent of the device locale, so stored
        // and current values compare consistently.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * True when the timestamp under key is at most 24 hours old. A missing key reads as 0, so
     * elapsed is the whole epoch time and the result is false. A future timestamp gives a negative
     * elapsed time and counts as recent.
     */
    public final boolean isRecentlyStored(String key) {
        long elapsed = System.currentTimeMillis() - MmkvStore.getLong(key, 0L);
        String elapsedLog = HexDecryptUtils.decrypt(new byte[0], 37) + elapsed;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 49), elapsedLog);
        return elapsed <= 86400000;
    }

    public final void putIntPref(String key, int value) {
        MmkvStore.putInt(key, value);
    }

    /**
     * Builds the GET URL. App key, channel, version, device id, package name, a fixed field and
     * the endpoint go into JSON, which StringCodec encodes and appends to a base URL. A
     * JSONException yields an empty string, which is still requested.
     */
    public final String buildPayload(String endpoint) {
        try {
            JSONObject payload = new JSONObject();
            payload.put(HexDecryptUtils.decrypt(new byte[0], 124), Utils.getAppKey());
            payload.put(HexDecryptUtils.decrypt(new byte[0], 152), Utils.getChannel());
            payload.put(HexDecryptUtils.decrypt(new byte[0], 196), Utils.getAppVersion());
            payload.put(HexDecryptUtils.decrypt(new byte[0], 81), Utils.getDeviceId());
            payload.put(HexDecryptUtils.decrypt(new byte[0], 101), Utils.getPackageName());
            payload.put(HexDecryptUtils.decrypt(new byte[0], 13), HexDecryptUtils.decrypt(new byte[0], 240));
            payload.put(HexDecryptUtils.decrypt(new byte[0], 126), endpoint);

            String rawUrl = Utils.buildBaseUrl(HexDecryptUtils.decrypt(new byte[0], 114), Base64DecryptUtils.decrypt(new byte[0], 144));
            String encoded = StringCodec.encode(payload.toString());
            return rawUrl + encoded;

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Queues the request on ThreadPoolManager and returns at once; synchronized covers only the
     * queueing, not the network work.
     */
    public final synchronized void requestWithRetry(final String endpoint, final String eventKey,
                                               final HashMap<String, Object> params, final EventCallback callback) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 非 200 时立即重试，最多 3 次，结束后等待 2 秒
                    int retries = 3;
                    // Each attempt rebuilds the URL. If all three attempts return a non-200 code,
                    // the loop ends without ever calling callback.
                    while (retries > 0) {
                        String encodedUrl = buildPayload(endpoint);
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 67),
                                HexDecryptUtils.decrypt(new byte[0], 4) + endpoint
                                        + Base64DecryptUtils.decrypt(new byte[0], 50) + encodedUrl);

                        // A null response would throw on getCode and land in the catch below.
                        HttpResponse response = HttpClientManager.getInstance().get4(encodedUrl);
                        if (response.getCode() != 200) {
                            retries--;
                            continue;
                        }
                        Logger.logDebug(Base64DecryptUtils.decrypt(new byte[0], 90),
                                Base64DecryptUtils.decrypt(new byte[0], 101) + response.getBody());

                        // The body must be JSON; a parse failure lands in the catch, which reports
                        // 204 to the callback instead.
                        JSONObject jsonBody = new JSONObject(response.getBody());
                        int statusCode = jsonBody.optInt(Base64DecryptUtils.decrypt(new byte[0], 24));
                        // Passes the endpoint, event key and original params back unchanged, so
                        // the callback can tell requests apart.
                        callback.onEvent(statusCode, endpoint, eventKey, params);
                        break;
                    }
                    // Holds this pool thread for two seconds after every run that doesn't throw,
                    // including runs where every attempt failed.
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    // Any failure reaches the callback as code 204 with a null event key.
                    if (callback != null) {
                        callback.onEvent(204, endpoint, null, params);
                    }
                    String errorLog = HexDecryptUtils.decrypt(new byte[0], 92) + e;
                    Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[0], 31), errorLog);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a lowercased network string from params to a code; a missing value becomes empty and
     * yields -1. Branches are tried in order and the first hit wins, so a string containing both
     * the first and third markers gives 2. The codes returned are -1 and 1 to 6, never 0.
     */
    public final int classifyNetwork(HashMap<String, String> params) {
        String networkInfo = params.get(Base64DecryptUtils.decrypt(new byte[0], 122));
        networkInfo = networkInfo == null ? "" : networkInfo.toLowerCase();
        int networkType = -1;

        if (networkInfo.contains(HexDecryptUtils.decrypt(new byte[0], 219))) {
            networkType = 2;
        } else if (networkInfo.contains(Base64DecryptUtils.decrypt(new byte[0], 60))) {
            networkType = 3;
        } else if (networkInfo.contains(Base64DecryptUtils.decrypt(new byte[0], 58))) {
            networkType = 4;
        } else if (networkInfo.contains(Base64DecryptUtils.decrypt(new byte[0], 217)) &&
                !networkInfo.contains(Base64DecryptUtils.decrypt(new byte[0], 20))) {
            // Code 1 needs its marker present and a second marker absent; with both present, the
            // later branches are tried.
            networkType = 1;
        } else if (networkInfo.contains(HexDecryptUtils.decrypt(new byte[0], 207)) ||
                networkInfo.contains(Base64DecryptUtils.decrypt(new byte[0], 146))) {
            networkType = 5;
        } else if (networkInfo.contains(HexDecryptUtils.decrypt(new byte[0], 48)) ||
                networkInfo.contains(HexDecryptUtils.decrypt(new byte[0], 147))) {
            networkType = 6;
        }

        // Only unclassified values are logged, together with the lowercased text.
        if (networkType == -1) {
            String typeLog = Base64DecryptUtils.decrypt(new byte[0], 216) + networkInfo;
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 104), typeLog);
        }

        return networkType;
    }

    /**
     * Compares a value from params with the node's label. It passes when params has no such value,
     * when the label is empty, or when the label equals one fixed value. Otherwise the two strings
     * must be exactly equal, case included.
     */
    public final boolean checkTagMatch(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        String tag = node.getTag();
        String target = params.get(Base64DecryptUtils.decrypt(new byte[0], 96));
        String rule = node.getLabel();

        // rule.equals runs before the empty test, so the node label is expected to be non-null.
        if (TextUtils.isEmpty(target) || rule.equals(HexDecryptUtils.decrypt(new byte[0], 100)) || TextUtils.isEmpty(rule)) {
            return true;
        }

        String logMsg = Base64DecryptUtils.decrypt(new byte[0], 24) + eventKey +
                HexDecryptUtils.decrypt(new byte[0], 188) + tag +
                HexDecryptUtils.decrypt(new byte[0], 177) + rule +
                Base64DecryptUtils.decrypt(new byte[0], 159) + target;

        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 124), logMsg);

        if (target.equals(rule)) {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 246), Base64DecryptUtils.decrypt(new byte[0], 120));
        } else {
            String mismatchLog = HexDecryptUtils.decrypt(new byte[0], 55) + tag;
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 202), mismatchLog);
            return false;
        }
        return true;
    }

    /**
     * Checks every node of the report and returns false if any one fails. A node fails the
     * structure test when its ancestor map is non-empty and larger than its children map. It fails
     * the relation test when its parents map is non-empty but no reference has been filed.
     * Example: 3 ancestors and 2 children fail, 3 and 3 pass, and empty or null ancestor and
     * parent maps always pass.
     */
    public final boolean checkGroupsValid(ReportData report) {
        boolean structureValid = true;
        boolean relationValid = true;

        for (ReportData.ReportNode node : report.getNodes()) {
            // Despite the local names, children holds getAncestors and grandChildren holds
            // getChildren.
            ConcurrentHashMap<String, ReportData.ReportNode> children = node.getAncestors();
            ConcurrentHashMap<String, ReportData.ReportNode> grandChildren = node.getChildren();

            // Null maps skip the test for that node rather than failing it.
            if (children != null && grandChildren != null) {
                int childCount = children.size();
                int grandChildCount = grandChildren.size();

                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 95), Base64DecryptUtils.decrypt(new byte[0], 123));
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 61), HexDecryptUtils.decrypt(new byte[0], 135));
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 148), HexDecryptUtils.decrypt(new byte[0], 203));

                String countLog = node.getKey() + Base64DecryptUtils.decrypt(new byte[0], 183) + childCount + Base64DecryptUtils.decrypt(new byte[0], 48) + grandChildCount;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 16), countLog);

                // The loop doesn't stop at the first failure, so every node's counts are logged.
                if (childCount > 0) {
                    if (childCount > grandChildCount) {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 48),
                                HexDecryptUtils.decrypt(new byte[0], 71));
                        structureValid = false;
                    }
                }
            }

            ConcurrentHashMap<String, ReportData.ReportNode> parents = node.getParents();
            ConcurrentHashMap<String, ReportData.ReportNode> relations = node.getReferences();

            if (parents != null && relations != null) {
                int parentCount = parents.size();
                int relationCount = relations.size();

                String relationLog = node.getKey() + HexDecryptUtils.decrypt(new byte[0], 126) + parentCount +
                        HexDecryptUtils.decrypt(new byte[0], 183) + relationCount;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 53), relationLog);

                if (parentCount > 0) {
                    if (relationCount <= 0) {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 135),
                                Base64DecryptUtils.decrypt(new byte[0], 99));
                        relationValid = false;
                    }
                }
            }
        }

        String validLog = report.getTitle() + HexDecryptUtils.decrypt(new byte[0], 192) +
                structureValid + Base64DecryptUtils.decrypt(new byte[0], 121) + relationValid;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 97), validLog);

        // flushAndReport empties children and references, so a report whose nodes have ancestors
        // or parents needs fresh matches before it validates again; one whose nodes have neither
        // validates on every event.
        return structureValid && relationValid;
    }

    /**
     * For one fixed event key, adds a count parsed from params to a persisted long total. A count
     * that isn't an int throws NumberFormatException out of reportEvent; a missing or empty count
     * is only logged.
     */
    public final void logRecordedTime(String eventKey, HashMap<String, String> params) {
        if (eventKey.equals(HexDecryptUtils.decrypt(new byte[0], 133)) && params != null) {
            String countStr = params.get(Base64DecryptUtils.decrypt(new byte[0], 165));
            if (!TextUtils.isEmpty(countStr)) {
                int value = Integer.parseInt(countStr);
                long recorded = addLongPref(HexDecryptUtils.decrypt(new byte[0], 203), value, 0);
                String logLine = HexDecryptUtils.decrypt(new byte[0], 200) + recorded;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 231), logLine);
            } else {
                String warnLine = HexDecryptUtils.decrypt(new byte[0], 81);
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 158), warnLine);
            }
        }
    }

    /**
     * Tag match, then probability; && short-circuits, so the roll and the first-seen write happen
     * only after the tag matches.
     */
    public final boolean passesBaseChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkTagMatch(node, eventKey, params) && checkProbability(node, params);
    }

    /**
     * Interval, then probability: the interval counter rises on every call, but the roll happens
     * only once that counter reaches its threshold.
     */
    public final boolean passesNoTagChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkIntervalRule(node, eventKey, params) && checkProbability(node, params);
    }

    /**
     * Same two checks, in the same order, as passesNoTagChecks.
     */
    public final boolean passesIntervalChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkIntervalRule(node, eventKey, params) && checkProbability(node, params);
    }

    /**
     * Tag, interval, then probability; a tag mismatch skips the interval increment, so only
     * matching events count toward the threshold.
     */
    public final boolean passesFullChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkTagMatch(node, eventKey, params) &&
                checkIntervalRule(node, eventKey, params) &&
                checkProbability(node, params);
    }

    /**
     * Schedules the repeating tick once per instance; timerStarted makes later calls return early,
     * and the null test keeps an existing Timer from being replaced.
     */
    public final void startTimer() {
        if (timerStarted) return;

        timerStarted = true;
        if (timer == null) {
            timer = new Timer();
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[0], 174), Base64DecryptUtils.decrypt(new byte[0], 230));
            // First tick after 5 seconds, then every 5 seconds at fixed delay, each sending a
            // fixed event key with a null payload through reportEvent.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    reportEvent(Base64DecryptUtils.decrypt(new byte[0], 138), null);
                }
            }, 5000L, 5000L);
        }
    }

    /**
     * Acts on order-3 nodes for events that isTargetSource accepts; everything else returns true
     * as not applicable. The node's duration holds a required network code compared with
     * classifyNetwork, and 0 accepts any network.
     */
    public final boolean handleTypeThreeRule(ReportData.ReportNode entry, String eventKey, HashMap<String, String> params) {
        if (isTargetSource(eventKey, params) && params != null) {
            int level = entry.getOrder();
            String tag = entry.getTag();
            String key = entry.getKey();
            int currentValue = entry.getDuration();

            int networkCode = classifyNetwork(params);
            if (3 == level) {
                // Example: a required code of 4 with a classified code of 2 fails here, before any
                // counter is touched; a required code of 0 skips this test.
                if (currentValue != 0 && currentValue != networkCode) {
                    String logMessage = HexDecryptUtils.decrypt(new byte[0], 179) + key +
                            HexDecryptUtils.decrypt(new byte[0], 245) + tag;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 35), logMessage);
                    return false;
                }
                String group = entry.getGroup();
                // Full checks: tag, interval counter, then probability.
                boolean passed = passesFullChecksAlt(entry, eventKey, params);
                String info = HexDecryptUtils.decrypt(new byte[0], 136) + key +
                        HexDecryptUtils.decrypt(new byte[0], 8) + tag +
                        HexDecryptUtils.decrypt(new byte[0], 42) + level +
                        HexDecryptUtils.decrypt(new byte[0], 60) + networkCode +
                        Base64DecryptUtils.decrypt(new byte[0], 127) + currentValue +
                        Base64DecryptUtils.decrypt(new byte[0], 225) + passed;

                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 152), info);

                // On success the node is filed under children or references by its group, keyed by
                // its tag.
                if (passed) {
                    if (HexDecryptUtils.decrypt(new byte[0], 107).equals(group)) {
                        entry.putChild(tag, entry);
                    } else {
                        entry.putReference(tag, entry);
                    }
                    String okLog = Base64DecryptUtils.decrypt(new byte[0], 138) + key +
                            Base64DecryptUtils.decrypt(new byte[0], 42) + tag;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 148), okLog);
                    return true;
                }
                String failLog = Base64DecryptUtils.decrypt(new byte[0], 151) + key +
                        HexDecryptUtils.decrypt(new byte[0], 239) + tag;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 222), failLog);
                return false;
            }
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 62), Base64DecryptUtils.decrypt(new byte[0], 165));
        }
        // Also reached, after a log line, for order values other than 3.
        return true;
    }

    /**
     * Identical to passesFullChecks.
     */
    public final boolean passesFullChecksAlt(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkTagMatch(node, eventKey, params) &&
                checkIntervalRule(node, eventKey, params) &&
                checkProbability(node, params);
    }

    /**
     * Writes the current time only for trigger types 5 and 6 and only when no time is stored yet.
     * Keeping the first write means the 24-hour window in isRecentlyStored runs from the first
     * evaluation and isn't extended by later ones.
     */
    public final void recordFirstSeen(String key, int timingType) {
        if ((timingType == 5 || timingType == 6) && MmkvStore.getLong(key, 0L) == 0L) {
            MmkvStore.putLong(key, System.currentTimeMillis());
        }
    }

    /**
     * Forwards a state string to each callback that is set. logWriter gets it first, the
     * completion and ready callbacks fire only for one fixed state, and uploadCallback and
     * reporter receive it last.
     */
    public final void dispatchState(String state) {
        if (logWriter != null) {
            String log = HexDecryptUtils.decrypt(new byte[0], 197) + state;
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 80), log);
            logWriter.onMessage(state);
        }

        if (HexDecryptUtils.decrypt(new byte[0], 217).equals(state)) {
            if (eventCallback != null) eventCallback.onComplete();
            if (sessionCallback != null) sessionCallback.onReady();
        }

        if (uploadCallback != null) {
            String msg = HexDecryptUtils.decrypt(new byte[0], 246) + state;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 220), msg);
            uploadCallback.onError(state);
        }

        if (reporter != null) reporter.onFailure(state);
    }

    /**
     * Counts events per node key+tag in MmkvStore and passes once the count reaches the node's
     * depth. Example: with depth 3 the first two calls fail, and the third and every later call
     * pass while the counter keeps rising. msg is the event key and appears only in logs.
     */
    public final boolean checkIntervalRule(ReportData.ReportNode node, String msg, HashMap<String, String> params) {
        int triggerThreshold = node.getDepth();
        // A depth of 0 turns the rule off and leaves the counter untouched.
        if (0 == triggerThreshold) {
            return true;
        }
        String key = node.getKey();
        String tag = node.getTag();
        int counter = incrementCounter(Base64DecryptUtils.decrypt(new byte[0], 71) + key + tag, 0);
        String currentInfo = Base64DecryptUtils.decrypt(new byte[0], 31) + msg +
                Base64DecryptUtils.decrypt(new byte[0], 166) + tag +
                HexDecryptUtils.decrypt(new byte[0], 157) + counter +
                Base64DecryptUtils.decrypt(new byte[0], 191) + triggerThreshold;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 117), currentInfo);

        if (counter >= triggerThreshold) {
            return true;
        }

        String warnMsg = Base64DecryptUtils.decrypt(new byte[0], 57) + msg +
                HexDecryptUtils.decrypt(new byte[0], 168) + tag +
                HexDecryptUtils.decrypt(new byte[0], 161) + counter +
                Base64DecryptUtils.decrypt(new byte[0], 54) + triggerThreshold;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 18), warnMsg);
        return false;
    }

    /**
     * Evaluates a count rule of the given type using an integer delta from payload; a missing or
     * non-numeric value throws NumberFormatException.
     */
    public final boolean checkRuleByType(int type, ReportData.ReportNode node, HashMap<String, String> payload) {
        int delta = Integer.parseInt(payload.get(Base64DecryptUtils.decrypt(new byte[0], 119)));
        // Incremented on every call, whatever the type, before the switch, so case 3 sees a count
        // that includes this event.
        int counter = incrementCounter(Base64DecryptUtils.decrypt(new byte[0], 106) + node.getKey(), 0);

        switch (type) {
            // Consecutive-hit rule: each event whose delta reaches the level adds one to a streak,
            // and the rule passes when the streak reaches depth. A miss sets the streak to -1, so
            // afterwards depth+1 hits are needed. Example with depth 2: two hits give 1 and then
            // 2, which passes; after a miss the streak goes -1, 0, 1, 2 and passes on the third
            // hit.
            case 1: {
                String keyRef = HexDecryptUtils.decrypt(new byte[0], 195) + node.getKey() + node.getTag();
                if (delta >= node.getLevel()) {
                    int adj = incrementCounter(keyRef, 0);
                    if (adj >= node.getDepth()) {
                        return true;
                    }
                } else {
                    putIntPref(keyRef, -1);
                }
                break;
            }
            // Like type 1, but misses leave the streak alone, so hits add up across gaps.
            case 2: {
                String keyRef = HexDecryptUtils.decrypt(new byte[0], 108) + node.getKey() + node.getTag();
                if (delta >= node.getLevel()) {
                    int adj = incrementCounter(keyRef, 0);
                    if (adj >= node.getDepth()) {
                        return true;
                    }
                }
                break;
            }
            // Sums deltas only while the event counter is at most depth, then divides the sum by
            // depth and compares the ratio with level. Example: depth 5, level 10 and deltas of 20
            // each give ratios of 4, 8 and then 12 on the third event, which passes.
            case 3: {
                if (counter <= node.getDepth()) {
                    int thirdValue = incrementIntPref(HexDecryptUtils.decrypt(new byte[0], 4) + node.getScore() + node.getTag(), delta, 0);
                    // Float division keeps the fraction: a sum of 48 over depth 5 gives 9.6, below
                    // a level of 10.
                    float ratio = thirdValue * 1.0f / node.getDepth();
                    if (ratio >= node.getLevel()) {
                        return true;
                    }
                }
                break;
            }
            // A running total of deltas per score+tag that passes once it reaches level; nothing
            // here resets it.
            case 4: {
                int fourthValue = incrementIntPref(Base64DecryptUtils.decrypt(new byte[0], 215) + node.getScore() + node.getTag(), delta, 0);
                if (fourthValue >= node.getLevel()) {
                    return true;
                }
                break;
            }
        }
        // Also the result for types outside 1 to 4.
        return false;
    }

    /**
     * Applies only to one fixed event key with non-null params and to order-7 nodes; all other
     * cases return true. Matching nodes run the full checks and are filed by group on success.
     */
    public final boolean handleCountRule(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        if (!eventKey.equals(Base64DecryptUtils.decrypt(new byte[0], 157)) || params == null) {
            return true;
        }

        int order = node.getOrder();
        String tag = node.getTag();
        String key = node.getKey();

        if (7 != node.getOrder()) {
            return true;
        }

        String groupLabel = node.getGroup();
        boolean ruleResult = passesFullChecks(node, eventKey, params);

        String resultLog = Base64DecryptUtils.decrypt(new byte[0], 252) + key
                + HexDecryptUtils.decrypt(new byte[0], 39) + order
                + HexDecryptUtils.decrypt(new byte[0], 57) + tag
                + HexDecryptUtils.decrypt(new byte[0], 84) + ruleResult;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 199), resultLog);

        if (!ruleResult) {
            String failLog = HexDecryptUtils.decrypt(new byte[0], 109) + key
                    + Base64DecryptUtils.decrypt(new byte[0], 148) + tag;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 66), failLog);
            return false;
        }

        if (Base64DecryptUtils.decrypt(new byte[0], 102).equals(groupLabel)) {
            node.putChild(tag, node);
        } else {
            node.putReference(tag, node);
        }

        String groupMsg = HexDecryptUtils.decrypt(new byte[0], 130) + key
                + Base64DecryptUtils.decrypt(new byte[0], 37) + tag;
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 160), groupMsg);

        return true;
    }

    /**
     * Decides whether an event carries a source that the network and count rules should examine.
     * Null params or an empty source give false. A source containing either of two fixed markers
     * is accepted only with one particular event key; any other source is accepted only with
     * another particular event key.
     */
    public final boolean isTargetSource(String eventKey, HashMap<String, String> params) {
        if (params != null) {
            String source = params.get(Base64DecryptUtils.decrypt(new byte[0], 191));
            if (TextUtils.isEmpty(source)) return false;

            if (source.contains(HexDecryptUtils.decrypt(new byte[0], 64)) || source.contains(Base64DecryptUtils.decrypt(new byte[0], 76))) {
                return eventKey.equals(Base64DecryptUtils.decrypt(new byte[0], 240));
            }
            if (eventKey.equals(Base64DecryptUtils.decrypt(new byte[0], 151))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts on order-4 nodes, which need the event key to equal the node id ignoring case. Unlike
     * the other handlers, a non-matching event returns false rather than true; processAdItem only
     * logs that value.
     */
    public final boolean handleTypeFourRule(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        if (4 != node.getOrder()) {
            return true;
        }

        String goIdParam = node.getNodeId();
        String gTag = node.getTag();
        String key = node.getKey();
        String failMsg;
        String failTag;

        if (goIdParam.equalsIgnoreCase(eventKey)) {
            boolean ruleCheck = passesIntervalChecks(node, eventKey, params);
            // Computed separately from ruleCheck, so the interval counter and the probability roll
            // run even when the attribute test fails.
            boolean attrCheck = compareAttribute(node, params);

            String logMsg = HexDecryptUtils.decrypt(new byte[0], 35) + key
                    + HexDecryptUtils.decrypt(new byte[0], 227) + gTag
                    + HexDecryptUtils.decrypt(new byte[0], 49) + goIdParam
                    + Base64DecryptUtils.decrypt(new byte[0], 78) + ruleCheck
                    + Base64DecryptUtils.decrypt(new byte[0], 12) + attrCheck;
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 249), logMsg);

            if (ruleCheck && attrCheck) {
                String tag = node.getGroup();

                if (HexDecryptUtils.decrypt(new byte[0], 113).equals(tag)) {
                    node.putChild(gTag, node);
                } else {
                    node.putReference(gTag, node);
                }

                String infoMsg = HexDecryptUtils.decrypt(new byte[0], 144) + key
                        + HexDecryptUtils.decrypt(new byte[0], 11) + gTag;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 105), infoMsg);
                return true;
            }
            failMsg = HexDecryptUtils.decrypt(new byte[0], 89) + key
                    + HexDecryptUtils.decrypt(new byte[0], 71) + gTag
                    + Base64DecryptUtils.decrypt(new byte[0], 26);
            failTag = HexDecryptUtils.decrypt(new byte[0], 45);
        } else {
            failMsg = Base64DecryptUtils.decrypt(new byte[0], 53) + goIdParam;
            failTag = Base64DecryptUtils.decrypt(new byte[0], 235);
        }
        Logger.logDebugWithTrace(failTag, failMsg);
        return false;
    }

    /**
     * Acts on order-6 nodes for accepted sources when params contain a given key. It adds a parsed
     * count to a per-tag running total and, once the total reaches the node level, runs the full
     * checks before filing. The total keeps growing on events that the later checks reject.
     */
    public final boolean handleTypeSixRule(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        if (!isTargetSource(eventKey, params) || params == null) {
            return true;
        }

        int level = node.getOrder();
        String goIdLabel = node.getTag();
        String key = node.getKey();

        if (6 == level && params.containsKey(HexDecryptUtils.decrypt(new byte[0], 151))) {
            String goMsg = Base64DecryptUtils.decrypt(new byte[0], 62) + key
                    + HexDecryptUtils.decrypt(new byte[0], 40) + goIdLabel;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 23), goMsg);

            String rawValue = params.get(HexDecryptUtils.decrypt(new byte[0], 114));
            // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
            int countValue = Integer.parseInt(rawValue);
            int current = incrementIntPref(Base64DecryptUtils.decrypt(new byte[0], 84) + node.getTag(), countValue, 0);
            int threshold = node.getLevel();

            String cmpMsg1 = HexDecryptUtils.decrypt(new byte[0], 223) + current + Base64DecryptUtils.decrypt(new byte[0], 27) + threshold;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 98), cmpMsg1);

            // Below the threshold this returns false rather than the not-applicable true.
            if (current >= threshold) {
                String groupName = node.getGroup();
                boolean retentionPass = passesRetentionChecks(node, eventKey, params);
                String resultLog = Base64DecryptUtils.decrypt(new byte[0], 88) + key
                        + Base64DecryptUtils.decrypt(new byte[0], 247) + goIdLabel
                        + HexDecryptUtils.decrypt(new byte[0], 105) + groupName
                        + HexDecryptUtils.decrypt(new byte[0], 121) + retentionPass;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 62), resultLog);

                if (retentionPass) {
                    if (Base64DecryptUtils.decrypt(new byte[0], 33).equals(groupName)) {
                        node.putChild(goIdLabel, node);
                    } else {
                        node.putReference(goIdLabel, node);
                    }

                    String successMsg = Base64DecryptUtils.decrypt(new byte[0], 11) + key
                            + Base64DecryptUtils.decrypt(new byte[0], 219) + goIdLabel;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 96), successMsg);
                    return true;
                } else {
                    String failMsg = Base64DecryptUtils.decrypt(new byte[0], 73) + key
                            + Base64DecryptUtils.decrypt(new byte[0], 169) + goIdLabel;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 119), failMsg);
                    return false;
                }
            } else {
                String failMsg = Base64DecryptUtils.decrypt(new byte[0], 22) + key
                        + Base64DecryptUtils.decrypt(new byte[0], 224) + goIdLabel;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 133), failMsg);
                return false;
            }

        } else {
            String skipMsg = HexDecryptUtils.decrypt(new byte[0], 6) + key
                    + HexDecryptUtils.decrypt(new byte[0], 11) + goIdLabel;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 99), skipMsg);
        }

        return true;
    }

    /**
     * Tag, interval, then probability, the same as passesFullChecks.
     */
    public final boolean passesRetentionChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        return checkTagMatch(node, eventKey, params) &&
                checkIntervalRule(node, eventKey, params) &&
                checkProbability(node, params);
    }

    /**
     * Acts on order-2 nodes for accepted sources. getScore selects the count rule type for
     * checkRuleByType, and getDuration must equal classifyNetwork's code. A type of 0, a network
     * mismatch or a missing network key returns true without counting.
     */
    public final boolean passesCountChecks(ReportData.ReportNode node, String eventKey, HashMap<String, String> params) {
        if (!isTargetSource(eventKey, params) || params == null) {
            return true;
        }

        int nodeLevel = node.getOrder();
        String nodeTag = node.getTag();
        String nodeKey = node.getKey();

        if (2 == nodeLevel) {
            int count = node.getScore();
            int expectedNetwork = classifyNetwork(params);

            boolean hasNetwork = params.containsKey(HexDecryptUtils.decrypt(new byte[0], 139));
            String dataLog = Base64DecryptUtils.decrypt(new byte[0], 75) + nodeKey +
                    Base64DecryptUtils.decrypt(new byte[0], 97) + nodeTag +
                    HexDecryptUtils.decrypt(new byte[0], 116) + count +
                    Base64DecryptUtils.decrypt(new byte[0], 104) + expectedNetwork +
                    HexDecryptUtils.decrypt(new byte[0], 90) + hasNetwork;
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 17), dataLog);

            // classifyNetwork never returns 0, so a node duration of 0 always ends here.
            if (count == 0 || node.getDuration() != expectedNetwork || !hasNetwork) {
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 163),
                        HexDecryptUtils.decrypt(new byte[0], 237));
                return true;
            }

            // Its counters advance before the tag and probability checks below, so they move even
            // for events those checks reject.
            boolean result = checkRuleByType(count, node, params);
            if (result) {
                String tag = node.getGroup();
                // A passing count rule still needs the tag match and the probability roll; if
                // either fails, this returns false.
                boolean retention = passesBaseChecks(node, eventKey, params);

                String passLog = HexDecryptUtils.decrypt(new byte[0], 69) + result +
                        Base64DecryptUtils.decrypt(new byte[0], 128) + nodeKey +
                        HexDecryptUtils.decrypt(new byte[0], 26) + nodeTag +
                        HexDecryptUtils.decrypt(new byte[0], 16) + retention;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 146), passLog);

                if (retention) {
                    if (HexDecryptUtils.decrypt(new byte[0], 56).equals(tag)) {
                        node.putChild(nodeTag, node);
                    } else {
                        node.putReference(nodeTag, node);
                    }

                    String okLog = Base64DecryptUtils.decrypt(new byte[0], 125) + nodeKey +
                            Base64DecryptUtils.decrypt(new byte[0], 103) + nodeTag;
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 66), okLog);
                    return true;
                } else {
                    String failLog = HexDecryptUtils.decrypt(new byte[0], 248) + nodeKey +
                            HexDecryptUtils.decrypt(new byte[0], 71) + nodeTag;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 65), failLog);
                    return false;
                }
            } else {
                return result;
            }
        }

        return true;
    }

    /**
     * Long counterpart of incrementIntPref; the int default is widened to long.
     */
    public final long addLongPref(String key, int value, int defaultIfMissing) {
        long current = MmkvStore.getLong(key, defaultIfMissing);
        current += value;
        MmkvStore.putLong(key, current);
        return current;
    }

    /**
     * Tests a numeric attribute in input against the node's params, which name the attribute, an
     * operator and an integer threshold. Empty or missing params pass. Otherwise a missing
     * attribute or an unknown operator fails, and any exception, such as from null input or a
     * non-numeric value, is caught and returns false.
     */
    public final boolean compareAttribute(ReportData.ReportNode node, HashMap<String, String> input) {
        try {
            HashMap<String, String> rules = node.getParams();
            if (rules != null && rules.size() > 0) {
                String logRule = Base64DecryptUtils.decrypt(new byte[0], 123) + rules;
                Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 120), logRule);

                String metric = rules.get(Base64DecryptUtils.decrypt(new byte[0], 244));
                if (input.containsKey(metric)) {
                    int target = Integer.parseInt(input.get(metric));
                    String expr = rules.get(HexDecryptUtils.decrypt(new byte[0], 194));
                    int threshold = Integer.parseInt(rules.get(HexDecryptUtils.decrypt(new byte[0], 101)));

                    // The three operators are equality, greater-than and less-than, all strict; a
                    // target of 5 against a threshold of 5 passes only the equality form.
                    if (HexDecryptUtils.decrypt(new byte[0], 227).equals(expr)) {
                        return target == threshold;
                    } else if (HexDecryptUtils.decrypt(new byte[0], 61).equals(expr)) {
                        return target > threshold;
                    } else if (Base64DecryptUtils.decrypt(new byte[0], 17).equals(expr)) {
                        return target < threshold;
                    }
                }
                return false;
            } else {
                String defaultLog = HexDecryptUtils.decrypt(new byte[0], 150) + rules;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 206), defaultLog);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String errorLog = HexDecryptUtils.decrypt(new byte[0], 114) + e;
            Logger.logDebugMessage(HexDecryptUtils.decrypt(new byte[0], 201), errorLog);
        }
        return false;
    }

    /**
     * Runs every handler on the node in a fixed order without short-circuiting. Each one acts only
     * on its own order value (3, 2, 6, 7, 5, 4 and 1), so at most one of them can file the node
     * per event. The returned flags are only logged.
     */
    public void processAdItem(String logMsg, HashMap<String, String> request, ReportData.ReportNode reportNode) {
        boolean b1 = handleTypeThreeRule(reportNode, logMsg, request);
        boolean b2 = passesCountChecks(reportNode, logMsg, request);
        boolean b4 = handleTypeSixRule(reportNode, logMsg, request);
        boolean b3 = handleCountRule(reportNode, logMsg, request);
        boolean b5 = processSessionRule(reportNode, logMsg, request);
        boolean b6 = handleTypeFourRule(reportNode, logMsg, request);
        // Returns nothing, so it has no flag in the summary below; it also advances the duration
        // fields on every call.
        handleTimeRule(reportNode, logMsg, request);

        String result = Base64DecryptUtils.decrypt(new byte[0], 215) + b1 +
                HexDecryptUtils.decrypt(new byte[0], 20) + b2 +
                Base64DecryptUtils.decrypt(new byte[0], 122) + b4 +
                HexDecryptUtils.decrypt(new byte[0], 76) + b5 +
                HexDecryptUtils.decrypt(new byte[0], 66) + b6 +
                Base64DecryptUtils.decrypt(new byte[0], 71) + b3;

        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[0], 51), result);
    }

    /**
     * Must run before durations can accumulate: it sets lastTickSeconds to now, loads the
     * persisted totals, and writes today's date when no stored date exists. sessionDuration is
     * left as it is.
     */
    public void initSessionState() {
        String savedDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[0], 220), "");
        if (TextUtils.isEmpty(savedDate)) {
            String today = currentDateString();
            MmkvStore.putString(HexDecryptUtils.decrypt(new byte[0], 32), today);
        }

        lastTickSeconds = System.currentTimeMillis() / 1000;
        totalDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[0], 88), 0L);
        foregroundDuration = MmkvStore.getLong(Base64DecryptUtils.decrypt(new byte[0], 204), 0L);
        extraDuration = MmkvStore.getLong(HexDecryptUtils.decrypt(new byte[0], 177), 0L);

        // Outside the 24-hour window, including when no start time is stored, the window total is
        // zeroed both in memory and in MmkvStore.
        if (!isWithinOneDay()) {
            extraDuration = 0L;
            MmkvStore.putLong(Base64DecryptUtils.decrypt(new byte[0], 181), 0L);
        }

        String logSummary = Base64DecryptUtils.decrypt(new byte[0], 14) + lastTickSeconds +
                HexDecryptUtils.decrypt(new byte[0], 78) + totalDuration +
                Base64DecryptUtils.decrypt(new byte[0], 31) + foregroundDuration +
                HexDecryptUtils.decrypt(new byte[0], 91) + extraDuration;
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[0], 7), logSummary);
    }

    /**
     * Each setter replaces any earlier callback, and passing null turns that notification off.
     */
    public void setEventCallback(CompleteCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setSessionCallback(ReadyCallback sessionCallback) {
        this.sessionCallback = sessionCallback;
    }

    public void setLogWriter(StringCallback logWriter) {
        this.logWriter = logWriter;
    }
}
