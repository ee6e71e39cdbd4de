/*
 * Request with a packages list, latitude and longitude strings, and platform preset to 1.
 */
package com.garrarix.baselib.entity;

import java.util.List;

public class PackageRequest extends BaseRequest {

    public int platform = 1;
    public List<String> packages;
    public String latitude;
    public String longitude;
}
