/*
 * Builds an in-memory ad configuration from a JSON document, taken first from a bundled asset file
 * and otherwise from text stored inside a cached XML file in the app's files directory. load()
 * reads each source, parse2() turns non-empty text into a RemoteConfig, and parseRoot() fills
 * three lists (sections, config items, rules), the enabled flag and the static extraData. Each
 * list element type parses itself from one JSON object via its own parseFrom(). Lookups afterwards
 * go through findEntry(), which picks a section by name and then an entry inside it.
 */
package ads.config;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// 配置数据模型
public class RemoteConfig {
    /**
     * Holds the JSON text only after a successful parse2(); instances built directly keep it null.
     */
    public String rawJson;
    public String getRawJson() {
        return rawJson;
    }
    public XmlListParser getSections() {
        return sections;
    }
    public String getExtraData() {
        return extraData;
    }

    public static class RuleList extends ArrayList<Rule> {}
    public class AdConfig extends ArrayList<ConfigItem> {}
    public static class XmlListParser extends ArrayList<Section> {}

    // 动态数据
    public static String extraData = "";
    public final XmlListParser sections;
    public final AdConfig items;
    public final RuleList rules;
    /**
     * Becomes true only when the root JSON carries the flag key with the integer value 1; any
     * other number leaves it false.
     */
    public boolean enabled;

    public RemoteConfig() {
        this.sections = new XmlListParser();
        this.items = new AdConfig();
        this.rules = new RuleList();
        this.enabled = false;
        Base64DecryptUtils.decrypt(new byte[]{}, 94);
    }

    // 优先使用 assets 中已启用的配置，否则回退到本地缓存的 XML 中的配置
    public static RemoteConfig load(@NonNull final Context context) {
        String ass = readAssetJson(context);
        RemoteConfig remoteConfig = parse2(ass);
        if (remoteConfig != null && remoteConfig.enabled) {
            return remoteConfig;
        }
        String xml = readCachedXml(context);
        // The cached text is fed to the same JSON parser, so the XML element must contain JSON in
        // the asset's format.
        RemoteConfig xmlConfig = parse2(xml);
        return xmlConfig != null ? xmlConfig : remoteConfig;
    }

    /**
     * Returns the text content of the first element with the looked-up tag name in the XML file
     * under the files directory; a missing file, bad XML, any other exception or no matching
     * element all yield null.
     */
    public static String readCachedXml(@NonNull final Context context) {
        String str_1 = context.getFilesDir().getAbsolutePath() + File.separator +
                Base64DecryptUtils.decrypt(new byte[]{},30);
        File xml_f = new File(str_1);
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            FileInputStream fileInputStream = new FileInputStream(xml_f);
            Document doc = db .parse(fileInputStream);
            Element docEle = doc.getDocumentElement();
            NodeList nl = docEle.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{},220));
            Element xml = (Element) nl.item(0);
            if(xml != null){
                return xml.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Checks the asset root listing for the file name before opening it, so a missing asset
     * returns null without relying on open() failing; an IOException is printed and also returns
     * null.
     */
    public static String readAssetJson(@NonNull final Context context) {
        String file_name = HexDecryptUtils.decrypt(new byte[]{},37);
        boolean file_exist = false;
        try {
            String[] files = context.getAssets().list("");
            if (files != null) {
                for (String fn : files) {
                    if (fn.equals(file_name)) {
                        file_exist = true;
                        break;
                    }
                }
            }
            if (file_exist) {
                InputStream is = context.getAssets().open(file_name);
                // The buffer is sized from available() and filled with a single read() call.
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty text and whenever parseRoot() reports false, so a non-null
     * result always has rawJson set.
     */
    public static RemoteConfig parse2(final String adJson) {
        if (TextUtils.isEmpty(adJson)) {
            return null;
        }

        RemoteConfig adData = new RemoteConfig();
        if (adData.parseRoot(adJson)) {
            adData.rawJson = adJson;
            return adData;
        }

        return null;
    }

    /**
     * Returns true only when all three arrays are present and non-empty; for example sections and
     * items parsed but no rules key gives false. A JSONException stops every later step but keeps
     * the flags and lists already set by earlier ones.
     */
    public final boolean parseRoot(final String json) {
        // 后续字段解析失败时，结果仍取决于三个列表的解析结果
        boolean parsedSections = false, parsedItems = false, parsedRules = false;
        try {
            JSONObject rootObject = new JSONObject(json);

            if (rootObject.has(Base64DecryptUtils.decrypt(new byte[]{},28))) {
                JSONArray sectionsArray = rootObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{},180));
                parsedSections = parseSections(sectionsArray);
            }

            if (rootObject.has(HexDecryptUtils.decrypt(new byte[]{},69))) {
                JSONArray itemsArray = rootObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{},90));
                parsedItems = parseItems(itemsArray);
            }

            if (rootObject.has(HexDecryptUtils.decrypt(new byte[]{},138))) {
                JSONArray rulesArray = rootObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{},116));
                parsedRules = parseRules(rulesArray);
            }

            if (rootObject.has(Base64DecryptUtils.decrypt(new byte[]{},234))) {
                this.enabled = rootObject.getInt(HexDecryptUtils.decrypt(new byte[]{},67)) == 1;
            }

            if (rootObject.has(Base64DecryptUtils.decrypt(new byte[]{},33))) {
                rootObject.getString(Base64DecryptUtils.decrypt(new byte[]{},161));
            }

            if (rootObject.has(Base64DecryptUtils.decrypt(new byte[]{},56))) {
                rootObject.getString(Base64DecryptUtils.decrypt(new byte[]{},181));
            }

            if (rootObject.has(HexDecryptUtils.decrypt(new byte[]{},19))) {
                rootObject.getString(Base64DecryptUtils.decrypt(new byte[]{},25));
            }

            if (rootObject.has(Base64DecryptUtils.decrypt(new byte[]{},19))) {
                // The value is itself a JSON string, parsed again so that one field can be pulled
                // into extraData.
                String data = rootObject.getString(Base64DecryptUtils.decrypt(new byte[]{},175));
                if (!TextUtils.isEmpty(data)) {
                    JSONObject dataObject = new JSONObject(data);
                    extraData = dataObject.optString(Base64DecryptUtils.decrypt(new byte[]{},87));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (parsedSections && parsedItems && parsedRules);
    }

    /**
     * Clears the list first so a repeated parse replaces rather than appends. The result depends
     * only on the array length, not on how many elements were kept: two elements that are not
     * objects leave the list empty yet return true. Elements that fail or are rejected are skipped
     * one by one.
     */
    public final boolean parseSections(final JSONArray sectionsArray) {
        this.sections.clear();
        for (int i = 0; i < sectionsArray.length(); i++) {
            try {
                JSONObject sectionObject = sectionsArray.getJSONObject(i);
                Section section = new Section();
                if (section.parseFrom(sectionObject)) {
                    this.sections.add(section);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sectionsArray.length() > 0;
    }

    /**
     * Same pattern as parseSections: clear, parse each object, skip failures, and report success
     * for any non-empty array.
     */
    public final boolean parseItems(final JSONArray itemsArray) {
        this.items.clear();
        for (int i = 0; i < itemsArray.length(); i++) {
            try {
                JSONObject itemObject = itemsArray.getJSONObject(i);
                ConfigItem item = new ConfigItem();
                if (item.parseFrom(itemObject)) {
                    this.items.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return itemsArray.length() > 0;
    }

    /**
     * Same pattern again for rules; since Rule.parseFrom always returns true, every object element
     * is added.
     */
    public final boolean parseRules(final JSONArray rulesArray) {
        this.rules.clear();
        for (int i = 0; i < rulesArray.length(); i++) {
            try {
                JSONObject ruleObject = rulesArray.getJSONObject(i);
                Rule rule = new Rule();
                if (rule.parseFrom(ruleObject)) {
                    this.rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rulesArray.length() > 0;
    }

    /**
     * Section names are compared case-insensitively by lowercasing both sides. The first section
     * whose name matches decides the result, even when its findEntry() returns null; later
     * sections with the same name are never searched.
     */
    public Entry findEntry(final String sectioname, final String entryName) {
        if (this.sections.size() > 0 &&
                !TextUtils.isEmpty(sectioname) &&
                !TextUtils.isEmpty(entryName)) {
            for (int i = 0; i < this.sections.size(); i++) {
                if (this.sections.get(i) != null &&
                        Section.nameOf(this.sections.get(i)).toLowerCase().equals(sectioname.toLowerCase()))
                    return this.sections.get(i).findEntry(entryName);
            }
        }
        return null;
    }

    // Section 类
    public static class Section {
        public String sectionName;
        public final ArrayList<Entry> entries;

        public Section() {
            this.entries = new ArrayList<>();
        }

        public static String nameOf(Section section) {
            return section.sectionName;
        }

        public ArrayList<Entry> getEntries() {
            return entries;
        }

        /**
         * Returns the first entry whose name matches ignoring case, or null when the list is empty
         * or nothing matches.
         */
        public Entry findEntry(final String entryName) {
            Entry findItem = null;
            if (this.entries.size() > 0) {
                for (int j = 0; j < this.entries.size(); j++) {
                    Entry item = this.entries.get(j);
                    if (Entry.nameOf(item).equalsIgnoreCase(entryName)) {
                        findItem = item;
                        break;
                    }
                }
            }
            return findItem;
        }

        /**
         * Returns false only when the entries key is missing; a JSONException while reading the
         * entries array is printed and still returns true, leaving the section with no entries.
         */
        public boolean parseFrom(final JSONObject sectionObject) {
            this.sectionName = JsonUtils.optString(sectionObject,HexDecryptUtils.decrypt(new byte[]{},83),"");
            JsonUtils.optString(sectionObject,HexDecryptUtils.decrypt(new byte[]{},91),"");
            JsonUtils.optString(sectionObject,Base64DecryptUtils.decrypt(new byte[]{},49),"");

            if (sectionObject.has(Base64DecryptUtils.decrypt(new byte[]{},83))) {
                try {
                    // Entries are appended to the existing list, so this is meant for a freshly
                    // constructed Section.
                    JSONArray entriesArray = sectionObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{},72));
                    parseEntries(entriesArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return true;
        }

        /**
         * Each entry receives the section name before parsing, so sectionName must already be set
         * by parseFrom(); entries that are not JSON objects are skipped.
         */
        public void parseEntries(final JSONArray entriesArray) {
            for (int i = 0; i < entriesArray.length(); i++) {
                try {
                    JSONObject entryObject = entriesArray.getJSONObject(i);
                    Entry entry = new Entry();
                    Entry.setSectionName(entry,this.sectionName);
                    if (entry.parseFrom(entryObject)) {
                        this.entries.add(entry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Entry 类
    public static class Entry {
        public String title;
        public String url;
        public String name;
        public String sectionName;
        public String path;
        public int priority;

        public static String setSectionName(Entry entry, String sectionName) {
            entry.sectionName = sectionName;
            return sectionName;
        }

        public static String nameOf(Entry item) {
            return item.name;
        }

        public int getPriority() {
            return priority;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getSectionName() {
            return sectionName;
        }
        public String getUrl() {
            return url;
        }

        /**
         * Always returns true, so every JSON object in a section becomes an entry. The priority
         * default of -1 is passed to JsonUtils.optInt for when the key is absent.
         */
        public boolean parseFrom(final JSONObject entryObject) {
            this.name = JsonUtils.optString(entryObject,HexDecryptUtils.decrypt(new byte[]{},126),"");
            this.path = JsonUtils.optString(entryObject,Base64DecryptUtils.decrypt(new byte[]{},52),"");
            JsonUtils.optString(entryObject,HexDecryptUtils.decrypt(new byte[]{},163),"");
            this.url = JsonUtils.optString(entryObject,Base64DecryptUtils.decrypt(new byte[]{},33),"");
            JsonUtils.optInt(entryObject,Base64DecryptUtils.decrypt(new byte[]{},62),-1);
            this.priority = JsonUtils.optInt(entryObject,HexDecryptUtils.decrypt(new byte[]{},82),-1);
            this.title = JsonUtils.optString(entryObject,HexDecryptUtils.decrypt(new byte[]{},67),"");
            return true;
        }
    }

    /**
     * The params map mirrors the parsed fields as strings plus any extra key/value pairs, while
     * extras holds only the extra pairs and stays null when the object has no extras key.
     */
    public static class ConfigItem {
        public String name;
        public String path;
        public String url;
        public int priority;
        public String[] tags = null;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;

        public boolean parseFrom(final JSONObject configObject) {
            this.name = JsonUtils.optString(configObject, Base64DecryptUtils.decrypt(new byte[]{},109), "");
            this.path = JsonUtils.optString(configObject, HexDecryptUtils.decrypt(new byte[]{},202), "");
            this.url = JsonUtils.optString(configObject, HexDecryptUtils.decrypt(new byte[]{},169), "");
            // Priority defaults to 100 here, unlike Entry, which uses -1.
            int requestInterval = JsonUtils.optInt(configObject, HexDecryptUtils.decrypt(new byte[]{},253), 100);
            this.priority = requestInterval;
            String supportedTypes = JsonUtils.optString(configObject, HexDecryptUtils.decrypt(new byte[]{},107), "");
            if (!TextUtils.isEmpty(supportedTypes)) {
                this.tags = supportedTypes.split(HexDecryptUtils.decrypt(new byte[]{},47));
            }
            this.params.put(Base64DecryptUtils.decrypt(new byte[]{},65), this.name);
            this.params.put(Base64DecryptUtils.decrypt(new byte[]{},28), this.path);
            this.params.put(HexDecryptUtils.decrypt(new byte[]{},77), this.url);
            // Stored as text: a priority of 100 becomes the string "100".
            this.params.put(HexDecryptUtils.decrypt(new byte[]{},225), "" + this.priority);
            if (this.tags != null) {
                // Rebuilds the tag list by appending a separator after each tag, then cutting the
                // last character; tags only exist when the source string was non-empty.
                String supports = "";
                for (String value: tags) {
                    supports += value; supports+=HexDecryptUtils.decrypt(new byte[]{},59);
                }
                supports = supports.substring(0, supports.length()-1);
                this.params.put(Base64DecryptUtils.decrypt(new byte[]{},219), supports);
            }
            // Extras are written after the standard fields, so an extra key equal to one of them
            // overwrites that value in params. On a JSONException part way through, the pairs
            // already copied stay in both maps.
            if (configObject.has(Base64DecryptUtils.decrypt(new byte[]{},246))) {
                try {
                    this.extras = new HashMap<>();
                    JSONObject params = configObject.getJSONObject(HexDecryptUtils.decrypt(new byte[]{},69));
                    JSONArray paramNames = params.names();
                    if (paramNames != null) {
                        for (int i = 0; i < paramNames.length(); i++) {
                            this.extras.put(paramNames.getString(i), params.getString(paramNames.getString(i)));
                            this.params.put(paramNames.getString(i), params.getString(paramNames.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    // Rule 类：ids 与 names
    public static class Rule {
        public final ArrayList<Integer> ids;
        public final ArrayList<String> names;

        public Rule() {
            this.ids = new ArrayList<>();
            this.names = new ArrayList<>();
        }

        /**
         * Always returns true. If the names array is missing or malformed, the exception is
         * printed and both lists stay empty; ids are read only after all names were read
         * successfully.
         */
        public boolean parseFrom(final JSONObject ruleObject) {
            JsonUtils.optString(ruleObject, HexDecryptUtils.decrypt(new byte[]{},234), "");

            try {
                JSONArray namesArray = ruleObject.getJSONArray(HexDecryptUtils.decrypt(new byte[]{-93, -54, -82, -35},208));
                for (int i = 0; i < namesArray.length(); i++) {
                    this.names.add(namesArray.getString(i));
                }
                if (ruleObject.has(HexDecryptUtils.decrypt(new byte[]{},6))) {
                    JSONArray idsArray = ruleObject.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{},72));
                    for (int i = 0; i < idsArray.length(); i++) {
                        this.ids.add(idsArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
