/*
 * Utility helpers: fetching images over HTTP into bytes or bitmaps, parsing IPv4 strings and query
 * strings, walking view trees by tag, formatting timestamps, checking characters, and persisting a
 * text payload on external storage. Most methods are static and independent. saveHttpsToSDCard and
 * readHttpsFromSDCard share the SUPPORT_PATH and SUPPORT_DNS_FILE location, and the reader strips
 * the serialization header the writer leaves in front of the text. The network and file helpers
 * report failure by returning null, false or an empty string, not by throwing.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Tools {
    static final String TAG = "Tools";
    /**
     * Resolved once, when the class loads, from the external storage root; the directory is
     * created on demand by saveHttpsToSDCard.
     */
    static final String SUPPORT_PATH = Environment.getExternalStorageDirectory().getPath() + "/jumei/support/";
    static final String SUPPORT_DNS_FILE = "hosts";

    /**
     * 根据传入的图片地址获取图片
     *
     * @param path 图片地址
     * @return 图片，获取失败时为null
     */
    public static BitmapDrawable getImg(String path) {
        // Null here covers every failure inside getImage: a bad URL, a non-200 status or a read
        // error.
        byte[] data = getImage(path);// 由图片地址获取图片字节数组

        if (null != data) {// 字节数组转化为bitmap图片
            // decodeByteArray yields null when the bytes are not a decodable image, so the
            // drawable may wrap a null bitmap.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);// bitmap图片为BitmapDrawable，可以设置为view的背景
            return drawable;
        }
        return null;
    }

    /**
     * 通过URL获取图片字节数组
     *
     * @param path 图片地址
     * @return byte[]
     */
    public static byte[] getImage(String path) {
        byte[] temp = null;
        try {
            URL url = new URL(path);// 根据图片地址URL生成connection
            // A URL whose connection is not an HttpURLConnection fails this cast; the catch below
            // turns that into a null result.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // 4 * 1024 is 4096 milliseconds of allowed read inactivity; no connect timeout is set
            // here.
            conn.setReadTimeout(4 * 1024);// 这里设置超时

            int code = conn.getResponseCode();
            // Only status 200 is read; redirects left unfollowed, client errors and server errors
            // all leave temp null.
            if (code == 200) {
                InputStream stream = conn.getInputStream();
                temp = readStream(stream);// 将网络输入流数据转化为字节流
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 读取inputstream数据，转化为字节数组
     *
     * @param stream 输入流
     * @return 字节数组
     */
    public static byte[] readStream(InputStream stream) {
        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of stream; a
            // 2500-byte body takes three writes of 1024, 1024 and 452.
            while ((len = stream.read(buffer)) != -1) {
                outstream.write(buffer, 0, len);
            }
            outstream.close();
            // The caller's stream is closed here on success and in the catch on failure, so it
            // must not be reused afterwards.
            stream.close();
        } catch (Exception ex) {
            // On a read error the input stream is closed and null is returned.
            ex.printStackTrace();
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        return outstream.toByteArray();
    }

    /**
     * Unlike readStream, this leaves the input open and lets IOException propagate;
     * loadImageWithUrl closes the stream and catches the error.
     */
    public byte[] stream2Bytes(InputStream input) throws IOException {
        ByteArrayOutputStream outPut = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int length = 0;

        while ((length = input.read(buffer, 0, buffer.length)) != -1) {
            outPut.write(buffer, 0, length);
        }
        outPut.flush();
        return outPut.toByteArray();
    }

    /**
     * 网络加载图片
     *
     * @param imageUrl 地址
     * @return 图片
     */
    public Bitmap loadImageWithUrl(String imageUrl) {
        Bitmap result = null;
        URLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(imageUrl);
            conn = url.openConnection();
            // 15000 ms bounds only the connect phase; reads have no timeout here.
            conn.setConnectTimeout(15000);
            conn.connect();
            in = conn.getInputStream();
            if (in == null)
                return null;

            byte[] data = stream2Bytes(in);// 将网络输入流数据转化为字节流
            // 将字节流转换为bitmap
            result = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return for a null stream, so an opened
            // stream is always closed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static InetAddress translateSingleIp(String ip) throws UnknownHostException {
        // Integer.decode accepts hex and octal forms, so "0x0A" gives 10 and "010" gives 8; fewer
        // than four segments throws ArrayIndexOutOfBoundsException, and segments past the fourth
        // are ignored.
        String[] segments = ip.split("\\.");
        byte[] data = new byte[4];
        for (int i = 0; i < 4; i++) {
            // byteValue wraps values above 127, so 200 is stored as -56; getByAddress reads the
            // bytes as unsigned, so the address still holds 200.
            data[i] = Integer.decode(segments[i]).byteValue();
        }
        return InetAddress.getByAddress(data);
    }

    public static boolean sdCardMounted() {
        String state = Environment.getExternalStorageState();
        // Returns true only when the state is exactly MEDIA_MOUNTED, meaning writable storage.
        return state.equals(Environment.MEDIA_MOUNTED) && !state.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    /**
     * 保存httpdns返回的静态dns数据到sd卡
     *
     * @param context 未使用
     * @param content 响应数据
     * @return 是否保存成功
     */
    public static boolean saveHttpsToSDCard(Context context, String content) {
        //sd卡不可用的时候
        if (!sdCardMounted()) {
            return false;
        }
        boolean flag = true;
        ObjectOutputStream oos = null;
        try {
            // Parent directories are created first so the FileOutputStream below can open the file
            // inside them.
            File file = new File(SUPPORT_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, SUPPORT_DNS_FILE);
            if (file.exists()) {
                // Any earlier payload is removed, so the file always holds only the latest
                // content.
                file.delete();
            }

            // ObjectOutputStream writes a binary stream header and type data before the string;
            // readHttpsFromSDCard drops those bytes by cutting at the first '{'.
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            flag = false;
        } catch (IOException e) {
            e.printStackTrace();
            flag = false;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        } finally {
            if (oos != null) {
                try {
                    // Flush or close failures also report false, because the content may not have
                    // reached the file.
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    flag = false;
                }
            }

        }
        return flag;
    }


    /**
     * 从sd卡读取httpdns返回的响应数据静态dns
     *
     * @return httpdns返回的响应数据
     */
    @SuppressWarnings("deprecation")
    public static String readHttpsFromSDCard() {
        String content = null;
        if (!sdCardMounted()) {
            Log.e(TAG, "readHttpsFromSDCard error,getExternalStorageState=" + Environment.getExternalStorageState());
            return null;
        }
        String fname = SUPPORT_PATH + SUPPORT_DNS_FILE;
        File files = new File(fname);
        if (!files.exists()) {
            Log.i(TAG, "readHttpsFromSDCard ,\u6587\u4ef6\u672a\u627e\u5230\uff0c\u8def\u5f84=" + files.getAbsolutePath());
            return null;
        }
        StringBuffer sb = new StringBuffer();
        FileInputStream fis;
        try {
            fis = new FileInputStream(files);
            BufferedReader br = new BufferedReader(new InputStreamReader(fis));
            String temp;
            try {
                Log.i(TAG, "\u6587\u4ef6\u8bfb\u53d6>>>");
                // readLine removes the line terminators, so multi-line content is joined into one
                // string with no separators.
                while ((temp = br.readLine()) != null) {
                    sb.append(temp);
                }
                fis.close();
            } catch (IOException e) {
                Log.i(TAG, "IOException:" + e.getMessage());
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            Log.i(TAG, "FileNotFoundException" + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            Log.i(TAG, "Exception" + e.getMessage());
        }
        // If reading failed, sb holds whatever was read before the error, possibly nothing, and an
        // empty or partial string is returned instead of null.
        content = new String(sb);
        // 去掉第一个'{'之前的内容
        if (content.indexOf("{") > 0) {
            content = content.substring(content.indexOf("{"));
        }
        Log.i(TAG, "content=" + content);
        return content;
    }

    /**
     * 分割参数
     *
     * @param queryParam 形如 a=1&b=2 的参数串
     * @return 参数表
     * @throws UnsupportedEncodingException
     */
    public static HashMap<String, String> splitParams(String queryParam) throws UnsupportedEncodingException {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(queryParam)) {
            Log.i(TAG, "\u53c2\u6570\u9519\u8bef \u4f20\u5165\u53c2\u6570\u4e3a\u7a7a");
            return map;
        }
        queryParam = queryParam.trim();
        String[] queryParams = queryParam.split("&");
        for (String query : queryParams) {
            int pos = query.indexOf("=");
            // Pieces with no '=' or an empty name are skipped, so "a=1&b=&=3&c" gives {a=1, b=""}.
            if (pos <= 0) {
                continue;
            }

            String key;
            if (pos > 0) {
                key = Tools.decode(query.substring(0, pos));
            } else {
                key = query;
            }

            String value = "";
            // A piece ending in '=' keeps the empty-string value.
            if (pos > 0 && query.length() > pos + 1) {
                value = Tools.decode(query.substring(pos + 1));
            }

            // Names that decode to blank or fail decoding, where decode returns "", are dropped; a
            // repeated name keeps its last value but its first insertion position in the
            // LinkedHashMap.
            if (!TextUtils.isEmpty(key) && key.trim().length() > 0) {
                map.put(key, value);
            }
        }
        return map;
    }

    public static HashMap<String, String> splitQuery(String url) throws UnsupportedEncodingException {
        HashMap<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            Log.i(TAG, "\u53c2\u6570\u9519\u8bef \u4f20\u5165\u53c2\u6570\u4e3a\u7a7a");
            return map;
        }
        if (url.contains("http://jumeimall/")) {
            // 17 is the length of the marker prefix checked above, so this slice assumes the
            // marker starts the string; everything after it is treated as the query.
            String queryParam = url.substring(17);
            String[] queryParams = queryParam.split("&");
            for (String query : queryParams) {
                int pos = query.indexOf("=");
                if (pos <= 0) {
                    continue;
                }

                String key;
                if (pos > 0) {
                    key = Tools.decode(query.substring(0, pos));
                } else {
                    key = query;
                }

                String value = "";
                if (pos > 0 && query.length() > pos + 1) {
                    value = Tools.decode(query.substring(pos + 1));
                }

                if (!TextUtils.isEmpty(key) && key.trim().length() > 0) {
                    map.put(key, value);
                }
            }
        } else {
            int pos = url.indexOf("?");
            if (pos < 0) {
                Log.i(TAG, "\u53c2\u6570\u9519\u8bef \u4f20\u5165\u53c2\u6570\u4e2d\u6ca1\u6709\u53c2\u6570");
                return map;
            }
            // Everything after the first '?' is parsed, so "x?a=1&b=2" gives {a=1, b=2}; a
            // trailing fragment stays part of the last value.
            String queryParam = url.substring(url.indexOf("?") + 1).trim();
            String[] queryParams = queryParam.split("&");
            for (String query : queryParams) {
                pos = query.indexOf("=");
                if (pos <= 0) {
                    continue;
                }
                String key;
                if (pos > 0) {
                    key = Tools.decode(query.substring(0, pos));
                } else {
                    key = query;
                }

                String value = "";
                if (pos > 0 && query.length() > pos + 1) {
                    value = Tools.decode(query.substring(pos + 1));
                }

                if (!TextUtils.isEmpty(key) && key.trim().length() > 0) {
                    map.put(key, value);
                }
            }
        }
        return map;
    }

    public static ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            // Depth-first: matches inside a child group are added before the child itself is
            // tested.
            if (child instanceof ViewGroup) {
                views.addAll(getViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // Tags are compared with equals, so only tag objects equal to the given string match.
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }
        }
        return views;
    }

    public static String decode(String query) {
        String decode = "";
        try {
            // URLDecoder turns '+' into a space and "%41" into 'A'; a malformed escape throws and
            // the caught error yields "".
            decode = URLDecoder.decode(query, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decode;
    }

    public static String transToDate(String timestamp) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置时间格式
            // The string is parsed as milliseconds since the epoch and formatted in the default
            // time zone; non-numeric input falls through to "".
            long lt = new Long(timestamp);
            Date date = new Date(lt);
            return sdf.format(date);
        } catch (Exception e) {
        }
        return "";
    }


    /**
     * 判断输入是否Emoji
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Works per UTF-16 unit, so a character outside the basic plane is seen as two
            // surrogate halves.
            char codePoint = source.charAt(i);
            // isEmojiCharacter returns true for accepted characters, so the first rejected unit
            // makes this method return true.
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    public static boolean isEmojiCharacter(char codePoint) {
        // A char never exceeds 0xFFFF, so the last range cannot match; surrogate units 0xD800 to
        // 0xDFFF, 0xFFFE, 0xFFFF and control characters other than tab, newline and carriage
        // return return false.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
