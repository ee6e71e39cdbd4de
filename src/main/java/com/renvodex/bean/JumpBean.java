/*
 * Serializable holder pairing a url string with a string-to-string HashMap.
 */
package com.renvodex.bean;

import java.io.Serializable;
import java.util.HashMap;

public class JumpBean implements Serializable {
    public String url;
    public HashMap<String, String> hashMap;
}
