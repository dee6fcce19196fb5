/*
 * Uploads local files one at a time on a background thread and reports results through an
 * EntityCallbackHandler. For each path, upLoad calls upLoadFile, which posts a multipart request
 * whose file part is a ProgressFileBody. ProgressFileBody posts percentage updates to the main
 * thread while the bytes are written. The file URLs are collected in input order, and the whole
 * batch is reported once through onComplete, which hands it to onSuccess or onFail on the main
 * thread.
 */
package com.dradavia.yj.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.constants.BaseConstants;
import com.google.gson.reflect.TypeToken;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传：按顺序逐个上传到文件服务器，每个文件报 0-100 的进度，
 * 全部成功后 onSuccess 收到文件地址的 JSON 数组（与 localPaths 同序），任何一个失败即 onFail
 */
public class ALYHttpConn {

    /**
     * Lazily created singleton; getInstance is synchronized, so concurrent first calls still
     * create only one instance.
     */
    private static ALYHttpConn instance;
    /**
     * Main-looper handler that ProgressFileBody uses, so that onProgress always runs on the UI
     * thread even though the upload runs on a pool thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized ALYHttpConn getInstance() {
        if (instance == null) {
            instance = new ALYHttpConn();
        }
        return instance;
    }

    private static String getUploadUrl() {
        // Derived from the shared base URL by removing its "app/" segment and appending the upload
        // path.
        return BaseConstants.baseUrl.replace("app/", "") + "fileupload/dailytask/workrecord";
    }

    /**
     * @param extra      附加信息，调用方都传空列表
     * @param localPaths 本地文件路径
     * @param type       文件类别，调用方都传 1（工作记录）
     */
    public void upLoad(final Context mContext, final int requestCode, List<String> extra, final List<String> localPaths, int type, final EntityCallbackHandler handler) {
        // Runs the whole batch on a ThreadUtils pool thread, because the HTTP calls block and must
        // stay off the UI thread.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Filled in the same order as localPaths, so the returned array lines up with the
                // input paths.
                List<String> urls = new ArrayList<>();
                for (String path : localPaths) {
                    ResponseEntity<List<String>> response = upLoadFile(requestCode, new File(path), handler);
                    // The batch stops at the first file that fails. Any earlier files stay
                    // uploaded, and later files are never sent.
                    if (response == null || !response.isSuccessNotempty() || !PublicUtil.isNotEmpty(response.getData())) {
                        // Uses the server's message when a response exists and carries one. When
                        // the response is null, for example for a missing file, a network error or
                        // a non-200 status, the localized upload-failed string is used instead.
                        String msg = response == null || TextUtils.isEmpty(response.getMsg()) ? mContext.getString(R.string.upload_file_failed) : response.getMsg();
                        // A 400 status code makes EntityCallbackHandler route the message to
                        // onFail.
                        handler.onComplete(requestCode, HttpStatus.SC_BAD_REQUEST, msg, true);
                        return;
                    }
                    // Keeps only the first URL of each response's data list, giving one URL per
                    // uploaded file.
                    urls.add(response.getData().get(0));
                }
                // Reached only when every file succeeded. An empty localPaths arrives here at once
                // and reports the serialized empty list as success.
                handler.onComplete(requestCode, HttpStatus.SC_OK, GsonUtils.parseObjToJson(urls), true);
            }
        });
    }

    /**
     * 上传一个文件，返回服务器的回复；文件不存在或请求失败返回 null
     */
    private ResponseEntity<List<String>> upLoadFile(int requestCode, File file, EntityCallbackHandler handler) {
        // A path that is missing or points to a directory fails without any network call.
        if (!file.isFile()) {
            return null;
        }
        try {
            HttpPost httpPost = new HttpPost(getUploadUrl());
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            mpEntity.addPart("userfile", new ProgressFileBody(file, requestCode, handler));
            httpPost.setEntity(mpEntity);
            // Creates a new client for every file, with 60000 ms limits for both connecting and
            // waiting on socket reads.
            HttpClient httpClient = new DefaultHttpClient();
            httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
            httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
            HttpResponse httpResp = httpClient.execute(httpPost);
            // Any status other than 200 is treated as a failure; the body is not read.
            if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
            return GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<String>>>() {
            }.getType());
        } catch (Exception e) {
            // Every exception, including timeouts and JSON parse errors, is turned into the same
            // null failure.
            return null;
        }
    }

    /**
     * 写出文件内容时按已写字节报告进度
     */
    private class ProgressFileBody extends FileBody {
        /**
         * Inner (non-static) class, so that report can use the outer mainHandler.
         */
        private final int requestCode;
        private final EntityCallbackHandler handler;
        /**
         * Starts at -1 so that the first report(0) is never filtered out as a duplicate.
         */
        private int lastProgress = -1;

        ProgressFileBody(File file, int requestCode, EntityCallbackHandler handler) {
            super(file);
            this.requestCode = requestCode;
            this.handler = handler;
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            // Clamped to at least 1 to avoid division by zero for an empty file, which then
            // reports 0 and then 100.
            final long total = Math.max(getContentLength(), 1);
            report(0);
            super.writeTo(new FilterOutputStream(out) {
                private long written;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    // Chunk writes go directly to the wrapped stream instead of
                    // FilterOutputStream's byte-by-byte default, and are counted as they pass.
                    out.write(b, off, len);
                    written += len;
                    // For example, a 2000-byte file after 500 bytes written gives 500*100/2000 =
                    // 25.
                    report((int) (written * 100 / total));
                }
            });
            // Sent after the body is written, so a listener always sees 100 even if integer
            // rounding stopped the last chunk short of it.
            report(100);
        }

        private void report(final int progress) {
            // Many chunks map to the same percentage, so repeated values are dropped and at most
            // one post is made per distinct value.
            if (progress == lastProgress) {
                return;
            }
            lastProgress = progress;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onProgress(requestCode, progress);
                }
            });
        }
    }
}
