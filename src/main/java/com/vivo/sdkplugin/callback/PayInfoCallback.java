/*
 * Turns the parameters of an incoming callback into a VivoPayInfo and hands it to
 * UnionSdkController.notifyPluginPay. doExec ignores its context and success arguments and builds
 * the object through buildPayInfo. buildPayInfo reads each field with getParam under a fixed key,
 * and builds only when one gate parameter equals an expected value; otherwise it returns null.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

public class PayInfoCallback extends Callback {
    public PayInfoCallback() {
        // 50203 is handed to the Callback base; ReportCallback passes 50202 in the same place.
        super(50203);
    }

    private VivoPayInfo buildPayInfo() {
        String param = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 140) + param);
        // Any value other than the expected one ends here with null, before any field is read.
        if (!TextUtils.equals(param, Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
            return null;
        }
        VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
        builder.setAppId(getParam(HexDecryptUtils.decrypt(new byte[]{}, 101)));
        builder.setCpOrderNo(getParam(HexDecryptUtils.decrypt(new byte[]{}, 6)));
        builder.setProductName(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 177)));
        builder.setProductDesc(getParam(HexDecryptUtils.decrypt(new byte[]{}, 179)));
        builder.setOrderAmount(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 53)));
        builder.setVivoSignature(getParam(HexDecryptUtils.decrypt(new byte[]{}, 147)));
        builder.setExtUid(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
        builder.setNotifyUrl(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
        builder.setExpireTime(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
        // This pair is fixed and does not come from getParam; the next pair carries a value read
        // from the callback.
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 17));
        String param2 = getParam(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        builder.appendExtParams(Base64DecryptUtils.decrypt(new byte[]{}, 22), param2);
        builder.setExtInfo(getParam(Base64DecryptUtils.decrypt(new byte[]{}, 196)));
        return builder.build();
    }

    @Override // com.vivo.unionsdk.cmd.Callback
    public void doExec(Context context, boolean success) {
        VivoPayInfo buildPayInfo = buildPayInfo();
        // There is no null check, so the result of buildPayInfo goes to the controller even when
        // it is null.
        UnionSdkController.getInstance().notifyPluginPay(buildPayInfo);
    }
}
