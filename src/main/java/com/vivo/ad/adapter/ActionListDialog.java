/*
 * Shows a modal list of reasons for disliking an ad, built from the ad model's tree of button
 * nodes, and records the leaf the user picks. Builder.showAt constructs the dialog, whose init
 * lays out a rounded container around one ListView, then passes in the model and listeners and
 * calls show. show stays closed for a finishing or non-Activity context or an empty button list,
 * and for an ad already marked disliked it only repeats the toast. Tapping a node with children
 * swaps the list to those children under a back header. Tapping a leaf dismisses the dialog,
 * notifies the select listener, reports the action and marks the ad disliked.
 */
package com.vivo.ad.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.TreeNode;
import com.vivo.mobilead.listener.DismissListenerWrapper;
import com.vivo.mobilead.listener.ShowListenerWrapper;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.AdStatsReporter;
import com.vivo.mobilead.util.AssetBitmapLoader;
import com.vivo.mobilead.util.ScreenUtils;
import com.vivo.mobilead.util.AdUtils;

import java.util.ArrayList;

public class ActionListDialog extends Dialog{

    /**
     * Root view holding the list and, while a sub-list is open, the header at index 0, so it has
     * one child at the top level and two inside a sub-list.
     */
    private ListContainerLayout container;
    /**
     * Created on the first sub-list and reused afterwards; kept as a field so refresh can detach
     * it.
     */
    private View headerView;
    /**
     * Header title, set to the parent node's description each time a sub-list opens.
     */
    private TextView titleView;
    private ListView listView;
    private Context context;
    private ItemAdapter adapter;
    /**
     * Set by setData before show; its buttons supply the top-level rows and its extra holds the
     * disliked flag.
     */
    private AdModel model;
    private OnSelectListener listener;
    /**
     * Passed unchanged to the stats report when a leaf is chosen.
     */
    private String source;

    /**
     * Builds the whole view tree at once, so gravity and offset are fixed for the dialog's
     * lifetime; the data arrives later through setData.
     */
    public ActionListDialog(@NonNull Context context, int gravity, float offset) {
        super(context);
        this.context = context;
        init(gravity, offset);
    }

    /**
     * Shows a short centered toast unless the Activity is finishing; the cast relies on the
     * Activity check that show makes before either caller path can run.
     */
    private void showToast(){
        if(!((Activity)context).isFinishing()) {
            Toast toast = Toast.makeText(context, Base64DecryptUtils.decrypt(new byte[]{}, 21), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Opens the dialog only when every guard passes; a failed guard returns without showing
     * anything.
     */
    @Override
    public void show() {
        if(context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()){
            return;
        }
        if(model == null || model.getButtons() == null || model.getButtons().size() == 0 ){
            return;
        }
        // A reason was already chosen for this ad: only show the toast
        if(model.getAdExtra() != null && model.getAdExtra().isDisliked()){
            showToast();
            return;
        }
        // Rebuilds the top-level list before showing, so a dialog shown again after browsing a
        // sub-list starts at the top.
        refresh();
        super.show();
    }

    /**
     * Returns the list to the top level: a child count of 2 means showSubList attached the header,
     * which is then removed, and setItems reloads the model's buttons and clears the adapter's
     * search mode.
     */
    private void refresh(){
        if(headerView != null) {
            if(container.getChildCount() == 2) {
                container.removeView(headerView);
            }
        }
        adapter.setItems(model.getButtons());
    }

    private void init(int gravity, float offset) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Window features must be requested before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            // The dp offset is converted to pixels and used as the window's vertical offset
            // relative to the chosen gravity.
            lp.y = ScreenUtils.dipToPx(context, offset);
            w.setGravity(gravity);
            // Transparent window background, so only the container's rounded white drawable is
            // visible.
            w.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        if(context instanceof Activity){
            setOwnerActivity((Activity) context);
        }
        // One white rectangle with 10dp corners serves as background for both the container and
        // the list.
        GradientDrawable bd = new GradientDrawable();
        bd.setShape(GradientDrawable.RECTANGLE);
        bd.setColor(Color.WHITE);
        bd.setCornerRadius(ScreenUtils.dipToPx(context, (float) 10));
        // The container gets 249dp in pixels as its second argument; the content width is fixed
        // below at 320dp.
        container = new ListContainerLayout(context,ScreenUtils.dipToPx(context, (float) 249));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackground(bd);

        adapter = new ItemAdapter(context);
        listView = new ListView(context);
        listView.setBackground(bd);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Nodes with children open a sub-list, leaf nodes end the dialog through select, and a
        // null node is ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TreeNode node = adapter.getItem(position);
                if(node != null){
                    if(node.getChildren() != null && node.getChildren().size() != 0){
                        showSubList(node.getDescription(), node.getChildren());
                    } else {
                        select(node);
                    }
                }
            }
        });
        // The list is the container's first child; showSubList later inserts the header in front
        // of it at index 0.
        container.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(container, new ViewGroup.LayoutParams(ScreenUtils.dipToPx(context, (float) 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Must be called before show, which returns early while model is null.
     */
    public void setData(AdModel model, String source) {
        this.model = model;
        this.source = source;
    }

    public void setOnSelectListener(OnSelectListener listener){
        this.listener = listener;
    }

    /**
     * Order: dismiss, toast, listener callback with the node title, stats report, then the
     * disliked flag that turns later show calls into toast-only.
     */
    private void select(TreeNode node){
        dismiss();
        showToast();
        if(this.listener != null){
            listener.onDislike(node.getTitle());
        }
        AdStatsReporter.reportAdAction(model, node.getTitle(), source);
        if (model.getAdExtra() != null) {
            model.getAdExtra().setDisliked(true);
        }
    }

    /**
     * Ignores empty children or a blank title and keeps the current list. The header is built once
     * and attached at index 0 only when it has no parent, so deeper levels reuse it with a new
     * title.
     */
    private void showSubList(String title, ArrayList<TreeNode> children) {
        if(children == null || children.size() == 0 || TextUtils.isEmpty(title)){
            return;
        }
        if(headerView == null) {
            headerView = createHeader();
        }
        titleView.setText(title);
        if(headerView.getParent() == null) {
            container.addView(headerView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Search mode makes every row use the compact title-only layout, whatever the node's kind
        // or children.
        adapter.setSearchResults(children);
    }

    /**
     * Builds a row with a tappable back icon on the left, a centered title to its right and a
     * 0.5dp divider below; it also assigns titleView, which showSubList sets right after.
     */
    private View createHeader() {
        RelativeLayout headerContainer = new RelativeLayout(context);
        headerContainer.setPadding(0, 0, ScreenUtils.dipToPx(context, (float) 20.33), 0);
        int imageWidth = ScreenUtils.dp2px(context,10);
        RelativeLayout imageContainer = new RelativeLayout(context);
        // Generated ids let the RelativeLayout rules below refer to the icon container and the
        // title.
        imageContainer.setId(AdUtils.generateId());
        imageContainer.setPadding(ScreenUtils.dipToPx(context, (float) 20.33), imageWidth, imageWidth, imageWidth);
        ImageView imageView = new ImageView(context);
        Drawable icon = AssetBitmapLoader.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 27));
        imageView.setImageDrawable(icon);
        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(context, (float) 7.67), ScreenUtils.dipToPx(context, (float) 13.27));
        imageContainer.addView(imageView, imageLp);
        RelativeLayout.LayoutParams imageContainerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageContainerLp.addRule(RelativeLayout.ALIGN_LEFT);
        imageContainerLp.addRule(RelativeLayout.CENTER_VERTICAL);
        headerContainer.addView(imageContainer, imageContainerLp);
        // Back button: return to the top-level list
        imageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refresh detaches this header and reloads the top-level buttons, so going back
                // from any depth lands on the top level, not on the previous level.
                refresh();
            }
        });
        titleView = new TextView(context);
        titleView.setId(AdUtils.generateId());
        titleView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 14.67);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(ScreenUtils.dipToPx(context, (float) 5),
                ScreenUtils.dipToPx(context, (float) 15.33),
                ScreenUtils.dipToPx(context, (float) 5),
                ScreenUtils.dipToPx(context, (float) 16.67));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The title fills the space right of the icon, with a right margin that keeps centered
        // text clear of the edge.
        lp.addRule(RelativeLayout.RIGHT_OF,imageContainer.getId());
        lp.rightMargin = ScreenUtils.dp2px(context, (float) 17.67);
        headerContainer.addView(titleView,lp);

        ImageView divide = new ImageView(context);
        divide.setImageDrawable(new ColorDrawable(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 86))));
        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(context, (float) 0.5));
        // The divider sits under the title, indented on the left by the same 20.33dp as the icon's
        // padding.
        titleLayout.addRule(RelativeLayout.BELOW, titleView.getId());
        titleLayout.leftMargin = ScreenUtils.dipToPx(context, (float) 20.33);
        headerContainer.addView(divide, titleLayout);
        return headerContainer;
    }

    /**
     * Receives the chosen leaf's title after the dialog has been dismissed.
     */
    public interface OnSelectListener{
        void onDislike(String desc);
    }

    /**
     * Collects settings and creates a new dialog on each show or showAt call; no dialog is reused
     * between calls.
     */
    public static class Builder {

        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private AdModel model;
        private String source;
        private OnSelectListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setModel(AdModel model) {
            this.model = model;
            return this;
        }

        public Builder setSource(String source){
            this.source = source;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener){
            this.showListener = listener;
            return this;
        }

        public Builder setOnSelectListener(OnSelectListener listener){
            this.listener = listener;
            return this;
        }

        public void show() {
            showAt(Gravity.CENTER,0);
        }

        /**
         * y is in dp; the data is set before show so the guards in show can see it, and both
         * dialog listeners are wrapped before being set.
         */
        public void showAt(int gravity,float y){
            ActionListDialog dialog = new ActionListDialog(context, gravity, y);
            dialog.setData(model, source);
            dialog.setOnDismissListener(new DismissListenerWrapper<>(dismissListener));
            dialog.setOnShowListener(new ShowListenerWrapper<>(showListener));
            dialog.setOnSelectListener(listener);
            dialog.show();
        }
    }
}
