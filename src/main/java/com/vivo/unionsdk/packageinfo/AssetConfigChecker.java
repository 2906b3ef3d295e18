/*
 * Checks the app's installed manifest and resources against an expected configuration stored as an
 * asset, and fails loudly when they differ. doTask reads that asset, parses it with ManifestParser
 * into a ManifestInfo of expectations, and reads the installed package through PackageInfoReader
 * into an AppManifest. A series of check methods then compares the two and appends each mismatch
 * to the shared problems list. The checks never throw on a mismatch. reportProblems runs last,
 * from a finally block, logs the collected list and throws if it holds anything.
 */
package com.vivo.unionsdk.packageinfo;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AppManifest;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.MiitHelper;
import com.vivo.unionsdk.utils.SafetyTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a SafetyTask whose doTask holds the whole check sequence; each check method only appends
 * to problems, so their relative order affects only the order of lines in the final report.
 */
public class AssetConfigChecker extends SafetyTask {
    /**
     * Holds the application context rather than the caller's context, so the task keeps no
     * reference to a shorter-lived component.
     */
    private Context context;
    /**
     * Shared sink for every check; each entry is a fixed message prefix followed by the offending
     * name, and a non-empty list at the end makes reportProblems throw.
     */
    private ArrayList<String> problems = new ArrayList<>();

    public AssetConfigChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Joins all problems into one text, logs it at info level, and throws IllegalArgumentException
     * carrying that text when at least one problem was recorded.
     */
    private void reportProblems() {
        StringBuilder temp = new StringBuilder();
        Iterator iterator = this.problems.iterator();
        while (iterator.hasNext()) {
            // Each problem gets the same fixed suffix appended, so the joined text lists them in
            // the order the checks recorded them.
            temp.append(((String) iterator.next()) + Base64DecryptUtils.decrypt(new byte[]{}, 89));
        }
        // A fixed placeholder replaces the joined text when it is empty, so the log line is never
        // blank.
        if (TextUtils.isEmpty(temp.toString())) {
            temp.append(Base64DecryptUtils.decrypt(new byte[]{}, 248));
        }
        String report = HexDecryptUtils.decrypt(new byte[]{}, 242) + temp.toString() + HexDecryptUtils.decrypt(new byte[]{}, 234);
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 227), report);
        // The decision to throw rests on the list, not on the joined text, so only recorded
        // problems cause the exception.
        if (!this.problems.isEmpty()) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 145) + temp.toString() + HexDecryptUtils.decrypt(new byte[]{}, 132));
        }
    }

    /**
     * Compares the expected meta-data entries with the installed application meta-data Bundle; an
     * expected entry with an empty value only requires the key to be present, while a non-empty
     * value must match exactly.
     */
    private void checkMetaData(ManifestInfo info, AppManifest table) {
        ArrayList<ProviderEntry> metadataList = info.getMetaDataItems();
        Bundle metaData = table.getMetaData();
        if (!metadataList.isEmpty()) {
            // With no meta-data Bundle at all, every expected entry is reported as missing and the
            // per-key comparison is skipped.
            if (metaData == null) {
                Iterator iterator = metadataList.iterator();
                while (iterator.hasNext()) {
                    ProviderEntry item = (ProviderEntry) iterator.next();
                    this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 105) + item.getName());
                }
                return;
            }
            Iterator iterator = metadataList.iterator();
            while (iterator.hasNext()) {
                ProviderEntry entry = (ProviderEntry) iterator.next();
                String tag = entry.getName();
                String value = entry.getValue();
                String metaValue = metaData.getString(tag);
                // Bundle.getString yields null both for an absent key and for a value stored under
                // another type, so both cases are reported as missing here.
                if (TextUtils.isEmpty(metaValue)) {
                    this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 10) + tag);
                } else if (!TextUtils.isEmpty(value)) {
                    if (!value.equals(metaValue)) {
                        this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 34) + tag);
                    }
                }
            }
        }
    }

    /**
     * Each service the configuration marks as required must appear, by name, in the installed
     * services map, or its name is recorded.
     */
    private void checkRequiredItems(ManifestInfo info, AppManifest table) {
        Map<String, ComponentInfo> services = table.getServices();
        Iterator<ComponentInfo> iterator = info.getRequiredServices().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next().getName();
            if (services.get(name) == null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 90) + name);
            }
        }
    }

    /**
     * Each activity the configuration forbids is looked up in the installed activity entries, and
     * any that is present is recorded.
     */
    private void checkForbiddenItems(ManifestInfo info, AppManifest table) {
        Map<String, ActivityEntry> activities = table.getActivityEntries();
        Iterator<ActivityEntry> iterator = info.getForbiddenActivities().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next().getName();
            if (activities.get(name) != null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 177) + name);
            }
        }
    }

    /**
     * Names from the configuration's forbidden services list are looked up in the installed
     * receivers map, and each name found there is recorded.
     */
    private void checkForbiddenComponents(ManifestInfo info, AppManifest table) {
        Map<String, ComponentInfo> receivers = table.getReceivers();
        Iterator<ComponentInfo> iterator = info.getForbiddenServices().iterator();
        while (iterator.hasNext()) {
            String name = iterator.next().getName();
            if (receivers.get(name) != null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 24) + name);
            }
        }
    }

    /**
     * Steps that cannot obtain the expectations or the installed data stop early. The finally
     * block still closes the stream and calls reportProblems, so the problems gathered so far are
     * always reported.
     */
    @Override
    public void doTask() {
        InputStream is = null;
        try {
            try {
                is = this.context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 165));
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 200), e);
            }
            // An asset that failed to open is recorded as a problem, which makes the later report
            // throw.
            if (is == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 168));
                return;
            }
            byte[] xmlBytes;
            try {
                xmlBytes = readStream(is);
            } catch (IOException e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 195), e);
                xmlBytes = null;
            }
            // A read failure here is only logged and adds no problem, so reportProblems finds
            // nothing new and does not throw for it.
            if (xmlBytes == null) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 253));
                return;
            }
            // The bytes are parsed from an in-memory copy, so the asset stream can be closed in
            // finally regardless of what the parser does.
            ManifestInfo info = ManifestParser.parse(this.context, new ByteArrayInputStream(xmlBytes));
            if (info == null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 213));
                return;
            }
            AppManifest table = PackageInfoReader.readPackageInfo(this.context);
            if (table == null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                return;
            }
            // Comparisons run only once both the expectations and the installed data exist; every
            // check appends to problems instead of returning early, so one run collects all
            // mismatches.
            checkComponents(info, table);
            checkForbiddenComponents(info, table);
            checkForbiddenItems(info, table);
            checkRequiredItems(info, table);
            checkMetaData(info, table);
            checkOutwardConfig();
            checkResourceIds(info);
        } finally {
            FileUtils.closeQuietly(is);
            reportProblems();
        }
    }

    /**
     * For each expected activity, records at most one problem: missing, different theme, or
     * differing intent filters, checked in that order. Disallowed activities that are installed
     * are recorded separately.
     */
    private void checkComponents(ManifestInfo info, AppManifest table) {
        ArrayList<ActivityEntry> activities = info.getActivities();
        ArrayList<ActivityEntry> forbidActivities = info.getDisallowedActivities();
        Map<String, ActivityEntry> exist = table.getActivities();
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            ActivityEntry entry = (ActivityEntry) iterator.next();
            String name = entry.getName();
            ActivityEntry entry_exist = (ActivityEntry) exist.get(name);
            if (entry_exist == null) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 14) + name);
            } else if (entry.getTheme() != entry_exist.getTheme()) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 222) + name);
            } else {
                reportFilterDifferences(entry.getIntentFilters(), entry_exist.getIntentFilters(), name);
            }
        }
        // The disallowed list is checked against the same installed activity map used above.
        iterator = forbidActivities.iterator();
        while (iterator.hasNext()) {
            String key = ((ActivityEntry) iterator.next()).getName();
            ActivityEntry value = (ActivityEntry) exist.get(key);
            if (value != null) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 180) + key);
            }
        }
    }

    /**
     * Runs only when MiitHelper.isOutward() is true. Reads a JSON asset and walks two nested
     * string-encoded JSON objects down to a sign value. Returns without a problem only when that
     * value is non-empty and differs from a fixed string.
     */
    private void checkOutwardConfig() {
        if (MiitHelper.isOutward()) {
            InputStream is = null;
            try {
                is = this.context.getAssets().open(HexDecryptUtils.decrypt(new byte[]{}, 27));
                if (is == null) {
                    this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 212));
                    return;
                }
                // Lines are appended without their line breaks, which is harmless for JSON but
                // joins tokens split across lines.
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    sb.append(line);
                }
                // Each nested level is itself a JSON string, so it is parsed again before the next
                // key is read.
                JSONObject object = new JSONObject(sb.toString());
                String configString = JsonParser.getString(object, HexDecryptUtils.decrypt(new byte[]{}, 193));
                if (!TextUtils.isEmpty(configString)) {
                    JSONObject object1 = new JSONObject(configString);
                    configString = JsonParser.getString(object1, HexDecryptUtils.decrypt(new byte[]{}, 128));
                    if (!TextUtils.isEmpty(configString)) {
                        object1 = new JSONObject(configString);
                        String sign = JsonParser.getString(object1, HexDecryptUtils.decrypt(new byte[]{}, 2));
                        if (!TextUtils.isEmpty(sign) && !sign.equals(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
                            return;
                        }
                    }
                }
                // Reached whenever a nested key is missing or empty, or the sign equals the fixed
                // string; each of these records the same problem.
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 46));
            } catch (IOException ex) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 248), HexDecryptUtils.decrypt(new byte[]{}, 251), ex);
                // An IOException records a problem only if the asset never opened; a failure while
                // reading is only logged.
                if (is == null) {
                    this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 165));
                }
            } catch (JSONException jsonException) {
                // Malformed JSON is logged but adds no problem, so it does not make reportProblems
                // throw.
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 9), jsonException);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
    }

    /**
     * Finds filters present only in the installed activity and filters present only in the
     * expected one, and records a single problem for the activity if either set is non-empty.
     */
    private void reportFilterDifferences(ArrayList<IntentFilter> source, ArrayList<IntentFilter> exist, String itemName) {
        ArrayList<IntentFilter> newFilters = new ArrayList();
        ArrayList<IntentFilter> obsoleteFilters = new ArrayList();
        int sourceCount = source.size();
        int existCount = exist.size();
        // If one side has no filters, every filter on the other side counts as unmatched. Two
        // empty lists yield nothing to report.
        if (sourceCount == 0) {
            newFilters.addAll(exist);
        } else if (existCount == 0) {
            obsoleteFilters.addAll(source);
        } else {
            int j;
            // Both lists start full, and filters are removed from them as matches are found
            // through filtersMatch.
            obsoleteFilters.addAll(source);
            newFilters.addAll(exist);
            for (int i = 0; i < sourceCount; i++) {
                IntentFilter sourceFilter = source.get(i);
                boolean found = false;
                for (j = 0; j < existCount; j++) {
                    IntentFilter existFilter = exist.get(j);
                    if (filtersMatch(sourceFilter, existFilter)) {
                        found = true;
                    }
                    if (found) {
                        newFilters.remove(existFilter);
                    }
                }
                if (found) {
                    obsoleteFilters.remove(sourceFilter);
                }
            }
        }
        // Example: expected filters {A} against installed {A, B} leave B among the new filters, so
        // one problem is recorded for the activity name.
        if (newFilters.size() > 0 || obsoleteFilters.size() > 0) {
            this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 119) + itemName);
        }
    }

    /**
     * Two filters match only if actions, categories, data schemes, data authorities and data paths
     * all match, checked in that order and stopping at the first mismatch.
     */
    private boolean filtersMatch(IntentFilter one, IntentFilter two) {
        if (!filterPartMatches(one, two, 0)) {
            return false;
        }
        if (!filterPartMatches(one, two, 1)) {
            return false;
        }
        if (!filterPartMatches(one, two, 2)) {
            return false;
        }
        if (!filterPartMatches(one, two, 3)) {
            return false;
        }
        if (!filterPartMatches(one, two, 4)) {
            return false;
        }
        return true;
    }

    // type: 0 actions, 1 categories, 2 data schemes, 3 data authorities, 4 data paths
    private boolean filterPartMatches(IntentFilter one, IntentFilter two, int type) {
        // Takes the item counts of the chosen part from both filters and requires them to be
        // equal. It then requires every item of the first filter to equal some item of the second,
        // regardless of order. Any type outside 0 to 4 gives zero counts and matches.
        int oneCount;
        int twoCount;
        if (type == 0) {
            oneCount = one.countActions();
            twoCount = two.countActions();
        } else if (type == 1) {
            oneCount = one.countCategories();
            twoCount = two.countCategories();
        } else if (type == 2) {
            oneCount = one.countDataSchemes();
            twoCount = two.countDataSchemes();
        } else if (type == 3) {
            oneCount = one.countDataAuthorities();
            twoCount = two.countDataAuthorities();
        } else if (type == 4) {
            oneCount = one.countDataPaths();
            twoCount = two.countDataPaths();
        } else {
            oneCount = 0;
            twoCount = 0;
        }
        // Example: actions {VIEW, SEND} against {SEND} fail here on count, before any string is
        // compared.
        if (oneCount != twoCount) {
            return false;
        }
        for (int i = 0; i < oneCount; i++) {
            boolean value;
            boolean found = false;
            for (int j = 0; j < twoCount; j++) {
                String oneValue = null;
                String twoValue = null;
                if (type == 0) {
                    oneValue = one.getAction(i);
                    twoValue = two.getAction(j);
                } else if (type == 1) {
                    oneValue = one.getCategory(i);
                    twoValue = two.getCategory(j);
                } else if (type == 2) {
                    oneValue = one.getDataScheme(i);
                    twoValue = two.getDataScheme(j);
                } else if (type == 3) {
                    // Authorities are compared by host only, so two filters differing only in port
                    // still match.
                    oneValue = one.getDataAuthority(i).getHost();
                    twoValue = two.getDataAuthority(j).getHost();
                } else if (type == 4) {
                    // Paths are compared by their path string only, so the kind of path pattern is
                    // not part of the comparison.
                    oneValue = one.getDataPath(i).getPath();
                    twoValue = two.getDataPath(j).getPath();
                }
                value = oneValue.equals(twoValue);
                if (value) {
                    found = true;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the whole stream into memory in 4096-byte chunks until read returns -1. It does not
     * close the stream; doTask closes it in its finally block.
     */
    private static byte[] readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int r = in.read(buf);
            if (r == -1) {
                return out.toByteArray();
            }
            out.write(buf, 0, r);
        }
    }

    /**
     * Looks up each configured string, layout and id name in the app's own package.
     * Resources.getIdentifier returns 0 for an unknown name, so any positive result means the app
     * defines that name, and that counts as a problem.
     */
    private void checkResourceIds(ManifestInfo info) {
        ArrayList<String> stringIdentifiers = info.getStringResourceNames();
        ArrayList<String> layoutIdentifiers = info.getLayoutResourceNames();
        ArrayList<String> idIdentifiers = info.getIdResourceNames();
        Iterator iterator = stringIdentifiers.iterator();
        while (iterator.hasNext()) {
            String identifier = (String) iterator.next();
            Resources res = this.context.getResources();
            String packageName = this.context.getPackageName();
            // The resource type and the package name together scope each lookup, so a name defined
            // only under another type or package is not reported.
            if (res.getIdentifier(identifier, Base64DecryptUtils.decrypt(new byte[]{}, 25), packageName) > 0) {
                this.problems.add(Base64DecryptUtils.decrypt(new byte[]{}, 91) + identifier);
            }
        }
        iterator = layoutIdentifiers.iterator();
        while (iterator.hasNext()) {
            String identifier = (String) iterator.next();
            Resources res = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (res.getIdentifier(identifier, HexDecryptUtils.decrypt(new byte[]{}, 14), packageName) > 0) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 164) + identifier);
            }
        }
        iterator = idIdentifiers.iterator();
        while (iterator.hasNext()) {
            String identifier = (String) iterator.next();
            Resources res = this.context.getResources();
            String packageName = this.context.getPackageName();
            if (res.getIdentifier(identifier, Base64DecryptUtils.decrypt(new byte[]{}, 181), packageName) > 0) {
                this.problems.add(HexDecryptUtils.decrypt(new byte[]{}, 222) + identifier);
            }
        }
    }
}
