/*
 * Handles payment orders whose results the app did not receive. processOrderList parses a JSON
 * array of orders, sends a stat report, replaces the cached transaction numbers and hands the
 * orders to the event handler. Callers can then test numbers against that cache with
 * containsAnyCached, confirm them through sendCompleteOrders, or post them with uploadOrders.
 * queryOrders asks the server through the command channel, while uploadQueryResult posts device
 * and app parameters and feeds the returned array back into processOrderList. The cached list is
 * the only state shared across calls.
 */
package com.vivo.sdkplugin.missorder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.model.AdInfoExt;
import com.vivo.unionsdk.Constants;
import com.vivo.unionsdk.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.HttpRequester;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.ResponseData;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager
{
	/**
	 * The handler may be null, in which case processOrderList ignores every batch it is given.
	 */
	public MissOrderManager(Context context, MissOrderEventHandler handler)
	{
		mContext = context;
		mEventHandler = handler;
	}

	/**
	 * Returns null for a null or empty list, otherwise a string that may be empty. Only the first
	 * 100 positions are read, and empty entries among them still count toward that cap. For
	 * example, ["a", "", "b"] becomes "a", the separator, then "b", and a list of 150 numbers
	 * drops indices 100 to 149.
	 */
	private String joinTransNos(List<String> transNoList)
	{
		if (transNoList == null || transNoList.isEmpty())
		{
			return null;
		}

		int size = Math.min(transNoList.size(), 100);
		StringBuffer tmp = new StringBuffer();
		for (int i = 0; i < size; ++i)
		{
			if (!TextUtils.isEmpty(transNoList.get(i)))
			{
				// The separator goes only before the second and later non-empty entries, so the
				// result never starts with one.
				if (tmp.length() > 0)
				{
					tmp.append(HexDecryptUtils.decrypt(new byte[]{}, 230));
				}

				tmp.append(transNoList.get(i));
			}
		}

		return tmp.toString();
	}

	/**
	 * Returns true when at least one given number is in the cache. It returns false for an empty
	 * cache, a null or empty argument, or an exception, which is logged.
	 */
	public boolean containsAnyCached(List<String> transNoList)
	{
		if (mCachedTransNos.size() == 0 || transNoList == null || transNoList.size() == 0)
		{
			return false;
		}

		try
		{
			return !Collections.disjoint(transNoList, mCachedTransNos);
		}
		catch (Exception e)
		{
			LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 83), e);
			return false;
		}
	}

	public void sendCompleteOrders(List<String> transNoList)
	{
		String transNos = joinTransNos(transNoList);
		// Nothing is sent when the list is null or every entry within the first 100 is empty.
		if (!TextUtils.isEmpty(transNos))
		{
			SendCompleteOrderCommand command = new SendCompleteOrderCommand();
			command.setParams(transNos);
			CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
		}
	}

	/**
	 * A null list leaves the cache as it is. Any other list replaces the cache rather than merging
	 * into it, so an empty list clears it.
	 */
	public void cacheTransNos(List<String> transNoList)
	{
		try
		{
			if (transNoList != null)
			{
				mCachedTransNos.clear();
				mCachedTransNos.addAll(transNoList);
			}
		}
		catch (Exception e)
		{
			LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 133), e);
		}
	}

	/**
	 * The request is sent without waiting for a result. Both callbacks only log, and the parser
	 * ignores the response body. The method returns before building parameters if there is nothing
	 * to upload.
	 */
	public void uploadOrders(List<String> transNoList, String reportTime)
	{
		String transNos = joinTransNos(transNoList);
		if (TextUtils.isEmpty(transNos))
		{
			return;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		ReportHelper.addDeviceIds(params, mContext);

		String version = Helpers.formatPackageVersion(mContext);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 38), version);
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 198));
		String packageName = mContext.getPackageName();
		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), packageName);
		// The IMEI parameter is added only below API level 29.
		if (Build.VERSION.SDK_INT < 29)
		{
			String imei = Device.getImei(mContext);
			params.put(HexDecryptUtils.decrypt(new byte[]{}, 117), imei);
		}
		String model = Device.getProductName();
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 155), model);

		params.put(HexDecryptUtils.decrypt(new byte[]{}, 166), transNos);

		// The token comes from the stored pay-result cookie and is left out when none is stored.
		AdInfoExt adInfo = CookieHelper.parsePayResult(Constants.PAY_RESULT_KEY);
		if (adInfo != null)
		{
			String vivoToken = adInfo.getTargetId();
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), vivoToken);
		}

		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), reportTime);

		HttpRequester.send(Constants.ORDER_UPLOAD_URL, params, new DataLoadCallback()
		{
			@Override
			public void onDataLoadSucceeded(ResponseData data)
			{
				LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 91), HexDecryptUtils.decrypt(new byte[]{}, 213));
			}

			@Override
			public void onDataLoadFailed(LoadError errorCode)
			{
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 212));
			}
		}, new DataParser()
		{
			@Override
			public ResponseData parseData(JSONObject json)
			{
				return new ResponseData();
			}
		});
	}

	/**
	 * No result is returned here, because the request only goes out through the command client.
	 */
	public void queryOrders()
	{
		QueryOrderCommand command = new QueryOrderCommand();
		CommandClient.getInstance().sendCommandToServer(mContext.getPackageName(), command);
	}

	/**
	 * Uses the same parameters as uploadOrders, except that it sends no transaction numbers and
	 * takes the token from the current account info.
	 */
	public void uploadQueryResult(String cmd, String reportTime)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		ReportHelper.addDeviceIds(params, mContext);

		String version = Helpers.formatPackageVersion(mContext);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 64), version);
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 141));
		String packageName = mContext.getPackageName();
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 75), packageName);
		if (Build.VERSION.SDK_INT < 29)
		{
			String imei = Device.getImei(mContext);
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 112), imei);
		}
		String model = Device.getProductName();
		params.put(HexDecryptUtils.decrypt(new byte[]{}, 215), model);

		AdInfoExt adInfo = AccountManager.getInstance().getAccountInfo();
		if (adInfo != null)
		{
			String vivoToken = adInfo.getTargetId();
			params.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), vivoToken);
		}

		params.put(Base64DecryptUtils.decrypt(new byte[]{}, 47), reportTime);

		HttpRequester.send(Constants.QUERY_RESULT_URL, params, new DataLoadCallback()
		{
			@Override
			public void onDataLoadSucceeded(ResponseData data)
			{
				LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 192));
			}

			@Override
			public void onDataLoadFailed(LoadError errorCode)
			{
				LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 217));
			}
		}, new DataParser()
		{
			@Override
			public ResponseData parseData(JSONObject json) throws JSONException
			{
				JSONArray array = json.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 180));
				if (array == null)
				{
					LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 29));
					return null;
				}

				// The server's order array is serialized again and passed to processOrderList, so
				// a successful response can reach the event handler. The parser itself yields no
				// response data.
				processOrderList(array.toString());
				return null;
			}
		});
	}

	/**
	 * Does nothing when the input is empty or no handler is set. Each element must be an object
	 * holding the three string fields read below. A missing field throws JSONException, which is
	 * caught and logged, and then the whole batch is dropped with nothing reported, cached or
	 * delivered.
	 */
	public void processOrderList(String requestData)
	{
		if (TextUtils.isEmpty(requestData))
		{
			return;
		}

		List<OrderResultInfo> allOrderList;
		if (mEventHandler != null)
		{
			try
			{
				allOrderList = new ArrayList<OrderResultInfo>();
				List<String> transNoList = new ArrayList<>();
				JSONArray orderArr = new JSONArray(requestData);
				StringBuilder dataBuilder = new StringBuilder();
				for (int i = 0, count = orderArr.length(); i < count; ++i)
				{
					JSONObject order = (JSONObject)orderArr.get(i);
					OrderResultInfo resultInfo = new OrderResultInfo.Builder().cpOrderNumber(order.getString(HexDecryptUtils.decrypt(new byte[]{}, 136))).transNo(order.getString(HexDecryptUtils.decrypt(new byte[]{}, 167))).build();
					allOrderList.add(resultInfo);
					transNoList.add(resultInfo.getTransNo());
					dataBuilder.append(order.getString(Base64DecryptUtils.decrypt(new byte[]{}, 138)));
					// The separator goes only between items, so three orders give v0, sep, v1,
					// sep, v2.
					if (i < count - 1)
					{
						dataBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 139));
					}
				}

				// An empty array sends no report and leaves the previous cache untouched.
				if (allOrderList.isEmpty())
				{
					return;
				}

				// The report is sent first, then the cache is replaced, and only then is the
				// handler called, so containsAnyCached sees this batch while the handler runs.
				StatReporter.sendReport(mContext, HexDecryptUtils.decrypt(new byte[]{}, 201), new String[]{dataBuilder.toString()});
				cacheTransNos(transNoList);
				mEventHandler.process(allOrderList);
			}
			catch (JSONException e)
			{
				LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 164), e.getMessage());
			}
		}
	}

	private Context mContext;

	private MissOrderEventHandler mEventHandler;

	/**
	 * Only cacheTransNos changes this list.
	 */
	private final List<String> mCachedTransNos = new ArrayList<String>();
}
