package com.beldelin.platform.android.tstorev13;

/**
 * T store payment answer; field names are the JSON keys (read by Gson and by JsonConverter).
 */
public class Response {
    public Result result;

    public static class Result {
        public String code;
        public String message;
        public String txid;
        public String receipt;
    }
}
