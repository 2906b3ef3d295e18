/*
 * Keeps a device identifier in several redundant stores and reads it back from whichever one still
 * holds it. Each store is an IdSource whose getId and saveId wrap the subclass's readValue and
 * writeValue in a fair read-write lock. PreferenceSource subclasses keep the value in app-private
 * SharedPreferences under a subclass-chosen name and key. FileStorageSource subclasses keep it in
 * files under the external storage root, after a permission check and a check against the option's
 * disabled-source set. IdentifierManager is a lazily created singleton, and init must run first so
 * its six source fields exist; saveToAll then writes values, and getAnyId, getFirstId,
 * getPrimaryId and fillReport read them back.
 */
package com.vivo.mobilead.antifraud.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.log.HexEncoder;
import com.vivo.mobilead.antifraud.log.StringUtils;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The type Identifier manager.
 */
public class IdentifierManager {

    /**
     * Created lazily in getInstance and never reset afterwards.
     */
    private static IdentifierManager instance;

    /**
     * Returned when a value can't be read, when reading is skipped, or when getId fails to get the
     * read lock in time.
     */
    private static String EMPTY = "";

    /**
     * The Interface Id source.
     */
    public static interface IdProvider {

        /**
         * Gets id.
         *
         * @return the id
         */
        public String getId();

        /**
         * Save id.
         *
         * @param id the id
         */
        public void saveId(String id);
    }

    /**
     * The Class Id source.
     */
    public static abstract class IdSource implements IdProvider {
        /**
         * Each source object has its own fair lock. Reads on one instance can run together and
         * writes are exclusive, but two instances over the same storage don't exclude each other.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        @Override
        public final String getId() {
            try {
                // Waits at most 50 ms for the read lock. On a timeout or an interrupt the caller
                // gets EMPTY and is not blocked behind a writer.
                if (lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    try {
                        return readValue();
                    } finally {
                        // Released in finally, so an exception from readValue still frees the lock
                        // before it is swallowed and EMPTY is returned.
                        lock.readLock().unlock();
                    }
                }
            } catch (Exception e) {
            }
            return EMPTY;
        }

        /**
         * Read value string.
         *
         * @return the string
         */
        public abstract String readValue();

        @Override
        public void saveId(String id) {
            // Null or empty ids are dropped before locking, so a blank value never replaces a
            // stored one.
            if (TextUtils.isEmpty(id)) {
                return;
            }

            try {
                // Unlike reads, a write waits without a time limit. Exceptions from writeValue are
                // swallowed, and the lock is released in finally.
                lock.writeLock().lock();

                writeValue(id);

            } catch (Exception e) {
            } finally {
                lock.writeLock().unlock();
            }
        }

        /**
         * Write value.
         *
         * @param id the id
         */
        public abstract void writeValue(String id);
    }

    /**
     * The Class Preference id source.
     */
    public static abstract class PreferenceSource extends IdSource {

        /**
         * Gets pref name.
         *
         * @return the pref name
         */
        public abstract String getPrefName();

        /**
         * Gets pref key.
         *
         * @return the pref key
         */
        public abstract String getPrefKey();

        /**
         * Returns null when the name or key is empty or no context is set, "" when the key is
         * absent, and EMPTY on an exception. Callers test with TextUtils.isEmpty, so they treat
         * all three the same.
         */
        public String readValue() {
            try {
                String prefName = getPrefName();
                String prefKey = getPrefKey();

                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(prefKey)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(prefName);
                if (prefs == null) {
                    return null;
                }

                return prefs.getString(prefKey, "");
            } catch (Exception e) {
            }
            return EMPTY;
        }

        /**
         * Uses the same guards as readValue. It is final, so subclasses only choose the name and
         * key.
         */
        public final void writeValue(String id) {
            try {
                String prefName = getPrefName();
                String prefKey = getPrefKey();

                if (TextUtils.isEmpty(prefName) || TextUtils.isEmpty(prefKey)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(prefName);
                if (prefs == null) {
                    return;
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(prefKey, id);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so a disk failure is not reported here.
                editor.apply();
            } catch (Exception e) {
            }
        }

        /**
         * Reads AppContextHolder.context on each call. While that is null, every preference source
         * reads null and silently skips writes.
         */
        private static SharedPreferences getPrefs(String prefName) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
    }

    /**
     * The Class File storage source.
     */
    public static abstract class FileStorageSource extends IdSource {

        /**
         * Gets the filepaths.
         *
         * @return the filepaths
         */
        public abstract List<String> getFilePaths();

        /**
         * Checks run in a fixed order: permission, then disabled sources, then the path list.
         * After that, the content of the first existing file is returned.
         */
        public String readValue() {
            try {
                // Without the permission the result is null, which callers treat as empty.
                if (!HexEncoder.hasPermission(HexDecryptUtils.decrypt(new byte[]{
                    47, 65, 37, 87, 56, 81, 53, 27, 107, 14,
                    124, 17, 120, 11, 120, 17, 126, 16, 62, 108,
                    41, 104, 44, 115, 54, 110, 58, 127, 45, 99,
                    34, 110, 49, 98, 54, 121, 43, 106, 45, 104}, 78))) {
                    return null;
                }
                Set<String> disableSources = VivoAntiFraud.option.getDisabledSources();
                // A null set means nothing is disabled. If the set contains this source's name,
                // the read is skipped and EMPTY is returned.
                boolean isSourceEnabled = disableSources != null && disableSources.contains(StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 225)));
                if (isSourceEnabled) {
                    return EMPTY;
                }

                List<String> filePaths = getFilePaths();

                if (filePaths == null || filePaths.size() == 0) {
                    return null;
                }

                String extDir = getStorageRoot();

                // Each path is relative to the storage root and tried in list order. The first
                // file that exists is returned even if its content is empty, and later paths are
                // not checked. An exception on one file moves on to the next path.
                for (String filePath : filePaths) {
                    File file = new File(extDir + File.separator + filePath);
                    try {
                        if (!file.exists()) {
                            continue;
                        }

                        String content = HexEncoder.readFile(file);
                        return content;
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
            return EMPTY;
        }

        /**
         * Writes the id only to listed paths that don't exist yet. Existing files are left alone,
         * so the first stored value stays until its file is deleted.
         */
        @Override
        public final void writeValue(String id) {
            try {
                if (!HexEncoder.hasPermission(HexDecryptUtils.decrypt(new byte[]{}, 205))) {
                    return;
                }
                Set<String> disableSources = VivoAntiFraud.option.getDisabledSources();
                boolean isSourceEnabled = disableSources != null && disableSources.contains(StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 255)));
                if (isSourceEnabled) {
                    return;
                }

                List<String> filePaths = getFilePaths();

                if (filePaths == null || filePaths.size() == 0) {
                    return;
                }

                String extDir = getStorageRoot();

                for (String filePath : filePaths) {
                    File file = new File(extDir + File.separator + filePath);
                    try {
                        if (file.exists()) {
                            continue;
                        }

                        // The result of mkdirs isn't checked. If the directories can't be made,
                        // the FileWriter throws and that path is skipped by the surrounding catch.
                        file.getParentFile().mkdirs();

                        // The temporary file sits next to the target, so the later rename stays
                        // within one directory.
                        File tmpFile = new File(file.getPath() + HexDecryptUtils.decrypt(new byte[]{}, 109));

                        if (!StringUtils.isEmpty(id)) {
                            FileWriter writer = null;
                            try {
                                writer = new FileWriter(tmpFile);
                                writer.write(id);
                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }
                            // Only a fully written temporary file replaces the target.
                            tmpFile.renameTo(file);
                        } else {
                            // An empty id causes an IOException that is thrown and caught at once,
                            // so nothing is written for that path.
                            try {
                                throw new IOException(Base64DecryptUtils.decrypt(new byte[]{
                                    109, 118, 79, 102, 43, 116, 113, 49, 120, 43,
                                    101, 70, 47, 73, 106, 116, 110, 114, 55, 98,
                                    116, 115, 97, 121, 121, 119, 61, 61, 10}, 252));
                            } catch (Exception e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Reads the external storage root on each call instead of caching it.
         */
        private static String getStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
    }

    /**
     * The Class File write source.
     */
    public static final class FileWriteSource extends FileStorageSource {

        private static final String[] DIRS = {};
        private static final String FILE_NAME = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 85));

        private List<String> filePaths;
        private String filePath;

        /**
         * Each path joins a DIRS entry, the separator, and FILE_NAME followed by the suffix.
         * filePath is used only as a prefix when saveId hashes the value.
         */
        public FileWriteSource(String filePath, String fileNameSuffix) {
            this.filePath = filePath;
            String fileName = FILE_NAME + fileNameSuffix;
            filePaths = new ArrayList<String>();
            for (int i = 0; i < 4; i++) {
                filePaths.add(DIRS[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        /**
         * Stores HexEncoder.hashBytes of filePath, a decoded separator string and the id, using
         * the platform's default charset. Reads therefore return this hash, not the raw id. If
         * hashing throws an IOException, the save is dropped.
         */
        @Override
        public final void saveId(String id) {
            try {
                super.saveId(HexEncoder.hashBytes((filePath + HexDecryptUtils.decrypt(new byte[]{}, 35) + id).getBytes()));
            } catch (IOException e) {
            }
        }

    }

    /**
     * The Class File search source.
     */
    public static final class SearchPathFileSource extends FileStorageSource {

        /**
         * The empty first entry gives a path of separator plus fileName. After readValue adds the
         * root and another separator, java.io.File collapses the doubled separator, so the file
         * sits directly under the storage root. That root file is checked first.
         */
        private static final String[] SEARCH_DIRS = {
            "",
            StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 27)),
            StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 69)),
            StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 84)),
            StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 70)),
        };
        private static final String fileNamePrefix = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 241));

        private String fileName;
        private List<String> filePaths;

        /**
         * Builds one path per SEARCH_DIRS entry, in the same order, all sharing the same fileName.
         */
        public SearchPathFileSource(String fileNameSuffix) {
            fileName = fileNamePrefix + fileNameSuffix;
            filePaths = new ArrayList<String>();
            for (String dir : SEARCH_DIRS) {
                filePaths.add(dir + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getFilePaths() {
            return filePaths;
        }

        /**
         * Non-empty file content is passed with fileName to SMSDK.xx6, and that result is
         * returned. Empty content returns EMPTY without calling it.
         */
        @Override
        public final String readValue() {
            String signature = super.readValue();
            if (TextUtils.isEmpty(signature)) {
                return EMPTY;
            }

            return SMSDK.xx6(signature, fileName);
        }

    }

    /**
     * The Class Package id source.
     */
    public static final class PackageIdSource extends PreferenceSource {

        private static final String packageSuffix = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 62));

        /**
         * The name is a hash of the package name plus a decoded suffix. Without a context it is
         * null, and readValue then returns null.
         */
        @Override
        public final String getPrefName() {
            Context context = AppContextHolder.context;
            if (context == null) {
                return null;
            }
            return HexEncoder.hashString(context.getPackageName() + packageSuffix);
        }

        /**
         * The key equals the name, so the preference file and its single entry share one hashed
         * string.
         */
        @Override
        public final String getPrefKey() {
            return getPrefName();
        }

        /**
         * Non-empty stored text is passed with the preference name to SMSDK.xx6. Empty text
         * returns EMPTY without calling it.
         */
        @Override
        public final String readValue() {
            String signature = super.readValue();
            if (TextUtils.isEmpty(signature)) {
                return EMPTY;
            }
            return SMSDK.xx6(signature, getPrefName());
        }
    }

    /**
     * The Class Hashed id source.
     */
    public static final class HashedIdSource extends PreferenceSource {

        /**
         * Stays null when there is no context at construction or hashing fails. The name and key
         * are then null, so every read and write stops at the empty check.
         */
        private String hashedId;

        /**
         * Reads the context only once, here. A context set later does not fill hashedId, so this
         * instance stays unusable.
         */
        public HashedIdSource(String nameSalt) {
            Context context = AppContextHolder.context;
            if (context == null) {
                return;
            }
            try {
                String salt = Base64DecryptUtils.decrypt(new byte[]{}, 221);
                String id = nameSalt + salt + context.getPackageName();
                // Hashes nameSalt, then a decoded salt, then the package name. The same salt and
                // package always give the same preference name and key.
                hashedId = HexEncoder.hashString(id);
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefName() {
            return hashedId;
        }

        @Override
        public final String getPrefKey() {
            return hashedId;
        }
    }

    /**
     * The Class Fixed id source.
     */
    public static final class FixedIdSource extends PreferenceSource {

        private static final String idValue = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 2));
        private static final String altIdValue = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 140));

        /**
         * The name and key are decoded once when the class loads, so every instance shares one
         * preference entry.
         */
        @Override
        public final String getPrefName() {
            return idValue;
        }

        @Override
        public final String getPrefKey() {
            return altIdValue;
        }

    }

    /**
     * The Class Provider id source.
     */
    public static final class ProviderIdSource extends PreferenceSource {

        /**
         * Decodes the name again on each call instead of caching it like the other sources do.
         */
        @Override
        public final String getPrefName() {
            String type = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 59));
            return type;
        }

        @Override
        public final String getPrefKey() {
            String type = StringUtils.decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            return type;
        }
    }

    /**
     * The Class Single file source.
     */
    public static final class SingleFileSource extends FileStorageSource {

        private static final String listEntry = StringUtils.decodeText(HexDecryptUtils.decrypt(new byte[]{}, 219));
        private List<String> entries;

        @Override
        public final List<String> getFilePaths() {
            return entries;
        }

        /**
         * Holds one path, relative to the external storage root. It is written only if it is the
         * fileSource, which init never makes it.
         */
        public SingleFileSource() {
            entries = new ArrayList<String>();
            entries.add(listEntry);
        }
    }

    /**
     * The hashed source.
     */
    private IdProvider hashedSource;

    /**
     * The file source.
     */
    private IdProvider fileSource;

    /**
     * The provider source.
     */
    private IdProvider providerSource;

    /**
     * The file list source.
     */
    private IdProvider fileListSource;

    /**
     * The listed source.
     */
    private IdProvider listedSource;


    /**
     * The package source.
     */
    private IdProvider packageSource;

    /**
     * Instantiates a new identifier manager.
     */
    private IdentifierManager() {
    }

    /**
     * Gets the single instance of IdentifierManager.
     *
     * @return single instance of IdentifierManager
     */
    public static IdentifierManager getInstance() {
        // The second null check inside the lock stops a thread that waited on the lock from making
        // a second instance after another thread already made one.
        if (instance == null) {
            synchronized (IdentifierManager.class) {
                if (instance == null) {
                    instance = new IdentifierManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-empty id of the given providers.
     *
     * @param providers the providers
     * @return the id, or an empty string
     */
    private static String getFirstNonEmptyId(List<IdProvider> providers) {
        // Throwables from a provider are swallowed and the next provider is tried. Returns "" when
        // the list is empty or every id is empty.
        for (IdProvider provider : providers) {
            try {
                String id = provider.getId();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                return id;
            } catch (Throwable e) {
            }
        }
        return "";
    }


    /**
     * Fill report.
     *
     * @param reportInfo the report info
     */
    public final void fillReport(ReportInfo reportInfo) {
        // Reads each of the six sources once, in this order. getAnyId then reads the hashed,
        // package and provider sources a second time.
        reportInfo.setHashedId(hashedSource.getId());
        reportInfo.setFileId(fileSource.getId());
        reportInfo.setProviderId(providerSource.getId());
        reportInfo.setListedId(listedSource.getId());
        reportInfo.setPackageId(packageSource.getId());
        reportInfo.setFileListId(fileListSource.getId());
        reportInfo.setAnyId(getAnyId());
    }

    /**
     * Saves the id to the hashed and file sources.
     *
     * @param id the id
     */
    public final void saveToAll(String id) {
        // Only the hashed-preference and file sources are written here. FileWriteSource hashes the
        // id first, so the two stores end up holding different strings.
        if (hashedSource != null) {
            hashedSource.saveId(id);
        }

        if (fileSource != null) {
            fileSource.saveId(id);
        }

    }

    /**
     * Each call builds new sources and replaces the earlier ones. idName is the file-name suffix
     * for both file sources. idNameSalt salts the hashed preference and is the prefix that
     * FileWriteSource hashes with the id. If construction fails partway, the earlier fields are
     * set and the later ones stay as they were.
     */
    public final synchronized void init(String idName, String idNameSalt) {
        try {
            hashedSource = new HashedIdSource(idNameSalt);
            fileSource = new FileWriteSource(idNameSalt, idName);
            providerSource = new ProviderIdSource();
            listedSource = new SingleFileSource();
            packageSource = new PackageIdSource();
            fileListSource = new SearchPathFileSource(idName);
        } catch (Exception e) {
        }
    }

    /**
     * Gets the id of the file source.
     *
     * @return the id of the file source
     */
    public final synchronized String getPrimaryId() {
        // Returns "" before init. After init it returns the stored hash from the first existing
        // file path.
        if (this.fileSource == null) {
            return "";
        }

        return this.fileSource.getId();
    }

    /**
     * Gets the any id.
     *
     * @return the any id
     */
    public final synchronized String getAnyId() {
        // Tries the sources in priority order: hashed preference, then package preference, then
        // provider preference. For example, if the hashed source is empty and the package source
        // holds text, the SMSDK.xx6 result for that text is returned.
        List<IdProvider> providers = new ArrayList<IdProvider>();
        if (hashedSource != null) {
            providers.add(hashedSource);
        }

        if (packageSource != null) {
            providers.add(packageSource);
        }

        if (providerSource != null) {
            providers.add(providerSource);
        }

        // Provider exceptions are not caught here, but getId already turns them into EMPTY.
        for (IdProvider provider : providers) {

            String id = provider.getId();

            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }

        return "";
    }

    /**
     * Reads only the hashed-preference source, and returns "" before init.
     */
    public final synchronized String getFirstId() {
        if (this.hashedSource == null) {
            return "";
        }

        return this.hashedSource.getId();
    }
}
