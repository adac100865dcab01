/*
 * Each request arriving through standin.Https.start is first recorded in requests, with body
 * parameters overriding query parameters of the same name. A Host beginning with "webimg." is
 * answered from the images map, drawing the PNG afresh on each request. Any other host is answered
 * by API path from the public fields, which can be changed at any time. Register and phone-info
 * create a device on first sight, while setting only changes a device that already exists. The
 * server field is set only by start, so stop needs a prior start.
 */
package shopbackend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/**
 * Stand-in for the shop's backend (m.shop.example, stgm/stgm2) and its image host
 * (webimg.shop.example): the app's intro, version, device register, push-setting and phone-info
 * calls, answered from the state below, and placeholder PNG images (one solid disc each).
 */
public final class ShopBackend {

    public static final String ADDRESS = "127.0.0.2";
    public static final String IMAGE_BASE = "https://webimg.shop.example";
    public static final String POP_PATH = "/UpData/brand/mall/mobile/pop/";

    /** What the version call does: answer, drop the connection, or answer HTTP 500. */
    public enum VersionFailure { NONE, DROP, HTTP_ERROR }

    /** One request as received: host, method, path and its query or form parameters. */
    public static final class Request {
        public final String host;
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String host, String method, String path, Map<String, String> params) {
            this.host = host;
            this.method = method;
            this.path = path;
            this.params = params;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params;
        }
    }

    /** A device and its settings, under the keys the register answer's data carries. */
    public static final class Device {
        public String apptoolPhoneinfoUuid;
        public String apptoolPhoneinfoPushKey;
        public String apptoolPhoneinfoOs;
        public String apptoolPhoneinfoOsVer;
        public String apptoolPhoneinfoAppVer;
        public String loginId;
        /** null until the device answers the consent, so the register answer leaves it out. */
        public String receivePushEventYn;
        public String receivePushEventNightYn;
        public String createdDate;
        public String updateDate;
    }

    private static final class Image {
        final int width;
        final int height;
        final int rgb;

        Image(int width, int height, int rgb) {
            this.width = width;
            this.height = height;
            this.rgb = rgb;
        }
    }

    public volatile int latestVersion = 1;
    /** Name of the current intro image under POP_PATH; null answers the intro call without data. */
    public volatile String introImage;
    public volatile VersionFailure versionFailure = VersionFailure.NONE;
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private final Map<String, Image> images = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public ShopBackend() {
        putImage(POP_PATH + "noti_agree.png", 600, 800, 0x2E7D32);
        putImage(POP_PATH + "aos_2_rev.png", 600, 800, 0x1565C0);
        setIntroImage("intro_01.png", 720, 1280, 0xC62828);
    }

    public static ShopBackend start() throws Exception {
        ShopBackend backend = new ShopBackend();
        backend.server = standin.Https.start(ADDRESS, backend::handle);
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves an image of the given size: a disc of colour rgb on white. */
    public void putImage(String path, int width, int height, int rgb) {
        images.put(path, new Image(width, height, rgb));
    }

    /** Makes name (under POP_PATH) the current intro image and serves it. */
    public void setIntroImage(String name, int width, int height, int rgb) {
        putImage(POP_PATH + name, width, height, rgb);
        introImage = name;
    }

    public String introImageUrl() {
        return IMAGE_BASE + POP_PATH + introImage;
    }

    /** The requests received on path. */
    public List<Request> requests(String path) {
        List<Request> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        requests.add(new Request(host, exchange.getRequestMethod(), path, params));

        if (host.startsWith("webimg.")) {
            Image image = images.get(path);
            if (image == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", png(image));
            }
            return;
        }
        JsonObject answer;
        switch (path) {
            case "/api/apptool/intro":
                answer = intro();
                break;
            case "/api/apptool/version":
                if (versionFailure == VersionFailure.DROP) {
                    // the server closes the connection without an answer
                    throw new IOException("version call dropped");
                }
                if (versionFailure == VersionFailure.HTTP_ERROR) {
                    send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = result("true", "");
                answer.add("data", code("0", "OK"));
                answer.getAsJsonObject("data").addProperty("VERSION", String.valueOf(latestVersion));
                break;
            case "/api/apptool/register":
                answer = register(params.get("uuid"));
                break;
            case "/api/apptool/setting":
                answer = setting(params);
                break;
            case "/api/apptool/phoneinfo":
                answer = phoneInfo(params);
                break;
            default:
                send(exchange, 404, "application/json", gson.toJson(result("false", "not found")).getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject intro() {
        String name = introImage;
        if (name == null) {
            return result("false", "no intro image");
        }
        Image image = images.get(POP_PATH + name);
        JsonObject data = code("0", "OK");
        data.addProperty("IMAGE_URL", IMAGE_BASE + POP_PATH + name);
        data.addProperty("IMAGE_SIZE_W", image == null ? "" : String.valueOf(image.width));
        data.addProperty("IMAGE_SIZE_H", image == null ? "" : String.valueOf(image.height));
        JsonObject answer = result("true", "");
        answer.add("data", data);
        return answer;
    }

    /** Registers the device if new; data is its record as a JSON string. */
    private JsonObject register(String uuid) {
        if (isBlank(uuid)) {
            return result(false, "uuid required");
        }
        JsonObject answer = result(true, "");
        answer.addProperty("data", gson.toJson(device(uuid)));
        return answer;
    }

    private JsonObject setting(Map<String, String> params) {
        Device device = devices.get(String.valueOf(params.get("uuid")));
        JsonObject answer = result(device != null, device == null ? "unknown device" : "");
        if (device != null) {
            synchronized (device) {
                if (params.containsKey("receivePushEventYn")) {
                    device.receivePushEventYn = params.get("receivePushEventYn");
                }
                if (params.containsKey("receivePushEventNightYn")) {
                    device.receivePushEventNightYn = params.get("receivePushEventNightYn");
                }
                device.updateDate = now();
            }
            answer.addProperty("data", gson.toJson(device));
        }
        return answer;
    }

    private JsonObject phoneInfo(Map<String, String> params) {
        String uuid = params.get("uuid");
        if (isBlank(uuid)) {
            JsonObject answer = result("false", "uuid required");
            answer.add("data", code("1", "uuid required"));
            return answer;
        }
        Device device = device(uuid);
        synchronized (device) {
            device.apptoolPhoneinfoPushKey = params.get("pushKey");
            device.apptoolPhoneinfoOs = params.get("os");
            device.apptoolPhoneinfoOsVer = params.get("osVer");
            device.apptoolPhoneinfoAppVer = params.get("appVer");
            device.updateDate = now();
        }
        JsonObject data = code("0", "OK");
        data.addProperty("loginId", device.loginId);
        JsonObject answer = result("true", "");
        answer.add("data", data);
        return answer;
    }

    private Device device(String uuid) {
        return devices.computeIfAbsent(uuid, id -> {
            Device device = new Device();
            device.apptoolPhoneinfoUuid = id;
            device.createdDate = now();
            device.updateDate = device.createdDate;
            return device;
        });
    }

    /** isSuccess (text in the intro, version and phone-info answers, else boolean) and errorMessage. */
    private static JsonObject result(Object isSuccess, String errorMessage) {
        JsonObject answer = new JsonObject();
        answer.add("isSuccess", isSuccess instanceof Boolean
                ? new JsonPrimitive((Boolean) isSuccess) : new JsonPrimitive(isSuccess.toString()));
        answer.addProperty("errorMessage", errorMessage);
        return answer;
    }

    private static JsonObject code(String resCode, String resMsg) {
        JsonObject data = new JsonObject();
        data.addProperty("RESCODE", resCode);
        data.addProperty("RESMSG", resMsg);
        return data;
    }

    private static byte[] png(Image image) throws IOException {
        BufferedImage picture = new BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.width, image.height);
        g.setColor(new Color(image.rgb));
        int d = Math.min(image.width, image.height) * 3 / 4;
        g.fillOval((image.width - d) / 2, (image.height - d) / 2, d, d);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
