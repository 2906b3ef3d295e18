/*
 * Gathers ad responses from several platforms and picks one to hand to a SelectionCallback. Each
 * response reaches onResult, which records its code, log text and outcome and then decrements
 * pendingCount. The last expected response removes any queued post of this task from the
 * main-thread handler and runs it at once. safelyRun does its work only while notStarted is true
 * and clears it first, so later responses are ignored. The winner is the first of the primary
 * platform's priority ids that succeeded, then a weighted random pick among successful responses
 * at the best priority, and last of all the first response received.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdSlot2;
import com.vivo.mobilead.listener.AdListener;
import com.vivo.mobilead.model.AdResult;
import com.vivo.mobilead.parser.AppConfig;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class AdSelectionTask<T> extends SafeRunnable implements AdListener {
    /**
     * Filled from the primary platform's response; order matters, as the first id with a
     * successful response wins in chooseResultId.
     */
    private int[] preferredIds;
    /**
     * Starts at the number of requested platforms; reaching zero in onResult triggers the run.
     */
    private AtomicInteger pendingCount = null;
    private HashMap<Integer, T> adsById = null;
    /**
     * Holds the configured priority and weight per platform id; both weighted picks prefer the
     * smallest priority value.
     */
    private HashMap<Integer, AdSlot2> adWeights;
    /**
     * Volatile so a change made on one thread is seen by onResult calls on another.
     */
    private volatile boolean notStarted = true;

    private AdResult result = null;
    /**
     * Every response received, in arrival order; results.get(0) is the last-resort choice.
     */
    private List<AdErrorBuilder> results = new ArrayList<>(2);

    /**
     * These defaults are reported if no failure arrives; each failed response overwrites both, so
     * the last failure wins.
     */
    private String errorMessage = Base64DecryptUtils.decrypt(new byte[]{}, 27);
    private int errorCode = 40213;

    /**
     * Holds per-platform status text. Every requested platform starts with a failure entry, which
     * is replaced when its response arrives, so platforms that never answer stay marked as failed.
     */
    private HashMap<Integer, String> requestInfo = new HashMap<>();

    private SelectionCallback callback;

    public AdSelectionTask(HashMap<Integer, AdSlot2> adWeights, HashMap<Integer, T> adsById, String requestId, String token) {
        this.adWeights = adWeights;
        this.adsById = adsById;
        // adsById.size() is read directly, so adsById must be non-null here even though
        // fillRequestInfo checks for null.
        pendingCount = new AtomicInteger(this.adsById.size());
        this.result = createResult(requestId, token);
        fillRequestInfo(adsById);
    }

    /**
     * Picks from the configured weights alone, ignoring the responses, and stores the pick in
     * result.selectedId. It first finds the smallest priority value, then sums the weights of all
     * slots that share it; an empty map leaves -1.
     */
    private void pickWeightedAd() {
        int priority = 10000000;
        Iterator<Map.Entry<Integer, AdSlot2>> entries = adWeights.entrySet().iterator();
        while (entries.hasNext()) {
            AdSlot2 slot = entries.next().getValue();
            if (priority > slot.priority) {
                priority = slot.priority;
            }
        }

        List<AdSlot2> avaliableSlots = new ArrayList<>();
        float total = 0;
        Iterator<Map.Entry<Integer, AdSlot2>> slots = adWeights.entrySet().iterator();
        while (slots.hasNext()) {
            AdSlot2 slot = slots.next().getValue();
            if (slot.priority == priority) {
                total += slot.weight;
                avaliableSlots.add(slot);
            }
        }

        int selectedId = -1;
        if (avaliableSlots.size() == 1) {
            selectedId = avaliableSlots.get(0).id;
        } else if (total > 0) {
            Random rnd = new Random();
            // Weights are scaled by 100 and truncated. With weights 0.3 and 0.7 the roll is 0–99
            // and the running sums are 30 and 100, so rolls 0–30 pick the first slot and 31–99 the
            // second. Several slots with a total of 0 leave the id at -1.
            int roll = rnd.nextInt((int) (total * 100));
            Iterator<AdSlot2> slotIterator = avaliableSlots.iterator();
            int sum = 0;
            while (slotIterator.hasNext()) {
                AdSlot2 candidate = slotIterator.next();
                sum = (int) (sum + candidate.weight * 100);
                if (roll <= sum) {
                    selectedId = candidate.id;
                    break;
                }
            }
        }

        result.selectedId = selectedId;
    }

    public void setPendingCount(int count) {
        // Replaces the counter outright, so any decrements already made on the old counter are
        // lost.
        pendingCount = new AtomicInteger(count);
    }

    @Override
    public void safelyRun() {
        if (notStarted) {
            // Cleared first so that responses arriving during or after selection are ignored by
            // onResult.
            notStarted = false;
            pickWeightedAd();

            // pickWeightedAd only fills result.selectedId; the callback outcome follows the id
            // chosen here.
            int selectedId = chooseResultId();

            StringBuilder sb = new StringBuilder();
            // Each per-platform log string is appended after a separator, in HashMap iteration
            // order, which is unspecified; replaceFirst then treats its first argument as a
            // regular expression and removes only the first match.
            Iterator<Map.Entry<Integer, String>> iterator = requestInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, String> entry = iterator.next();
                sb.append(HexDecryptUtils.decrypt(new byte[]{3}, 47)).append(entry.getValue());
            }
            result.ids = sb.toString().replaceFirst(Base64DecryptUtils.decrypt(new byte[]{}, 176), "");

            if (selectedId == -1) {
                // With no choice made, the callback still receives the assembled result through
                // onSuccess, followed by onError with the last recorded failure or the defaults.
                if (callback != null) {
                    callback.onSuccess(result);
                    callback.onError(errorCode, errorMessage);
                }
            } else {
                result.resultId = String.valueOf(selectedId);
                if (callback != null) {
                    // The chosen platform's response decides the outcome. Success copies its
                    // content and calls onSuccess, then onSelected; failure sets resultIndex to -1
                    // and calls onSuccess, then onError. If no response carries that id, the
                    // callback gets nothing.
                    for (AdErrorBuilder scr : results) {
                        if (scr.getPlatformId().intValue() == selectedId) {
                            if (scr.isSuccess()) {
                                result.content = scr.getContent();
                                callback.onSuccess(result);
                                callback.onSelected(selectedId);
                            } else {
                                result.resultIndex = -1;
                                callback.onSuccess(result);
                                callback.onError(errorCode, errorMessage);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    private AdResult createResult(String requestId, String token) {
        AdResult result = new AdResult();
        result.requestId = requestId;
        result.token = token;
        return result;
    }

    private void fillRequestInfo(HashMap<Integer, T> adOrders) {
        if (adOrders != null) {
            for (Map.Entry<Integer, T> entry : adOrders.entrySet()) {
                // Each entry joins the platform id, a separator, the failure status, another
                // separator and errorMessage, which is still the default when the constructor
                // runs.
                requestInfo.put(entry.getKey(), entry.getKey() + HexDecryptUtils.decrypt(new byte[]{-117}, 177) + AppConfig.Status.FAILURE
                        + HexDecryptUtils.decrypt(new byte[]{1}, 59) + errorMessage);
            }
        }
    }

    /**
     * Works like pickWeightedAd, but only over responses that succeeded and have a configured
     * slot. Successes with priorities 1, 1 and 2 leave the two priority-1 slots to roll between.
     * Returns -1 for a null or empty list or when nothing qualifies.
     */
    private int selectWeightedId(List<AdErrorBuilder> results) {
        if (results != null && results.size() > 0) {
            int priority = Integer.MAX_VALUE;
            List<AdSlot2> avaliableSlots = new ArrayList<>();
            Iterator<AdErrorBuilder> iterator = results.iterator();
            while (iterator.hasNext()) {
                AdErrorBuilder scr = iterator.next();
                AdSlot2 slot = adWeights.get(scr.getPlatformId());
                if (scr.isSuccess() && slot != null) {
                    avaliableSlots.add(slot);
                    if (priority > slot.priority) {
                        priority = slot.priority;
                    }
                }
            }

            if (avaliableSlots.size() > 0) {
                float total = 0;
                List<AdSlot2> slots = new ArrayList<>();
                Iterator<AdSlot2> availableIterator = avaliableSlots.iterator();
                while (availableIterator.hasNext()) {
                    AdSlot2 slot = availableIterator.next();
                    if (slot.priority == priority) {
                        total += slot.weight;
                        slots.add(slot);
                    }
                }

                int selectId = -1;
                // A single slot skips the roll; several slots are rolled on their summed weight
                // times 100 with the same running-sum walk as pickWeightedAd.
                if (slots.size() == 1) {
                    selectId = slots.get(0).id;
                } else {
                    Random rnd = new Random();
                    int roll = rnd.nextInt((int) (total * 100));
                    Iterator<AdSlot2> slotIterator = slots.iterator();
                    int sum = 0;
                    while (slotIterator.hasNext()) {
                        AdSlot2 candidate = slotIterator.next();
                        sum = (int) (sum + candidate.weight * 100);
                        if (roll <= sum) {
                            selectId = candidate.id;
                            break;
                        }
                    }
                }
                return selectId;
            }
        }
        return -1;
    }

    /**
     * Returns the id stored in result.resultIndex; with no responses the field keeps whatever
     * value it already had.
     */
    private int chooseResultId() {
        int adTypeID = -1;
        if (results.size() > 0) {
            // Preferred ids are tried in order: with [3, 5], where 3 failed and 5 succeeded, the
            // result is 5.
            if (preferredIds != null && preferredIds.length > 0) {
                int[] ids = preferredIds;
                int hit = -1;
                for (int id : ids) {
                    Iterator<AdErrorBuilder> iterator = results.iterator();
                    while (iterator.hasNext()) {
                        AdErrorBuilder scr = iterator.next();
                        if (scr.isSuccess() && scr.getPlatformId().intValue() == id) {
                            hit = scr.getPlatformId();
                            break;
                        }
                    }
                    if (hit != -1) {
                        break;
                    }
                }
                adTypeID = hit;
            }

            if (adTypeID != -1) {
                result.resultIndex = adTypeID;
            } else {
                // Without a preferred hit, the weighted pick is used; if that finds nothing, the
                // first response received is taken even if it failed.
                result.resultIndex = selectWeightedId(results);
                if (result.resultIndex == -1) {
                    result.resultIndex = results.get(0).getPlatformId();
                }
            }
        }

        return result.resultIndex;
    }

    @Override
    public void onResult(AdErrorBuilder response) {
        if (notStarted) {
            // Only the primary platform's response supplies the priority ids and source, plus the
            // alias and request id when they are non-empty.
            if (response.getPlatformId().intValue() == AppConfig.AdConfigHolder.PRIMARY_ID.intValue()) {
                preferredIds = response.getPriorityIds();
                if (!TextUtils.isEmpty(response.getAlias())) {
                    result.alias = response.getAlias();
                }
                result.source = response.getSource();
                if (!TextUtils.isEmpty(response.getRequestId())) {
                    result.requestId = response.getRequestId();
                }
            }

            String responseLog;
            if (response.isSuccess()) {
                responseLog = response.getPlatformId() + Base64DecryptUtils.decrypt(new byte[]{}, 88) + AppConfig.Status.SUCCESS
                        + HexDecryptUtils.decrypt(new byte[]{}, 11);
            } else {
                // The latest failure replaces the error that is reported if nothing is chosen.
                errorMessage = response.getMessage();
                errorCode = response.getCode();
                responseLog = response.getPlatformId() + Base64DecryptUtils.decrypt(new byte[]{}, 39) + AppConfig.Status.FAILURE + Base64DecryptUtils.decrypt(new byte[]{}, 141) + response.getMessage();
            }

            // Codes from every response, success or failure, are joined in arrival order: the
            // first response sets the string and later ones are appended after a separator.
            if (TextUtils.isEmpty(result.codes)) {
                result.codes = String.valueOf(response.getCode());
            } else {
                result.codes = result.codes + HexDecryptUtils.decrypt(new byte[]{-12}, 206) + response.getCode();
            }

            // Replaces the failure entry set up by fillRequestInfo.
            requestInfo.put(response.getPlatformId(), responseLog);

            results.add(response);

            if (pendingCount.decrementAndGet() == 0) {
                // The last expected response drops any post of this task still queued on the main
                // handler, then runs it directly on the thread that delivered the response.
                ThreadUtils2.MainHandlerHolder.getHandler().removeCallbacks(this);
                run();
            }
        }
    }

    public void setCallback(SelectionCallback callback) {
        this.callback = callback;
    }

    /**
     * When a callback is set, onSuccess is always called first; onError or onSelected may follow
     * it.
     */
    public interface SelectionCallback {
        void onSuccess(AdResult result);

        void onError(int errorCode, String errorMessage);

        void onSelected(Integer selected);
    }

}
