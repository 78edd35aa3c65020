/*
 * Reports a device's provisioning status from a preference cache keyed by the MAC string. While
 * the cached status says not provisioned, it also posts a provisioning request, and the response
 * handler rewrites that cache entry asynchronously. The returned map reflects only the cache at
 * call time, so a server result appears on a later call.
 */
package com.landatia.provision;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询并缓存设备的开通状态
 *
 */
public class ProvisionClient {

    private static final String API_ROOT_URL = "https://api.gizwits.com/v1/";
    /**
     * Process-wide instance; getInstance keeps the first appKey and ignores keys passed later.
     */
    private static ProvisionClient instance;
    private String appKey;
    private AsyncHttpClient httpClient;

    public ProvisionClient(String appKey) {
        this.appKey = appKey;
        this.httpClient = new AsyncHttpClient();
    }


    public static ProvisionClient getInstance(String appKey) {
        if (instance == null) {
            instance = new ProvisionClient(appKey);
        }
        return instance;
    }

    /**
     * 返回缓存的开通状态；未开通时向服务器请求，响应后更新缓存
     */
    public Map provision(Context context, String mMac) {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // A device with no cached entry gets a default of not provisioned and enabled, which
        // triggers a request below.
        String jsonString = preferences.getString(mMac,
                "{\"is_provisioned\": false, \"is_enabled\": true}");
        Map map = new HashMap();
        boolean isProvisioned = false;
        boolean isEnabled = true;
        try {
            JSONObject json = new JSONObject(jsonString);
            isProvisioned = json.getBoolean("is_provisioned");
            isEnabled = json.getBoolean("is_enabled");
        } catch (JSONException e) {
            // Malformed cached JSON is replaced with the default so later calls can parse it.
            preferences.edit()
                    .putString(mMac,
                            "{\"is_provisioned\": false, \"is_enabled\": true}")
                    .commit();
            e.printStackTrace();
        }

        if (!isProvisioned) {
            RequestParams params = new RequestParams();
            params.put("app_key", this.appKey);
            params.put("unique_id", mMac);
            // The root URL can be overridden by the provision.api.root system property, and
            // "provision/" is appended to it.
            this.httpClient.post(System.getProperty("provision.api.root", API_ROOT_URL).concat("provision").concat("/"), params, new ProvisionResponseHandler(this,preferences, mMac));
            map.put("is_provisioned", isProvisioned);
            map.put("is_enabled", isEnabled);
        } else {
            // A cached provisioned status always reports enabled as true, whatever the cached
            // is_enabled holds.
            map.put("is_provisioned", true);
            map.put("is_enabled", true);
        }

        return map;
    }
}
