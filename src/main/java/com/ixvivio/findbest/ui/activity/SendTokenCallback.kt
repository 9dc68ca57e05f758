/*
 * Receives Retrofit JSON responses and failures and ignores both, so a call that uses it has no
 * visible outcome.
 */
package com.ixvivio.findbest.ui.activity

import com.google.gson.JsonElement

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SendTokenCallback : Callback<JsonElement>
{

    override fun onFailure(call: Call<JsonElement>, t: Throwable)
    {
    }

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>)
    {
    }
}
