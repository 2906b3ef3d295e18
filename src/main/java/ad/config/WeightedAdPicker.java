/*
 * Picks one entry at random from a JSON config that holds two parallel arrays, one of parameter
 * objects and one of integer weights, so that each entry's chance is proportional to its weight.
 * The chosen object's index and id fields come back as a pair. Every failure path, including any
 * exception, which is logged, yields (-1, -1).
 */
package ad.config;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;

import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightedAdPicker {

    /**
     * 按权重从配置中随机取一项，返回 (index, id)，失败时返回 (-1, -1)
     */
    public static Pair<Integer, Integer> pick(String results) {
        try {
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 108),
                    HexDecryptUtils.decrypt(new byte[]{}, 97) + results);

            JSONObject object = new JSONObject(results);
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 42),
                    Base64DecryptUtils.decrypt(new byte[]{}, 247) + object);
            JSONArray params = object.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 197));
            JSONArray weight = object.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            // The arrays must line up one to one, and a length mismatch throws into the catch
            // below. If either key is missing, optJSONArray returns null and the length call
            // throws, with the same (-1, -1) result.
            if (weight.length() != params.length()) {
                throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 206));
            }
            if (params.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (params.length() == 1) {
                JSONObject param = params.getJSONObject(0);
                // A missing index or id field becomes -1 inside an otherwise valid pair.
                int index = param.optInt(HexDecryptUtils.decrypt(new byte[]{}, 221), -1);
                int id = param.optInt(HexDecryptUtils.decrypt(new byte[]{}, 16), -1);
                return new Pair<>(index, id);
            }
            int sum = 0;
            for (int i = 0; i < weight.length(); ++i) {
                sum = sum + weight.getInt(i);
            }
            // nextInt needs a positive bound, so a total weight of 0 or less throws and ends in
            // (-1, -1). Otherwise pos lies in [0, sum).
            int pos = new Random().nextInt(sum);
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 117),
                    HexDecryptUtils.decrypt(new byte[]{}, 29) + sum);
            Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{31, 122, 13, 67, 34, 86, 63, 73, 44, 97, 18, 117, 35, 74, 47, 88}, 81),
                    HexDecryptUtils.decrypt(new byte[]{}, 64) + pos);
            sum = 0;
            // The running total is rebuilt until it first exceeds pos. With weights [3, 1], sum is
            // 4, so a pos of 0 to 2 selects entry 0 and a pos of 3 selects entry 1.
            for (int i = 0; i < weight.length(); ++i) {
                sum = sum + weight.getInt(i);
                if (pos < sum) {
                    JSONObject param = params.getJSONObject(i);
                    int index = param.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 169), -1);
                    int id = param.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 28), -1);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 99),
                            Base64DecryptUtils.decrypt(new byte[]{}, 45) + index);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 253),
                            Base64DecryptUtils.decrypt(new byte[]{}, 106) + id);
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 207),
                            HexDecryptUtils.decrypt(new byte[]{}, 182) + i);
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 182),
                            HexDecryptUtils.decrypt(new byte[]{}, 218) + weight.getInt(i));
                    return new Pair<>(index, id);
                }
            }
        } catch (Exception e) {
            Logger.logDebugError(HexDecryptUtils.decrypt(new byte[]{}, 108),
                    HexDecryptUtils.decrypt(new byte[]{}, 5) + e.getMessage(), e);
        }
        return new Pair<>(-1, -1);
    }
}
