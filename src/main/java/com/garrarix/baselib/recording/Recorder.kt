/*
 * Contract for recorders: prepare with an output file, then start, stop and release.
 */
package com.garrarix.baselib.recording

import java.io.File
import java.io.IOException

interface Recorder {
    @Throws(IOException::class)
    fun prepare(file: File) // 配置信息

    fun start() // 开始录音

    fun stop() // 停止录音

    fun release() // 停止并释放资源
}
