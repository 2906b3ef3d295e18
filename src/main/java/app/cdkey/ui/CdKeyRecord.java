/*
 * Holds one CD key's attributes twice: as typed fields and as entries in the fields map, whose
 * JSON form is what toString returns. The field constructor copies every argument into both
 * places. The map constructor adopts the given map and reads each typed field back out of it. Both
 * constructors end with buildDisplayText, which builds displayText from kind and category when
 * stage is 0 and stores it in the map. A record rebuilt from a map only gets its values if the
 * map's keys equal the strings the reading constructor asks for.
 */
package app.cdkey.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ads.config.AdConfig;

/**
 * CDKey记录类：保存各项属性，并同步写入属性表，可由属性表重建
 */
public class CdKeyRecord {

    public String displayText;
    /**
     * Defaults to 1. The field constructor stores 0 when isSpecial is true and 1 otherwise.
     */
    public int available = 1;
    public Map<String, Object> fields = new HashMap();   // 属性映射表，toString 时序列化为 JSON
    public String cdKey;
    public int type;
    public String title;
    public String subtitle;
    public String expireTime;
    public String category;
    public int stage = 0;
    public int amount = 0;
    public int kind = 0;
    public String label;

    /**
     * cdKeyType is stored in kind, and isSpecial is inverted into available; for example,
     * isSpecial=true gives available 0. The int values are autoboxed to Integer in the map, which
     * is the type the map constructor casts back to.
     */
    public CdKeyRecord(String cdKey, int type, String title, String subtitle, String expireTime, String category, int stage, int amount, int cdKeyType, String label, boolean isSpecial) {
        this.cdKey = cdKey;
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
        this.expireTime = expireTime;
        this.category = category;
        this.stage = stage;
        this.amount = amount;
        this.kind = cdKeyType;
        this.label = label;
        this.available = isSpecial ? 0 : 1;
        // Each typed value is mirrored into fields here. Later setters such as setDisplayText
        // change only the typed field, not the map entry.
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), this.cdKey);
        this.fields.put(HexDecryptUtils.decrypt(new byte[]{}, 131), this.type);
        this.fields.put(HexDecryptUtils.decrypt(new byte[]{}, 59), this.title);
        this.fields.put(HexDecryptUtils.decrypt(new byte[]{}, 62), this.subtitle);
        this.fields.put(HexDecryptUtils.decrypt(new byte[]{}, 121), this.expireTime);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), this.category);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 227), this.stage);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), this.amount);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 247), this.kind);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), this.label);
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), this.available);
        // Called last so that kind, category and stage are already set when the text is built.
        this.buildDisplayText();
    }

    public int getAmount() {
        return amount;
    }

    // stage 为 0 时按 kind 与 category 拼接显示文本，最后写入属性表
    public void buildDisplayText() {
        // When stage is not 0, displayText keeps its current value, which is null for a newly
        // constructed record. That value is still written to the map below.
        if (this.stage == 0) {
            // The base text depends only on whether kind equals AdConfig.AD_KIND_GO. The category
            // branches below then wrap it in a prefix and a suffix.
            this.displayText = this.kind == AdConfig.AD_KIND_GO
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 225)
                    : Base64DecryptUtils.decrypt(new byte[]{}, 207);
            // category must not be null here, or equals throws NullPointerException. The first
            // matching category wins. A category that matches none of the branches leaves the base
            // text unwrapped.
            if (this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 60))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 155) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 46);
            } else if (this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 219))) {
                displayText = HexDecryptUtils.decrypt(new byte[]{}, 176) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 18);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 215) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 177);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 143) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 130);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 49) + displayText
                        + HexDecryptUtils.decrypt(new byte[]{}, 154);
            } else if (this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 229))) {
                displayText = HexDecryptUtils.decrypt(new byte[]{}, 89) + displayText
                        + HexDecryptUtils.decrypt(new byte[]{}, 46);
            } else if (this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 216) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 226);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 234) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 141);
            } else if (this.category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 152) + displayText
                        + Base64DecryptUtils.decrypt(new byte[]{}, 213);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 206))) {
                displayText = Base64DecryptUtils.decrypt(new byte[]{}, 144) + displayText
                        + HexDecryptUtils.decrypt(new byte[]{}, 195);
            } else if (this.category.equals(HexDecryptUtils.decrypt(new byte[]{}, 82))) {
                displayText = HexDecryptUtils.decrypt(new byte[]{}, 171) + displayText
                        + HexDecryptUtils.decrypt(new byte[]{}, 62);
            }
        }

        // This line runs for every stage, so after construction the map always has a displayText
        // entry, possibly null.
        this.fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 30), this.displayText);
    }

    public String getLabel() {
        return this.label;
    }

    public int getKind() {
        return this.kind;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int isAvailable() {
        return this.available;
    }

    /**
     * Only the field changes, so toString still shows the displayText entry that buildDisplayText
     * last stored in the map.
     */
    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getCdKey() {
        return this.cdKey;
    }

    public String getTitle() {
        return this.title;
    }

    public String getCategory() {
        return this.category;
    }

    public int getType() {
        return this.type;
    }

    public int getStage() {
        return this.stage;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    @Override
    public String toString() {
        return (new JSONObject(this.fields)).toString();
    }

    /**
     * The map is adopted rather than copied, so buildDisplayText writes into the caller's map, and
     * later changes to that map show up in toString. Each Integer cast throws ClassCastException
     * if the value is stored as another type, such as Long. Unboxing a missing key's null value
     * into an int throws NullPointerException.
     */
    public CdKeyRecord(Map<String, Object> map) {
        this.fields = map;
        // cdKey is read through the map parameter and the other values through this.fields. Both
        // refer to the same object.
        this.cdKey = (String) map.get(HexDecryptUtils.decrypt(new byte[]{}, 104));
        this.type = (Integer) this.fields.get(HexDecryptUtils.decrypt(new byte[]{}, 62));
        this.title = (String) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        this.subtitle = (String) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 51));
        this.expireTime = (String) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        this.category = (String) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 100));
        this.stage = (Integer) this.fields.get(HexDecryptUtils.decrypt(new byte[]{}, 50));
        this.amount = (Integer) this.fields.get(HexDecryptUtils.decrypt(new byte[]{}, 35));
        this.kind = (Integer) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        this.label = (String) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        this.available = (Integer) this.fields.get(Base64DecryptUtils.decrypt(new byte[]{}, 24));
        // The stage read from the map decides whether displayText is rebuilt. With a nonzero
        // stage, displayText stays null and null is stored back into the map.
        this.buildDisplayText();
    }
}
