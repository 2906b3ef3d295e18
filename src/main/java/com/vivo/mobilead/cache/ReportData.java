/*
 * Holds the four fields of one report event and turns them into a JSONObject whose keys come from
 * decrypt calls. source and content default to "", while adId and eventType stay null until set.
 */
package com.vivo.mobilead.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

import org.json.JSONObject;

public class ReportData {
    private String adId;
    private String eventType;
    private String source = "";
    private String content = "";

    public void setSource(String source){
        this.source = source;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setEventType(String type){
        this.eventType = type;
    }

    public JSONObject toJson(){
        try {
            JSONObject jsonObject = new JSONObject();
            // org.json's put with a null value removes the key, so an unset adId or eventType is
            // left out of the result.
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 84), adId);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), eventType);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 254), source);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 21), content);
            return jsonObject;
        } catch (Exception e) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 51) + e;
            LogUtils.logWarn(Base64DecryptUtils.decrypt(new byte[]{}, 151), message);
        }
        return null;

    }
}
