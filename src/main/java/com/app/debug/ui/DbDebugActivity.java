/*
 * Shows a debug screen whose panel stays hidden until the user enters a code equal to a decoded
 * prefix followed by today's date in a decoded format. The code is skipped once the static
 * AppLauncher.launched flag is set. The rest of onCreate still runs while the dialog is up, so
 * every field is filled behind the invisible panel. Text fields and two-choice spinners are loaded
 * from Utils getters, and one button writes them all back through the matching setters. Below
 * them, read-only text views show Utils information, session and ad data from AppLauncher, and
 * values from ConfigUtils, with a field for looking up any key.
 */
package com.app.debug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.gnuefr.ConfigUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.yysg.cbzkp.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.boot.AppLauncher;
import app.util.Logger;
import app.boot.TertiaryCutoutProvider;

/**
 * Fields hold the views so the anonymous click and selection listeners in onCreate can reach them
 * after onCreate returns.
 */
public class DbDebugActivity extends Activity {

    public EditText nameField;
    public EditText valueField;
    public EditText tagField;
    public EditText keyField;
    public EditText codeField;
    public Spinner enabledSpinner;
    public Spinner statusSpinner;
    public Spinner levelSpinner;
    public Spinner typeSpinner;
    public Spinner modeSpinner;
    public Spinner categorySpinner;
    public Spinner kindSpinner;
    public Spinner flagSpinner;
    public EditText outputField;
    public TextView resultView;
    public View hiddenPanel;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        // The dialog's content view is inflated with no parent, and the code input is taken from
        // it, not from the activity layout.
        View inflate = getLayoutInflater().inflate(R.layout.edd, null);

        final EditText editText = inflate.findViewById(R.id.bjd);
        // The flag is static, so the check stays passed for the rest of the process, including
        // later launches of this activity.
        if (!AppLauncher.launched) {
            hiddenPanel = findViewById(R.id.twu);
            hiddenPanel.setVisibility(View.INVISIBLE);
            Locale mLocale = Locale.getDefault();
            String format = HexDecryptUtils.decrypt(new byte[]{}, 57);
            // The date is formatted once, when the activity is created, and captured by the
            // listener. If the dialog stays open past midnight, the expected code still ends with
            // the creation day's date.
            final String todayStr = new SimpleDateFormat(format, mLocale).format(new Date());
            String date = HexDecryptUtils.decrypt(new byte[]{}, 0) + todayStr;
            // Logs a decoded label with a string built from a different decoded prefix and the
            // same date.
            Logger.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 101), date);
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(HexDecryptUtils.decrypt(new byte[]{}, 86)).setView(inflate).setNegativeButton(HexDecryptUtils.decrypt(new byte[]{}, 105), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    DbDebugActivity.this.finish();
                }
            }).setPositiveButton(HexDecryptUtils.decrypt(new byte[]{}, 220), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Sets a field, looked up by a decoded name on the dialog's superclass, to
                        // false before the code is checked. A failed lookup is only printed, and
                        // the check still runs.
                        Field field3 = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 146));
                        field3.setAccessible(true);
                        field3.set(dialog, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The expected code depends on the current date
                    if (editText.getText().toString().equals(HexDecryptUtils.decrypt(new byte[]{}, 24) + todayStr)) {
                        // Setting the shared flag here means a later onCreate skips the whole
                        // dialog.
                        AppLauncher.launched = true;
                        hiddenPanel.setVisibility(View.VISIBLE);
                        try {
                            // Sets a field, found by another decoded name on the superclass, to
                            // true before the dialog is dismissed.
                            Field field4 = dialog.getClass().getSuperclass().getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 127));
                            field4.setAccessible(true);
                            field4.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                    } else {
                        // On a wrong code only a toast is shown, and the user may try again with
                        // no limit.
                        Toast.makeText(DbDebugActivity.this, Base64DecryptUtils.decrypt(new byte[]{}, 196), Toast.LENGTH_SHORT).show();
                    }
                }
            }).create();
            // Without this, back or an outside touch could close the dialog and leave the activity
            // open with the panel still invisible. The only ways out are the negative button,
            // which finishes the activity, and a matching code.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        nameField = findViewById(R.id.nd3);
        nameField.setText(Utils.getName());
        codeField = findViewById(R.id.d57);
        codeField.setText(Utils.getCode());
        enabledSpinner = findViewById(R.id.mjb);
        // Each two-choice spinner maps the stored string to position 0 only when it equals one
        // decoded constant. Any other stored value, known or not, shows position 1.
        if (Utils.getEnabled().equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
            enabledSpinner.setSelection(0);
        } else {
            enabledSpinner.setSelection(1);
        }
        statusSpinner = findViewById(R.id.ts6);
        if (Utils.getStatus().equals(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
            statusSpinner.setSelection(0);
        } else {
            statusSpinner.setSelection(1);
        }
        keyField = findViewById(R.id.ark);
        keyField.setText(Utils.getKey());
        levelSpinner = findViewById(R.id.ybo);
        if (Utils.getLevel().equals(Base64DecryptUtils.decrypt(new byte[]{}, 17))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        typeSpinner = findViewById(R.id.wmz);
        if (Utils.getType().equals(HexDecryptUtils.decrypt(new byte[]{}, 234))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }
        modeSpinner = findViewById(R.id.ou);
        if (Utils.getMode().equals(HexDecryptUtils.decrypt(new byte[]{}, 40))) {
            modeSpinner.setSelection(0);
        } else {
            modeSpinner.setSelection(1);
        }
        valueField = findViewById(R.id.ozi);
        valueField.setText(Utils.getValue());
        categorySpinner = findViewById(R.id.wbd);
        // the first selection is taken before the listener is set, so it leaves the stored value
        categorySpinner.setSelection(0, false);
        // Choosing a category copies that item's text into the value field. The field stays
        // editable, and Save stores whatever text it holds then.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                valueField.setText(String.valueOf(categorySpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tagField = findViewById(R.id.s5);
        tagField.setText(Utils.getTag());
        kindSpinner = findViewById(R.id.qql);
        // As with the category spinner, the initial selection is made before the listener exists,
        // so the stored tag stays in its field.
        kindSpinner.setSelection(0, false);
        kindSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tagField.setText(String.valueOf(kindSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        flagSpinner = findViewById(R.id.sby);
        int status = Utils.getFlag();
        // The flag is stored as a spinner position, written back on save. A stored 1 shows
        // position 1, and any other number shows position 0.
        if (status == 1) {
            flagSpinner.setSelection(1);
            // When the flag is 1, options are built with verbose set to true, and that value turns
            // on verbose output for both loggers.
            TertiaryCutoutProvider.ConfigOptionsBuilder builder = new TertiaryCutoutProvider.ConfigOptionsBuilder();
            builder.disableCache();
            builder.setVerbose(true);
            builder.disableTrack();
            TertiaryCutoutProvider options = builder.build();
            if (null != options) app.logging.Logger.getInstance().setVerbose(options.isVerbose());
            AppLauncher.shared().setLogEnabled(options.isVerbose());
        } else {
            flagSpinner.setSelection(0);
        }
        findViewById(R.id.t5c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save writes all eleven settings at once. Text fields give their text, most
                // spinners give the string of the selected item rather than its index, and the
                // flag spinner gives its position.
                Utils.setName(nameField.getText().toString());
                Utils.setCode(codeField.getText().toString());
                Utils.setEnabled(enabledSpinner.getSelectedItem().toString());
                Utils.setStatus(statusSpinner.getSelectedItem().toString());
                Utils.setKey(keyField.getText().toString());
                Utils.setLevel(levelSpinner.getSelectedItem().toString());
                Utils.setType(typeSpinner.getSelectedItem().toString());
                Utils.setMode(modeSpinner.getSelectedItem().toString());
                Utils.setValue(valueField.getText().toString());
                Utils.setTag(tagField.getText().toString());
                Utils.setFlag(flagSpinner.getSelectedItemPosition());
                Toast.makeText(DbDebugActivity.this, HexDecryptUtils.decrypt(new byte[]{}, 84), Toast.LENGTH_SHORT).show();
            }
        });
        // Closing the screen discards edits that were not saved.
        findViewById(R.id.kta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DbDebugActivity.this.finish();
            }
        });
        outputField = findViewById(R.id.w44);
        resultView = findViewById(R.id.xzn);
        findViewById(R.id.mwg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String concatenation turns a null lookup result into the text "null", so a
                // missing key is shown rather than throwing in setText.
                resultView.setText(ConfigUtils.getConfigValue(outputField.getText().toString()) + "");
            }
        });
        ((TextView) findViewById(R.id.igz)).setText(Utils.getAppInfo());
        ((TextView) findViewById(R.id.umh)).setText(Utils.getPackageInfo());
        ((TextView) findViewById(R.id.vdg)).setText(Utils.getVersionInfo());
        ((TextView) findViewById(R.id.f2o)).setText(Utils.getChannelInfo());
        ((TextView) findViewById(R.id.zhh)).setText(Utils.getDeviceInfo());
        ((TextView) findViewById(R.id.wz2)).setText(Utils.getSystemInfo());
        ((TextView) findViewById(R.id.e46)).setText(Utils.getBuildInfo());
        ((TextView) findViewById(R.id.cv8)).setText(Utils.getNetworkInfo());
        ((TextView) findViewById(R.id.xc)).setText(Utils.getPrimaryLabel() + HexDecryptUtils.decrypt(new byte[]{}, 214) + Utils.getSecondaryLabel());


        // Reads a property identified by two decoded strings and shows the result unchanged.
        String androidId = Utils.getProperty(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 68));
        ((TextView) findViewById(R.id.s5q)).setText(androidId);

        ((TextView) findViewById(R.id.we7)).setText(AppLauncher.shared().getSessionInfo() + "");
        ((TextView) findViewById(R.id.pz9)).setText(AppLauncher.shared().getAdConfig() + "");
        ((TextView) findViewById(R.id.at0)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 248)) + "");
        ((TextView) findViewById(R.id.bv6)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 73)) + "");
        ((TextView) findViewById(R.id.uh3)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 242)) + "");
        ((TextView) findViewById(R.id.qlm)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 169)) + "");
        ((TextView) findViewById(R.id.q24)).setText(ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 212)) + "");
        ((TextView) findViewById(R.id.keo)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 197)) + "");
        ((TextView) findViewById(R.id.zjq)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 152)) + "");
        ((TextView) findViewById(R.id.o1r)).setText(ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 26)) + "");
        ((TextView) findViewById(R.id.nlo)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 40)) + "");
        ((TextView) findViewById(R.id.rv1)).setText(ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 206)) + "");
        ((TextView) findViewById(R.id.wtq)).setText(ConfigUtils.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 211)) + "");
        ((TextView) findViewById(R.id.gr3)).setText(ConfigUtils.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 69)) + "");
    }

}
