/*
 * Models a tree of labelled nodes that can be built from JSON. The JSONObject constructor reads
 * title, description and kind under keys produced by the decrypt helpers, then turns each object
 * in a child array into a child node by calling itself. Nesting depth follows the JSON. Code is
 * filled only by setCode.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreeNode implements Serializable {
    
    private String title;
    private String description;
    private String kind;
    private String code;
    /**
     * Stays null, not an empty list, when nothing was parsed or set, so callers must check for
     * null.
     */
    private ArrayList<TreeNode> children;
    
    public TreeNode() {}
    
    public ArrayList<TreeNode> getChildren() {
        return children;
    }
    
    public String getKind() {
        return kind;
    }
    
    public String getCode() {
        return code;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getDescription() {
        return description;
    }
    
    public TreeNode(JSONObject json) {
        this.title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 153), json);
        this.description = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 236), json);
        this.kind = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 207), json);
        JSONArray subClasses = JsonParserUtil.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 250), json);
        // A missing or empty array leaves children null.
        if (subClasses != null && subClasses.length() > 0) {
            this.children = new ArrayList<TreeNode>();
            for (int i = 0; i < subClasses.length(); i += 1) {
                JSONObject child = subClasses.optJSONObject(i);
                // optJSONObject yields null for entries that are not objects, so an array like
                // [{...}, 5] gives one child.
                if (child != null) {
                    this.children.add(new TreeNode(child));
                }
            }
        }
    }
    
    public void setKind(String kind) {
        this.kind = kind;
    }
    
    public void setCode(String code) {
        this.code = code;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public void setChildren(ArrayList<TreeNode> children) {
        this.children = children;
    }
}
