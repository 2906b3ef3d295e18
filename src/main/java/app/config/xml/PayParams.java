/*
 * Holds the fields of one payment request or result and converts them to and from a flat string
 * map. The map constructor sends each entry whose key matches a fixed field key to that field's
 * setter and keeps every other entry in extras. toMap writes the fields under their own keys and
 * then adds the extras, and serialize turns that map into a JSON string. Setting a known result
 * code also overwrites the result message, so the order of assignments matters.
 */
package app.config.xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdk.pay.channel.PayChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayParams {
    public int version = 1;
    public int payType = 0;
    /**
     * Stays at -1 unless setPayInfo copies it from a channel; the map constructor has no branch
     * that sets it.
     */
    public int payAttribute = -1;
    public String payChannel = "";
    public int payStatus = 0;
    public String orderId = "";
    public String notifyUrl = "";
    /**
     * Starts at -4, outside the -1 to -3 codes that setResultCode pairs with a default message, so
     * a new object keeps an empty message.
     */
    public int resultCode = -4;
    public String extraData = "";
    public String resultMessage = "";
    public String signature = "";
    public int amount = 0;
    public float price = 0f;
    /**
     * A factor of 1 by default; it is stored and serialized but never applied to price here.
     */
    public float discount = 1f;
    public String productName = "";
    public String productId = "";
    /**
     * Catch-all for map keys that match no field; toMap copies these back out after the fixed
     * fields.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public PayParams() {
    }

    public PayParams(HashMap<String, String> extras) {
        // Entries with a null key or null value are skipped. Numeric fields go through
        // Integer.parseInt or Float.parseFloat, so a value such as "abc" throws
        // NumberFormatException and stops construction partway.
        for (Map.Entry<String, String> entry : extras.entrySet()
        ) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }

            // Known keys go to their fields, any other key is kept as an extra.
            if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 103))) {
                setProductId(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133))) {
                setExtraData(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 84))) {
                setResultMessage(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 117))) {
                // Because HashMap iteration order is unspecified, a result message entry can be
                // overwritten here if the code entry is visited after it; for example, code -1
                // replaces any message already set.
                setResultCode(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 186))) {
                setOrderId(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                setNotifyUrl(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                setPayType(Integer.parseInt(value));
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                setAmount(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 240))) {
                setPrice(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
                setProductName(value);
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                setPayChannel(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 147))) {
                setDiscount(Float.parseFloat(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                setSignature(value);
            } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 203))) {
                setPayStatus(Integer.parseInt(value));
            } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                setVersion(Integer.parseInt(value));
            } else {
                putExtra(key, value);
            }
        }
    }

    public static HashMap<String, String> toMap(PayParams pp) {
        // Double-brace initialization creates an anonymous HashMap subclass that captures pp.
        // Numeric fields are turned into text with String.valueOf, so an amount of 5 becomes "5".
        HashMap<String, String>
                map =
                new HashMap<String, String>() {
                    {
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 46),
                                String.valueOf(pp.getVersion()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 175),
                                String.valueOf(pp.getPayType()));
                        put(HexDecryptUtils.decrypt(new byte[]{}, 15),
                                String.valueOf(pp.getPayAttribute()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                                String.valueOf(pp.getPayChannel()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                                String.valueOf(pp.getPayStatus()));
                        put(HexDecryptUtils.decrypt(new byte[]{}, 54),
                                String.valueOf(pp.getOrderId()));
                        put(HexDecryptUtils.decrypt(new byte[]{}, 1), pp
                                .getNotifyUrl());
                        put(HexDecryptUtils.decrypt(new byte[]{}, 253),
                                String.valueOf(pp.getResultCode()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 30), pp
                                .getExtraData());
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                                String.valueOf(pp.getResultMessage()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 79), pp
                                .getSignature());

                        put(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                                String.valueOf(pp.getAmount()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                                String.valueOf(pp.getPrice()));
                        put(HexDecryptUtils.decrypt(new byte[]{}, 127),
                                String.valueOf(pp.getDiscount()));
                        put(Base64DecryptUtils.decrypt(new byte[]{}, 81), pp
                                .getProductName());
                        put(HexDecryptUtils.decrypt(new byte[]{}, 100), pp
                                .getProductId());
                    }
                };

        // Extras are added after the fixed fields, so an extra whose key matches a fixed key
        // replaces that field's value in the result. Entries with a null key, an empty key or a
        // null value are left out.
        for (Map.Entry<String, String> entry : pp.getExtras().entrySet()
        ) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (key == null || key.equals("") || value == null) {
                continue;
            }
            map.put(key, value);
        }

        return map;
    }

    public static String serialize(PayParams pp) {
        // Every value in the map is a string, so numbers come out quoted in the JSON, for example
        // "amount" as "5" rather than 5.
        return new JSONObject(toMap(pp)).toString();
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String msg) {
        // Stores an empty string instead of null, so toMap never puts a null message.
        this.resultMessage = (msg == null) ? "" : msg;
    }

    public void setSignature(String sig) {
        this.signature = (sig == null) ? "" : sig;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getResultCode() {
        return resultCode;
    }

    // Known result codes also set their default message.
    public void setResultCode(int code) {
        this.resultCode = code;
        // Codes -1, -2 and -3 overwrite resultMessage with a fixed text. Any other code leaves the
        // current message as it is, so setResultMessage has to be called after this method if a
        // custom message should survive.
        switch (this.resultCode) {
            case -1:
                this.resultMessage = HexDecryptUtils.decrypt(new byte[]{}, 73);
                break;
            case -2:
                this.resultMessage = Base64DecryptUtils.decrypt(new byte[]{}, 105);
                break;
            case -3:
                this.resultMessage = Base64DecryptUtils.decrypt(new byte[]{}, 8);
                break;
            default:
                break;
        }
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayChannel(String payChannel) {
        // Unlike the message, signature and extra data setters, this one stores null as given.
        this.payChannel = payChannel;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getSignature() {
        return signature;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change this object and
     * what toMap writes.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public void putExtra(String key, String value) {
        // Accepts null or empty keys and null values; toMap drops these entries later.
        this.extras.put(key, value);
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = (extraData == null) ? "" : extraData;
    }

    public float getDiscount() {
        return discount;
    }

    public int getVersion() {
        return version;
    }

    public void setPayInfo(PayChannel present) {
        // Copies only the type and attribute from the channel; present must be non-null or this
        // throws NullPointerException.
        this.payType = present.getPayType();
        this.payAttribute = present.getPayAttribute();
    }
}
