/*
 * Holds the token, user name and open id strings from a vivo account login, set through setters,
 * and renders them into one text line that joins each value with a decoded label and quote
 * characters.
 */
package sdk.vivo.account.core;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.sdk.common.base.module.account.callback.AccountInfoBase;

public class AccountInfo implements AccountInfoBase {

    public String token;
    public String userName;
    public String openId;

    public void setToken(String token) {
        userName = token;
    }

    public void setUserName(String name) {
        this.token = name;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Appends token, open id and user name in that order, each after a decoded label and
        // wrapped in single quotes, then closes with a brace.
        return Base64DecryptUtils.decrypt(new byte[]{},245) + token + "'" +
                HexDecryptUtils.decrypt(new byte[]{},176) + openId + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{},10) + userName + '\'' +
                '}';
    }


}
