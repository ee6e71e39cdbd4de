/*
 * Declares JNI methods implemented by the native mp3lame library.
 */
package net.lorralin.lib.mp3lame;

import android.support.annotation.Keep;

@Keep
public class LameNative {
    static {
        // Loads the library at class initialization, before any native method can run.
        System.loadLibrary("mp3lame");
    }
    public native int buffer(short[] leftPcm, short[] rightPcm, int sampleCount, byte[] mp3Buffer);

    public native int close();

    public native int flush(byte[] mp3Buffer);

    public native int init(int sampleRate, int channel);
}
