package com.vivo.ad.appcard;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * An app's score: five stars, and beside them the app's download count when it is given.
 */
public class RatingView extends LinearLayout {

    private final RatingBar ratingBar;
    private final TextView downloadView;

    public RatingView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setIsIndicator(true);
        addView(ratingBar);
        downloadView = new TextView(context);
        downloadView.setVisibility(GONE);
        addView(downloadView);
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public void setDownloadStr(String text) {
        downloadView.setText(text);
        downloadView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
