package pushservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the push SDK's service (api.zalvitra.example): the auth request and every log
 * (app info, location, agreement AN/AA/AP, login, push token, web view, PD/PO push logs). It
 * accepts a request whose JSON body carries the service key it was started with and whose
 * X-Package-Name header names the app's package, and refuses any other with 401. The answer is
 * {"result": accepted, "kind": ..., "received": how many of that kind it accepted so far} or, when
 * refused, a "message" saying why. Every request is kept in {@link #requests}.
 */
public final class PushService {

    public static final String ADDRESS = "127.0.0.3";
    public static final String PACKAGE_HEADER = "X-Package-Name";

    /** One request as received. */
    public static final class Request {
        public final String path;
        public final String packageName;
        public final String body;
        /** The body as JSON, null when it isn't a JSON object. */
        public final JsonObject json;
        /** The body's logType (LC, AP, AA, AN, PD, PO), else the path's last part (auth, etc, login, ...). */
        public final String kind;
        public final boolean accepted;

        Request(String path, String packageName, String body, JsonObject json, boolean accepted) {
            this.path = path;
            this.packageName = packageName;
            this.body = body;
            this.json = json;
            this.kind = json != null && json.has("logType")
                    ? json.get("logType").getAsString() : path.substring(path.lastIndexOf('/') + 1);
            this.accepted = accepted;
        }

        @Override
        public String toString() {
            return kind + " " + path + " (" + packageName + ") " + (accepted ? "accepted " : "refused ") + body;
        }
    }

    public final String serviceKey;
    public final String packageName;
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public PushService(String serviceKey, String packageName) {
        this.serviceKey = serviceKey;
        this.packageName = packageName;
    }

    /** Serves {@code serviceKey} for {@code packageName} on 127.0.0.3:443. */
    public static PushService start(String serviceKey, String packageName) throws Exception {
        PushService service = new PushService(serviceKey, packageName);
        service.server = standin.Https.start(ADDRESS, service::handle);
        return service;
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests of one kind, in the order they came. */
    public List<Request> requests(String kind) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.kind.equals(kind)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String sender = exchange.getRequestHeaders().getFirst(PACKAGE_HEADER);
        JsonObject json = null;
        try {
            JsonElement parsed = JsonParser.parseString(body);
            json = parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (RuntimeException notJson) {
            // kept as text; refused below
        }
        JsonElement key = json == null ? null : json.get("serviceKey");
        String givenKey = key == null || key.isJsonNull() ? null : key.getAsString();
        boolean accepted = "POST".equals(exchange.getRequestMethod())
                && serviceKey.equals(givenKey) && packageName.equals(sender);
        Request request = new Request(exchange.getRequestURI().getPath(), sender, body, json, accepted);
        requests.add(request);

        JsonObject answer = new JsonObject();
        answer.addProperty("result", accepted);
        answer.addProperty("kind", request.kind);
        if (accepted) {
            int received = 0;
            for (Request earlier : requests(request.kind)) {
                received += earlier.accepted ? 1 : 0;
            }
            answer.addProperty("received", received);
        } else {
            answer.addProperty("message", givenKey == null ? "no service key"
                    : "service key " + givenKey + " is not registered for package " + sender);
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(accepted ? 200 : 401, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
