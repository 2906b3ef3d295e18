package com.vivo.ad.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/** The app's score in stars (five, by halves) and, beside it, its download count. */
public class RatingView extends LinearLayout {

    private final RatingBar ratingBar;
    private final TextView downloadText;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5f);
        ratingBar.setIsIndicator(true);
        addView(ratingBar);
        downloadText = new TextView(context);
        addView(downloadText);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadText.setText(text);
    }
}
