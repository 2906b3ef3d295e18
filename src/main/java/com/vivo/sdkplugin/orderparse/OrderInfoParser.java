/*
 * Turns a server response into a PayOrderData by reading a nested object under one key. Seven
 * fields are copied from it through JsonParser getters: status, transaction number, pay type, CP
 * order number, product name, version and code. The result is created first, so callers always get
 * a non-null object.
 */
package com.vivo.sdkplugin.orderparse;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.payorder.PayOrderData;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.ResponseData;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

public class OrderInfoParser extends DataParser {
    @Override
    public ResponseData parseData(JSONObject jsonObject) {
        PayOrderData payOrderData = new PayOrderData();
        JSONObject jsonDeatil = JsonParser.getJSONObject(jsonObject, HexDecryptUtils.decrypt(new byte[]{}, 77));
        // When the nested object is absent, the returned PayOrderData keeps all seven fields at
        // whatever values its constructor sets.
        if (jsonDeatil != null) {
            payOrderData.setStatus(JsonParser.getInt(jsonDeatil, Base64DecryptUtils.decrypt(new byte[]{}, 157)));
            payOrderData.setTransNo(JsonParser.getString(jsonDeatil, HexDecryptUtils.decrypt(new byte[]{}, 224)));
            payOrderData.setPayType(JsonParser.getInt(jsonDeatil, HexDecryptUtils.decrypt(new byte[]{}, 250)));
            payOrderData.setCpOrderNo(JsonParser.getString(jsonDeatil, HexDecryptUtils.decrypt(new byte[]{}, 22)));
            payOrderData.setProductName(JsonParser.getString(jsonDeatil, HexDecryptUtils.decrypt(new byte[]{}, 70)));
            payOrderData.setVersion(JsonParser.getInt(jsonDeatil, Base64DecryptUtils.decrypt(new byte[]{}, 92)));
            payOrderData.setCode(JsonParser.getInt(jsonDeatil, Base64DecryptUtils.decrypt(new byte[]{}, 59)));
        }
        return payOrderData;
    }
}
