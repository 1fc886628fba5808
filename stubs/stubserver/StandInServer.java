// Stand-in for the game's and the ad SDK's backend (a game's server isn't rebuilt here): a small
// HTTP server on 127.0.0.1 that computes its answers from each request: the config file, the
// default account, the signed reports, the ad list from stubs/ad_table.json, the withdrawal
// calls (the amount decrypted with its own RSA key), the hot update's files and the game's login
// report. Each answered request is recorded.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wx.e.t.Et;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

public class StandInServer {
    /** One answered request. */
    public static class Record {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String answer;

        Record(String method, String path, Map<String, String> params, String answer) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.answer = answer;
        }
    }

    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());
    /** Static files served by GET, by path: the config files, the hot update's files. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** An HTTP status that a POST path answers with instead of 200, e.g. 500 for a server error. */
    public final Map<String, Integer> statuses = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> adTable = new ConcurrentHashMap<>();
    private final Map<String, String> uidByUdid = new ConcurrentHashMap<>();
    private final Map<String, String> openidByUid = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private final String site;
    private final String key;
    private final KeyPair keyPair;
    private HttpServer server;
    private int orders;

    public StandInServer(String site, String key, String adTablePath) throws Exception {
        this.site = site;
        this.key = key;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        Map<String, JsonElement> table;
        try (FileReader reader = new FileReader(adTablePath)) {
            table = gson.fromJson(reader, new TypeToken<Map<String, JsonElement>>() { }.getType());
        }
        for (Map.Entry<String, JsonElement> entry : table.entrySet()) {
            if (entry.getValue().isJsonObject()) {
                Map<String, String> ad = gson.fromJson(entry.getValue(), new TypeToken<Map<String, String>>() { }.getType());
                if (!ad.isEmpty()) {
                    ad.put("cateId", entry.getKey());
                }
                adTable.put(entry.getKey(), ad);
            }
        }
    }

    public StandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String config = "{\"url_address\":{\"platform_url\":\"" + base() + "\",\"data_url\":\"" + base()
                + "\",\"ad_url\":\"" + base() + "\"}}";
        files.put("/config/", config.getBytes(StandardCharsets.UTF_8));
        files.put("/backup/", config.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The X.509 public key, Base64, that the app encrypts the withdrawal amount with. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Lets the ad list answer cateId through another network type (1x, 2x, 3x). */
    public void route(String cateId, String type) {
        adTable.get(cateId).put("type", type);
        adTable.get(cateId).put("typeId", type);
    }

    /**
     * Publishes a game version under dir ("formal/" or "test/"): its config.json and its zip, which
     * holds the game's index.html.
     */
    public void publishVersion(String dir, String version, String hotUpdateId) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(("<html><body>game " + version + "</body></html>").getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        files.put("/" + dir + "game" + version + ".zip", zip.toByteArray());
        JsonObject changeUrl = new JsonObject();
        changeUrl.addProperty(hotUpdateId, base() + "/apk/game-" + version + ".apk");
        JsonObject config = new JsonObject();
        config.addProperty("version", version);
        config.addProperty("downLoadSize", zip.size() + "B");
        config.add("changeUrl", changeUrl);
        files.put("/" + dir + "config.json", config.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new TreeMap<>();
        String answer;
        int status = 200;
        if ("GET".equals(method)) {
            byte[] file = files.get(path);
            if (file == null && path.endsWith(".txt")) {
                file = files.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            if (file == null) {
                status = 404;
                file = "not found".getBytes(StandardCharsets.UTF_8);
            }
            answer = status + " (" + file.length + " bytes)";
            record(method, path, params, answer);
            send(exchange, status, file);
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            Map<String, String> json = gson.fromJson(body, new TypeToken<Map<String, String>>() { }.getType());
            params.putAll(json);
        } else {
            params.putAll(form(body));
        }
        answer = answer(path, params);
        status = statuses.getOrDefault(path, status);
        record(method, path, params, answer);
        send(exchange, status, answer.getBytes(StandardCharsets.UTF_8));
    }

    private String answer(String path, Map<String, String> params) {
        if ("/game/login".equals(path)) {
            return ok(null);
        }
        if ("/api/defaultaccount".equals(path)) {
            if (!Et.getS(site, key, params.get("time")).equals(params.get("sign"))) {
                return fail(1003, "签名错误");
            }
            String uid = uidByUdid.computeIfAbsent(params.get("udid"), u -> String.valueOf(100001 + uidByUdid.size()));
            Map<String, String> user = new HashMap<>();
            user.put("uid", uid);
            user.put("account", "guest" + uid);
            return ok(user);
        }
        if (!signed(params)) {
            return fail(1003, "签名错误");
        }
        switch (path) {
            case "/data/activate":
            case "/data/login":
            case "/data/show":
            case "/data/request":
            case "/data/click":
            case "/ad/activate":
            case "/ad/addLog":
            case "/ad/back":
                return ok(null);
            case "/ad/list":
                Map<String, String> ad = adTable.get(params.get("cateId"));
                if (ad == null) {
                    return fail(2001, "没有该广告位");
                }
                return ok(Collections.singletonMap("list", ad.isEmpty() ? Collections.<Map<String, String>>emptyList() : Collections.singletonList(ad)));
            case "/transfers/getUserInfo":
                String openid = openidByUid.get(params.get("uid"));
                return ok(Collections.singletonMap("detail", Collections.singletonMap("openid", openid == null ? "" : openid)));
            case "/transfers/bindWx":
                if (!uidByUdid.containsValue(params.get("uid")) || params.get("code") == null || params.get("code").isEmpty()) {
                    return fail(3001, "微信绑定失败");
                }
                openidByUid.put(params.get("uid"), "o" + Et.getM(params.get("code")).substring(0, 16));
                return ok(null);
            case "/transfers/submit":
                String amount = decrypt(params.get("str"));
                params.put("str.decrypted", amount);
                if (amount == null || !amount.startsWith("money=")) {
                    return fail(3002, "金额无效");
                }
                if (!params.get("openid").equals(openidByUid.get(params.get("uid")))) {
                    return fail(3003, "未绑定微信");
                }
                synchronized (this) {
                    orders++;
                    return ok(Collections.singletonMap("orderNo", "WD" + (10000 + orders)));
                }
            default:
                return fail(404, "no such api");
        }
    }

    /** The app signs site + "k=v&..." in key order (sign left out) + key, MD5. */
    private boolean signed(Map<String, String> params) {
        StringBuilder sb = new StringBuilder(site);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.setLength(sb.length() - 1);
        sb.append(key);
        return Et.getM(sb.toString().trim()).equals(params.get("sign"));
    }

    private String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] data = Base64.getDecoder().decode(encrypted.replace("_-", "/+"));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private String ok(Object data) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", 0);
        answer.put("msg", "ok");
        if (data != null) {
            answer.put("data", data);
        }
        return gson.toJson(answer);
    }

    private String fail(int result, String msg) {
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", result);
        answer.put("msg", msg);
        return gson.toJson(answer);
    }

    private void record(String method, String path, Map<String, String> params, String answer) {
        records.add(new Record(method, path, params, answer));
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
