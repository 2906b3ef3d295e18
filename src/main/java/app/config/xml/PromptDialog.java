/*
 * Builds a full-screen, dimmed prompt dialog that shows an amount, a message and action buttons,
 * and picks one of three layouts while it is being constructed. The constructor calls initLayout,
 * which reads layoutMode from shared preferences and then runs setupTabLayout, setupSimpleLayout
 * or setupDefaultLayout, depending on which layout resource the package contains. Each setup
 * method inflates its layout, finds child views by resource name, wires click handlers that
 * forward to positiveListener or negativeListener, and sizes views for landscape or portrait. In
 * the tab layout the two choice buttons only toggle positiveSelected, and confirmButton fires the
 * selected listener. Callers attach listeners after construction through setPositiveListener and
 * setNegativeListener.
 */
package app.config.xml;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yysg.cbzkp.vivo.R;

import java.text.DecimalFormat;

import app.util.Logger;
import app.util.SharedPrefs;
import app.util.toast.DensityUtils;

public class PromptDialog extends Dialog
{
	// 弹窗标题
	public TextView titleView;
	// 弹窗提示内容
	public TextView messageView;
	// 金额
	public TextView amountText;
	// 百分比文本
	public TextView progressText;
	/**
	 * Shown together with progressText by showProgress; only setupDefaultLayout assigns it.
	 */
	public ImageView percentIcon;
	// 关闭按钮
	public ImageView closeButton;
	// 布局模式，从配置读取（0 或 1）
	public int layoutMode;
	/**
	 * Typed as View so any clickable view in the layout can serve; in the tab layout a click marks
	 * it selected instead of firing positiveListener.
	 */
	public View positiveButton;
	/**
	 * Counterpart of positiveButton; in the tab layout a click marks the negative choice instead
	 * of firing negativeListener.
	 */
	public View negativeButton;
	// 确认按钮
	public ImageView confirmButton;
	// 正向按钮点击事件
	public View.OnClickListener positiveListener = null;
	// 负向按钮点击事件
	public View.OnClickListener negativeListener = null;

	/**
	 * In the simple layout this is stacked relative to bottomLayout according to layoutMode.
	 */
	public LinearLayout secondaryLayout;

	/**
	 * In the simple layout this goes below secondaryLayout when layoutMode is 1.
	 */
	public LinearLayout bottomLayout;

	/**
	 * Kept as an id because RelativeLayout placement rules take ids, not views.
	 */
	public int bottomLayoutId;

	/**
	 * Used as the anchor id when bottomLayout is placed below secondaryLayout.
	 */
	public int secondaryLayoutId;

	/**
	 * Central panel; each layout recomputes its size for the screen orientation.
	 */
	public LinearLayout contentLayout;

	/**
	 * Placed above contentLayout, overlapping its top edge, in the simple layout.
	 */
	public ImageView illustrationView;
	// 默认选中的是positiveButton
	public boolean positiveSelected = true;

	/**
	 * The layout is built here, so every view exists before callers set listeners; amount is in
	 * hundredths and is divided by 100 for display.
	 */
	public PromptDialog(Context context, int amount, String message)
	{
		super(context);
		// Runs after super so that getContext and getWindow are usable inside the setup methods.
		initLayout(context, amount, message);
	}

	/**
	 * Inflates the simple layout, finds its views by name, orders its two sections by layoutMode,
	 * fills in amount and message, wires the buttons, then sizes the panel for the orientation
	 * before installing it as the content view.
	 */
	public final void setupSimpleLayout(Context context, int amount, String message, int layoutId)
	{
		// Inflated with no parent; the root's layout params come from the setContentView call at
		// the end.
		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(layoutId, null);
		// getIdentifier returns 0 when the name is absent, so any view looked up with a missing
		// name stays null.
		int contentLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 16),
				Base64DecryptUtils.decrypt(new byte[]{}, 157), getContext().getPackageName());
		int illustrationId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 203),
				HexDecryptUtils.decrypt(new byte[]{}, 122), getContext().getPackageName());
		this.contentLayout = ((LinearLayout)layout.findViewById(contentLayoutId));
		this.illustrationView = ((ImageView)layout.findViewById(illustrationId));
		this.messageView = ((TextView)layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 22),
				Base64DecryptUtils.decrypt(new byte[]{}, 151), getContext().getPackageName())));
		this.amountText = ((TextView)layout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 159),
				Base64DecryptUtils.decrypt(new byte[]{}, 75), getContext().getPackageName())));
		this.positiveButton = layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 119),
				HexDecryptUtils.decrypt(new byte[]{}, 11), getContext().getPackageName()));
		this.negativeButton = layout.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 232),
				HexDecryptUtils.decrypt(new byte[]{}, 155), getContext().getPackageName()));
		this.closeButton = ((ImageView)layout.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 174),
				HexDecryptUtils.decrypt(new byte[]{}, 130), getContext().getPackageName())));
		this.bottomLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 154),
				HexDecryptUtils.decrypt(new byte[]{}, 134), getContext().getPackageName());
		this.secondaryLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 145),
				HexDecryptUtils.decrypt(new byte[]{}, 46), getContext().getPackageName());
		this.bottomLayout = ((LinearLayout)layout.findViewById(this.bottomLayoutId));
		this.secondaryLayout = ((LinearLayout)layout.findViewById(this.secondaryLayoutId));
		RelativeLayout.LayoutParams layoutParams;
		// Mode 0 puts secondaryLayout below bottomLayout and mode 1 the reverse, each 10dp apart;
		// any other value keeps the positions from the XML. Rule 3 is RelativeLayout.BELOW, -1 is
		// MATCH_PARENT and -2 is WRAP_CONTENT.
		if (this.layoutMode == 0)
		{
			layoutParams = new RelativeLayout.LayoutParams(-1, -2);
			layoutParams.addRule(3, this.bottomLayoutId);
			layoutParams.topMargin = DensityUtils.dp2px(context, 10.0F);
			this.secondaryLayout.setLayoutParams(layoutParams);
		}
		else if (this.layoutMode == 1)
		{
			layoutParams = new RelativeLayout.LayoutParams(-1, -2);
			layoutParams.addRule(3, this.secondaryLayoutId);
			layoutParams.topMargin = DensityUtils.dp2px(context, 10.0F);
			this.bottomLayout.setLayoutParams(layoutParams);
		}
		DecimalFormat decimalFormat;
		// Amount is in hundredths: 1234 becomes 12.34 because the division is by 100.0, not
		// integer 100. Zero or negative amounts leave the layout's own text.
		if (amount > 0)
		{
			decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 116));
			if (this.amountText != null)
			{
				String amtStr = decimalFormat.format(amount / 100.0) + Base64DecryptUtils.decrypt(new byte[]{}, 10);
				this.amountText.setText(amtStr);
			}
		}
		// message must be non-null here; an empty one leaves the layout's text.
		if (message.length() > 0)
		{
			if (this.messageView != null)
			{
				this.messageView.setText(message);
				// Single-line horizontal scrolling with an endless repeat limit lets a long
				// message run as a marquee, which only animates while the view holds focus.
				this.messageView.setHorizontallyScrolling(true);
				this.messageView.setMarqueeRepeatLimit(-1);
				this.messageView.setClickable(true);
				//下面两个是获取焦点
				this.messageView.setFocusableInTouchMode(true);
				this.messageView.requestFocus();
				// Tapping the message takes focus back, so the marquee starts again after focus
				// has moved elsewhere.
				this.messageView.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View view)
					{
						PromptDialog.getMessageView(PromptDialog.this).setClickable(true);
						PromptDialog.getMessageView(PromptDialog.this).setFocusableInTouchMode(true);
						PromptDialog.getMessageView(PromptDialog.this).requestFocus();
					}
				});
			}
		}
		this.closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				PromptDialog.this.dismiss();
			}
		});
		// The listener is read when the click happens, not now, so a listener set after
		// construction still takes effect.
		this.positiveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (PromptDialog.getPositiveListener(PromptDialog.this) != null) {
					PromptDialog.getPositiveListener(PromptDialog.this).onClick(view);
				}
			}
		});
		this.negativeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				if (PromptDialog.getNegativeListener(PromptDialog.this) != null) {
					PromptDialog.getNegativeListener(PromptDialog.this).onClick(view);
				}
			}
		});
		// Screen size in pixels decides below whether the dialog is laid out for landscape.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		// Fixed sizes: 60dp for the button strip and 350dp for the nominal dialog height.
		int buttonHeight = DensityUtils.dp2px(getContext(), 60.0F);
		int dialogHeight = DensityUtils.dp2px(getContext(), 350.0F);
		String str = Base64DecryptUtils.decrypt(new byte[]{}, 74) + dialogHeight + Base64DecryptUtils.decrypt(new byte[]{}, 107) + screenWidth
				+ Base64DecryptUtils.decrypt(new byte[]{}, 237) + screenHeight;
		Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 116), str);
		int cond;
		// Landscape case: cond is the smaller of dialogHeight and screenHeight. If 350dp comes to
		// 700px on a 1920x1080 screen, cond is 700; with 60dp as 120px and 10dp as 20px, the panel
		// is 580 wide and 560 tall.
		if (screenWidth > screenHeight)
		{
			if (dialogHeight > screenHeight) {
				cond = screenHeight;
			} else {
				cond = dialogHeight;
			}
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(cond - buttonHeight, cond - buttonHeight - DensityUtils.dp2px(getContext(), 10.0F));
			contentParams.bottomMargin = (buttonHeight * -1);
			contentParams.addRule(13);
			this.contentLayout.setLayoutParams(contentParams);
			String hs = HexDecryptUtils.decrypt(new byte[]{}, 63) + cond;
			Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 151), hs);
			String hs2 = Base64DecryptUtils.decrypt(new byte[]{}, 114) + buttonHeight;
			Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 131), hs2);
			int gap = DensityUtils.dp2px(getContext(), 70.0F);
			// The illustration is cond minus 140dp wide and sits above the content panel (rule 2,
			// ABOVE), centered horizontally (rule 14); the -34dp bottom margin pulls it 34dp down
			// over the panel's top edge.
			RelativeLayout.LayoutParams illustrationParams = new RelativeLayout.LayoutParams(cond - gap * 2, buttonHeight);
			illustrationParams.bottomMargin = DensityUtils.dp2px(getContext(), -34.0F);
			illustrationParams.topMargin = DensityUtils.dp2px(getContext(), 10.0F);
			illustrationParams.addRule(2, contentLayoutId);
			illustrationParams.addRule(14);
			this.illustrationView.setLayoutParams(illustrationParams);
			int iconDp = DensityUtils.dp2px(getContext(), 40.0F);
			// The close button is a 40dp square placed right of the illustration (rule 1,
			// RIGHT_OF), offset 10dp across and 18dp down.
			RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(iconDp, iconDp);
			closeParams.addRule(1, illustrationId);
			closeParams.leftMargin = DensityUtils.dp2px(getContext(), 10.0F);
			closeParams.topMargin = DensityUtils.dp2px(getContext(), 18.0F);
			this.closeButton.setLayoutParams(closeParams);
		}
		else
		{
			// Portrait case: the panel spans the width less 30dp on each side, is 350dp tall and
			// is centered (rule 13).
			int horizontalMargin = DensityUtils.dp2px(getContext(), 30.0F);
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(-1, dialogHeight);
			contentParams.rightMargin = horizontalMargin;
			contentParams.leftMargin = horizontalMargin;
			contentParams.addRule(13);
			this.contentLayout.setLayoutParams(contentParams);
			int illusMargin = DensityUtils.dp2px(getContext(), 70.0F);
			// The illustration spans the width less 70dp on each side and overlaps the panel's top
			// by 22dp.
			RelativeLayout.LayoutParams illusParams = new RelativeLayout.LayoutParams(-1, buttonHeight);
			illusParams.rightMargin = illusMargin;
			illusParams.leftMargin = illusMargin;
			illusParams.bottomMargin = DensityUtils.dp2px(getContext(), -22.0F);
			illusParams.addRule(2, contentLayoutId);
			illusParams.addRule(14);
			this.illustrationView.setLayoutParams(illusParams);
		}
		// Feature 1 is FEATURE_NO_TITLE; it must be requested before setContentView, because
		// requesting a feature after content is added throws.
		requestWindowFeature(1);
		// Filling the window lets the RelativeLayout rules above center the panel on the whole
		// screen.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		setContentView(layout, params);

		applyWindowStyle();
	}

	/**
	 * A null listener hides the button with GONE, so it also takes no space; a non-null one shows
	 * it (visibility 0 is VISIBLE). In the tab layout the listener runs only through confirmButton
	 * when the negative choice is selected.
	 */
	public void setNegativeListener(View.OnClickListener listener)
	{
		int visibility = 0;
		if (listener == null)
		{
			visibility = View.GONE;
		}
		this.negativeButton.setVisibility(visibility);
		this.negativeListener = listener;
	}

	/**
	 * Same rule as setNegativeListener: null hides the button, non-null shows it and stores the
	 * listener the click handlers read.
	 */
	public void setPositiveListener(View.OnClickListener listener)
	{
		int visibility = 0;
		if (listener == null)
		{
			visibility = View.GONE;
		}
		this.positiveButton.setVisibility(visibility);
		this.positiveListener = listener;
	}

	/**
	 * titleView is assigned only by setupDefaultLayout, so in the other layouts this has no
	 * effect; an empty title keeps the current text, and title must be non-null.
	 */
	@Override
	public void setTitle(CharSequence title)
	{
		if (title.length() > 0)
		{
			if (this.titleView != null) {
				this.titleView.setText(title);
			}
		}
	}

	/**
	 * The percentage is truncated, not rounded: 0.37 shows 37 and 0.999 shows 99. Ratios of zero
	 * or below change nothing, and values above 1 give more than 100. It needs the views that
	 * setupDefaultLayout assigns.
	 */
	public void showProgress(float ratio)
	{
		if (ratio > 0.0F)
		{
			this.progressText.setText(HexDecryptUtils.decrypt(new byte[]{}, 177) + (int)(100.0F * ratio) + Base64DecryptUtils.decrypt(new byte[]{}, 220));
			this.progressText.setVisibility(View.VISIBLE);
			this.percentIcon.setVisibility(View.VISIBLE);
		}
	}

	// 初始化
	public void initLayout(Context context, int amount, String message)
	{
		// Both layout ids are resolved by name; getIdentifier returns 0 for an absent resource,
		// which the tests below rely on.
		int simpleLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 201),
				Base64DecryptUtils.decrypt(new byte[]{}, 254),
				getContext().getPackageName());
		int tabLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 182),
				Base64DecryptUtils.decrypt(new byte[]{}, 118),
				getContext().getPackageName());
		// Read before any setup method runs, because the simple and tab layouts branch on it; it
		// defaults to 0 when nothing is stored.
		this.layoutMode = SharedPrefs.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 174),
				HexDecryptUtils.decrypt(new byte[]{}, 232), 0);
		String msg = HexDecryptUtils.decrypt(new byte[]{}, 94) + this.layoutMode + HexDecryptUtils.decrypt(new byte[]{}, 248) + amount
				+ Base64DecryptUtils.decrypt(new byte[]{}, 73) + simpleLayoutId + Base64DecryptUtils.decrypt(new byte[]{}, 76) + tabLayoutId;
		Logger.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 250), msg);
		// Precedence is tab layout, then simple layout, then the built-in default when neither
		// resource exists.
		if (tabLayoutId > 0) {
			setupTabLayout(context, amount, message, tabLayoutId);
		} else if (simpleLayoutId > 0) {
			setupSimpleLayout(context, amount, message, simpleLayoutId);
		} else {
			setupDefaultLayout(context, amount, message);
		}
	}

	// 设置弹窗样式
	public final void applyWindowStyle()
	{
		// The dialog covers the screen with a transparent background and no decor padding, and the
		// content behind it is darkened by half (dim 0.5). Only the simple and tab layouts call
		// this.
		Window window = getWindow();
		if (window != null)
		{
			window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.getDecorView().setPadding(0, 0, 0, 0);
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(-1, -1);
			window.setDimAmount(0.5F);
		}
	}

	/**
	 * Builds the fallback layout in a centered, wrap-content window with a background drawable
	 * from resources. Both buttons start hidden and come back only when a non-null listener is
	 * set.
	 */
	public final void setupDefaultLayout(Context context, int amount, String message)
	{
		String packageName = context.getPackageName();
		Window window = getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		// Gravity 17 is CENTER; with both sizes at WRAP_CONTENT the window shrinks to the layout
		// instead of filling the screen.
		window.setGravity(17);
		attributes.width = -2;
		attributes.height = -2;
		window.setAttributes(attributes);

		int layoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 166),
				Base64DecryptUtils.decrypt(new byte[]{}, 207), context.getPackageName());
		ViewGroup group = (ViewGroup)LayoutInflater.from(context).inflate(layoutId, null);

		// The only view here found through the generated R class rather than by name.
		int textId = R.id.txt_kfdh;
		((TextView)group.findViewById(textId)).setText(Base64DecryptUtils.decrypt(new byte[]{}, 94));

		// Must come before the lookups below, because Dialog.findViewById searches the content
		// view that this installs.
		setContentView(group);

		int windowBgId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 206),
				Base64DecryptUtils.decrypt(new byte[]{}, 51), packageName);
		// applyWindowStyle is not called on this path, so this background drawable stays in place.
		getWindow().setBackgroundDrawableResource(windowBgId);

		// Same hundredths scale as the other layouts: 250 is shown as 2.5 before the format
		// pattern is applied.
		if (amount > 0)
		{
			DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 169));

			int amountViewId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 126),
					HexDecryptUtils.decrypt(new byte[]{}, 221), packageName);
			TextView textView = findViewById(amountViewId);

			if (textView != null)
			{
				String amtStr = decimalFormat.format(amount / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 168);
				textView.setText(amtStr);
			}
		}

		// The marquee setup is the same as in the simple layout, but the text is set last and
		// tapping does not take focus back.
		if (message.length() > 0)
		{
			int descViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 40),
					HexDecryptUtils.decrypt(new byte[]{}, 147), packageName);
			TextView descView = findViewById(descViewId);

			if (descView != null)
			{
				descView.setHorizontallyScrolling(true);
				descView.setMarqueeRepeatLimit(-1);
				descView.setClickable(true);
				descView.setFocusableInTouchMode(true);
				descView.requestFocus();
				descView.setText(message);
			}
		}

		int progressId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 17),
				Base64DecryptUtils.decrypt(new byte[]{}, 254), packageName);
		// These two views are assigned only on this path, and showProgress uses them.
		progressText = findViewById(progressId);

		int percentId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 166),
				HexDecryptUtils.decrypt(new byte[]{}, 225), packageName);
		percentIcon = findViewById(percentId);

		int closeId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 174),
				HexDecryptUtils.decrypt(new byte[]{}, 240), packageName);
		ImageView closeButton = findViewById(closeId);

		if (closeButton != null)
		{
			closeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					PromptDialog.this.dismiss();
				}
			});
		}

		int okId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 235),
				Base64DecryptUtils.decrypt(new byte[]{}, 14), packageName);
		positiveButton = findViewById(okId);

		if (positiveButton != null)
		{
			positiveButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					if (PromptDialog.getPositiveListener(PromptDialog.this) != null) {
						PromptDialog.getPositiveListener(PromptDialog.this).onClick(view);
					}
				}
			});
		}

		// Hidden until setPositiveListener is given a non-null listener.
		positiveButton.setVisibility(View.GONE);
		int cancelId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 194),
				HexDecryptUtils.decrypt(new byte[]{}, 34), packageName);
		negativeButton = findViewById(cancelId);

		if (negativeButton != null)
		{
			negativeButton.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					if (PromptDialog.getNegativeListener(PromptDialog.this) != null) {
						PromptDialog.getNegativeListener(PromptDialog.this).onClick(view);
					}
				}
			});
		}

		// Hidden until setNegativeListener is given a non-null listener.
		negativeButton.setVisibility(View.GONE);
		int titleId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 255),
				HexDecryptUtils.decrypt(new byte[]{}, 9), packageName);
		// The only layout that assigns the titleView field, so setTitle works only here.
		titleView = findViewById(titleId);
	}

	/**
	 * Inflates the tab layout, in which the positive and negative buttons act as a two-way choice
	 * shown by swapping row backgrounds and confirmButton fires the chosen listener. It then fills
	 * in amount and message, narrows the panel in landscape and installs the layout full screen.
	 */
	public final void setupTabLayout(Context context, int amount, String message, int layoutId)
	{
		RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(
				layoutId,
				null
		);
		int id1 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 235),
				HexDecryptUtils.decrypt(new byte[]{}, 52),
				getContext().getPackageName()
		);
		contentLayout = (LinearLayout) relativeLayout.findViewById(id1);
		int id2 = getContext().getResources().getIdentifier(
				HexDecryptUtils.decrypt(new byte[]{}, 103),
				Base64DecryptUtils.decrypt(new byte[]{}, 124),
				getContext().getPackageName()
		);

		messageView = relativeLayout.findViewById(id2);
		int id3 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 169),
				HexDecryptUtils.decrypt(new byte[]{}, 212),
				getContext().getPackageName()
		);

		this.amountText = ((TextView)relativeLayout.findViewById(id3));
		int id4 = getContext().getResources().getIdentifier(
				HexDecryptUtils.decrypt(new byte[]{}, 28),
				Base64DecryptUtils.decrypt(new byte[]{}, 93),
				getContext().getPackageName()
		);

		this.positiveButton = relativeLayout.findViewById(id4);
		int id5 = getContext().getResources().getIdentifier(
				HexDecryptUtils.decrypt(new byte[]{}, 194),
				HexDecryptUtils.decrypt(new byte[]{}, 93),
				getContext().getPackageName()
		);

		this.negativeButton = relativeLayout.findViewById(id5);
		int id6 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 217),
				Base64DecryptUtils.decrypt(new byte[]{}, 172),
				getContext().getPackageName()
		);

		closeButton = relativeLayout.findViewById(id6);
		int id7 = getContext().getResources().getIdentifier(
				HexDecryptUtils.decrypt(new byte[]{}, 214),
				HexDecryptUtils.decrypt(new byte[]{}, 79),
				getContext().getPackageName()
		);

		this.confirmButton = relativeLayout.findViewById(id7);
		// id8 is the background for the selected row and id9 the one for the other row, as the
		// swaps in the click handlers below show.
		int id8 = getContext().getResources().getIdentifier(
				HexDecryptUtils.decrypt(new byte[]{}, 236),
				HexDecryptUtils.decrypt(new byte[]{}, 113),
				getContext().getPackageName()
		);

		int id9 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 167),
				HexDecryptUtils.decrypt(new byte[]{}, 239),
				getContext().getPackageName()
		);

		int id10 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 120),
				HexDecryptUtils.decrypt(new byte[]{}, 55),
				getContext().getPackageName()
		);

		int id11 = getContext().getResources().getIdentifier(
				Base64DecryptUtils.decrypt(new byte[]{}, 20),
				Base64DecryptUtils.decrypt(new byte[]{}, 222),
				getContext().getPackageName()
		);

		LinearLayout okLayout = relativeLayout.findViewById(id10);
		LinearLayout cancelLayout = (LinearLayout) relativeLayout.findViewById(id11);
		// Mode 0 preselects the positive choice and mode 1 the negative one; any other value keeps
		// positiveSelected at true with the XML backgrounds.
		if (layoutMode == 0){
			positiveSelected = true;
			okLayout.setBackgroundResource(id8);
			cancelLayout.setBackgroundResource(id9);
		} else if (layoutMode == 1){
			positiveSelected = false;
			cancelLayout.setBackgroundResource(id8);
			okLayout.setBackgroundResource(id9);
		}

		if (amount > 0)
		{
			DecimalFormat decimalFormat = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 105));
			if (amountText != null)
			{
				// The cast comes before the division, so 1234 gives 12.34; in this layout the
				// extra text is placed before the number, not after it.
				String amountStr = decimalFormat.format((double) amount / 100);
				String formattedAmount = Base64DecryptUtils.decrypt(new byte[]{}, 198) + amountStr;
				amountText.setText(formattedAmount);
			}
		}
		// TextUtils.isEmpty also accepts null, unlike the length checks in the other layouts.
		if (!TextUtils.isEmpty(message) && messageView != null)
		{
			messageView.setText(message);
			messageView.setHorizontallyScrolling(true);
			messageView.setMarqueeRepeatLimit(-1);
			messageView.setClickable(true);
			messageView.setFocusableInTouchMode(true);
			messageView.requestFocus();
			messageView.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View view)
				{
					PromptDialog.getMessageView(PromptDialog.this).setClickable(true);
					PromptDialog.getMessageView(PromptDialog.this).setFocusableInTouchMode(true);
					PromptDialog.getMessageView(PromptDialog.this).requestFocus();
				}
			});
		}
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				PromptDialog.this.dismiss();
			}
		});
		// These handlers change only the selection and backgrounds; neither one calls a listener.
		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				PromptDialog.setPositiveSelected(PromptDialog.this, true);
				okLayout.setBackgroundResource(id8);
				cancelLayout.setBackgroundResource(id9);
			}
		});
		this.negativeButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				PromptDialog.setPositiveSelected(PromptDialog.this, false);
				cancelLayout.setBackgroundResource(id8);
				okLayout.setBackgroundResource(id9);
			}
		});
		// Decides at click time from positiveSelected which listener to run; if that listener is
		// null, the click does nothing.
		this.confirmButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View view)
			{
				String str = HexDecryptUtils.decrypt(new byte[]{}, 4) + PromptDialog.isPositiveSelected(PromptDialog.this);
				Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 38), str);
				if (positiveSelected)
				{
					if (PromptDialog.getPositiveListener(PromptDialog.this) == null) {
						return;
					}
					PromptDialog.getPositiveListener(PromptDialog.this).onClick(view);
				}
				else
				{
					if (PromptDialog.getNegativeListener(PromptDialog.this) == null) {
						return;
					}
					PromptDialog.getNegativeListener(PromptDialog.this).onClick(view);
				}
			}
		});
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int buttonHeight = DensityUtils.dp2px(getContext(), 60.0F);
		int defaultDialogHeight = DensityUtils.dp2px(getContext(), 350.0F);
		String str = HexDecryptUtils.decrypt(new byte[]{}, 122) + defaultDialogHeight + HexDecryptUtils.decrypt(new byte[]{}, 107)
				+ screenHeight + HexDecryptUtils.decrypt(new byte[]{}, 64)
				+ screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 116) + buttonHeight;

		Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 182),
				str
		);
		// Landscape only: titles shrink to 12sp and the panel is 320dp wide with wrap-content
		// height; portrait keeps the XML sizes.
		if (screenWidth > screenHeight)
		{
			// 获取标题和描述文本视图
			TextView titleView = (TextView) relativeLayout.findViewById(
					this.getContext().getResources().getIdentifier(
					Base64DecryptUtils.decrypt(new byte[]{}, 111),
					Base64DecryptUtils.decrypt(new byte[]{}, 27),
					this.getContext().getPackageName()
			));
			// This local shadows the field; the field assigned earlier is not changed.
			TextView messageView = (TextView) relativeLayout.findViewById(
					this.getContext().getResources().getIdentifier(
					Base64DecryptUtils.decrypt(new byte[]{}, 160),
					Base64DecryptUtils.decrypt(new byte[]{}, 54),
					this.getContext().getPackageName()
			));
			if (titleView != null && messageView != null)
			{
				// 标题文本大小
				titleView.setTextSize(12);
				// 描述信息文本大小
				messageView.setTextSize(12);

				Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 103),
						Base64DecryptUtils.decrypt(new byte[]{}, 69)
				);
			}

			// 计算高度（仅用于日志），不低于 280dp
			int defaultDialogHeightPortrait = (int)(0.7 * screenHeight);
			int minDialogHeight = DensityUtils.dp2px(getContext(), 280.0F);
			defaultDialogHeightPortrait =
					(defaultDialogHeightPortrait < minDialogHeight) ? minDialogHeight :
							defaultDialogHeightPortrait;
			// 对话框宽度
			int defaultDialogWidthPortrait = DensityUtils.dp2px(getContext(), 320.0F);
			String defaultDialogSizeMsg =
					Base64DecryptUtils.decrypt(new byte[]{}, 241) + defaultDialogWidthPortrait
							+ HexDecryptUtils.decrypt(new byte[]{}, 189) + defaultDialogHeightPortrait;

			Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 48),
					defaultDialogSizeMsg);

			RelativeLayout.LayoutParams contentLayoutParams =
					new RelativeLayout.LayoutParams(defaultDialogWidthPortrait, -2);
			contentLayoutParams.addRule(13);
			contentLayout.setLayoutParams(contentLayoutParams);
		}
		// Must come before setContentView, as in the simple layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
		setContentView(relativeLayout, params);
		applyWindowStyle();
	}

	/**
	 * These static accessors let the anonymous listeners read and write the dialog's fields; each
	 * read happens at call time.
	 */
	public static View.OnClickListener getNegativeListener(PromptDialog dialog) {
		return dialog.negativeListener;
	}

	public static boolean isPositiveSelected(PromptDialog dialog) {
		return dialog.positiveSelected;
	}
	public static TextView getMessageView(PromptDialog dialog) {
		return dialog.messageView;
	}
	public static View.OnClickListener getPositiveListener(PromptDialog dialog) {
		return dialog.positiveListener;
	}
	/**
	 * Returns the value it just stored.
	 */
	public static boolean setPositiveSelected(PromptDialog dialog, boolean selected) {
		dialog.positiveSelected = selected;
		return selected;
	}
}
