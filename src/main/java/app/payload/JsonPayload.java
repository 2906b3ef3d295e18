/*
 * A plain holder of a title, a text and a count. toJson writes the three values into a JSONObject
 * under keys decoded at runtime. toString joins them with runtime-decoded labels and literal quote
 * and brace characters.
 */
package app.payload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPayload {
    public String title;
    public int count;
    public String text;

    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[0], 41), this.title);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 132), this.text);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[0], 223), this.count);
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return HexDecryptUtils.decrypt(new byte[0], 129) + this.title + "'" + HexDecryptUtils.decrypt(new byte[0], 57) + this.text + "'" + Base64DecryptUtils.decrypt(new byte[0], 41) + this.count + "}";
    }
}
