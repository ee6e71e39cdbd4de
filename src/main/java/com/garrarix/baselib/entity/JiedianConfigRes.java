/*
 * Response whose only added field is the packages list of strings.
 */
package com.garrarix.baselib.entity;

import java.util.ArrayList;

public class JiedianConfigRes extends BaseRsp {
    public ArrayList<String> packages;
}
