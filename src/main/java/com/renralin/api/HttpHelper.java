/*
 * Wraps a shared OkHttp client for asynchronous form and JSON posts and routes each outcome back
 * to an AdvCallBack on the Android main thread. post and postJson build a request, and sendRequest
 * calls onRequestBefore on the calling thread and then enqueues the request. The OkHttp callback
 * sorts the reply: transport errors and non-2xx codes become onError, a JSON body whose "result"
 * is non-zero becomes onFailure with an HttpStatus, and a zero result becomes onSuccess with or
 * without parsed "data". onComplete is posted after each final outcome; a timeout that is retried
 * is not a final outcome. The client is static and set by the constructor, so getInstance must run
 * before any request.
 */
package com.renralin.api;

import android.os.Handler;
import android.os.Looper;

import com.renralin.callback.AdvCallBack;
import com.renralin.util.LogUtils;
import com.renralin.model.HttpStatus;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpHelper {
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile HttpHelper instance;
    private static OkHttpClient client;
    private Handler mainHandler;
    private Gson gson;
    public static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    private HttpHelper() {
        // All three timeouts are 60 seconds, and OkHttp's own connection retry is off; socket
        // timeouts are retried by sendRequest instead.
        client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        this.gson = new Gson();
        // Every dispatch method posts through this main-looper handler, so callbacks run on the UI
        // thread while network work stays on OkHttp's threads.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            synchronized (HttpHelper.class) {
                if (instance == null) {
                    instance = new HttpHelper();
                }
            }
        }
        return instance;
    }

    private <T> void sendRequest(final Request request, final AdvCallBack<T> callBack) {
        callBack.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            // The counter lives in this anonymous callback, which is reused for every retry, so it
            // counts across attempts. A first timeout plus three retried timeouts makes four
            // attempts in total before onError.
            int retryCount = 0;
            @Override
            public void onFailure(Call call, IOException e) {
                //网络超时自动重连
                if (e instanceof SocketTimeoutException && retryCount < 3) {
                    retryCount ++;
                    LogUtils.logErrorWithTag("AdvHttpHelper", "Reconnect: " + retryCount + " times");
                    // Re-enqueueing with this same callback keeps retryCount and callBack; no
                    // onComplete is posted for the abandoned attempt.
                    client.newCall(call.request()).enqueue(this);
                    return;
                }
                e.printStackTrace();
                dispatchError(call.request(), callBack, e);
                dispatchComplete(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // isSuccessful covers HTTP 200 to 299; the JSON envelope is read only for those
                // codes.
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject resultObj = new JSONObject(result);
                        // getInt throws when "result" is missing or not numeric, which lands in
                        // the catch and gives onError rather than onFailure.
                        if (resultObj.getInt("result") != 0) {
                            dispatchFailure(gson.fromJson(result, HttpStatus.class), callBack);
                        } else {
                            if (resultObj.has("data")) {
                                Object data = null;
                                // Tokenises the "data" string only to learn its JSON shape. The
                                // parsed value itself is discarded, and the typed result is read
                                // from resultObj again below.
                                Object dataTemp = new JSONTokener(resultObj.getString("data")).nextValue();
                                // A "data" array is deserialized whole, while a "data" object
                                // holding a "list" key is unwrapped to that list, so callers get
                                // the same shape in both cases.
                                if (dataTemp instanceof JSONArray) {
                                    data = gson.fromJson(resultObj.getJSONArray("data").toString(), callBack.mType);
                                } else if (dataTemp instanceof JSONObject) {
                                    JSONObject dataObj = resultObj.getJSONObject("data");
                                    if (dataObj.has("list")) {
                                        JSONArray listArray = dataObj.getJSONArray("list");
                                        data = gson.fromJson(listArray.toString(), callBack.mType);
                                    } else {
                                        data = gson.fromJson(dataObj.toString(), callBack.mType);
                                    }
                                }
                                // When "data" is neither an array nor an object, for example a
                                // number, data stays null and onSuccess receives null.
                                dispatchSuccess((T)data, callBack);
                            } else {
                                dispatchEmptySuccess(callBack);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dispatchError(call.request(), callBack, e);
                    } finally {
                        // finally makes onComplete follow every outcome of a 2xx response. It is
                        // posted after the success, failure or error dispatch, and the handler
                        // runs posts in order, so callbacks see them in that order.
                        dispatchComplete(callBack);
                    }
                } else {
                    // A non-2xx body is closed without being read.
                    response.close();
                    dispatchError(call.request(), callBack, new IOException("HTTP " + response.code()));
                    dispatchComplete(callBack);
                }
            }
        });
    }

    /**
     * Each dispatch method only posts to mainHandler, so the callback runs later on the main
     * thread, in posting order.
     */
    private <T> void dispatchComplete(final AdvCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onComplete();
            }
        });
    }

    private <T> void dispatchSuccess(final T data, final AdvCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(data);
            }
        });
    }

    private <T> void dispatchEmptySuccess(final AdvCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    /**
     * request is null when the failure happened while post or postJson was building the request.
     */
    private <T> void dispatchError(final Request request, final AdvCallBack<T> callBack, final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(request, e);
            }
        });
    }

    private <T> void dispatchFailure(final HttpStatus status, final AdvCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(status);
            }
        });
    }

    public <T> void post(String url, Map<String, String> params, AdvCallBack<T> callBack) {
        try {
            // An exception while building the request (for example from an invalid url) skips
            // sendRequest entirely, so the caller receives onError and onComplete without
            // onRequestBefore.
            sendRequest(buildRequest(url, params, HttpMethod.POST), callBack);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(null, callBack, e);
            dispatchComplete(callBack);
        }
    }

    public <T> void postJson(String url, Map<String, String> params, AdvCallBack<T> callBack) {
        try {
            sendRequest(buildRequest(url, params, HttpMethod.JSON), callBack);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(null, callBack, e);
            dispatchComplete(callBack);
        }
    }

    private Request buildRequest(String url, Map<String, String> params, HttpMethod method) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpMethod.GET) {
            builder.get();
        } else if (method == HttpMethod.POST) {
            builder.post(buildFormBody(params));
        } else if (method == HttpMethod.JSON) {
            builder.post(buildJsonBody(params));
        }
        // Builder.url throws for a malformed url, and post and postJson catch that exception.
        builder.url(url);
        return builder.build();
    }

    private RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Keys and values are turned into text with "" + value, so a null becomes "null".
                // A null or empty map gives an empty form body.
                builder.add("" + key, "" + params.get(key));
            }
        }
        return builder.build();
    }

    private RequestBody buildJsonBody(Map<String, String> params) {
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject();
            // A null params map throws a NullPointerException here, which the JSONException catch
            // does not handle, so it reaches the catch in post or postJson.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                paramsObj.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(JSON_MEDIA_TYPE, paramsObj.toString());
    }

    /**
     * JSON means a POST with a JSON body, not a separate HTTP verb.
     */
    enum HttpMethod {
        GET, POST, JSON
    }
}
