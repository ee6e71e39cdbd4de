/*
 * Reports the outcome of decoding a picture file: either a result, or a failure kind with a
 * message.
 */
package com.renvodex.zxing.decode;

import com.google.zxing.Result;

/**
 * Outcome of decoding a picture file; called on the decoding thread.
 */
public interface DecodeImageCallback {

    void decodeSucceed(Result result);

    /**
     * @param type   {@link DecodeImageThread#FAIL_READ} or {@link DecodeImageThread#FAIL_DECODE}
     * @param reason what went wrong
     */
    void decodeFail(int type, String reason);
}
