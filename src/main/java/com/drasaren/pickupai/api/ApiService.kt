package com.drasaren.pickupai.api

import com.drasaren.pickupai.dataClasses.AnalyzePhotoResponse
import com.drasaren.pickupai.dataClasses.BioResponse
import com.drasaren.pickupai.dataClasses.DateIdeas
import com.drasaren.pickupai.dataClasses.DatingCoachListResponse
import com.drasaren.pickupai.dataClasses.DatingCoachMsgResponse
import com.drasaren.pickupai.dataClasses.LanguagesResponse
import com.drasaren.pickupai.dataClasses.RemainingRequestsResponse
import com.drasaren.pickupai.dataClasses.TranslationResponse
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    @GET("languages")
    fun getLanguages(): Call<LanguagesResponse>

    @POST("pickup-line")
    fun getPickupLine(@Body body: JsonObject): Call<JsonObject>

    @POST("conversation-id")
    fun sendConversationId(@Body body: JsonObject): Call<JsonElement>

    @GET("personalities")
    fun getPersonalities(): Call<JsonArray>

    @POST("bio")
    fun generateBio(@Body body: JsonObject): Call<BioResponse>

    @POST("bio-id")
    fun sendBioId(@Body body: JsonObject): Call<JsonElement>

    @POST("firebase-token")
    fun addFirebaseToken(@Body body: JsonObject): Call<JsonElement>

    @POST("remaining-requests")
    fun getRemainingRequests(@Body body: JsonObject): Call<RemainingRequestsResponse>

    @POST("translate")
    fun translate(@Body body: JsonObject): Call<TranslationResponse>

    @POST("analyze-photos")
    fun analyzePhotos(@Body body: JsonObject): Call<AnalyzePhotoResponse>

    @POST("date-ideas")
    fun generateDate(@Body body: JsonObject): Call<DateIdeas>

    @POST("dating-coach/messages")
    fun listDatingCoachMessages(@Body body: JsonObject): Call<DatingCoachListResponse>

    @POST("dating-coach/send")
    fun sendMessageToDatingCoach(@Body body: JsonObject): Call<DatingCoachMsgResponse>

    @POST("dating-coach/delete")
    fun deleteThread(@Body body: JsonObject): Call<JsonElement>
}
