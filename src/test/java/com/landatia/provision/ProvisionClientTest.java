package com.landatia.provision;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvisionClientTest {

	private static final String MAC = "00:11:22:33:44:55";

	@Test
	public void serverAnswerIsCachedAndThenServedWithoutARequest() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		ProvisionClient client = new ProvisionClient("test-key");
		ProvisionResponseHandler handler = new ProvisionResponseHandler(client, prefs, MAC);

		handler.onSuccess("{\"error\": 1}");
		assertFalse(prefs.contains(MAC));
		handler.onSuccess("{\"is_provisioned\": true, \"is_enabled\": false}");

		Map state = client.provision(RuntimeEnvironment.getApplication(), MAC);
		assertEquals(true, state.get("is_provisioned"));
		assertEquals(true, state.get("is_enabled"));
	}
}
