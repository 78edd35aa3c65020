package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the provisioning server (the maker's activation service, not part of this
 * project). A plain HTTP server on a free port of this machine: it takes POST <root>provision/
 * with the form fields app_key and unique_id, keeps each request's fields, and always refuses,
 * answering {"is_provisioned": false, "is_enabled": false}.
 */
public class ProvisionServer {
	private static final String REFUSAL = "{\"is_provisioned\": false, \"is_enabled\": false}";

	private final HttpServer server;
	private final List<Map<String, String>> requests = new CopyOnWriteArrayList<Map<String, String>>();

	public ProvisionServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/provision/", this::answer);
		server.start();
	}

	/** The API root to give the client as provision.api.root. */
	public String root() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
	}

	/** The form fields of each request received, in order. */
	public List<Map<String, String>> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		byte[] body = REFUSAL.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
		requests.add(fields);
	}
}
