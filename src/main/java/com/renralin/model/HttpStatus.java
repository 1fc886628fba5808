package com.renralin.model;

/**
 * A server answer whose "result" is not 0: the code, its message and an optional data.msg.
 */
public class HttpStatus {
    private int result;
    private String msg;
    private Data data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    @Override
    public String toString() {
        return "HttpStatus{result=" + result + ", msg=" + msg + ", data.msg=" + (data == null ? null : data.msg) + "}";
    }
}
