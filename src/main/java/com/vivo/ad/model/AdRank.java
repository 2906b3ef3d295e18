/*
 * An id, an order value and a label parsed from JSON. Instances sort by ascending order through
 * compareTo.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdRank implements Comparable<AdRank>, Serializable {

	private int id;
	private int order;
	private String label;
	
	public AdRank(JSONObject json) {
		id = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 160), json);
		order = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 7), json);
		label = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 181), json);
	}
	
	public int getOrder() {
		return order;
	}

	public int getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Prints id, then order and label each in single quotes, closed with a brace.
		sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 189));
		sb.append(id);
		sb.append(HexDecryptUtils.decrypt(new byte[]{}, 204));
		sb.append(order);
		sb.append("'");
		sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 228));
		sb.append(label);
		sb.append("'");
		sb.append("}");
		return sb.toString();
	}

	@Override
	public int compareTo(AdRank another) {
		// Orders by subtraction: order 3 against 7 gives -4, so the lower order sorts first. For
		// values far apart, such as Integer.MIN_VALUE against 1, the int subtraction overflows and
		// the sign flips.
		return getOrder() - another.getOrder();
	}

}
