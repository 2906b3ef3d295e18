/*
 * Parses an ad's style: a type, a style number, a text and, for style 2 only, a list of color
 * strings turned into color ints through ColorUtils.parseColor.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 样式信息
 */
public class AdStyleInfo implements Serializable {

	private int type;
	private int style;
	private String text;
	private int[] colors;

	public AdStyleInfo(JSONObject json) {
		type = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[] { }, 77), json);
		style = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[] { }, 191), json);
		text = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[] { }, 129), json);

		// For any style other than 2, or when the color list is null or empty, colors stays null,
		// so getColors can return null.
		if (style == 2) {
			List<String> colorChars = JsonParserUtil.getStringArray(HexDecryptUtils.decrypt(new byte[] { }, 226), json);
			if (colorChars != null && !colorChars.isEmpty()) {
				// The array matches the list in size and order; for example, two strings fill
				// colors[0] and colors[1].
				colors = new int[colorChars.size()];
				int i = 0;
				for (String color : colorChars) {
					colors[i] = ColorUtils.parseColor(color);
					i++;
				}
			}
		}
	}

	public int[] getColors() {
		return colors;
	}

	public int getStyle() {
		return style;
	}


	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}
}
