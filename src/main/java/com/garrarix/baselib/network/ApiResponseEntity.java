/*
 * Declares an empty class, with no fields or methods shown.
 */
package com.garrarix.baselib.network;

public class ApiResponseEntity {
}
