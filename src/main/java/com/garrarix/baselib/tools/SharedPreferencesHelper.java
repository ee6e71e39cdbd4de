/*
 * Wraps three private SharedPreferences files behind one lazily created process-wide instance,
 * with each call choosing its file by a type string equal to SETTINGS_DATA, USER_DATA or
 * REACT_DATA. The constructor opens each file once and keeps one Editor per file, so every write
 * to a file goes through that same Editor and is flushed with apply(). Writes (put, remove, clear)
 * return the helper so calls can be chained, while reads (get, contains, getAll) go straight to
 * the SharedPreferences object. SingleContainer.init must run before the first getInstance call,
 * because the instance is built from its application context.
 */
package com.garrarix.baselib.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Map;

/**
 * 描    述: 提供方法： put/get/remove/clear/contains/getAll
 * 第一个参数 type 用来选择 sp 文件（SETTINGS_DATA / USER_DATA / REACT_DATA）
 */

public class SharedPreferencesHelper {

    /**
     * Each file has a preferences object for reads and one Editor for writes, all set once in the
     * constructor and never replaced.
     */
    SharedPreferences settingsPreferences;
    SharedPreferences.Editor settingsEditor;

    SharedPreferences userPreferences;
    SharedPreferences.Editor userEditor;

    SharedPreferences reactPreferences;
    SharedPreferences.Editor reactEditor;

    /**
     * These values are both the file names passed to getSharedPreferences and the type keys
     * accepted by the public methods.
     */
    public static final String SETTINGS_DATA="settings";
    public static final String USER_DATA="user";
    public static final String REACT_DATA="react-native";



    SharedPreferencesHelper(Context context) {
        settingsPreferences =context.getSharedPreferences(SETTINGS_DATA, Context.MODE_PRIVATE);
        settingsEditor=settingsPreferences.edit();
        userPreferences =context.getSharedPreferences(USER_DATA, Context.MODE_PRIVATE);
        userEditor=userPreferences.edit();
        reactPreferences=context.getSharedPreferences(REACT_DATA,Context.MODE_PRIVATE);
        reactEditor=reactPreferences.edit();

    }

    /**
     * The holder class delays construction until getInstance first touches it, and the JVM runs
     * this initializer only once, so concurrent first calls share one instance.
     */
    static class SharedPreferencesHelperHolder {
        static SharedPreferencesHelper instance = new SharedPreferencesHelper(SingleContainer.getApplicationContext());
    }
    public static  SharedPreferencesHelper getInstance() {
        return SharedPreferencesHelperHolder.instance;
    }
    /**
     * Maps a type constant to its cached Editor; a string matching none of the three constants
     * yields null.
     */
    private SharedPreferences.Editor getEditor(String type){
        SharedPreferences.Editor  editor=null;
        switch (type){
            case SETTINGS_DATA:
                editor=settingsEditor;
                break;
            case USER_DATA:
                editor=userEditor;
                break;
            case REACT_DATA:
                editor=reactEditor;
                break;
        }
        return editor;
    }
    private SharedPreferences getSharedPreferences(String type){
        SharedPreferences  editor=null;
        switch (type){
            case SETTINGS_DATA:
                editor=settingsPreferences;
                break;
            case USER_DATA:
                editor=userPreferences;
                break;
            case REACT_DATA:
                editor=reactPreferences;
                break;
        }
        return editor;
    }
    /**
     * 存数据
     *
     * @param key   键
     * @param value 值
     * @return SharedPreferencesHelper
     */
    public SharedPreferencesHelper put(@NonNull String type,String key, Object value) {
        // An empty key or null value is dropped without writing, but the helper is still returned
        // so a chain continues.
        if (TextUtils.isEmpty(key) || value == null) {
            return this;
        }
        SharedPreferences.Editor editor = getEditor(type);

        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its toString() text, so a Double 1.5 becomes the string
            // "1.5" and must be read back as a String.
            editor.putString(key, value.toString());
        }
        // apply() updates the in-memory map at once and writes to disk asynchronously, so a
        // following get already sees the value.
        editor.apply();
        return this;
    }


    /**
     * 取数据
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return Object
     */

    public Object get(@NonNull String type,String key, Object defaultValue) {
        // Without a default there is no type to pick a getter from, so null is returned without
        // reading the file.
        if (TextUtils.isEmpty(key) || defaultValue == null) {
            return null;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(type);

        // The runtime class of defaultValue picks the typed getter: get(USER_DATA, "age", 0) boxes
        // 0 as an Integer and calls getInt.
        if (defaultValue instanceof String) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        // For any other default type the value is read as a String and the given default is
        // ignored, so a missing key returns null.
        return sharedPreferences.getString(key, null);
    }

    /**
     * 根据key值删除
     *
     * @param key 键
     * @return SharedPreferencesHelper
     */
    public SharedPreferencesHelper remove(@NonNull String type,String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        SharedPreferences.Editor editor = getEditor(type);
        editor.remove(key);
        editor.apply();
        return this;
    }

    /**
     * 清空该文件的所有数据
     *
     * @return SharedPreferencesHelper
     */
    public SharedPreferencesHelper clear(@NonNull String type) {
        SharedPreferences.Editor editor = getEditor(type);
        // Clearing through the shared Editor empties the whole chosen file, including keys not
        // written through this helper.
        editor.clear();
        editor.apply();
        return this;
    }

    /**
     * 查询某个key是否存在
     *
     * @param key 键
     * @return boolean
     */
    public boolean contains(@NonNull String type,String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences sharedPreferences = getSharedPreferences(type);
        return sharedPreferences.contains(key);
    }

    /**
     * 返回所有的键值对
     *
     * @return Map<String, ?>
     */
    public Map<String, ?> getAll(@NonNull String type) {
        SharedPreferences sharedPreferences = getSharedPreferences(type);
        return sharedPreferences.getAll();
    }
}
