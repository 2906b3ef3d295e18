/*
 * Runs one resumable file download as a WorkManager job. startWork reads the job's input data, and
 * startDownload sends an asynchronous OkHttp request that resumes from the length of any existing
 * partial file. The response is streamed into a RandomAccessFile while stage and percentage events
 * go to EventBus and, optionally, to notification updates. On success the file path is recorded
 * and the file may be handed to the APK installer. The callback passed down completes the job's
 * future through onResponse or onFailure, and onStopped cancels the request in flight.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.util.ApkInstaller;
import app.util.Logger;
import app.util.SharedPrefs;
import app.notify.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

public class DownloadWorker extends ListenableWorker {
    /**
     * The request in flight, kept so onStopped can cancel it; it stays null until startDownload
     * enqueues.
     */
    public Call call;
    /**
     * Length of the partial file found at start, or 0 when there is none; it is used as the resume
     * offset.
     */
    public long bytesDownloaded;
    public RandomAccessFile outputFile;
    public OkHttpClient httpClient;
    /**
     * Highest percent already reported, starting at 0, so at most one progress event is posted per
     * whole percent and the first one arrives at 1.
     */
    public int progressStep;

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The completer turns a download failure into an exceptional future and success into
        // Result.success(); the object the lambda returns only labels the future for debugging.
        return CallbackToFutureAdapter.getFuture(completer -> {
            Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    completer.setException(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    completer.set(Result.success());
                }
            };
            // Missing keys fall back to the defaults shown: no notification, notification id and
            // flags 1, task id -1, and automatic install on.
            Data input = getInputData();
            String downloadPath = input.getString(HexDecryptUtils.decrypt(new byte[] {}, 40));
            String fileName = input.getString(Base64DecryptUtils.decrypt(new byte[] {}, 159));
            boolean showNotification = input.getBoolean(Base64DecryptUtils.decrypt(new byte[] {}, 249), false);
            int notificationId = input.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 62), 1);
            int notificationFlags = input.getInt(HexDecryptUtils.decrypt(new byte[] {}, 204), 1);
            long taskId = input.getLong(Base64DecryptUtils.decrypt(new byte[] {}, 194), -1);
            boolean autoInstall = input.getBoolean(HexDecryptUtils.decrypt(new byte[] {}, 212), true);
            startDownload(downloadPath, fileName, taskId, input.getString(Base64DecryptUtils.decrypt(new byte[] {}, 74)), input.getString(HexDecryptUtils.decrypt(new byte[] {}, 82)), showNotification, autoInstall, notificationId, notificationFlags, callback);
            return callback;
        });
    }

    /**
     * 断点续传下载: 从已有文件的末尾继续写入 (服务器忽略断点时从头写入), 进度通过 EventBus 发送
     */
    public void startDownload(final String downloadUrl, String fileName, final long taskId, String notificationPath, String notificationTitle, final boolean showNotification, final boolean autoInstall, final int notificationId, final int notificationFlags, final Callback callback) {
        File file = new File(fileName + Base64DecryptUtils.decrypt(new byte[] {}, 70));
        Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 241), Base64DecryptUtils.decrypt(new byte[] {}, 92) + file.getPath());
        // An existing regular file is reopened so that its length becomes the resume offset, while
        // a directory or missing file starts at 0.
        if (file.exists() && !file.isDirectory()) {
            try {
                outputFile = new RandomAccessFile(file, Base64DecryptUtils.decrypt(new byte[] {}, 204));
                bytesDownloaded = outputFile.length();
            } catch (FileNotFoundException e) {
                callback.onFailure(null, e);
            } catch (IOException ex) {
                callback.onFailure(null, ex);
            }
        } else {
            bytesDownloaded = 0;
        }
        Logger.info(Base64DecryptUtils.decrypt(new byte[] {}, 160), HexDecryptUtils.decrypt(new byte[] {}, 125) + bytesDownloaded);
        httpClient = new OkHttpClient();
        // The request carries a header whose value embeds bytesDownloaded, so the server can send
        // only the bytes that are still missing.
        Request request = new Request.Builder().url(downloadUrl).header(Base64DecryptUtils.decrypt(new byte[] {}, 251), HexDecryptUtils.decrypt(new byte[] {}, 168) + bytesDownloaded + HexDecryptUtils.decrypt(new byte[] {}, 198)).build();
        call = httpClient.newCall(request);
        // Callbacks run on an OkHttp thread, so startDownload returns before any data arrives.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network-level failure, including a call cancelled by onStopped, posts a type 3
                // event with the exception message and fails the job.
                postEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 127), Base64DecryptUtils.decrypt(new byte[] {}, 60) + code);
                // 206 means the server honoured the offset and 200 means it sent the whole file,
                // while any other code is treated as a failure.
                if (code == HttpURLConnection.HTTP_PARTIAL || code == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = null;
                    byte[] buff = new byte[2048];
                    int done;
                    try {
                        long contentLength = response.body().contentLength();
                        Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 241), Base64DecryptUtils.decrypt(new byte[] {}, 115) + contentLength);
                        recordTask(showNotification, notificationPath, notificationTitle, notificationId, notificationFlags, downloadUrl); // 显示下载通知
                        postEvent(new DownloadEvent(taskId, 0, 0, (int) (1.0f * contentLength / contentLength * 100)));
                        inputStream = response.body().byteStream(); // 初始化输入流
                        // The file is created here only when no partial file was opened earlier.
                        if (outputFile == null) {
                            outputFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[] {}, 2)); // 初始化RandomAccessFile
                        }
                        // Example: a 4000-byte partial file answered with 206 and contentLength
                        // 6000 starts writing at 4000 with targetSize 10000. A 200 reply restarts
                        // at 0, so the new body overwrites the file from its beginning.
                        long tempBytes = code == HttpURLConnection.HTTP_OK ? 0 : bytesDownloaded; // 临时记录已经读取到的位置
                        // 总大小 = 断点续传位置 + 要下载的数据大小
                        long targetSize = contentLength + tempBytes;
                        outputFile.seek(tempBytes); // 指针跳到断点位置,和已经下载好的进行拼接
                        while ((done = inputStream.read(buff)) != -1) { // 读取流
                            tempBytes += done;
                            outputFile.write(buff, 0, done);
                            // Continuing the example, after another 1000 bytes tempBytes is 5000
                            // and progress is (int)(5000 / 10000 * 100) = 50.
                            int progress = (int) (1.0f * tempBytes / targetSize * 100);
                            if (progress > progressStep) { // 百分比增加时才更新通知和界面
                                progressStep = progress;
                                // The file pointer equals tempBytes at this point and is sent as
                                // the byte position reached.
                                long downloadStep = outputFile.getFilePointer();
                                Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 246), Base64DecryptUtils.decrypt(new byte[] {}, 231) + progress);
                                Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 101), HexDecryptUtils.decrypt(new byte[] {}, 96) + downloadStep);
                                recordProgress(progress, downloadUrl, showNotification); // 更新通知栏进度
                                postEvent(new DownloadEvent(taskId, 1, progress, downloadStep));
                            }
                        }
                        // Completion work runs before the type 2 event, so subscribers hear of it
                        // only after the path is recorded and any install has started.
                        // callback.onResponse then marks the job successful.
                        finishWithFile(file.getPath(), downloadUrl, showNotification, autoInstall);
                        postEvent(new DownloadEvent(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        // An I/O error while reading or writing, for example from a call cancelled
                        // mid-transfer, posts a failure event and fails the job.
                        postEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // Both streams are closed however the transfer ends, and errors from
                        // closing are ignored so they cannot replace the result already reported.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputFile != null) {
                                outputFile.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        Logger.debug(Base64DecryptUtils.decrypt(new byte[] {}, 124), Base64DecryptUtils.decrypt(new byte[] {}, 132) + body.toString());
                    }
                    // A status other than 200 or 206 becomes an IOException carrying the response
                    // message and is reported the same way as a network failure.
                    IOException e = new IOException(response.message());
                    postEvent(new DownloadEvent(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    /**
     * Shows the completed notification when asked, passes the URL and path to SharedPrefs, and
     * then starts installation of the file as an APK if autoInstall is set.
     */
    public final void finishWithFile(String path, String downloadUrl, boolean show, boolean autoInstall) {
        File file = new File(path);
        if (show) {
            NotificationHelper.getInstance(getApplicationContext()).showCompleted(file, downloadUrl);
        }
        SharedPrefs.putString(Base64DecryptUtils.decrypt(new byte[] {}, 217), downloadUrl, path);
        if (autoInstall) {
            ApkInstaller.installApk(getApplicationContext(), file);
        }
    }

    /**
     * Shows the initial download notification before streaming begins, and only when notifications
     * were requested.
     */
    public final void recordTask(boolean show, String notificationPath, String notificationTitle, int notificationId, int notificationFlags, String downloadUrl) {
        if (show) {
            NotificationHelper.getInstance(getApplicationContext()).showNotification(notificationPath, notificationTitle, downloadUrl, notificationId, notificationFlags);
        }
    }

    /**
     * Moves the notification's progress to the given percent, and does nothing when notifications
     * are off.
     */
    public final void recordProgress(int step, String downloadUrl, boolean show) {
        if (show) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(step, downloadUrl);
        }
    }

    public void postEvent(DownloadEvent downloadEvent) {
        // Posts on the default EventBus, so the thread that delivers the event depends on each
        // subscriber's thread mode.
        EventBus.getDefault().post(downloadEvent);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onStopped() {
        super.onStopped();
        Logger.debug(HexDecryptUtils.decrypt(new byte[] {}, 57), Base64DecryptUtils.decrypt(new byte[] {}, 137));
        if (call != null) {
            call.cancel();
        }
    }

}
