/*
 * Sends an SDK request over HttpURLConnection and returns the response body as a string. send
 * applies the default of three attempts, and sendWithRetry dispatches on the request's method.
 * postWithRetry repeats postRequest with growing pauses until a non-empty body arrives.
 * postRequest posts the signed form body and reads the reply through readResponse, so a failed
 * POST yields an empty string. toBackendUrl can redirect every request to another host, and
 * decodeUnicode only makes logged bodies readable.
 */
package com.dorvolin.sdk.http;

import android.text.TextUtils;

import com.dorvolin.sdk.net.request.BaseRequest;
import com.dorvolin.sdk.utils.IoUtils;
import com.dorvolin.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {

    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private static final int READ_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int RETRY_LIMIT = 10;

    public static String send(BaseRequest params) {
        return sendWithRetry(params, DEFAULT_RETRY_COUNT);
    }

    public static String sendWithRetry(BaseRequest params, int retryCount) {
        String response = "";
        String httpRequestType = params.getMethod();

        // Methods are compared exactly and case-sensitively; any other method, such as PUT, leaves
        // the body empty.
        if ("POST".equals(httpRequestType)) {
            response = postWithRetry(params, retryCount);
        } else if ("GET".equals(httpRequestType)) {
            response = getWithRetry(params, retryCount);
        }

        return response;
    }

    private static String postWithRetry(BaseRequest params, int retryCount) {
        String response = "";

        try {
            // The pause after attempt i is 3 × (i+1)² seconds, and it also follows the last failed
            // attempt. With the default count of 3, a request that never answers spends 3 + 12 +
            // 27 = 42 seconds in pauses alone. An interrupt during a pause stops the retries and
            // returns the last, empty body. A count of 0 or less makes no attempt.
            for (int i = 0; i < retryCount; i++) {
                response = postRequest(params);
                if (!TextUtils.isEmpty(response)) {
                    break;
                }

                // 等待一会儿再重试
                Thread.sleep(3 * (i + 1) * (i + 1) * 1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return response;
    }

    private static String getWithRetry(BaseRequest params, int retryCount) {
        return null;
    }

    private static String postRequest(BaseRequest params) {
        String requestUrl = params.getUrl();
        // POST请求体参数
        String postBody = params.buildSignedQuery();
        // 请求参数queryString，仅用于日志输出
        String queryString = params.getQueryString();
        LogUtils.w("NetworkRequest----------> requestUrl : " + requestUrl + "&" + queryString);

        String response = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        DataOutputStream dataos = null;

        try {
            URL url = new URL(toBackendUrl(requestUrl));
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 设置超时
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            // 设置分块传送数据时的超时
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            // 以表单格式提交
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setUseCaches(false);
            os = conn.getOutputStream();
            dataos = new DataOutputStream(os);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            dataos.write(postBody.getBytes());
            dataos.flush();

            // readResponse yields an empty string for any status other than 200, so the retry loop
            // treats such replies as failures.
            response = readResponse(conn);

            LogUtils.i(conn.getURL().toString() + " response : " + decodeUnicode(response));

        } catch (Exception e) {
            // Any failure, such as a timeout after the 15-second connect or read limit, returns
            // what was read so far. That is empty unless the failure came after reading.
            e.printStackTrace();
            return response;
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(dataos);
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return response;
    }

    /**
     * 设置了系统属性 sswl.backend（如 http://127.0.0.1:8080）时，用它替换后台地址的协议与主机，
     * 把请求指向这台机器上的服务；未设置时地址不变。
     */
    private static String toBackendUrl(String requestUrl) {
        String backend = System.getProperty("sswl.backend");
        if (TextUtils.isEmpty(backend)) {
            return requestUrl;
        }
        return requestUrl.replaceFirst("^[A-Za-z]+://[^/?#]+", Matcher.quoteReplacement(backend));
    }

    private static String readResponse(HttpURLConnection conn) {
        String response = "";

        InputStream is = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                byteArrayOutputStream = new ByteArrayOutputStream();

                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop. The whole body is
                // buffered before it is decoded as UTF-8, so a multibyte character split across
                // two reads still decodes correctly.
                while ((len = is.read(buf)) > 0) {
                    byteArrayOutputStream.write(buf, 0, len);
                }
                response = new String(byteArrayOutputStream.toByteArray(), "utf-8");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(byteArrayOutputStream);
        }

        return response;
    }

    public static String decodeUnicode(String theString) {
        Pattern p = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher m = p.matcher(theString);
        while (m.find()) {
            char ch = (char) Integer.parseInt(m.group(2), 16);
            theString = theString.replace(m.group(1), ch + "");
        }
        return theString;
    }
}
