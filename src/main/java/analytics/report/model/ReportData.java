/*
 * Holds report data as a mutable tree. A ReportData carries a title, a level, a raw JSON object
 * and a list of ReportNode entries. Each node links to other nodes through four string-keyed
 * concurrent maps: children, ancestors, parents and references. Every field is public, and the
 * accessors store and return the same references, so a change made through a field or an accessor
 * is seen by every holder. Only children and references have helpers that create the map on first
 * insert; the other two are assigned only as whole maps.
 */
package analytics.report.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ReportData {

    public String title;
    public int level;
    public List<ReportNode> nodes;
    public JSONObject json;

    public List<ReportNode> getNodes() {
        return nodes;
    }

    /**
     * Empty hook; setLevel does not call it, so overriding it alone does not react to level
     * changes.
     */
    public void onLevelSet(int level) {

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show up through getNodes.
     */
    public void setNodes(List<ReportNode> nodes) {
        this.nodes = nodes;
    }

    public int getLevel() {
        return level;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public String getTitle() {
        return title;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * One node in the report; its int fields (timestamp, index, total, level, order, duration,
     * depth, count, score) stay 0 until set.
     */
    public static class ReportNode {
        public String group;
        public String nodeId;
        public int timestamp;
        public int index;
        public String label;
        public HashMap<String, String> params;
        public String tag;
        public int total;
        public int level;
        public int order;
        public int duration;
        public int depth;
        /**
         * Each of these maps stays null until a setter assigns it, or for children and references
         * a put helper creates it, so readers of the getters must handle null.
         */
        public ConcurrentHashMap<String, ReportNode> children;
        public ConcurrentHashMap<String, ReportNode> ancestors;
        public ConcurrentHashMap<String, ReportNode> parents;
        public ConcurrentHashMap<String, ReportNode> references;
        public int count;
        public int score;
        public String key;
        public String value;

        /**
         * Empty hooks for subclasses; nothing in this class calls onBatchLoaded or onKeyCleared.
         */
        public void onBatchLoaded(CopyOnWriteArrayList<ReportNode> nodes) {

        }

        public void onKeyCleared(String key) {

        }

        public String getGroup() {
            return group;
        }

        public String getNodeId() {
            return nodeId;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public int getIndex() {
            return index;
        }

        public String getLabel() {
            return label;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public String getTag() {
            return tag;
        }

        public int getTotal() {
            return total;
        }

        public int getLevel() {
            return level;
        }

        public int getOrder() {
            return order;
        }

        public int getDuration() {
            return duration;
        }

        public int getDepth() {
            return depth;
        }

        public ConcurrentHashMap<String, ReportNode> getChildren() {
            return children;
        }

        public ConcurrentHashMap<String, ReportNode> getAncestors() {
            return ancestors;
        }

        public ConcurrentHashMap<String, ReportNode> getParents() {
            return parents;
        }

        public ConcurrentHashMap<String, ReportNode> getReferences() {
            return references;
        }

        public int getCount() {
            return count;
        }

        public int getScore() {
            return score;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        /**
         * Does nothing while the map is null; otherwise an absent key is ignored, and a null key
         * makes ConcurrentHashMap.remove throw NullPointerException.
         */
        public void removeChild(String key) {
            if (children != null) {
                children.remove(key);
            }
        }

        /**
         * Creates the map on first use, so on a fresh node putChild("a", n) leaves a one-entry
         * map, and a second put with "a" replaces n. ConcurrentHashMap rejects null keys and
         * values with NullPointerException.
         */
        public void putChild(String key, ReportNode node) {
            if (children == null) {
                children = new ConcurrentHashMap<>();
            }
            children.put(key, node);
        }

        /**
         * Same lazy creation and null rules as putChild, applied to the references map.
         */
        public void putReference(String key, ReportNode node) {
            if (references == null) {
                references = new ConcurrentHashMap<>();
            }
            references.put(key, node);
        }

        public void removeReference(String key) {
            if (references != null) {
                references.remove(key);
            }
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setParams(HashMap<String, String> params) {
            this.params = params;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        /**
         * Replaces the whole map; passing null drops all children, and a later putChild then
         * starts a new empty map.
         */
        public void setChildren(ConcurrentHashMap<String, ReportNode> children) {
            this.children = children;
        }

        public void setAncestors(ConcurrentHashMap<String, ReportNode> ancestors) {
            this.ancestors = ancestors;
        }

        public void setParents(ConcurrentHashMap<String, ReportNode> parents) {
            this.parents = parents;
        }

        public void setReferences(ConcurrentHashMap<String, ReportNode> references) {
            this.references = references;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
