/*
 * Callback with one method, uploading, which receives a single boolean named ret.
 */
package com.renvodex.utils

interface UploadCallback {
    fun uploading(ret: Boolean)
}
