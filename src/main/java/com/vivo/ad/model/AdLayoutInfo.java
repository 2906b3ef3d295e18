/*
 * Describes an ad card's layout: title, description, icon, landing URL, action text, and sizes
 * kept as dp floats parsed from JSON. Callers can test isIncomplete, fill gaps with fillDefaults,
 * then get pixel sizes from the get…Px and resolve… methods. Those methods pass positive values
 * through ScreenUtils.dp2px and return zero or negative values truncated to int, except that the
 * resolve methods replace a zero with the fallback argument.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ScreenUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * [布局信息]
 */
public class AdLayoutInfo implements Serializable {

	private String title;
	private String description;
	private float width;
	private float height;
	private float minWidth;
	private float maxHeight;
	private float padding;
	private String iconUrl;
	private String landingUrl;
	private String actionText;

	public AdLayoutInfo(JSONObject json) {
		title = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 248), json);
		description = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[] { }, 84), json);
		// width is read through getInt and widened to float, so it can only hold whole numbers.
		// The other sizes use getFloat with a 0 default.
		width = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 78), json, 0);
		height = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[] { }, 235), json, 0f);
		minWidth = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[] { }, 20), json, 0f);
		maxHeight = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[] { }, 226), json, 0f);
		padding = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[] { }, 43), json, 0f);
		iconUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 113), json);

		landingUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 116), json);
		actionText = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 5), json);
	}

	public int[] computeSize(int adWidth, int adHeight) {
		// Returns {width, height, padding, maxHeight} as truncated ints. Width is the larger of
		// adWidth and minWidth, and height is the larger of the stored height and adHeight.
		// Example: adWidth 300, minWidth 320.5, height 50 and adHeight 60 give 320 and 60.
		return new int[]{(int) Math.max(adWidth, minWidth), (int) Math.max(height, adHeight), (int) padding,
				(int) maxHeight};
	}

	public String getDescription() {
		return description;
	}

	public float getWidth() {
		return width;
	}

	public float getMaxHeight() {
		return maxHeight;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getActionText() {
		return actionText;
	}

	public String getLandingUrl() {
		return landingUrl;
	}

	public boolean hasPadding() {
		// True only when both maxHeight and padding are non-zero; negative values count as set.
		return maxHeight != 0f && padding != 0f;
	}

	/**
	 * 布局是否不完整
	 */
	public boolean isIncomplete() {
		// A zero minWidth, height or width, or an empty title or description, marks the layout
		// incomplete. maxHeight, padding, the icon and the URLs are not checked.
		return minWidth == 0f || height == 0f || width == 0f || TextUtils.isEmpty(
				description) || TextUtils.isEmpty(title);
	}

	@NonNull
	@Override
	public String toString() {
		return Base64DecryptUtils.decrypt(new byte[] { }, 21) + minWidth +
				Base64DecryptUtils.decrypt(new byte[] { }, 239) + minWidth +
				HexDecryptUtils.decrypt(new byte[] { }, 114) + padding +
				HexDecryptUtils.decrypt(new byte[] { }, 53) + maxHeight +
				Base64DecryptUtils.decrypt(new byte[] { }, 160) + description +
				Base64DecryptUtils.decrypt(new byte[] { }, 41) + width +
				Base64DecryptUtils.decrypt(new byte[] { }, 81) + title +
				HexDecryptUtils.decrypt(new byte[] { }, 201) + iconUrl +
				HexDecryptUtils.decrypt(new byte[] { }, 162) + landingUrl +
				Base64DecryptUtils.decrypt(new byte[] { }, 69) + actionText;
	}

	public String getTitle() {
		return title;
	}

	public void setHeight(float y) {
		this.height = y;
	}

	public int getMinWidthPx(Context context) {
		// Only positive dp values are converted. 0 stays 0, and a negative value such as -1.5 is
		// truncated to -1 without scaling.
		return minWidth > 0 ? ScreenUtils.dp2px(context, minWidth) : (int) minWidth;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getPaddingPx(Context context) {
		return padding > 0 ? ScreenUtils.dp2px(context, padding) : (int) padding;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public void setMinWidth(float minWidth) {
		this.minWidth = minWidth;
	}

	public int getHeightPx(Context context) {
		return height > 0 ? ScreenUtils.dp2px(context, height) : (int) height;
	}

	public int resolveWidthPx(Context context, float fallbackWidthDp) {
		// minWidth, not width, decides here. A zero minWidth selects the fallback, which gets the
		// same positive-only conversion.
		if (minWidth == 0f) {
			return fallbackWidthDp > 0 ? ScreenUtils.dp2px(context, fallbackWidthDp) : (int) fallbackWidthDp;
		}
		if (minWidth < 0f) {
			return (int) minWidth;
		}
		return ScreenUtils.dp2px(context, minWidth);
	}

	public int resolveHeightPx(Context context, float fallbackHeightDp) {
		// Same three-way rule as resolveWidthPx, keyed on height: zero uses the fallback, negative
		// passes through truncated, and positive is converted.
		if (height == 0f) {
			return fallbackHeightDp > 0 ? ScreenUtils.dp2px(context, fallbackHeightDp) : (int) fallbackHeightDp;
		}
		if (height < 0f) {
			return (int) height;
		}
		return ScreenUtils.dp2px(context, height);
	}

	/**
	 * 用调用方默认值补齐为 0 或为空的项
	 */
	public void fillDefaults(int fallbackMinWidthPx, int fallbackHeightPx, float defaultWidth, String defaultDescription) {
		// Only zero sizes and a null or empty description are replaced; non-zero values are kept.
		// With non-zero fallbacks, a non-zero defaultWidth and a non-empty defaultDescription,
		// only an empty title can still make isIncomplete true.
		setMinWidth(minWidth == 0f ? fallbackMinWidthPx : minWidth);
		setHeight(height == 0f ? fallbackHeightPx : height);
		setWidth(width == 0f ? defaultWidth : width);
		setDescription(TextUtils.isEmpty(description) ? defaultDescription : description);
	}
}
