/*
 * Builds one shared Retrofit whose service methods may return SingleLiveEvent<T>. The adapter
 * factory turns each such method into a request that is enqueued at once. The returned event later
 * receives the parsed body, or null on failure. getInstance creates the Retrofit with Gson
 * conversion and this adapter on first use, and every later call returns that same object.
 */
package com.fensario.baselibrary.network.retrofit;

import com.fensario.baselibrary.base.SingleLiveEvent;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端：接口方法返回 SingleLiveEvent，请求结束时向它发送解析后的 body，失败时发送 null。
 * 服务器地址取系统属性 api.base.url，默认为本机。
 */
public final class RetrofitClient {
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8765/";

    /**
     * volatile so a thread that skips the lock never sees a half-built Retrofit.
     */
    private static volatile Retrofit instance;

    private RetrofitClient() {
    }

    public static Retrofit getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    // The property is read only here, so setting it after the first getInstance
                    // has no effect. Retrofit requires the URL to end in a slash.
                    instance = new Retrofit.Builder()
                            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(new LiveEventCallAdapterFactory())
                            .build();
                }
            }
        }
        return instance;
    }

    private static final class LiveEventCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other factories. A raw SingleLiveEvent with no
            // type argument is declined too.
            if (getRawType(returnType) != SingleLiveEvent.class
                    || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // For SingleLiveEvent<User> or SingleLiveEvent<? extends User> this is User, the type
            // Gson decodes.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, SingleLiveEvent<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public SingleLiveEvent<Object> adapt(Call<Object> call) {
                    final SingleLiveEvent<Object> event = new SingleLiveEvent<>();
                    call.enqueue(new Callback<Object>() {
                        @Override
                        public void onResponse(Call<Object> call, Response<Object> response) {
                            // Retrofit gives a null body for non-2xx responses, so an HTTP error
                            // also arrives as null.
                            event.postValue(response.body());
                        }

                        @Override
                        public void onFailure(Call<Object> call, Throwable t) {
                            event.postValue(null);
                        }
                    });
                    return event;
                }
            };
        }
    }
}
