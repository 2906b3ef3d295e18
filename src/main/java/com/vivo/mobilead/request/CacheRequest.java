package com.vivo.mobilead.request;

import android.content.Context;

import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.CacheFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Downloads a landing-page resource into the local cache file that {@link CacheFileUtils} looks
 * it up by (its URL and type); the result is the file's path.
 */
public class CacheRequest extends BaseRequest<String> {

    private final Context context;
    private final String fileType;

    public CacheRequest(Context context, String url, String fileType, RequestBody2 listener) {
        super(1, url, listener);
        this.context = context;
        this.fileType = fileType;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String parseResponse(RawResponse response) throws RequestException {
        File file = new File(CacheFileUtils.buildCacheFilePath(context, getUrl(), fileType));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            ComponentInfo.copyStream(response.inputStream, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            file.delete();
            throw new RequestException(40216, e.getMessage());
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
