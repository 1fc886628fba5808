package com.renralin.callback;

import com.renralin.model.HttpStatus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * What HttpHelper calls for a request. mType is the subclass's type argument, which the
 * answer's "data" is mapped to.
 */
public abstract class AdvHttpCallback<T> {
    public Type mType;

    public AdvHttpCallback() {
        Type superclass = getClass().getGenericSuperclass();
        mType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public abstract void onRequestBefore();

    public abstract void onSuccess(T result);

    public abstract void onSuccess();

    public abstract void onFailure(HttpStatus result);

    public abstract void onError(Request request, Exception e);

    public abstract void onComplete();
}
