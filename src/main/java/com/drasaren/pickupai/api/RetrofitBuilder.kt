package com.drasaren.pickupai.api

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The base URL is a setting: the JVM property pickupai.api.url, read once on first use.
 */
object RetrofitBuilder {
    private val baseUrl = System.getProperty("pickupai.api.url", "http://localhost:8080/")

    private fun create(timeoutSeconds: Long): ApiService {
        val client = OkHttpClient.Builder()
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .callTimeout(timeoutSeconds * 2, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    val apiService: ApiService by lazy { create(30) }

    // Photo analysis and date ideas take longer to answer.
    val longTimeoutApiService: ApiService by lazy { create(120) }
}
