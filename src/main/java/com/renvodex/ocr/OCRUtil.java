/*
 * Sends a bitmap to a remote OCR endpoint as a signed JSON POST and returns the parsed JSON reply.
 * post builds the body and hashes it with doContentMD5. It then joins a newline-separated
 * string-to-sign (method, Accept, Content-MD5, Content-Type, an empty date, empty headers, then
 * the request path) and signs it with doSignatureBase64 using the static secret. The signature,
 * timestamp and Content-MD5 travel as headers through HttpHelper. testGet repeats the same signing
 * steps for a GET request, with credentials and host passed in instead of read from the static
 * fields.
 */
package com.renvodex.ocr;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garrarix.baselib.tools.ImageUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 调用e签宝开放接口（签名鉴权方式）的工具类
 */

public class OCRUtil {

    private static String APP_ID = "YOUR_APP_ID";

    private static String APP_KEY = "YOUR_APP_KEY";

    private static String HOST = "https://openapi.esign.cn";

    /**
     * which picks both the endpoint suffix and the body field. "idcard" puts the Base64 image
     * under infoImg, and "license" or "bankcard" put it under img; any other value sends an empty
     * JSON object. Returns the parsed reply, or null if any step throws.
     */
    public static JSONObject post(String which, Bitmap bitmap) {
        //path根据实际调用接口修改
        String path = "/v2/identity/auth/api/ocr/" + which;
        //常量无需修改
        String url = HOST + path;


        try {
            JSONObject postBD = new JSONObject();

            if (TextUtils.equals("idcard", which)) {
                postBD.put("infoImg", ImageUtils.base64BitmapByApache(bitmap));
            } else if (TextUtils.equals("license", which) || TextUtils.equals("bankcard", which)) {
                postBD.put("img", ImageUtils.base64BitmapByApache(bitmap));
            }

            //如果是post或者put方式，还需要计算Content-MD5
            String postBody = postBD.toString();
            // The MD5 covers exactly the string that is sent, so postBody must not be altered
            // after this point or the Content-MD5 header and the signature will no longer match
            // the body.
            String contentMD5 = doContentMD5(postBody);
            //*/*代表响应体也支持所有的格式。实际使用时以具体的接口文档为准。或者传空也是可以的。
            String accept = "*/*";
            //x-tsign-open-app-id	string	是	Header参数。应用ID
            String appId = APP_ID;
            //鉴权类型，可选值只有Signature
            String authType = "Signature";
            //校验请求签名时使用的密钥，找e签宝申请
            String appSecret = APP_KEY;
            String contentType = "application/json; charset=UTF-8";
            // Every field is followed by "\n", so the empty date still adds an empty line. The
            // fixed order is method, Accept, Content-MD5, Content-Type, date, then the headers
            // segment.
            StringBuffer signature = new StringBuffer();
            signature.append("POST").append("\n");
            signature.append(accept).append("\n");
            signature.append(contentMD5).append("\n");
            signature.append(contentType).append("\n");
            String date = "";
            signature.append(date).append("\n");
            //如果自定义的Header参数有改动，这里需要同时改动，X-Tsign-Open-App-Id的Header参数不能删除
            String headers = "";
            signature.append(headers);
            StringBuffer whole = new StringBuffer();
            whole.append(signature);
            //如果URL中没有连接参数，后面不要加\n
            String params = "";
            // params is empty here, so only the path (without the host) follows the headers
            // segment directly, with no newline between them.
            if ("".equals(params)) {
                whole.append(params).append(path);
            } else {//下面的参数拼接方式为固定格式
                whole.append(params).append("\n").append(path);
            }
            // The HMAC key is appSecret; the result is the Base64 of a 32-byte HMAC-SHA256 value.
            String signatureStr = doSignatureBase64(whole.toString(), appSecret);
            // The millisecond timestamp is sent as a header but is not part of the signed string.
            long timestamp = timeStamp();

            // LinkedHashMap keeps the headers in the order they are put.
            LinkedHashMap<String, String> postHeaders = new LinkedHashMap<>();
            postHeaders.put("X-Tsign-Open-App-Id", appId);
            postHeaders.put("X-Tsign-Open-Auth-Mode", authType);
            postHeaders.put("X-Tsign-Open-Ca-Timestamp", String.valueOf(timestamp));
            postHeaders.put("Accept", accept);
            postHeaders.put("Content-Type", contentType);
            postHeaders.put("X-Tsign-Open-Ca-Signature", signatureStr);
            //POST/PUT请求必须计算Content-MD5。GET/DELETE请求此Header可不传
            postHeaders.put("Content-MD5", contentMD5);

            String resultPost = HttpHelper.sendPOST(url, postBody, postHeaders, "UTF-8");
            JSONObject result = JSONObject.parseObject(resultPost);
            // The bitmap is recycled only after a successful send and parse, so callers must not
            // draw it afterwards; if anything above throws, it is left unrecycled.
            bitmap.recycle();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            String str = "请求签名鉴权方式调用接口出现异常: {0}";
            MessageFormat.format(str, e.getMessage());
        }
        return null;
    }

    /**
     * Uses the same signing scheme as post with method "GET". The parsed result stays local and
     * nothing is returned.
     */
    public static void testGet(String appId, String appSecret
            , String host, String accountId) {
        //path根据实际调用接口修改
        String path = "/v1/accounts/" + accountId + "/seals";
        //常量无需修改
        String url = host + path;

        try {
            // This body is used only to derive Content-MD5; the same two empty fields are sent as
            // query parameters through getMap below.
            JSONObject postBD = new JSONObject();
            postBD.put("infoImg", "");
            postBD.put("emblemImg", "");

            String postBody = postBD.toString();
            //如果是post或者put方式，还需要计算Content-MD5
            String contentMD5 = doContentMD5(postBody);

            //*/*代表响应体也支持所有的格式。实际使用时以具体的接口文档为准。或者传空也是可以的。
            String accept = "*/*";
            //鉴权类型，可选值只有Signature
            String authType = "Signature";
            String contentType = "application/json; charset=UTF-8";
            StringBuffer signature = new StringBuffer();
            signature.append("GET").append("\n");
            signature.append(accept).append("\n");
            signature.append(contentMD5).append("\n");
            signature.append(contentType).append("\n");
            String date = "";
            signature.append(date).append("\n");
            //如果自定义的Header参数有改动，这里需要同时改动，X-Tsign-Open-App-Id的Header参数不能删除
            String headers = "";
            signature.append(headers);
            StringBuffer whole = new StringBuffer();
            whole.append(signature);
            //如果URL中没有连接参数，后面不要加\n
            String params = "";
            if ("".equals(params)) {
                // Here the full url, including the host, is appended to the string-to-sign,
                // whereas post appends only the path.
                whole.append(params).append(url);
            } else {//下面的参数拼接方式为固定格式
                whole.append(params).append("\n").append(url);
            }
            String signatureStr = doSignatureBase64(whole.toString(), appSecret);
            long timestamp = timeStamp();

            LinkedHashMap<String, String> postHeaders = new LinkedHashMap<>();
            postHeaders.put("X-Tsign-Open-App-Id", appId);
            postHeaders.put("X-Tsign-Open-Auth-Mode", authType);
            postHeaders.put("X-Tsign-Open-Ca-Timestamp", String.valueOf(timestamp));
            postHeaders.put("Accept", accept);
            postHeaders.put("Content-Type", contentType);
            postHeaders.put("X-Tsign-Open-Ca-Signature", signatureStr);
            //POST/PUT请求必须计算Content-MD5。GET/DELETE请求此Header可不传
            postHeaders.put("Content-MD5", contentMD5);

            // 测试GET方法的样例
            HashMap<String, Object> getMap = new HashMap<String, Object>();
            getMap.put("infoImg", "");
            getMap.put("emblemImg", "");
            String resultGet = HttpHelper.sendGet(url, getMap, postHeaders, "UTF-8");
            JSONObject result = JSONObject.parseObject(resultGet);
        } catch (Exception e) {
            e.printStackTrace();
            String str = "请求签名鉴权方式调用接口出现异常: {0}";
            MessageFormat.format(str, e.getMessage());
        }
    }


    // ---------------------- 签名工具函数 ----------------------------------

    /**
     * doContentMD5
     *
     * @param contentStr Body内容，支持文本和字节流的MD5计算
     * @return String
     * @throws Exception 抛出异常
     * @description 计算Body体的Content-MD5
     */
    public static String doContentMD5(String contentStr) throws Exception {
        // Hashes the UTF-8 bytes of the text. The 16-byte digest Base64-encodes to 24 characters
        // ending in "==". Checked exceptions are rethrown as a plain Exception that keeps the
        // original as its cause; a null argument fails with a NullPointerException that is not
        // wrapped.
        try {
            java.security.MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(contentStr.getBytes("UTF-8"));
            byte[] b = d.digest();
            return new String(org.apache.commons.codec.binary.Base64.encodeBase64((b)), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            String str = "不支持此算法: {0}";
            str = MessageFormat.format(str, e.getMessage());
            Exception exception = new Exception(str);
            exception.initCause(e);
            throw exception;
        } catch (UnsupportedEncodingException e) {
            String str = "不支持的字符编码: {0}";
            str = MessageFormat.format(str, e.getMessage());
            Exception exception = new Exception(str);
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * doSignatureBase64
     *
     * @param whole 排序受保护数据
     * @param key   密钥
     * @return String
     * @throws Exception 抛出异常
     * @description 签名受保护数据
     */
    public static String doSignatureBase64(String whole, String key) throws Exception {
        // Keys HMAC-SHA256 with the UTF-8 bytes of key and signs the UTF-8 bytes of whole. The
        // 32-byte MAC Base64-encodes to 44 characters. The three checked failures are rewrapped
        // the same way as in doContentMD5.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] wholeBytes = whole.getBytes("UTF-8");
            mac.init(new SecretKeySpec(keyBytes, 0, keyBytes.length, "HmacSHA256"));

            byte[] signData = mac.doFinal(wholeBytes);

            return new String(org.apache.commons.codec.binary.Base64.encodeBase64((signData)), "UTF-8");
        } catch (NoSuchAlgorithmException e) {
            String str = "不支持此算法: {0}";
            str = MessageFormat.format(str, e.getMessage());
            Exception exception = new Exception(str);
            exception.initCause(e);
            throw exception;
        } catch (UnsupportedEncodingException e) {
            String str = "不支持的字符编码: {0}";
            str = MessageFormat.format(str, e.getMessage());
            Exception exception = new Exception(str);
            exception.initCause(e);
            throw exception;
        } catch (InvalidKeyException e) {
            String str = "无效的密钥规范: {0}";
            str = MessageFormat.format(str, e.getMessage());
            Exception exception = new Exception(str);
            exception.initCause(e);
            throw exception;
        }
    }

    /**
     * timeStamp
     *
     * @return long类型时间戳
     * @description 返回毫秒级时间戳
     */
    public static long timeStamp() {
        // Device wall-clock time, so it changes if the user changes the system clock.
        return (System.currentTimeMillis());
    }
}
