/*
 * Presents an agreement consent screen as a centered window. It holds up to three text rows chosen
 * from the AdConfig app list, an agreement text whose clickable terms open documents through
 * UpdateManager, an age-rating image, and close, agree and refuse buttons. onCreate wires
 * everything and tags the buttons so the single onClick can route by tag, while the untagged age
 * image is routed by its id. Agreeing sets the PermissionHelper flag, notifies its listener, may
 * schedule an age-limit dialog on the top activity, and finishes. Closing or refusing either
 * finishes through closeDialog or, depending on getAgreementFlag, first shows a confirmation
 * dialog built by createMyDialog.
 */
package com.telbetix;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import app.boot.AppLauncher;
import app.boot.EventReporter;
import ads.config.AdConfig;
import app.net2.UpdateManager;
import app.util.toast.DensityUtils;
import app.util.DeviceUtils;
import app.util.HandlerUtils;
import app.util.Logger;
import app.permission.PermissionHelper;
import app.permission.dialog.LayoutDialog;

public class WbProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private View rootView = null;
    /**
     * Age level read from AdConfig in onCreate; it picks the tip image there and is reused in
     * onClick to ask AdConfig for the matching tip URL.
     */
    public int flag=0;
    private ImageView ageAppropriateTips;
    /**
     * Read from the launching intent (0 when the extra is absent) and passed unchanged to every
     * UpdateManager launch made from the clickable terms.
     */
    public int companyIndex = 0;
    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 248);
    /**
     * Milliseconds before the age-limit dialog is shown. It is posted to the main handler because
     * this activity finishes right after agreeing, so the dialog opens on whatever activity is
     * then on top.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500; // 延迟显示1.5s


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only on API 26 and 27 with a target SDK of 28 or higher is the requested orientation
        // skipped and a message logged instead; every other combination applies the orientation
        // from AdConfig.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 125), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        } else {
            setRequestedOrientation(AdConfig.getInstance().getOrientation());
        }
        // AdConfig is initialised with this activity before its app list, agreement URL, age level
        // and settings are read further down.
        AdConfig.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.mrj);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width, grows
        // to its content and sits centered.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(Gravity.CENTER);
        TextView tvPermissionTitle = (TextView) findViewById(R.id.v0e);
        TextView tvUser = (TextView) findViewById(R.id.qvm);
        TextView tvKhb = (TextView) findViewById(R.id.m2g);
        // All three rows start hidden. The loop then reveals each row whose marker substring
        // appears in any app list entry, and repeated matches only set the same text again. A null
        // or empty list shows just the user row.
        tvPermissionTitle.setVisibility(View.GONE);
        tvUser.setVisibility(View.GONE);
        tvKhb.setVisibility(View.GONE);
        String[] appList = AdConfig.getInstance().getAppList();
        if (appList != null && appList.length > 0) {
            for (int i = 0; i < AdConfig.getInstance().getAppList().length; i++) {
                String app = AdConfig.getInstance().getAppList()[i];
                if (app.contains(Base64DecryptUtils.decrypt(new byte[]{}, 71))) {
                    tvUser.setVisibility(View.VISIBLE);
                    tvUser.setText(getResources().getString(R.string.nqi) + getResources().getString(R.string.n6u));
                }
                if (app.contains(Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                    tvPermissionTitle.setVisibility(View.VISIBLE);
                    tvPermissionTitle.setText(getResources().getString(R.string.jhw) + getResources().getString(R.string.ub8));
                }
                if (app.contains(Base64DecryptUtils.decrypt(new byte[]{}, 131))) {
                    tvKhb.setVisibility(View.VISIBLE);
                    tvKhb.setText(getResources().getString(R.string.e83) + getResources().getString(R.string.t_0));
                }
            }
        } else {
            tvUser.setVisibility(View.VISIBLE);
            tvUser.setText(getResources().getString(R.string.nqi) + getResources().getString(R.string.n6u));
        }
        companyIndex = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 81), 0);
        TextView textView = (TextView) findViewById(R.id.h0h);
        // LinkMovementMethod is what lets the ClickableSpans in the text receive taps; without it
        // the terms are coloured but inert.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        closeBtn = (Button) findViewById(R.id.elc);
        // The tags 1 (close), 3 (refuse) and 2 (agree) are the values onClick switches on, so
        // changing one here needs the matching case changed there.
        closeBtn.setTag(Integer.valueOf(1));
        nagativeBtn = (Button) findViewById(R.id.yp4);
        nagativeBtn.setTag(Integer.valueOf(3));
        positiveBtn = (Button) findViewById(R.id.k6y);
        positiveBtn.setTag(Integer.valueOf(2));
        ageAppropriateTips = (ImageView) findViewById(R.id.mow);
        Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 211) + AdConfig.getInstance().getAgeLevel());
        flag = AdConfig.getInstance().getAgeLevel();
        // Levels 1 to 3 each show their own image, and any other value hides the image. The image
        // still gets the click listener below, but a hidden view receives no clicks.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.jfs));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.uyi));

                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.kwo));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);
        int result = getAgreementFlag();
        // The refuse button appears only for codes 4, 5 and 6, and 6 also covers the -1 that
        // getAgreementFlag remaps.
        if (result == 4 || result == 5 || result == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils.setImmersiveMode(this);

        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 52));

    }

    /**
     * Returns the UpdateManager result code unchanged except that -1 becomes 6. For example, a raw
     * -1 makes the refuse button visible, makes both close and refuse open the confirmation
     * dialog, and makes that dialog's negative button finish the screen.
     */
    private int getAgreementFlag() {
        int result = UpdateManager.obtain().getResultCode();
        if (result == -1) {
            return 6;
        }
        return result;
    }

    /**
     * Kept in a field so the listeners created inside showCancelDialog can cancel the dialog they
     * belong to.
     */
    private Dialog cancelDialog;

    //构建一个点击非常明显的条款
    private SpannableStringBuilder createSpannableString(int permission) {
        // Builds the agreement text with coloured, clickable terms at fixed character ranges. Mode
        // 0 uses 7–13 (product), 14–20 (user) and 21–29 (device). Mode 1 uses the shorter text
        // with 2–6, 7–11 and 12–18. The offsets index straight into the string resources, so
        // editing that text means moving these numbers, or spans land on the wrong characters or
        // setSpan throws when an end passes the text length.
        String agreementUrl = AdConfig.getInstance().getAgreementUrl();
        int userStart = 14;
        int userEnd = 20;
        int productStart = 7;
        int productEnd = 13;
        int deviceStart = 21;
        int deviceEnd = 29;
        // An empty agreement URL selects the text variant without the third term. That is why the
        // device range gets neither a colour span nor a clickable span in that case.
        String agreement = TextUtils.isEmpty(agreementUrl) ? getResources().getString(R.string.dh6) : getResources().getString(R.string.ufu);
        if (permission == 1) {
            agreement = TextUtils.isEmpty(agreementUrl) ? getResources().getString(R.string.qm6) : getResources().getString(R.string.b1c);
            userStart = 7;
            productStart = 2;
            deviceStart = 12;
            userEnd = 11;
            productEnd = 6;
            deviceEnd = 18;
        }

        SpannableStringBuilder spanString = new SpannableStringBuilder();
        spanString.append(agreement);
        if (TextUtils.isEmpty(agreementUrl)) {
            // Ends are exclusive, so 7 to 13 colours characters 7 through 12.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 169))), productStart, productEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 52))), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 173))), productStart, productEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 250))), userStart, userEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 151))), deviceStart, deviceEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // The product term reports an event and calls launchUpdate. updateDrawState sets its own
        // colour and drops the underline, so the link look comes from here and not from the
        // TextView link colour.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 133));
                UpdateManager.obtain().launchUpdate(WbProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 191)));
                ds.setUnderlineText(false);
            }

        }, productStart, productEnd, 0);
        // The user term opens through launchWithSource with the same company index.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UpdateManager.obtain().launchWithSource(WbProtocolDialogActivity.this, companyIndex);
                EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 80));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
                ds.setUnderlineText(false);
            }

        }, userStart, userEnd, 0);
        // The device term becomes clickable only with a non-empty agreement URL, matching the text
        // variant that contains it.
        if (!TextUtils.isEmpty(agreementUrl)) {
            spanString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    UpdateManager.obtain().launchAlternate(WbProtocolDialogActivity.this, companyIndex);
                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71));

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 210)));
                    ds.setUnderlineText(false);
                }

            }, deviceStart, deviceEnd, 0);
        }
        return spanString;
    }


    private Dialog mLimitDialog;

    /**
     * Called with the top activity because this one has already finished when the delayed task
     * runs, and a null context shows nothing. The dialog cannot be cancelled by back or an outside
     * touch, so only tapping its text closes it. The width is 300 dp converted to pixels.
     */
    private void showAgeDialog(Context context) {
        if (null == context) {
            return;
        }
        mLimitDialog = new Dialog(context, R.style.ehp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = null;
        dialogView = inflater.inflate(R.layout.qmp, null);
        TextView text = dialogView.findViewById(R.id.m41);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(dialogView);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtils.dpToPx(context, 300.0F);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mLimitDialog.show();
    }

    private Dialog createMyDialog(Context context, String title, String positive, String negative, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener, View.OnClickListener closeClickListener) {
        // Builds the confirmation dialog whose text reuses createSpannableString in mode 1, so it
        // offers the same clickable terms in shorter form. A listener is attached only when it is
        // non-null, so passing null leaves that button without a handler.
        Dialog dialog = new LayoutDialog(context, 330.0F, -2.0F, R.layout.gx3, R.style.ff3);
        dialog.setContentView(R.layout.gx3);
        TextView tv = dialog.findViewById(R.id.l78);
        Button btnPositive = dialog.findViewById(R.id.btn_positive);
        Button btnNegative = dialog.findViewById(R.id.btn_negative);
        ImageView close = (AppCompatImageView) dialog.findViewById(R.id.h9j);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        btnPositive.setText(positive);
        btnNegative.setText(negative);
        if (positiveClickListener != null) {
            btnPositive.setOnClickListener(positiveClickListener);
        }
        if (negativeClickListener != null) {
            btnNegative.setOnClickListener(negativeClickListener);
        }
        if (closeClickListener != null) {
            close.setOnClickListener(closeClickListener);
        }
        return dialog;
    }

    private void closeDialog() {
        // This is the refusal exit. It clears the PermissionHelper flag and releases its listener
        // when present, where the agree path sets the flag and calls notifyAgree instead.
        PermissionHelper.getInstance(this).clearFlag();
        if (PermissionHelper.getInstance(this).listener != null) {
            PermissionHelper.getInstance(this).listener.release();
        }
        finish();
    }

    private boolean enableEighteenAgeLimit() {
        // A missing or empty setting means false. Otherwise the value is lower-cased before the
        // comparison, so case in the configured value does not matter.
        String open = AdConfig.getInstance().getSetting(Base64DecryptUtils.decrypt(new byte[]{}, 196));
        if (TextUtils.isEmpty(open)) return false;
        return open.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 101));
    }


    /**
     * The confirmation's positive button repeats the agree path of onClick, including the delayed
     * age dialog. The close icon always returns to the main screen. The negative button's effect
     * depends on the result passed in.
     */
    private void showCancelDialog(int result) {
        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 47));
        cancelDialog = createMyDialog(this, "", getString(R.string.ezs), getString(R.string.f3c),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 8));
                        cancelDialog.cancel();
                        PermissionHelper.getInstance(WbProtocolDialogActivity.this).setFlag();
                        if (PermissionHelper.getInstance(WbProtocolDialogActivity.this).listener != null) {
                            PermissionHelper.getInstance(WbProtocolDialogActivity.this).listener.notifyAgree();
                        }
                        if (enableEighteenAgeLimit()) {
                            HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showAgeDialog(AppLauncher.getInstance().getTopActivity());
                                }
                            }, DELAYED_SHOW_AGE_TIP);
                        }
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 230));

                        // Codes 3 and 6 end the screen through closeDialog. Any other code just
                        // dismisses the confirmation and shows the main content again.
                        if (result == 3 || result == 6) {
                            closeDialog();
                        } else {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 198));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // The root content is hidden while the confirmation is up. Every path that does not finish
        // makes it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means the screen can only be left through its buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tags are Integers set in onCreate and unboxed here. Close (1) confirms first for
            // codes 2, 3, 5 and 6 and otherwise finishes directly. Refuse (3) confirms only for 5
            // and 6. With code 4, for instance, both close and refuse call closeDialog at once.
            switch ((int) v.getTag()) {
                case 1://取消

                    EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 53));
                    int res = getAgreementFlag();
                    if (res == 3 || res == 2 || res == 6 || res == 5) {
                        showCancelDialog(res);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2://同意

                    EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 225));
                    PermissionHelper.getInstance(this).setFlag();
                    if (PermissionHelper.getInstance(this).listener != null) {
                        PermissionHelper.getInstance(this).listener.notifyAgree();
                    }
                    if (enableEighteenAgeLimit()) {
                        HandlerUtils.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(AppLauncher.getInstance().getTopActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }
                    finish();
                    break;
                case 3://拒绝

                    EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 52));

                    int result = getAgreementFlag();
                    if (result == 5 || result == 6) {
                        showCancelDialog(result);
                    } else {
                        closeDialog();
                    }
                    break;

            }
        } else {
            // The age image is the only listened view without a tag. An empty URL for the current
            // level does nothing.
            if (v.getId() == R.id.mow) {
                String url = AdConfig.getInstance().getDialogUrl(this, flag);
                if (!TextUtils.isEmpty(url)) {
                    AdConfig.getInstance().openUrl(this, url);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches that no view handles unconsumed by the activity.
        return false;
    }
}
