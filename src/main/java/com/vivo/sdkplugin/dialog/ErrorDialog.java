/*
 * A page that, when shown, opens a message dialog whose single button ends the current process.
 * The message comes from the page params under a key returned by HexDecryptUtils.decrypt; when it
 * is null or empty, MessageDialog substitutes a fixed default text. onPageBack logs and returns
 * true without calling the base implementation, and MessageDialog ignores the back key.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class ErrorDialog extends BasePage {

    public ErrorDialog(Activity act, Map<String, String> params) {
        super(act,params);
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        LOG.d(HexDecryptUtils.decrypt(new byte[] {},167), Base64DecryptUtils.decrypt(new byte[] {}, 228));
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // A null lookup result is passed on to MessageDialog, where setupViews replaces it with
        // the default text.
        String msg = params.get(HexDecryptUtils.decrypt(new byte[] {},21));
        MessageDialog msgDlg = new MessageDialog(activity,msg);
        msgDlg.show();
    }

    @Override
    public boolean onPageBack() {
        LOG.d(Base64DecryptUtils.decrypt(new byte[] {}, 37), HexDecryptUtils.decrypt(new byte[] {},143));
        return true;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public int getPageType() {
        return 1;
    }

    public static class MessageDialog extends BaseAlertDialog {

        /**
         * Assigned only after the base constructor returns, so it is still null while initContent
         * runs; setupViews reads it afterwards.
         */
        public String message;

        public MessageDialog(Context context, String msg) {
            super(context);
            message = msg;
            setupViews();
        }

        /**
         * Called from the BaseAlertDialog constructor, this installs the single-button layout
         * style in place of the default before bindViews reads the views.
         */
        @Override
        public void initContent() {
            //去掉Dialog默认背景色
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            DialogLayout contentLayout = new DialogLayout(context, DialogLayout.DialogStyle.SINGLE_BUTTON);
            setContentView(contentLayout, contentLayout.getDefaultLayoutParams());
            this.contentLayout = contentLayout;
        }

        // Back key is ignored so the dialog cannot be dismissed
        @Override
        public void onBackPressed() {
        }

        /**
         * Runs from the constructor after message has been assigned.
         */
        public void setupViews() {
            setTitleText(Base64DecryptUtils.decrypt(new byte[] {}, 241));
            if (TextUtils.isEmpty(message)) message = Base64DecryptUtils.decrypt(new byte[] {}, 104);
            setContent(message);

            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Converts 16 dp to pixels using the display density, for example 32 px at density
                // 2.0, and applies it as left padding only.
                final int paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, context.getResources().getDisplayMetrics());
                contentView.setPadding(paddingLeft, 0, 0, 0);
            }

            // Clicking this button kills the current process rather than dismissing the dialog.
            TextView btnText = setRightButton(HexDecryptUtils.decrypt(new byte[] {},184));
            btnText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Helpers.killCurrentProcess();
                }
            });

        }
    }
}
