/*
 * On a successful response, Gson parses the JSON array body into Personality objects, and they are
 * appended to the activity's personalities list. Otherwise the same short error toast as
 * FetchPersonalitiesErrorToast is shown. Existing entries are kept, so repeated calls add to the
 * list.
 */
package com.drasaren.pickupai.activities

import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.drasaren.pickupai.R
import com.drasaren.pickupai.dataClasses.Personality
import retrofit2.Response

internal class FetchPersonalitiesResultHandler(
    private val response: Response<JsonArray>,
    private val activity: ConversationResultActivity
) {
    fun run() {
        if (response.isSuccessful) {
            val personalitiesArray = response.body()
            val personalitiesFromApi = Gson().fromJson(personalitiesArray, Array<Personality>::class.java)
            activity.personalities.addAll(personalitiesFromApi)
        } else {
            Toast.makeText(activity, R.string.toast_error_fetching_personalities, Toast.LENGTH_SHORT).show()
        }
    }
}
