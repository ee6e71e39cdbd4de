/*
 * Declares nothing beyond what BaseRequest carries.
 */
package com.garrarix.baselib.entity;

public class StoreListRequest extends BaseRequest {
}
