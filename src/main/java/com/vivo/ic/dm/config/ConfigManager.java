/*
 * Resolves string configuration values for a package by asking an ordered list of sources: a
 * SharedPreferences-backed source first, then a JSON file source. The first request for a package
 * builds its source list, and later requests reuse it. init must run before any lookup, or every
 * lookup returns the caller's default. The preferences source imports a JSON file once, checking a
 * CRC32 checksum embedded in the file name. Both sources share parseJson and readBytes.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
	private static final String TAG = HexDecryptUtils.decrypt(new byte[] {}, 234);
	private static final String EMPTY_TAG = null;
	private static final String CONFIG_FILE_SUFFIX = Base64DecryptUtils.decrypt(new byte[] {}, 13);
	private static final String SP_NAME = HexDecryptUtils.decrypt(new byte[] {}, 12);
	private static final String SP_NAME_PREFIX = Base64DecryptUtils.decrypt(new byte[] {}, 171);
	private static final String FILE_NAME_PREFIX = Base64DecryptUtils.decrypt(new byte[] {}, 201);
	private static final String CONFIG_DIR = HexDecryptUtils.decrypt(new byte[] {}, 244);
	private static final String CACHE_FILE_NAME = Base64DecryptUtils.decrypt(new byte[] {}, 144);
	private static final String CRC_FORMAT = Base64DecryptUtils.decrypt(new byte[] {}, 113);
	/**
	 * Single shared instance, created on first getInstance call.
	 */
	private static ConfigManager instance;
	/**
	 * Application context stored by init; while null, getValueFromPackage returns the default
	 * without touching any source.
	 */
	private Context appContext;
	/**
	 * Maps a package name to its ordered sources; filled lazily and never cleared, so each
	 * source's cache lives as long as this manager.
	 */
	private Map<String, List<ConfigSource>> sourcesByPackage;

	private ConfigManager() {
	}

	/**
	 * Double-checked locking, so only the first callers contend for the class lock.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			synchronized (ConfigManager.class) {
				if (instance == null) {
					instance = new ConfigManager();
				}
			}
		}
		return instance;
	}

	public static String getTag() {
		return TAG;
	}

	/**
	 * Keeps the application context rather than the given one; a null argument is logged and
	 * leaves any earlier context in place.
	 */
	public void init(Context context) {
		if (context == null) {
			Log.e(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 206));
			return;
		}
		appContext = context.getApplicationContext();
	}

	/**
	 * Looks up under a fixed package name taken from a constant string, not the caller's own
	 * package.
	 */
	public String getValue(String key, String _default) {
		return getValueFromPackage(key, _default,
				Base64DecryptUtils.decrypt(new byte[] {}, 32));
	}

	/**
	 * Synchronized because the lazy map and the sources' caches are created and filled without
	 * their own locking.
	 */
	public synchronized String getValueFromPackage(String key, String _default, String packageName) {
		if (appContext == null) {
			Log.e(TAG, HexDecryptUtils.decrypt(new byte[] {}, 188));
			return _default;
		}
		if (TextUtils.isEmpty(key)) {
			Log.e(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 198));
			return _default;
		}
		String packageNameCurrent = packageName;
		if (packageName == null) {
			packageNameCurrent = appContext.getPackageName();
		}
		if (sourcesByPackage == null) {
			sourcesByPackage = new HashMap<String, List<ConfigSource>>();
		}
		Log.d(TAG,
				Base64DecryptUtils.decrypt(new byte[] {}, 32) + sourcesByPackage.size());
		List<ConfigSource> sources = sourcesByPackage.get(packageNameCurrent);
		// Preferences come before the file, and lookup stops at the first non-empty answer, so a
		// preference value shadows the same key in the file.
		if (sources == null) {
			sources = new ArrayList<ConfigSource>();
			sources.add(new PrefsConfigSource(packageNameCurrent));
			sources.add(new FileConfigSource(packageNameCurrent));
			sourcesByPackage.put(packageNameCurrent, sources);
		}
		String value = lookup(key, sources);
		// lookup never returns null, only "" for a miss; for example, a key absent from both
		// sources yields "" and then _default.
		if (TextUtils.isEmpty(value)
				|| "".equals(value)) {
			value = _default;
		}
		return value;
	}

	/**
	 * Tries each available source in order and keeps the first non-empty value, turning a total
	 * miss into "".
	 */
	private String lookup(String key, List<ConfigSource> sources) {
		String value = null;
		for (ConfigSource source : sources) {
			if (!source.isAvailable()) {
				continue;
			}
			value = source.getValue(key);
			if (!TextUtils.isEmpty(value)) {
				break;
			}
		}
		if (TextUtils.isEmpty(value)) {
			value = "";
		}
		return value;
	}

	/**
	 * Answers from a JSON file named after the package, parsed into memory on first use.
	 */
	public class FileConfigSource extends BaseConfigSource implements ConfigSource {
		private Map<String, String> cache;

		public FileConfigSource(String packageName) {
			super(packageName);
		}

		private void loadFile() {
			if (cache != null)
				return;
			// The cache is created before reading, so a missing or unparsable file leaves it empty
			// and is never retried.
			cache = new HashMap<String, String>();
			File file = new File(HexDecryptUtils.decrypt(new byte[] {}, 130) + packageName);
			byte[] data = readBytes(file);
			if (data == null) {
				Log.e(getTag(),
						HexDecryptUtils.decrypt(new byte[] {}, 172));
				return;
			}
			try {
				Map<String, String> result = parseJson(data);
				if (result != null) {
					cache.putAll(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean isAvailable() {
			// True once loaded, or when a file for the package exists.
			return cache != null
					|| new File(Base64DecryptUtils.decrypt(new byte[] {}, 2) + packageName).exists();
		}

		@Override
		public String getValue(String key) {
			// After loadFile the cache is non-null even when reading failed, so the get below
			// cannot throw.
			loadFile();
			String result = cache.get(key);
			if (TextUtils.isEmpty(result)) {
				result = "";
			}
			return result;
		}
	}

	/**
	 * Imports a checksummed JSON file into SharedPreferences once, then answers from a snapshot of
	 * those preferences.
	 */
	public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
		private Map<String, ?> cache;
		/**
		 * Makes the import run at most once per source instance.
		 */
		private boolean loaded = false;

		public PrefsConfigSource(String packageName) {
			super(packageName);
		}

		private void loadPrefs() {
			if (loaded) {
				return;
			}
			// Set before any work, so a failed import is not attempted again on later lookups.
			loaded = true;
			File cacheDir = new File(Base64DecryptUtils.decrypt(new byte[] {}, 145));
			File file = null;
			if (cacheDir.exists()) {
				File[] children = cacheDir.listFiles(new FileFilter() {
					@Override
					public boolean accept(File pathname) {
						if (pathname == null)
							return false;
						String path = pathname.getPath();
						// Accepts entries whose path ends with the package name; only the first
						// one listed is used.
						boolean accept = !TextUtils.isEmpty(path) && path.endsWith(packageName);
						return accept;
					}
				});
				if (children != null && children.length > 0) {
					file = children[0];
				}
			}
			if (file == null || !file.exists())
				return;
			String name = file.getName();
			int s = name.lastIndexOf(packageName);
			// The name must have text before the package name: with package "pkg", name
			// "1a2b3cpkg" gives s = 6 and checksum "1a2b3c", while "pkg" alone gives s = 0 and is
			// skipped.
			if (s <= 0)
				return;
			try {
				SharedPreferences sp = appContext.getSharedPreferences(HexDecryptUtils.decrypt(new byte[] {}, 23),
						Context.MODE_PRIVATE);
				// the part of the file name before the package name holds the content's checksum
				String crc32 = name.substring(0, s);
				String oldCrc32 = sp.getString(HexDecryptUtils.decrypt(new byte[] {}, 193) + packageName, "");
				// won't update file if no changing
				if (oldCrc32.equals(crc32)) {
					Log.i(getTag(),
							HexDecryptUtils.decrypt(new byte[] {}, 5));
					return;
				}
				byte[] data = readBytes(file);
				if (data == null) {
					Log.e(getTag(),
							HexDecryptUtils.decrypt(new byte[] {}, 55));
					return;
				}
				CRC32 crc = new CRC32();
				crc.update(data);
				String curCrc32 = String.format(Base64DecryptUtils.decrypt(new byte[] {}, 17), crc.getValue());
				// The recomputed CRC32, formatted as text, must equal the name prefix exactly; a
				// mismatch means the content differs from what the name claims, and nothing is
				// imported.
				if (!crc32.equals(curCrc32)) {
					Log.e(getTag(),
							Base64DecryptUtils.decrypt(new byte[] {}, 71));
					return;
				}
				Map<String, String> result = parseJson(data);
				// The checksum is saved in the same commit as the entries, so a failed commit
				// leaves the old checksum and a later import retries; an empty or absent array
				// stores nothing.
				if (result != null && result.size() > 0) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(Base64DecryptUtils.decrypt(new byte[] {}, 4) + packageName, curCrc32);
					Set<Map.Entry<String, String>> entries = result.entrySet();
					for (Map.Entry<String, String> item : entries) {
						editor.putString(item.getKey(), item.getValue());
					}
					if (!editor.commit()) {
						Log.e(getTag(),
								HexDecryptUtils.decrypt(new byte[] {}, 59));
						return;
					}
				}
			} catch (Exception e) {
				Log.e(getTag(),
						Base64DecryptUtils.decrypt(new byte[] {}, 218),
						e);
			}
		}

		@Override
		public boolean isAvailable() {
			// Always reports true, but first triggers the one-time import so the snapshot below
			// includes it.
			loadPrefs();
			return true;
		}

		@Override
		public String getValue(String key) {
			SharedPreferences sp = appContext.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[] {}, 147),
					Context.MODE_PRIVATE);
			if (cache == null)
				cache = sp.getAll();
			Object value = cache.get(key);
			if (value == null) {
				return "";
			}
			// Non-string preference values are treated as missing.
			if (value instanceof String) {
				return (String) value;
			}
			return "";
		}
	}

	/**
	 * Expects a JSON object holding an array of objects, each with a key field and a value field.
	 * Returns null when the array is absent. An element missing either field throws JSONException,
	 * aborting the whole parse. Elements with an empty key or value are skipped, and a repeated
	 * key keeps its last value.
	 */
	private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
		String value = new String(data, HexDecryptUtils.decrypt(new byte[] {}, 146)).trim();
		JSONObject object = new JSONObject(value);
		if (!object.has(Base64DecryptUtils.decrypt(new byte[] {}, 197))) {
			return null;
		}
		JSONArray values = object
				.getJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 0));
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < values.length(); i++) {
			JSONObject item = values.getJSONObject(i);
			String key = item.getString(
					Base64DecryptUtils.decrypt(new byte[] {}, 255));
			String itemValue = item.getString(HexDecryptUtils.decrypt(new byte[] {}, 6));
			if (TextUtils.isEmpty(key) || TextUtils.isEmpty(itemValue))
				continue;
			result.put(key, itemValue);
		}
		return result;
	}

	/**
	 * Reads the whole file in 1024-byte chunks; any failure, including a missing file, is logged
	 * and yields null after both streams are closed.
	 */
	private byte[] readBytes(File file) {
		FileInputStream is = null;
		ByteArrayOutputStream os = null;
		try {
			is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			os = new ByteArrayOutputStream(buffer.length);
			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			return os.toByteArray();
		} catch (Exception e) {
			Log.e(getTag(),
					Base64DecryptUtils.decrypt(new byte[] {}, 195),
					e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (os != null)
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}

	public abstract class BaseConfigSource implements ConfigSource {
		public String packageName;

		public BaseConfigSource(String packageName) {
			this.packageName = packageName;
		}
	}

	public interface ConfigSource {
		/**
		 * Check whether source is available.
		 * 
		 * @return true if source is available, otherwise false
		 */
		boolean isAvailable();

		/**
		 * Get value by key.
		 * 
		 * @param key key to get value.
		 * 
		 * @return the value owned by key, or an empty string if not found.
		 */
		String getValue(String key);
	}
}
