/*
 * Turns a response string into text rows inside a LinearLayout, one row per segment. appendLines
 * may rewrite the response, splits it on a separator when one is present, and passes each piece to
 * addTextLine. addTextLine builds a styled JustifiedTextView through createTextView and appends it
 * to the layout.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.norvidex.JustifiedTextView;

import app.util.Logger;

public class LinearTextHelper {

    public static void appendLines(String response, View view) {
        // A null view or null response returns without changing anything.
        if (view == null || response == null) return;

        if (!TextUtils.isEmpty(response)&&response.contains(Base64DecryptUtils.decrypt(new byte[]{}, 136))) {
            response = response.replace(Base64DecryptUtils.decrypt(new byte[]{}, 216),
                    Base64DecryptUtils.decrypt(new byte[]{}, 237));
        }
        if (!response.contains(Base64DecryptUtils.decrypt(new byte[]{}, 94))) {
            Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 5), Base64DecryptUtils.decrypt(new byte[]{}, 165));

            addTextLine(response, view);

        } else {
            // split takes a regular expression and drops trailing empty pieces. A response made
            // only of separators yields an empty array, which falls to the else branch and adds
            // the whole response as one row.
            String []value=response.split(HexDecryptUtils.decrypt(new byte[]{37}, 47));
            if(value!=null&&value.length>0){
                for(String msg:value){
                    addTextLine(msg, view);
                }
            }else {
                Logger.logDebugWithTrace(
                        HexDecryptUtils.decrypt(new byte[]{}, 61),
                        HexDecryptUtils.decrypt(new byte[]{}, 125));
                addTextLine(response, view);
            }
        }

    }

    // Метод для добавления текстовой строки в контейнер
    public static void addTextLine(String text, View view) {

        // A view that is not a LinearLayout is ignored, so the text is dropped without any error.
        if(view instanceof LinearLayout){
            LinearLayout container = (LinearLayout) view;
            // Создание нового TextView
            TextView textView = createTextView(container.getContext());
            textView.setText(text);
            container.addView(textView);
        }

    }

    // Метод для создания TextView с настройками
    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView textView = new JustifiedTextView(context);

        int spacingPx = dpToPx(context, 10);
        textView.setLineSpacing(spacingPx, 1); // интерлиньяж 10dp
        textView.setTextColor(Color.BLACK); // Черный цвет текста
        // setTextSize(float) is in sp, while the top margin of 4 is in raw pixels, not dp.
        textView.setTextSize(16);
        // Параметры макета
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 4, 0, 0); // Небольшой отступ между строками
        textView.setLayoutParams(layoutParams);

        return textView;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, which gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
