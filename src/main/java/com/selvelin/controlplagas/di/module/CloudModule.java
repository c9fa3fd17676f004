/*
 * Builds the networking stack: a disk cache, two OkHttpClients told apart by @Named qualifiers, a
 * Retrofit RestApi on each, and a CloudDataSource. Data flows from the cache to the "intercepted"
 * client, then to the "intercepted" RestApi, then to CloudDataSource. The "nonintercepted" client
 * and RestApi are built without the cache or Stetho. Every provider is singleton-scoped, so each
 * qualified instance is built once per component.
 */
package com.selvelin.controlplagas.di.module;

import com.selvelin.controlplagas.BuildConfig;
import com.selvelin.controlplagas.MyApplication;
import com.selvelin.controlplagas.data.cloud.CloudDataSource;
import com.selvelin.controlplagas.data.cloud.RestApi;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class CloudModule {
    @Singleton
    @Provides
    Cache provideOkHttpCache(MyApplication application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the cap on responses OkHttp keeps under the
        // application cache directory.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Named("intercepted")
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClient(Cache cache) {
        OkHttpClient client;
        // BuildConfig.showHttpLog chooses between two otherwise identical builds. When it is true,
        // a body-level logging interceptor is added after Stetho as a second network interceptor.
        if (!BuildConfig.showHttpLog) {
            // Reads may wait 180 seconds and connects 30. The shared cache lets repeated requests
            // be answered from disk when the response headers allow it.
            client = new OkHttpClient().newBuilder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .build();
        } else {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY level logs request and response headers along with their bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient().newBuilder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .cache(cache)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .addNetworkInterceptor(loggingInterceptor)
                    .build();
        }
        return client;
    }

    @Named("nonintercepted")
    @Singleton
    @Provides
    OkHttpClient provideOkHttpClientNonIntercepted() {
        OkHttpClient client;
        // Uses the same timeouts as the intercepted client but has no cache and no Stetho
        // interceptor. Only the logging interceptor depends on the build flag.
        if (!BuildConfig.showHttpLog) {
            client = new OkHttpClient().newBuilder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
        } else {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            client = new OkHttpClient().newBuilder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .addNetworkInterceptor(loggingInterceptor)
                    .build();
        }
        return client;
    }

    @Named("intercepted")
    @Singleton
    @Provides
    RestApi provideApiService(@Named("intercepted") OkHttpClient okHttpClient) {
        // Gson converts bodies, and the RxJava adapter lets RestApi methods return RxJava types.
        // Each provider builds its own Retrofit, so the two RestApi instances share nothing but
        // configuration.
        return new Retrofit.Builder()
                .baseUrl("https://dummy/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(RestApi.class);
    }

    @Named("nonintercepted")
    @Singleton
    @Provides
    RestApi provideApiServiceNonIntercepted(@Named("nonintercepted") OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .baseUrl("https://dummy/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(okHttpClient)
                .build()
                .create(RestApi.class);
    }


    @Singleton
    @Provides
    CloudDataSource provideCloudDataSource(@Named("intercepted") RestApi restApi) {
        return new CloudDataSource(restApi);
    }
}
