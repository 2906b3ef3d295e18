package com.vivo.unionsdk.net;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DataParser {
    public abstract ResponseData parseData(JSONObject json) throws JSONException;
}
