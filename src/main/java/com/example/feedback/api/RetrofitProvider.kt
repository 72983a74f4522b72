package com.example.feedback.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 10 * 60 * 1000 = 600000, applied in seconds to connect, write and read alike.
 */
const val FEEDBACK_TIMEOUT_SECONDS = 10 * 60 * 1000L

fun getApi(baseUrl: String = FEEDBACK_BASE_URL): Api {
    val logging = HttpLoggingInterceptor()
    // The interceptor is installed but logs nothing, so Authorization headers and file bodies stay
    // out of the log.
    logging.level = HttpLoggingInterceptor.Level.NONE
    val httpClient = OkHttpClient.Builder().apply {
        addInterceptor(logging)
        connectTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        writeTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        readTimeout(FEEDBACK_TIMEOUT_SECONDS, TimeUnit.SECONDS)
    }.build()
    val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(baseUrl)
        .client(httpClient)
        .build()
    return retrofit.create(Api::class.java)
}
