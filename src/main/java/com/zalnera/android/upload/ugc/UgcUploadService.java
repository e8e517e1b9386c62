/*
 * Runs a user video upload as a chain of stages: get an upload ID and target URL, stream the file
 * as one multipart POST, set the video's title and category, then commit the video to a second
 * platform service. uploadFile picks the first stage to run. A request with no upload ID starts at
 * the beginning. Otherwise the stored status flags decide where to resume. Every request URL goes
 * through buildRequestUrl for the common query parameters. The inherited shouldContinue flag is
 * checked before each stage and after each file buffer, so clearing it stops work with
 * InterruptedException.
 */
package com.zalnera.android.upload.ugc;

import android.accounts.NetworkErrorException;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.BaseLocalModel;
import com.zalnera.android.network.HttpUtils;
import com.zalnera.android.upload.AbstractUploadService;
import com.zalnera.android.upload.UploadRequest;
import com.zalnera.android.upload.UploadStatus;
import com.zalnera.android.util.DeviceInfo;
import com.zalnera.android.util.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcUploadService extends AbstractUploadService {

    private static final String TAG = "janedoe";

    public UgcUploadService() {
        super("com.zalnera.androidphone.upload_service.ugc");
    }

    /**
     * Posts to the init endpoint with only the common parameters and stores uploadID and
     * html5UploadUrl on the request. A null model is reported as a timeout. An empty body or empty
     * fields raise IllegalStateException, so later stages never run without both values.
     */
    private void initUpload(UploadRequest request) throws TimeoutException, JSONException {
        // 初始化 uploadid
        String url = buildRequestUrl("http://ugc-api.example/init_upload", null);
        BaseLocalModel baseLocalModel = HttpUtils.httpPost(url, null);
        if (baseLocalModel == null) {
            throw new TimeoutException("do upload init time out");
        }

        if (TextUtils.isEmpty(baseLocalModel.getData())) {
            throw new IllegalStateException("do upload init , but respone is null");
        }

        // The response is an envelope whose "result" field is itself a JSON string, so it is
        // parsed a second time here after parseReuslt has checked errorCode.
        JSONObject json = new JSONObject(parseReuslt(baseLocalModel.getData()));
        // getString throws JSONException when a key is absent, so the emptiness check below only
        // catches keys that are present but empty.
        String uploadid = json.getString("uploadID");
        String upload_url = json.getString("html5UploadUrl");

        if (TextUtils.isEmpty(uploadid) || TextUtils.isEmpty(upload_url)) {
            throw new IllegalStateException("do upload init , but respone uploadid or uploadUrl is null");
        }

        LogUtils.error(TAG + " ugc upload init->" + baseLocalModel.getData());
        request.setUploadId(uploadid);
        request.setUploadURL(upload_url);
    }

    /**
     * Only errorCode 0 passes; a missing errorCode defaults to -1 and fails too. Example:
     * {"errorCode":0,"result":"{...}"} returns "{...}", while {"errorCode":3,"message":"x"} throws
     * JSONException("x"). A missing "result" returns an empty string.
     */
    public String parseReuslt(String result) throws JSONException {
        JSONObject obj = new JSONObject(result);
        int errorCode = obj.optInt("errorCode", -1);
        if (errorCode != 0) {
            throw new JSONException(obj.optString("message"));
        }

        return obj.optString("result");
    }

    /**
     * Sends the title and category for the upload ID and reports SAVED_INFO on errorCode 0. It
     * throws NetworkErrorException after three failed attempts. When UploadConfig.enabled is
     * false, no request is sent but SAVED_INFO is still reported, so the commit stage still
     * follows.
     */
    private void updateVideoInfo(UploadRequest request) throws NetworkErrorException,
            InterruptedException {
        checkIsValid();

        if (!UploadConfig.enabled) {
            notifyUploadStatus(UgcUploadService.this, request, UploadStatus.SAVED_INFO, "");
            return;
        }

        Bundle data = new Bundle();
        data.putString("uploadID", request.getUploadId());
        String temp = request.getFilePath();
        String fileName = "";
        try {
            // The title is the last path segment, e.g. "/sdcard/a.mp4" gives "a.mp4". A path with
            // no "/" or ending in "/" is sent whole. An encoding failure is only logged and leaves
            // Title unset.
            if (temp.contains("/") && !temp.endsWith("/")) {
                fileName = temp.substring(temp.lastIndexOf("/") + 1);
                data.putString("Title", URLEncoder.encode(fileName, "UTF-8"));

            } else {
                data.putString("Title", URLEncoder.encode(temp, "UTF-8"));
            }
        } catch (Exception e) {
            LogUtils.error(TAG + " updateUploadInfo encoding error " + e);
        }
        data.putString("CataID", "900");

        int checkTime = 0;

        // checkTime++ < 3 gives three attempts, with checkTime 1 to 3 inside the loop. An empty
        // reply, bad JSON or nonzero errorCode each use up one attempt, and there is no delay
        // between attempts.
        while (checkTime++ < 3) {
            // buildRequestUrl puts the common keys into this same bundle on every attempt;
            // putString overwrites them, so each attempt sends the same URL.
            String url = buildRequestUrl("http://ugc-api.example/video_update", data);
            BaseLocalModel baseLocalModel = HttpUtils.httpPost(url, null);

            if (baseLocalModel != null && !TextUtils.isEmpty(baseLocalModel.getData())) {
                LogUtils.error(TAG + " ugc upload : video_update ->" + baseLocalModel.getData());

                try {
                    JSONObject json = new JSONObject(baseLocalModel.getData());
                    int result = json.getInt("errorCode");
                    if (0 == result) {
                        notifyUploadStatus(UgcUploadService.this, request, UploadStatus.SAVED_INFO, "");
                        return;
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG + " ugc upload : video_update json error -> " + e);
                }

            } else {
                LogUtils.error(TAG + " do video_update , but respone is null, this is try ->" + checkTime);
            }
        }

        throw new NetworkErrorException("upload_update error");
    }

    /**
     * Commits the video through a GET with the upload ID in the path, the nickname as title and
     * the login token in the cobratoken header. A "status" of "1" sets the end time and progress
     * 100 and reports COMPLETED. After three failed attempts it throws NetworkErrorException.
     */
    private void saveInfoToRelatedPlatform(UploadRequest request) throws NetworkErrorException, InterruptedException {
        checkIsValid();

        Bundle data = new Bundle();
        data.putString("title", request.getNickName());
        data.putString("platform", "aph");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("cobratoken", AccountPreferences.getLoginToken(this));

        int checkTime = 0;

        while (checkTime++ < 3) {
            String url = buildRequestUrl("http://platform-api.example/api/cimmit_video/1/" + request.getUploadId(), data);
            BaseLocalModel baseLocalModel = HttpUtils.httpGet(url, "", headers);

            if (baseLocalModel != null && !TextUtils.isEmpty(baseLocalModel.getData())) {
                LogUtils.error(TAG + " ugc upload : saveInfoToRelatedPlatform ->" + baseLocalModel.getData());

                try {
                    JSONObject json = new JSONObject(baseLocalModel.getData());
                    String result = json.getString("status");

                    if ("1".equals(result)) {
                        request.setEndTime(System.currentTimeMillis());
                        request.setUploadProgress(100);
                        notifyUploadStatus(UgcUploadService.this, request, UploadStatus.COMPLETED, "");
                        return;
                    }
                } catch (Exception e) {
                    // Logs the zero-based attempt index, while the null-reply branch logs the
                    // one-based count.
                    LogUtils.error(TAG + " ugc upload : saveInfoToRelatedPlatform json error -> " + (checkTime - 1));
                }

            } else {
                LogUtils.error(TAG + " do saveInfoToRelatedPlatform , but respone is null, this is try ->" + checkTime);
            }
        }

        throw new NetworkErrorException("upload_update error");
    }

    /**
     * 上传文件
     * 
     * @param request 上传请求, 上传过程中会更新其进度
     * @param data 其他数据
     * @param header 用于特殊的header
     * @throws Exception
     */
    private void uploadFiles(final UploadRequest request, final Map<String, String> data,
            final Map<String, String> header) throws Exception {
        // Streams the file as the single file part of a multipart body, reporting progress per
        // buffer. After a 2xx reply it runs the info update and the platform commit. The file is
        // always sent from its first byte; nothing resumes mid-file.
        checkIsValid();

        String Boundary = createBoundary();
        byte[] bBoundarys = buildBoundaryPrefix(Boundary);
        long finished = 0;
        HttpURLConnection httpURLConnection = null;
        OutputStream outStream = null;
        InputStream inputStream = null;
        try {
            // The body length is computed in advance and must equal the bytes written, because
            // fixed-length streaming mode rejects any other count. With a boundary of B
            // characters, the prefix is B+6 bytes, the closing is B+8, and the file header is 112.
            // So a 1000-byte file with no fields gives 1000+112+(B+6)+(B+8) = 2B+1126.
            // request.getSize() must match the real file size.
            final long fieldsLength = sumFieldLengths(data, bBoundarys.length);
            final long fileLength = request.getSize() + buildFilePartHeader().length + bBoundarys.length;
            byte[] bBoundaryEnds = buildClosingBoundary(Boundary);
            final long contentLength = fieldsLength + fileLength + bBoundaryEnds.length;
            // setFixedLengthStreamingMode takes an int here, so a total above Integer.MAX_VALUE is
            // refused before the cast below.
            if (contentLength > Integer.MAX_VALUE) {
                throw new IOException("You need Android API version 19 or newer to upload more than 2GB in a single request ");
            }

            // These query parameters describe the file to the upload URL. buildRequestUrl then
            // adds the common ones, using "&" if the returned upload URL already has a query.
            Bundle params = new Bundle();
            params.putString("uploadid", request.getUploadId());

            params.putString("type", URLEncoder.encode("video/mp4","UTF-8"));
            params.putString("size", "" + request.getSize());
            params.putString("lastmodifiedtime", "" + request.getLastModifyTime());

            String temp = request.getFilePath();
            String fileName = "";
            if (temp.contains("/") && !temp.endsWith("/")) {
                fileName = temp.substring(temp.lastIndexOf("/") + 1);
                params.putString("filename", URLEncoder.encode(fileName, "UTF-8"));

            } else {
                params.putString("filename", URLEncoder.encode(temp, "UTF-8"));
            }

            params.putString("cp", "UGC");

            String postUrl = buildRequestUrl(request.getUploadURL(), params);
            LogUtils.error(TAG + " ugc upload :  upload to ->" + request.getUploadURL());

            // The Content-Range header is built from the file size alone, not the full multipart
            // length.
            httpURLConnection = createMultipartConnection(postUrl, "POST", Boundary, request.getSize());

            if (header != null && !header.isEmpty()) {
                for (String key : header.keySet()) {
                    httpURLConnection.setRequestProperty(key, header.get(key));
                }
            }
            // 指定流的大小, 当内容达到这个值的时候就把流输出
            httpURLConnection.setFixedLengthStreamingMode((int) contentLength);
            // Getting the output stream sends the request headers, so extra headers and the
            // streaming mode must be set before this.
            outStream = httpURLConnection.getOutputStream();

            // Each field part goes after its own boundary prefix, in the map's iteration order,
            // which is the same order sumFieldLengths used. Both current callers pass null, so no
            // field parts are written.
            if (data != null && !data.isEmpty()) {
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    // write the boundary bytes
                    outStream.write(bBoundarys, 0, bBoundarys.length);
                    byte[] b = buildFieldPart(key, data.get(key));
                    outStream.write(b, 0, b.length);
                }
            }

            LogUtils.error(TAG + " ugc upload : ready to uploadFiles ->");

            byte[] buffer = new byte[4096];
            int bytesRead = bBoundarys.length;

            outStream.write(bBoundarys, 0, bBoundarys.length);

            byte[] b1 = buildFilePartHeader();
            outStream.write(b1, 0, b1.length);

            InputStream inputstream = new FileInputStream(request.getFilePath());
            try {
                // read returns -1 at end of file, which ends the loop. Progress is
                // finished*100/size capped at 99, so 100 is only set by the platform commit.
                // Example: 4096 of 8192 bytes gives 50, and 8192 of 8192 gives 99.
                while ((bytesRead = inputstream.read(buffer, 0, buffer.length)) > 0) {
                    // Checked per buffer, so a cancel stops mid-file. The finally blocks then
                    // close the file and the connection.
                    checkIsValid();
                    outStream.write(buffer, 0, bytesRead);
                    finished += bytesRead;
                    request.setUploadedSize(finished);
                    // 发回进度
                    float progress = (finished * 1.0f / request.getSize()) * 100;
                    if (progress >= 100) {
                        progress = 99.0f;
                    }

                    request.setUploadProgress((int) progress);
                    notifyUploadStatus(UgcUploadService.this, request, UploadStatus.IN_PROGRESS, "", true);
                }

                LogUtils.error(TAG + " ugc upload over :" + request.getUploadedSize() + "/" + request.getSize());
            } finally {
                try {
                    inputstream.close();
                } catch (Exception e) {
                    LogUtils.error(TAG + " ugc uploadFiles is close error: " + e);
                }
            }

            // The closing delimiter ends the body. After it, the bytes written equal
            // contentLength.
            outStream.write(bBoundaryEnds, 0, bBoundaryEnds.length);

            // getResponseCode completes the request and reads the status. Any non-2xx reply is
            // read from the error stream. If that stream is null, readStreamToString fails inside
            // its own catch and yields an empty string.
            final int responseCode = httpURLConnection.getResponseCode();
            if (responseCode / 100 == 2) { // 判断是否发生了错误
                inputStream = httpURLConnection.getInputStream();
            } else {
                inputStream = httpURLConnection.getErrorStream();
            }

            String responseContent = readStreamToString(inputStream);

            LogUtils.error(TAG + " ugc upload : response is -> " + responseContent + " ;and code is :" + responseCode);

            // A 2xx reply reports ON_SAVED and then, unless cancelled, runs the later stages in
            // this same call. Any other status reports ERROR with the reply body as the message
            // and does not throw.
            if ((responseCode / 100) == 2) {
                notifyUploadStatus(UgcUploadService.this, request, UploadStatus.ON_SAVED, "");

                if (!shouldContinue) {
                    LogUtils.error(TAG + " file has been uploaded, but shouldContinue = " + shouldContinue);
                    throw new InterruptedException();
                }

                updateVideoInfo(request);
                saveInfoToRelatedPlatform(request);

            } else {

                notifyUploadStatus(UgcUploadService.this, request, UploadStatus.ERROR, new Exception(responseContent));

            }

        } finally {
            // Closes the output stream, the input stream and then the connection. Each failure is
            // only logged, so the later closes still run.
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (Exception e) {
                    LogUtils.error(TAG + " ugc upload, close requestStream ->" + e);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtils.error(TAG + " ugc upload, close responseStream ->" + e);
                }
            }

            if (httpURLConnection != null) {
                try {
                    httpURLConnection.disconnect();
                } catch (Exception e) {
                    LogUtils.error(TAG + " ugc upload, close conn ->" + e);
                }
            }
        }
    }

    /**
     * The same bytes are used to size the body and to write it, so any change here changes the
     * length calculation too. The text is ASCII, so the platform charset in getBytes does not
     * change its length.
     */
    private byte[] buildFilePartHeader() {
        final StringBuilder temp = new StringBuilder();
        temp.append(CONTENT_DISPOSITION).append(COLON_SPACE).append(FORM_DATA).append(SEMICOLON_SPACE).append(NAME)
                .append(EQUALS).append(QUOTE).append("fileToUpload").append(QUOTE).append(SEMICOLON_SPACE).append(FILENAME)
                .append(EQUALS).append(QUOTE).append("blob").append(QUOTE).append(CRLF);
        temp.append(CONTENT_TYPE).append(COLON_SPACE).append("application/octet-stream").append(CRLF);
        temp.append(CRLF);
        byte[] outs = temp.toString().getBytes();
        return outs;
    }

    /**
     * contentLength here is the file size only, used for the Content-Range header.
     */
    private HttpURLConnection createMultipartConnection(String url, String method, String bodyBoundary, long contentLength) throws IOException {
        final URL obj = new URL(url);
        final HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(method);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("ENCTYPE", "multipart/form-data");
        conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA + SEMICOLON_SPACE + BOUNDARY + EQUALS
                + bodyBoundary);
        conn.setRequestProperty("Content-Range", "bytes 0 - " + contentLength + "/" + contentLength);
        return conn;
    }

    /**
     * Joins the lines with their line breaks dropped. An exception returns whatever was read so
     * far. The reader is only closed on an exception; the caller's finally closes the underlying
     * stream.
     */
    private String readStreamToString(InputStream inputStream) {
        StringBuilder result = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String string;
            while ((string = reader.readLine()) != null) {
                result.append(string);
            }

        } catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception rex) {
                    rex.printStackTrace();
                }
            }
        }

        return result.toString();
    }

    private static final String SEMICOLON_SPACE = "; ";

    private static final char EQUALS = '=';

    private static final char QUOTE = '"';

    private static final String COLON_SPACE = ": ";

    private static final String CRLF = "\r\n";

    private static final String CONTENT_DISPOSITION = "Content-Disposition";

    private static final String NAME = "name";

    private static final String FILENAME = "filename";

    private static final String FORM_DATA = "form-data";

    private static final String CONTENT_TYPE = "Content-Type";

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    private static final String BOUNDARY = "boundary";

    /**
     * CRLF, "--", boundary, "--", CRLF: B+8 bytes for a boundary of B characters.
     */
    private byte[] buildClosingBoundary(String bodyBoundary) {
        final StringBuilder temp = new StringBuilder();
        temp.append(CRLF + "--" + bodyBoundary + "--" + CRLF);

        byte[] outs = temp.toString().getBytes();
        return outs;
    }

    /**
     * The leading CRLF ends the previous part, because field values and file bytes are written
     * with no trailing line break. The result is B+6 bytes.
     */
    private byte[] buildBoundaryPrefix(String boundary) {
        final StringBuilder temp = new StringBuilder();
        temp.append(CRLF).append("--").append(boundary).append(CRLF);
        byte[] outs = temp.toString().getBytes();
        return outs;
    }

    /**
     * Header line, blank line, then the raw value with no trailing CRLF; the next boundary prefix
     * supplies it. Lengths are counted in encoded bytes, not characters.
     */
    private byte[] buildFieldPart(String name, String value) {

        final StringBuilder temp = new StringBuilder();
        temp.append(CONTENT_DISPOSITION).append(COLON_SPACE).append(FORM_DATA).append(SEMICOLON_SPACE).append(NAME)
                .append(EQUALS).append(QUOTE).append(name).append(QUOTE).append(CRLF);
        temp.append(CRLF);
        temp.append(value);

        byte[] outs = temp.toString().getBytes();
        return outs;
    }

    /**
     * Builds the same byte arrays that uploadFiles writes and adds one boundary prefix per field,
     * so the total matches the written bytes. A null or empty map gives 0.
     */
    private long sumFieldLengths(Map<String, String> data, long boundaryLength) {
        long length = 0;

        if (data != null && !data.isEmpty()) {
            Set<String> keys = data.keySet();

            for (String key : keys) {
                length += buildFieldPart(key, data.get(key)).length + boundaryLength;
            }
        }

        return length;
    }

    /**
     * 这个跟随机数是没有关系的, multipart用boundary来讲body分境
     * 
     * @return boundary
     */
    private String createBoundary() {
        // A fixed run of dashes plus the current time in milliseconds, so two calls in the same
        // millisecond give the same boundary.
        StringBuilder builder = new StringBuilder();
        builder.append("---------------------------").append(System.currentTimeMillis());
        return builder.toString();
    }

    /**
     * 构造请求path<br>
     * 给每个请求的url加上from, format, version, username, token等公共参数
     * 
     * @param url 请求地址
     * @param data 请求参数, 可为null
     * @return 完整的请求url
     */
    private String buildRequestUrl(String url, Bundle data) {
        if (null == data) {
            data = new Bundle();
        }

        data.putString("from", "aph");
        data.putString("format", "json");
        // If the version lookup throws, the username is skipped as well. The token below is added
        // without URL encoding.
        try {
            data.putString("version", DeviceInfo.getAppVersionName(this));
            data.putString("username", URLEncoder.encode(AccountPreferences.getUsername(this), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.putString("token", AccountPreferences.getLoginToken(this));

        if (!url.contains("?")) {
            url += "?";
        }

        if (url.endsWith("?")) {
            url += HttpUtils.generateQuery(data, false);

        } else {
            url += "&" + HttpUtils.generateQuery(data, false);
        }

        return url;
    }

    /**
     * Uses InterruptedException as the stop signal that ends the whole chain of stages.
     */
    private void checkIsValid() throws InterruptedException {
        if (!shouldContinue) {
            throw new InterruptedException();
        }
    }

    @Override
    protected void uploadFile(UploadRequest request) throws Exception {
        // A null request is reported as ERROR with a null request and nothing else runs.
        if (request == null) {
            notifyUploadStatus(UgcUploadService.this, null, UploadStatus.ERROR, "the upload file is empty");
            return;
        }

        // Reset on every call, so a cancel from an earlier run does not stop this one.
        shouldContinue = true;

        // No upload ID means no stage has finished yet, so the full chain runs from START.
        if (TextUtils.isEmpty(request.getUploadId())) {
            request.setStartTime(System.currentTimeMillis());
            notifyUploadStatus(UgcUploadService.this, request, UploadStatus.START, "");
            initUpload(request);
            notifyUploadStatus(UgcUploadService.this, request, UploadStatus.INITED, "");
            uploadFiles(request, null, null);

        } else {
            int flag = request.getUploadStatus();

            // The status is a bit set; clearing the ERROR and CANCEL bits leaves the stage last
            // reached. Example: INITED|ERROR becomes INITED, which reuploads the file.
            if ((UploadStatus.ERROR.getValue() & flag) > 0) {
                flag = flag & (~UploadStatus.ERROR.getValue());
            }

            if ((UploadStatus.CANCEL.getValue() & flag) > 0) {
                flag = flag & (~UploadStatus.CANCEL.getValue());
            }

            // INITED and IN_PROGRESS both resend the whole file, because uploadFiles always starts
            // at the first byte.
            if (flag == UploadStatus.INITED.getValue()) {
                uploadFiles(request, null, null);

            } else if (flag == UploadStatus.IN_PROGRESS.getValue()) {
                uploadFiles(request, null, null);

            } else if (flag == UploadStatus.ON_SAVED.getValue()) {
                updateVideoInfo(request);
                saveInfoToRelatedPlatform(request);

            } else if (flag == UploadStatus.SAVED_INFO.getValue()) {
                saveInfoToRelatedPlatform(request);

            }
        }
    }
}
