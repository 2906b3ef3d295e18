/*
 * A page that shows one of two dialogs chosen by a type value in its params and reports the user's
 * outcome to AuthenticManager. onPageShow compares the type with two fixed strings: one builds a
 * WebLinkDialog that opens a browser, the other a PayConfirmDialog that fetches payment info and
 * runs a payment through the proxy client; any other type closes the page and reports failure code
 * 107. Cancelling the shown dialog closes the page, and onPageCreate clears the current dialog's
 * busy flag so the web link button works again after the page is recreated. Button clicks and back
 * presses also send StatReporter events.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.sdkplugin.model.PayRequest;
import com.vivo.unionsdk.account.AuthenticManager;
import com.vivo.unionsdk.account.UnionSdkController;
import com.vivo.unionsdk.init.SdkInitManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PaymentDialog extends BasePage {

    /**
     * The dialog built by the last onPageShow; onPageCreate reads it to reset busy, and it is
     * replaced whenever a known type is shown.
     */
    private BaseAlertDialog currDialog;
    public PaymentDialog(Activity act, Map<String, String> params) {
        super(act,params);
    }

    /**
     * Shared by both nested dialogs to send a named event with a value.
     */
    public static void reportEvent(Context context, String eventId, String value) {
        StatReporter.sendReport(context,eventId, value);
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        LOG.d(HexDecryptUtils.decrypt(new byte[] {},71), HexDecryptUtils.decrypt(new byte[] {},126));
        // Re-enables the web link button, whose click handler sets busy to block repeated clicks.
        if (currDialog != null) currDialog.resetBusy();
        String pageTypeStr = params.get(HexDecryptUtils.decrypt(new byte[] {}, 96));
        // When the page type param equals this value the page closes at once and failure code 102
        // is reported.
        if (TextUtils.equals(pageTypeStr, HexDecryptUtils.decrypt(new byte[] {},21))) {
            closePage();
            AuthenticManager.getInstance().onVerifyFailed(102);
        }
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // The lookup may return null; String.valueOf below turns that into the text "null", so the
        // equals calls never throw.
        String typeStr = params.get(Base64DecryptUtils.decrypt(new byte[] {}, 4));
        String logMsg = Base64DecryptUtils.decrypt(new byte[] {}, 104) + typeStr;
        LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 54), logMsg);

        // Pick the dialog that matches the requested page type
        String type = String.valueOf(typeStr);
        if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 136))) {
            StatReporter.sendReport(activity, HexDecryptUtils.decrypt(new byte[] {},19));
            currDialog = new WebLinkDialog(activity);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[] {}, 215))) {
            StatReporter.sendReport(activity, HexDecryptUtils.decrypt(new byte[] {},91));
            currDialog = new PayConfirmDialog(activity);
        } else {
            // Unknown types, including a missing one, close the page and report failure code 107.
            this.closePage();
            AuthenticManager.getInstance().onVerifyFailed(107);
        }

        if (currDialog != null) {
            // Cancelling the dialog, whether by the back key or by a handler that calls cancel,
            // closes this page.
            currDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    PaymentDialog.this.closePage();
                }
            });
            currDialog.show();
        }
    }

    @Override
    public boolean onPageBack() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 204), HexDecryptUtils.decrypt(new byte[] {},167));
        return super.onPageBack();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class PayConfirmDialog  extends BaseAlertDialog {

        public PayConfirmDialog(Context context){
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            // The base call cancels the dialog, which fires the page's cancel listener and closes
            // the page; the back event is then reported with failure code 106.
            super.onBackPressed();
            reportEvent(getContext(), Base64DecryptUtils.decrypt(new byte[] {}, 157), Base64DecryptUtils.decrypt(new byte[] {}, 13));
            AuthenticManager.getInstance().onVerifyFailed(106);
        }

        public void setupViews() {
            setTitleText(HexDecryptUtils.decrypt(new byte[] {}, 156));
            setContent(HexDecryptUtils.decrypt(new byte[] {}, 40));
            TextView btnText = setRightButton(HexDecryptUtils.decrypt(new byte[] {},99));
            btnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    reportEvent(PayConfirmDialog.this.getContext(),
                            HexDecryptUtils.decrypt(new byte[] {},217),
                            HexDecryptUtils.decrypt(new byte[] {},13));

                    // Dismiss rather than cancel, so the page's cancel listener does not fire and
                    // the page stays open while payment runs.
                    PayConfirmDialog.this.dismiss();
                    PayRequest payRequest = new PayRequest();
                    // The request carries the params held by AuthenticManager, and this context's
                    // package name is passed to setPluginListener as its last argument.
                    payRequest.setParams(AuthenticManager.getInstance().getParams());
                    UnionSdkController.getInstance().setPluginListener(payRequest, new PayResultCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo payInfo) {
                            // Missing payment info ends the flow with failure code 105; cancel
                            // then closes the page through its listener.
                            if (payInfo == null) {
                                AuthenticManager.getInstance().onVerifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            // The host context is the Activity handed in by PaymentDialog, so the
                            // cast holds for dialogs built there.
                            Activity tempAct = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 206), Base64DecryptUtils.decrypt(new byte[] {}, 23));
                            SdkInitManager.getInstance().getProxyClient().payV2(tempAct, payInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int code, OrderResultInfo orderInfo) {
                                    // Code 0 from payV2 counts as success; any other code is
                                    // passed on unchanged as the failure code, and in both cases
                                    // cancel closes the page.
                                    if (code == 0) {
                                        AuthenticManager.getInstance().onVerifyOk();
                                    } else {
                                        AuthenticManager.getInstance().onVerifyFailed(code);
                                    }
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }

            });

            TextView cancelBtn = setLeftButton(Base64DecryptUtils.decrypt(new byte[] {},71));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(PayConfirmDialog.this.getContext(), HexDecryptUtils.decrypt(new byte[] {},145), Base64DecryptUtils.decrypt(new byte[] {},29));
                    // Cancel closes the page through its listener, then failure code 106 is
                    // reported, the same code the back key sends.
                    PayConfirmDialog.this.cancel();
                    AuthenticManager.getInstance().onVerifyFailed(106);
                }
            });

            LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 222),Base64DecryptUtils.decrypt(new byte[] {},255));
        }

    }

    public static class WebLinkDialog extends BaseAlertDialog {

        public WebLinkDialog(Context context){
            super(context);
            setupViews();
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), HexDecryptUtils.decrypt(new byte[] {},70), Base64DecryptUtils.decrypt(new byte[] {}, 226));
            // Both the back key and the cancel button report failure code 101 for this dialog.
            AuthenticManager.getInstance().onVerifyFailed(101);
        }

        public void setupViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[] {}, 136));
            setContent(HexDecryptUtils.decrypt(new byte[] {},176));
            TextView btnText = setRightButton(HexDecryptUtils.decrypt(new byte[] {},94));
            btnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignore repeated clicks until the page is created again
                    if (busy) return;
                    // The dialog stays open after the browser is launched; busy is cleared only by
                    // resetBusy, which onPageCreate calls.
                    busy = true;
                    reportEvent(WebLinkDialog.this.getContext(), Base64DecryptUtils.decrypt(new byte[] {}, 12), HexDecryptUtils.decrypt(new byte[] {},74));
                    // Opens the address returned by Base64DecryptUtils.decrypt in a browser, using
                    // the host Activity.
                    Helpers.openByBrowser((Activity) WebLinkDialog.this.getHostContext(), Base64DecryptUtils.decrypt(new byte[] {}, 89));
                }
            });

            TextView cancelBtn = setLeftButton(HexDecryptUtils.decrypt(new byte[] {}, 42));
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(WebLinkDialog.this.getContext(), Base64DecryptUtils.decrypt(new byte[] {}, 243), HexDecryptUtils.decrypt(new byte[] {},175));
                    // Unlike PayConfirmDialog's cancel button, this reports the failure before
                    // cancel closes the page.
                    AuthenticManager.getInstance().onVerifyFailed(101);
                    WebLinkDialog.this.cancel();
                }
            });

            LOG.d(HexDecryptUtils.decrypt(new byte[] {},213), HexDecryptUtils.decrypt(new byte[] {},135));
        }
    }
}
