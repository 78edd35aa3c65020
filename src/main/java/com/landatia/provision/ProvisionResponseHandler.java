/*
 * Saves a successful provisioning response into the device's preference entry, which later
 * provision calls read.
 */
package com.landatia.provision;

import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将服务器返回的开通状态保存到缓存
 *
 */
final class ProvisionResponseHandler extends AsyncHttpResponseHandler {

    private final SharedPreferences preferences;
    private final String cacheKey;

    ProvisionResponseHandler(ProvisionClient client, SharedPreferences preferences, String cacheKey) {
        this.preferences = preferences;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The raw response is stored only if it parses and has both fields; otherwise the
            // cache keeps its old value.
            if (json.has("is_provisioned") && json.has("is_enabled")) {
                preferences.edit().putString(this.cacheKey, response).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(response);
    }

}
