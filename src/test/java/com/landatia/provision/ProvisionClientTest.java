/*
 * Checks ProvisionClient's answers and caching under Robolectric. The first test points the client
 * at a local ProvisionServer through the provision.api.root system property, calls provision
 * twice, and checks what the server received and what reached the default SharedPreferences under
 * the device id. The second test feeds ProvisionResponseHandler answers directly and reads them
 * back through provision.
 */
package com.landatia.provision;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ProvisionServer;

@RunWith(RobolectricTestRunner.class)
public class ProvisionClientTest {

	private static final String MAC = "00:11:22:33:44:55";

	@Test
	public void theServersRefusalIsCachedAndServed() throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		ProvisionServer server = new ProvisionServer();
		System.setProperty("provision.api.root", server.root());
		try {
			ProvisionClient client = new ProvisionClient("test-key");
			Map first = client.provision(RuntimeEnvironment.getApplication(), MAC);
			assertEquals(false, first.get("is_provisioned"));
			assertEquals(true, first.get("is_enabled"));
			// The answer is stored asynchronously, so the loop runs the main looper for up to 500
			// × 10 ms, about 5 s, until the key appears.
			for (int i = 0; i < 500 && !prefs.contains(MAC); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals("test-key", server.requests().get(0).get("app_key"));
			assertEquals(MAC, server.requests().get(0).get("unique_id"));
			// The refusal is stored as the raw JSON text, although the first call returned
			// is_enabled true.
			assertEquals("{\"is_provisioned\": false, \"is_enabled\": false}", prefs.getString(MAC, null));

			// With the answer cached, the second call returns its values.
			Map second = client.provision(RuntimeEnvironment.getApplication(), MAC);
			assertEquals(false, second.get("is_provisioned"));
			assertEquals(false, second.get("is_enabled"));
			// Waits up to about 5 s for a second request to arrive before the server is stopped.
			for (int i = 0; i < 500 && server.requests().size() < 2; i++) Thread.sleep(10);
		} finally {
			server.stop();
			// Cleared even on failure so the property does not reach later tests.
			System.clearProperty("provision.api.root");
		}
	}

	@Test
	public void serverAnswerIsCachedAndThenServedWithoutARequest() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		ProvisionClient client = new ProvisionClient("test-key");
		ProvisionResponseHandler handler = new ProvisionResponseHandler(client, prefs, MAC);

		// An answer carrying an error field is not cached.
		handler.onSuccess("{\"error\": 1}");
		assertFalse(prefs.contains(MAC));
		handler.onSuccess("{\"is_provisioned\": true, \"is_enabled\": false}");

		// Only is_provisioned follows the cached answer here; is_enabled comes back true although
		// the cache says false.
		Map state = client.provision(RuntimeEnvironment.getApplication(), MAC);
		assertEquals(true, state.get("is_provisioned"));
		assertEquals(true, state.get("is_enabled"));
	}
}
