/*
 * Turns a list of TreeNode entries into rows for the dialog's ListView, choosing among three
 * layouts built in code. In normal mode a node with children gets a title, subtitle and arrow row,
 * a node with a non-empty kind gets a title and subtitle row, and any other node gets a title-only
 * row. In search mode every row uses the title-only layout with tighter padding. setItems and
 * setSearchResults replace the whole list and switch the mode, getView hides the divider on the
 * last row, and each builder reuses recycled views through a ViewHolder stored as the view's tag.
 */
package com.vivo.ad.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.AdUtils;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter{
    /**
     * Filled by addAll, so later changes to the caller's list do not reach the rows until the next
     * set call.
     */
    private ArrayList<TreeNode> items = new ArrayList<>();
    private Context context;
    /**
     * True after setSearchResults and false after setItems; read by getItemViewType and by the
     * title-only row's padding.
     */
    private boolean searchMode = false;

    public ItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip rebuilding; subtitleView
     * stays null for title-only rows.
     */
    public static class ViewHolder{
        public TextView titleView;
        public TextView subtitleView;
        public ImageView divider;
    }

    /**
     * Builds a vertical stack of title, subtitle and a 0.5dp divider only when convertView is
     * null, and otherwise reuses the holder from the tag. ListView hands back only views of the
     * same item type, so the tag always matches this layout.
     */
    private View createSubtitleItemView(int position, View convertView){
        ViewHolder holder;
        if(convertView == null) {
            LinearLayout container = new LinearLayout(context);
            convertView = container;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(ScreenUtils.dipToPx(context, (float) 20.33), 0,
                    ScreenUtils.dipToPx(context, (float) 20.33), 0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 123)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.67);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 10.33), 0, 0);
            container.addView(titleView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView subTitleView = new TextView(context);
            subTitleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 24)));
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 11.33);
            subTitleView.setSingleLine();
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 2.33), 0, ScreenUtils.dipToPx(context, (float) 9.33));
            container.addView(subTitleView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divide = new ImageView(context);
            divide.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 108)));
            container.addView(divide,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, (float) 0.5)));

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subTitleView;
            holder.divider = divide;

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on every call because a recycled row still shows the previous node's text;
        // the title shows the description and the subtitle the kind.
        TreeNode node = getItem(position);
        holder.titleView.setText(node.getDescription());
        holder.subtitleView.setText(node.getKind());

        return convertView;
    }

    @Override
    public TreeNode getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, as ArrayList.get does.
        return items.get(position);
    }

    /**
     * Null or empty input is ignored and leaves both rows and mode unchanged, so an empty child
     * list never blanks the dialog.
     */
    public void setSearchResults(ArrayList<TreeNode> searchResults) {
        if(searchResults == null || searchResults.size() <= 0){
            return;
        }
        this.searchMode = true;
        items.clear();
        items.addAll(searchResults);
        // Makes the ListView rebuild its visible rows with the new content and mode.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must cover every value getItemViewType returns, 0 to 3, so recycled views are kept in a
     * separate pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Search mode takes precedence: every row in a child list is type 1, even one with children or
     * a kind. Otherwise children come before kind, so a node with both is type 3; in normal mode a
     * node with a kind and no children is type 2, and a node with neither is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        TreeNode node = getItem(position);
        if(searchMode){
            return 1;
        }
        if(node.getChildren() != null && node.getChildren().size() > 0){
            return 3;
        }
        if(!TextUtils.isEmpty(node.getKind())){
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertedView ;
        // Types 0 and 1 both use the title-only layout; only the padding differs, chosen from
        // searchMode inside that builder.
        if(getItemViewType(position) == 3){
            convertedView = createHeaderItemView(position, convertView);
        } else if(getItemViewType(position) == 2){
            convertedView = createSubtitleItemView(position, convertView);
        } else {
            convertedView = createSimpleItemView(position, convertView);
        }
        // Every builder stores a holder with a divider, so this lookup works for all types.
        ViewHolder holder = (ViewHolder) convertedView.getTag();
        // INVISIBLE keeps the divider's 0.5dp height, so the last row stays the same size; other
        // rows set VISIBLE again because a recycled view may have been the last row before.
        if(position == getCount() -1){
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertedView;
    }

    /**
     * Top-level load: ignores null or empty input, otherwise clears search mode and replaces all
     * rows.
     */
    public void setItems(ArrayList<TreeNode> items) {
        if(items == null || items.size() <= 0){
            return;
        }
        this.searchMode = false;
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Title and divider only, with no subtitle view, so holder.subtitleView stays null for these
     * rows.
     */
    private View createSimpleItemView(int position, View convertView){
        ViewHolder holder;
        if(convertView == null) {
            LinearLayout container = new LinearLayout(context);
            convertView = container;
            container.setOrientation(LinearLayout.VERTICAL);
            container.setPadding(ScreenUtils.dipToPx(context, (float) 20.33),0, ScreenUtils.dipToPx(context, (float) 20.33),0);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 10)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.67);
            titleView.setSingleLine();
            titleView.setGravity(Gravity.LEFT);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(titleView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divide = new ImageView(context);
            divide.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 230)));
            container.addView(divide,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, (float) 0.5)));

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.divider = divide;

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TreeNode node = getItem(position);
        holder.titleView.setText(node.getDescription());
        // Padding is set on each bind, not only when the view is created, because one recycled
        // view can serve both modes: 14.33dp above and below in search mode, 19.33dp above and
        // 20.33dp below otherwise.
        if(searchMode) {
            holder.titleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 14.33), 0, ScreenUtils.dipToPx(context, (float) 14.33));
        } else {
            holder.titleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 19.33), 0, ScreenUtils.dipToPx(context, (float) 20.33));
        }

        return convertView;
    }

    /**
     * Row for nodes with children: title and subtitle stacked on the left, with an arrow icon
     * pinned to the right edge.
     */
    private View createHeaderItemView(int position, View convertView){
        ViewHolder holder;
        if(convertView == null) {
            RelativeLayout container = new RelativeLayout(context);
            convertView = container;
            container.setPadding(ScreenUtils.dipToPx(context, (float) 20.33), 0,
                    ScreenUtils.dipToPx(context, (float) 20.33), 0);
            ImageView arrow = new ImageView(context);
            arrow.setId(AdUtils.generateId());
            Drawable icon = AssetBitmapLoader.loadDrawable(context, HexDecryptUtils.decrypt(new byte[]{}, 207));
            arrow.setImageDrawable(icon);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, (float) 7.67), ScreenUtils.dipToPx(context, (float) 13.27));
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's 25.67dp and 29.73dp margins around its 13.27dp height take up 68.67dp,
            // and the divider is laid out below the arrow, so the arrow block sets where the
            // divider sits.
            lp.topMargin = ScreenUtils.dipToPx(context, (float) 25.67);
            lp.bottomMargin = ScreenUtils.dipToPx(context, (float) 29.73);
            lp.leftMargin = ScreenUtils.dipToPx(context, (float) 20.53);
            container.addView(arrow, lp);

            TextView titleView = new TextView(context);
            titleView.setId(AdUtils.generateId());
            titleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 211)));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.67);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setSingleLine();
            titleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 14), 0, 0);
            RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the arrow keeps a long title from running under the icon; the title is cut
            // with an ellipsis instead.
            titleLayout.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            container.addView(titleView, titleLayout);

            TextView subTitleView = new TextView(context);
            subTitleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 5)));
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 11.33);
            subTitleView.setSingleLine();
            subTitleView.setEllipsize(TextUtils.TruncateAt.END);
            subTitleView.setPadding(0, ScreenUtils.dipToPx(context, (float) 2.33), 0, ScreenUtils.dipToPx(context, (float) 14.67));
            RelativeLayout.LayoutParams subTitleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subTitleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            subTitleLayout.addRule(RelativeLayout.LEFT_OF,arrow.getId());
            // The subtitle stacks under the title, with the same left alignment and the same right
            // limit at the arrow.
            subTitleLayout.addRule(RelativeLayout.BELOW, titleView.getId());
            container.addView(subTitleView, subTitleLayout);

            ImageView divide = new ImageView(context);
            divide.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 38)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, (float) 0.5));
            dividerParams.addRule(RelativeLayout.BELOW, arrow.getId());
            container.addView(divide, dividerParams);

            holder = new ViewHolder();
            holder.titleView = titleView;
            holder.subtitleView = subTitleView;
            holder.divider = divide;

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Text is set on each call, as in the subtitle row, because recycled rows keep old text.
        TreeNode node = getItem(position);
        holder.titleView.setText(node.getDescription());
        holder.subtitleView.setText(node.getKind());

        return convertView;
    }
}
