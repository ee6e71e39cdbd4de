/*
 * Wraps a code and message around a GetTokenData payload. The payload holds an upload token, size
 * and width limits, a signature, proxy host and address, and a ControlArg of width, height and
 * enableResume ints. Only GetTokenData extends BaseRsp; the outer wrapper does not.
 */
package com.garrarix.baselib.entity;

public class GetUploadTokenRes {
    public String code;
    public String message;
    public GetTokenData data;



    public static class GetTokenData extends BaseRsp {
        public String token;
        public int  max_size;
        public int  image_max_width;
        public int  need_upload;
        public String  custom_arg;
        public String  signature;
        public String proxy_host;
        public String proxy_addr;
        public ControlArg  control_arg;


        /**
         * Builds the text by plain concatenation, so null strings print as null. control_arg is
         * rendered through ControlArg.toString, for example ControlArg{width=0, height=0,
         * enableResume=0} for a default instance.
         */
        @Override
        public String toString() {
            return "GetTokenData{" +
                    "token='" + token + '\'' +
                    ", max_size=" + max_size +
                    ", image_max_width=" + image_max_width +
                    ", need_upload=" + need_upload +
                    ", custom_arg='" + custom_arg + '\'' +
                    ", signature='" + signature + '\'' +
                    ", proxy_host='" + proxy_host + '\'' +
                    ", proxy_addr='" + proxy_addr + '\'' +
                    ", control_arg=" + control_arg +
                    '}';
        }

        public static class ControlArg {
            public int width;
            public int height;
            public int enableResume;

            @Override
            public String toString() {
                return "ControlArg{" +
                        "width=" + width +
                        ", height=" + height +
                        ", enableResume=" + enableResume +
                        '}';
            }
        }
    }
}
