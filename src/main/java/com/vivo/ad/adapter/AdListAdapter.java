/*
 * Shows a list of TreeNode rows in an Android list, building each row in code as a RelativeLayout
 * with a left icon, a title and subtitle column, a right arrow and a bottom divider. setItems
 * replaces the contents and the display mode, and getView either builds a new row or reuses one
 * through the ViewHolder kept in the row's tag, then binds the node's fields onto it. Each row's
 * icon image is loaded asynchronously. The icon view's tag holds the requested URL so that a
 * callback arriving after the row was rebound is dropped. setFooterEnabled turns the last row into
 * a clickable entry with fixed text, and it takes effect only on the next getView.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.TreeNode;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.imageload.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.util.ArrayList;

public class AdListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TreeNode> items = new ArrayList<>();
    /**
     * Controls how the icon slot is hidden: 0 uses INVISIBLE, so the slot keeps its space and the
     * text column stays indented; any other value uses GONE, which removes the slot from layout.
     */
    private int displayMode;
    /**
     * Read only inside getView, and setting it does not call notifyDataSetChanged, so the list
     * must be refreshed some other way before the footer appears.
     */
    private boolean footerEnabled;

    public AdListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Lets the image callback read the mode at the moment the callback runs, not the mode that was
     * in force when loading began.
     */
    public static int getDisplayMode(AdListAdapter adapter) {
        return adapter.displayMode;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView);
    }

    @Override
    public TreeNode getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }


    /**
     * The mode is stored on every call, but a null or empty list keeps the old rows and skips
     * notifyDataSetChanged. For example, setItems(null, 1) changes the mode with no refresh, and
     * an empty list can never clear the rows.
     */
    public void setItems(ArrayList<TreeNode> items, int displayMode) {
        this.displayMode = displayMode;
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Expects any non-null convertView to be a row built here, because its tag is cast to
     * ViewHolder without a check.
     */
    private View createItemView(int position, View convertView) {
        View itemView;
        final ViewHolder holder;
        if (convertView == null) {
            ViewHolder vh = new ViewHolder();
            RelativeLayout rootLayout = new RelativeLayout(this.context);
            itemView = rootLayout;
            // Width -1 is MATCH_PARENT; the row height is fixed at 67.6dp.
            rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, ScreenUtils.dipToPx(this.context, 67.6f)));
            ImageView arrowView = new ImageView(this.context);
            arrowView.setId(AdUtils.generateId());
            arrowView.setImageDrawable(AssetBitmapLoader.loadDrawable(this.context,
                    Base64DecryptUtils.decrypt(new byte[]{}, 247)));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(this.context, 7.67f),
                    ScreenUtils.dipToPx(this.context, 13.27f));
            // Rule 11 is ALIGN_PARENT_RIGHT and rule 15 is CENTER_VERTICAL, which pins the arrow
            // to the right edge with 20.53dp on each side.
            arrowParams.addRule(11);
            arrowParams.addRule(15);
            arrowParams.leftMargin = ScreenUtils.dipToPx(this.context, 20.53f);
            arrowParams.rightMargin = ScreenUtils.dipToPx(this.context, 20.53f);
            rootLayout.addView(arrowView, arrowParams);
            ImageView checkView = new ImageView(this.context);
            checkView.setId(AdUtils.generateId());
            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(this.context, 20f),
                    ScreenUtils.dipToPx(this.context, 20f));
            // Rule 9 is ALIGN_PARENT_LEFT, so the icon sits vertically centred 19dp from the left
            // edge.
            checkParams.addRule(9);
            checkParams.addRule(15);
            checkParams.leftMargin = ScreenUtils.dipToPx(this.context, 19f);
            checkView.setVisibility(View.INVISIBLE);
            rootLayout.addView(checkView, checkParams);
            LinearLayout textContainer = new LinearLayout(this.context);
            // Orientation 1 is vertical and gravity 16 is center_vertical, so the title sits
            // directly above the subtitle, centred in the row.
            textContainer.setOrientation(1);
            textContainer.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            textContainer.setGravity(16);
            TextView titleView = new TextView(this.context);
            titleView.setId(AdUtils.generateId());
            titleView.setTextColor(Color.BLACK);
            // Unit 1 is dip, so the text size does not follow the user's font-scale setting.
            titleView.setTextSize(1, 16.0f);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            textContainer.addView(titleView);
            TextView subtitleView = new TextView(this.context);
            subtitleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
            subtitleView.setTextSize(1, 12.0f);
            subtitleView.setSingleLine();
            subtitleView.setEllipsize(TextUtils.TruncateAt.END);
            textContainer.addView(subtitleView);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(textContainer.getLayoutParams());
            // Rule 1 is RIGHT_OF, which places the text to the right of the icon, so the icon's
            // visibility mode decides where the text starts.
            textParams.addRule(1, checkView.getId());
            textParams.leftMargin = ScreenUtils.dp2px(this.context, 17.0f);
            textParams.rightMargin = ScreenUtils.dp2px(this.context, 46.0f);
            rootLayout.addView(textContainer, textParams);
            ImageView dividerView = new ImageView(this.context);
            dividerView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 121)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, ScreenUtils.dipToPx(this.context, 0.5f));
            // Rule 12 is ALIGN_PARENT_BOTTOM, which draws a 0.5dp line along the bottom of the
            // row.
            dividerParams.addRule(12);
            rootLayout.addView(dividerView, dividerParams);
            vh.titleText = titleView;
            vh.subtitleText = subtitleView;
            vh.divider = dividerView;
            vh.arrowIcon = arrowView;
            vh.root = itemView;
            vh.checkIcon = checkView;
            itemView.setTag(vh);
            holder = vh;
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        TreeNode node = getItem(position);
        // Every bind resets the icon first, because a reused row may still show an earlier node's
        // image.
        int i = this.displayMode;
        if (i == 0) {
            holder.checkIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.titleText.setText(node.getDescription());
        // The colour is reset on every row because the footer branch below changes it.
        holder.titleText.setTextColor(Color.BLACK);
        if (TextUtils.isEmpty(node.getKind())) {
            holder.subtitleText.setVisibility(View.GONE);
        } else {
            holder.subtitleText.setText(node.getKind());
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        // The node's code is used as the icon's image URL; rows without one clear the tag so that
        // any pending callback for that row is ignored.
        String iconUrl = node.getCode();
        if (TextUtils.isEmpty(iconUrl)) {
            holder.checkIcon.setTag(null);
        } else {
            // The tag lets late results for a recycled row be ignored
            holder.checkIcon.setTag(iconUrl);
            holder.checkIcon.setVisibility(View.INVISIBLE);
            ImageLoader.getInstance().loadWithListener(iconUrl, new ImageLoadCallback() {

                @Override
                public void onFail(VivoAdError error) {
                    // The result applies only if the tag still equals the URL this load was
                    // started for; a null tag or a different URL means the row was rebound in the
                    // meantime.
                    Object tag = holder.checkIcon.getTag();
                    if (!(tag instanceof String)) {
                        return;
                    }
                    if (TextUtils.equals((String) tag, iconUrl)) {
                        // A failed load hides the icon in the same way as the initial bind, using
                        // the current display mode.
                        if (AdListAdapter.getDisplayMode(AdListAdapter.this) == 0) {
                            holder.checkIcon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.checkIcon.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    Object tag = holder.checkIcon.getTag();
                    if (!(tag instanceof String)) {
                        return;
                    }
                    if (TextUtils.equals((String) tag, iconUrl)) {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        holder.checkIcon.setImageBitmap(bitmap);
                    }
                }
            });
        }
        // Only nodes with at least one child show the arrow; INVISIBLE keeps the arrow's space, so
        // text width does not change between rows.
        boolean hasChildren = node.getChildren() != null && node.getChildren().size() > 0;
        if (hasChildren) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        }
        // The last row has no divider, so the list does not end with a stray line.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // Clickability is reset on every bind because a reused view may previously have been the
        // footer row.
        holder.root.setClickable(false);
        // When enabled, the last row is shown as a clickable footer entry
        if (position == getCount() - 1 && this.footerEnabled) {
            holder.root.setClickable(true);
            // The footer keeps whatever icon image the node's code loads, but recolours it and
            // replaces the title with fixed text in its own colour.
            holder.checkIcon.setColorFilter(ColorUtils.createColorFilter(
                    HexDecryptUtils.decrypt(new byte[]{}, 171)));
            holder.titleText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            holder.titleText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 239)));
            holder.subtitleText.setVisibility(View.GONE);
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // ImageView.setColorFilter(int) uses SRC_ATOP, so any loaded icon on an ordinary row
            // is drawn as a solid black shape.
            holder.checkIcon.setColorFilter(Color.BLACK);
        }
        return itemView;
    }

    public void setFooterEnabled(boolean footerEnabled) {
        this.footerEnabled = footerEnabled;
    }

    /**
     * Holds a row's child views so that rebinding avoids repeated lookups; it is stored as the row
     * root's tag.
     */
    public static class ViewHolder {
        public ImageView arrowIcon;
        public ImageView checkIcon;
        public View root;
        public TextView subtitleText;
        public TextView titleText;
        public ImageView divider;
    }
}
