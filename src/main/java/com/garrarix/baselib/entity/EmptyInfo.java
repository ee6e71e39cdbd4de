/*
 * Request type that adds no fields and carries only what BaseRequest defines.
 */
package com.garrarix.baselib.entity;

public class EmptyInfo extends BaseRequest{
}
