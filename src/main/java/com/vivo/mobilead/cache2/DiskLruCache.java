package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The material caches' disk store, in the short method names that {@link DiskCache} calls, handed
 * on to the published disk LRU cache (com.jakewharton:disklrucache).
 */
public final class DiskLruCache {

    private final com.jakewharton.disklrucache.DiskLruCache cache;

    private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    /** Opens the cache in the directory, creating it where there is none. */
    public static DiskLruCache a(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** Closes a snapshot, if any, ignoring errors. */
    public static void a(Closeable closeable) {
        com.vivo.mobilead.util.IoUtils.closeQuietly(closeable);
    }

    /** The file that holds the value of a written entry, or null where the entry has none. */
    public File a(String key, int index) {
        File file = new File(cache.getDirectory(), key + "." + index);
        return file.isFile() ? file : null;
    }

    /** The entry's snapshot, or null where there is none. */
    public Snapshot b(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
        return snapshot == null ? null : new Snapshot(snapshot);
    }

    /** An editor for the entry, or null while another edit is open. */
    public Editor a(String key) throws IOException {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** Writes the journal out. */
    public void d() throws IOException {
        cache.flush();
    }

    /** A read view of one entry. */
    public static final class Snapshot implements Closeable {
        private final com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        Snapshot(com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public InputStream a(int index) {
            return snapshot.getInputStream(index);
        }

        public long b(int index) {
            return snapshot.getLength(index);
        }

        @Override
        public void close() {
            snapshot.close();
        }
    }

    /** A write to one entry. */
    public static final class Editor {
        private final com.jakewharton.disklrucache.DiskLruCache.Editor editor;

        Editor(com.jakewharton.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public OutputStream a(int index) throws IOException {
            return editor.newOutputStream(index);
        }

        public void b() throws IOException {
            editor.commit();
        }

        public void a() throws IOException {
            editor.abort();
        }
    }
}
