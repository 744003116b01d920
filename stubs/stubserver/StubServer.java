/*
 * Stand-in for the app's own servers, which cannot be reached: the main API
 * (BuildConfig.BaseUrl), the signed "wallpaper" API and check_in (BuildConfig.update), the usage-log
 * endpoint (BuildConfig.ReportUrl), the object storage that OssService uploads to and downloads from
 * (BuildConfig.OssEndpoint, bucket "video-ring", path-style as the OSS SDK addresses an IP endpoint),
 * the storage upload callback (BuildConfig.OssCallbackUrl), and the media, template packages and APK
 * that the app fetches by plain GET. It listens on 127.0.0.1 only,
 * keeps its state in memory while it runs, and seeds its catalogue from catalog.json and media/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final String BUCKET = "video-ring";
    static final String API_KEY = "YOUR_API_KEY";            // BuildConfig.api_key, the signing secret
    static final String SIGNED_PATH = "ringsetclientv3/phone.htm";
    static final String LOG_PATH = "l/addLog.htm";
    static final String CALLBACK_PATH = "video/ossCallBack";
    /** Seed data, resolved against the working directory (the project root). */
    static final Path DIR = Paths.get("stubs", "stubserver");
    static final Path MEDIA = DIR.resolve("media");
    /** Main-API services that answer without a token: bootstrap and read-only catalogue calls. */
    static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("video/authtoken", "template/type_list",
            "template/list", "template/detail", "template/addHeat", "content/getlist", "video/ossAppAccess",
            "order/payment_info", "template/templateCommentList", "user_video/videoCommentList",
            "user_video/video_detail"));

    static class User {
        String userId, phone, nickName, picPath, currentRing = "";
        int isVip, isNew = 1;
        long vipEndTime;
        boolean crbtOpen;
        final Set<Integer> favorites = new LinkedHashSet<>(), likes = new HashSet<>();
        final List<JsonObject> vrbtRings = new ArrayList<>();
    }

    static class Video {
        int id, commentNum, width, height;
        User owner;
        String title, videoKey, frameKey, templateName;
        long time;
        final Set<User> likes = new HashSet<>();
    }

    static class Comment {
        int id, replyTo, root, replyNum;
        User author;
        String templateId, videoId, content, time;
    }

    static class Notice {
        User to;
        int type;
        boolean read;
        String time;
        JsonObject content;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final String base;
    private final Random random = new Random();
    private int nextId = 10001;

    // catalogue (seeded from catalog.json; counters change while the server runs)
    private JsonArray types, banner, plans;
    private final List<JsonObject> templates = new ArrayList<>(), vrbtRings = new ArrayList<>();
    private final Map<String, List<JsonObject>> rings = new LinkedHashMap<>();

    // state
    private final Set<String> tokens = new HashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>(), usersById = new HashMap<>();
    private final Map<String, String> wallpaperUid = new HashMap<>(), wallpaperPhone = new HashMap<>();
    private final Map<String, Set<String>> collected = new HashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final Map<Integer, Comment> comments = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final List<List<String>> appeals = new ArrayList<>();
    private final List<String[]> orders = new ArrayList<>();   // {orderId, userId, payConfId}: never paid
    private final Map<String, String> stsKeys = new HashMap<>(); // accessKeyId -> securityToken
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    private String updateVersion;
    private boolean updateForced;
    private final Set<String> failing = new HashSet<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            loadCatalog();
        } catch (IOException | RuntimeException e) {
            http.stop(0);                        // free the port when the seed data cannot be read
            throw e;
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    // ---------------------------------------------------------------- API of the class

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    public String baseUrl() {
        return base;
    }

    /** Points the app's settings (read by com.ralveno.common.BuildConfig) at this server. */
    public void applySettings() {
        System.setProperty("normerix.BaseUrl", base);
        System.setProperty("normerix.update", base + SIGNED_PATH + "?");
        System.setProperty("normerix.ReportUrl", base + LOG_PATH + "?");
        // A GET to /push gets 405 from this server, which has no WebSocket handling, so no push
        // connection ever opens; the app's own push endpoint accepts a WebSocket upgrade.
        System.setProperty("normerix.websocketUrl", "ws://127.0.0.1:" + http.getAddress().getPort() + "/push?openid=");
        System.setProperty("normerix.OssEndpoint", base.substring(0, base.length() - 1));
        System.setProperty("normerix.OssCallbackUrl", base + CALLBACK_PATH);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Test hook: makes the user with this phone a member or not. No request can do this. */
    public synchronized void setVip(String phone, boolean vip) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        u.isVip = vip ? 1 : 0;
        u.vipEndTime = vip ? System.currentTimeMillis() + 30L * 24 * 3600 * 1000 : 0;
    }

    /** Test hook: check_in announces this version (null: no update); forced = isupdate "1". */
    public synchronized void setUpdate(String version, boolean forced) {
        updateVersion = version;
        updateForced = forced;
    }

    /**
     * Test hook: the next request for this main-API service, signed service or stored object
     * answers 500, as a server in trouble would.
     */
    public synchronized void failNext(String name) {
        failing.add(name);
    }

    /** Test hook: the `info` lines the log endpoint received, oldest first. */
    public List<String> logs() {
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** Test hook: the image keys of each appeal received, oldest first. */
    public synchronized List<List<String>> appeals() {
        return new ArrayList<>(appeals);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- catalogue

    private void loadCatalog() throws IOException {
        JsonObject c = JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("catalog.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        types = c.getAsJsonArray("types");
        plans = c.getAsJsonArray("plans");
        JsonObject defaults = c.getAsJsonObject("templateDefaults");
        for (JsonElement e : c.getAsJsonArray("templates")) {
            JsonObject t = defaults.deepCopy();
            e.getAsJsonObject().entrySet().forEach(p -> t.add(p.getKey(), p.getValue()));
            templates.add(absolute(t));
        }
        templates.sort((a, b) -> a.get("seq").getAsInt() - b.get("seq").getAsInt());
        banner = new JsonArray();
        c.getAsJsonArray("banner").forEach(e -> banner.add(absolute(e.getAsJsonObject())));
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("rings").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> list.add(absolute(r.getAsJsonObject())));
            rings.put(e.getKey(), list);
        }
        c.getAsJsonArray("vrbtRings").forEach(e -> vrbtRings.add(absolute(e.getAsJsonObject())));
    }

    private static final Set<String> URL_FIELDS = new HashSet<>(Arrays.asList("templateImage",
            "minTemplateImage", "videoUrl", "createIcon", "imgUrl", "picpath", "playurl", "videoerpic", "frameImage"));

    /** Turns the relative media paths of a catalogue item into URLs of objects in this server's bucket. */
    private JsonObject absolute(JsonObject item) {
        for (String f : URL_FIELDS) {
            if (item.has(f) && !item.get(f).getAsString().isEmpty()) {
                item.addProperty(f, url(item.get(f).getAsString()));
            }
        }
        if (item.has("imageList")) {
            // One image address per photo slot.
            item.addProperty("imageList", url(item.get("imageList").getAsString().replace(",", "," + url(""))));
        }
        return item;
    }

    private String url(String key) {
        return base + BUCKET + "/" + key;
    }

    /** An object of the bucket: an upload, else a seed file of media/. */
    private byte[] object(String key) {
        byte[] data = uploads.get(key);
        if (data != null || key.isEmpty() || key.contains("..")) {
            return data;
        }
        Path p = MEDIA.resolve(key);
        try {
            return Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean isImage(byte[] d) {
        return d != null && (startsWith(d, 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A)
                || startsWith(d, 0xFF, 0xD8, 0xFF) || startsWith(d, 'G', 'I', 'F', '8'));
    }

    private static boolean startsWith(byte[] d, int... magic) {
        if (d.length < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            if ((d[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange h) throws IOException {
        try {
            String path = h.getRequestURI().getPath().substring(1);
            String name = path.equals(SIGNED_PATH) ? query(h.getRequestURI().getRawQuery()).get("service")
                    : path.startsWith(BUCKET + "/") ? path.substring(BUCKET.length() + 1) : path;
            synchronized (this) {
                if (failing.remove(name)) {
                    send(h, 500, "text/plain", new byte[0]);
                    return;
                }
            }
            if (path.startsWith(BUCKET + "/")) {
                storage(h, path.substring(BUCKET.length() + 1));
                return;
            }
            if (!"POST".equals(h.getRequestMethod())) {
                send(h, 405, "text/plain", new byte[0]);
                return;
            }
            String body = new String(read(h.getRequestBody()), StandardCharsets.UTF_8);
            String answer;
            synchronized (this) {
                if (path.equals(SIGNED_PATH)) {
                    answer = signed(query(h.getRequestURI().getRawQuery())).toString();
                } else if (path.equals(LOG_PATH)) {
                    Map<String, String> form = query(body);
                    form.putAll(query(h.getRequestURI().getRawQuery()));
                    if (form.containsKey("info")) {
                        logs.add(form.get("info"));
                    }
                    answer = "{\"code\":0,\"msg\":\"\"}";
                } else if (path.equals(CALLBACK_PATH)) {
                    // the storage's upload callback (uid, pic): accepted for an object it holds
                    answer = object(String.valueOf(query(body).get("pic"))) != null ? "{\"Status\":\"OK\"}" : null;
                } else {
                    answer = mainApi(path, body, h.getRequestHeaders().getFirst("Authorization"),
                            query(h.getRequestURI().getRawQuery()));
                }
            }
            if (answer == null) {
                send(h, path.equals(CALLBACK_PATH) ? 400 : 404, "text/plain", new byte[0]);
            } else {
                send(h, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(h, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange h, int status, String type, byte[] body) throws IOException {
        h.getResponseHeaders().set("Content-Type", type);
        h.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = h.getResponseBody()) {
                out.write(body);
            }
        }
        h.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes k=v&k=v (query string or form body). */
    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int i = pair.indexOf('=');
                    map.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- object storage (OSS, path-style)

    private void storage(HttpExchange h, String key) throws IOException {
        String method = h.getRequestMethod();
        if ("GET".equals(method)) {
            // A GET of the bucket itself has an empty key, finds no object and gets NoSuchKey,
            // where OSS would list the bucket's objects. Range headers are also ignored, so a
            // partial request gets the whole object with 200 rather than 206 with just the range.
            byte[] data = object(key);
            if (data == null) {
                ossError(h, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            objectHeaders(h, data);
            // Every object reports this same Last-Modified, whereas OSS gives the time the object
            // was written.
            h.getResponseHeaders().set("Last-Modified", "Wed, 01 May 2024 02:00:00 GMT");
            // The type comes from the key's suffix; OSS returns the Content-Type stored with the
            // object at upload, which this server does not keep.
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
                    : key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : key.endsWith(".zip") ? "application/zip" : "application/octet-stream";
            send(h, 200, type, data);
        } else if ("PUT".equals(method)) {
            String auth = String.valueOf(h.getRequestHeaders().getFirst("Authorization"));
            String ak = auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : "";
            String token;
            synchronized (this) {
                token = stsKeys.get(ak);
            }
            // Only the access key id and security token are compared: the signature in
            // Authorization and any Content-MD5 are never checked, and a key from
            // video/ossAppAccess stays valid past its stated Expiration, whereas OSS rejects a bad
            // signature, a wrong digest and an expired token.
            if (token == null || !token.equals(h.getRequestHeaders().getFirst("x-oss-security-token"))) {
                read(h.getRequestBody());
                ossError(h, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.");
                return;
            }
            byte[] data = read(h.getRequestBody());
            uploads.put(key, data);
            objectHeaders(h, data);
            String callback = h.getRequestHeaders().getFirst("x-oss-callback");
            if (callback == null) {
                send(h, 200, "text/plain", new byte[0]);
                return;
            }
            JsonObject p = JsonParser.parseString(new String(Base64.getDecoder().decode(callback),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            // OSS fills variables such as ${object} or ${x:...} in callbackBody, takes
            // x-oss-callback-var, signs its callback POST and may reach any host; here the body
            // goes out exactly as given, unsigned, and only to this machine.
            String answer = callback(str(p, "callbackUrl"), str(p, "callbackBody"), str(p, "callbackBodyType"));
            if (answer == null) {
                ossError(h, 203, "CallbackFailed", "Error status : -1 or the callback server did not answer.");
            } else {
                send(h, 200, "application/json", answer.getBytes(StandardCharsets.UTF_8));
            }
        } else {
            // HEAD, DELETE and every other method get 405 here, while OSS supports HEAD and DELETE
            // on objects.
            ossError(h, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
        }
    }

    private static void objectHeaders(HttpExchange h, byte[] data) {
        h.getResponseHeaders().set("ETag", "\"" + md5(data).toUpperCase() + "\"");
        h.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        h.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data)));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all-ones start and final xor). */
    static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }

    private static void ossError(HttpExchange h, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        h.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        send(h, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** POSTs the upload callback as the storage would; only to this machine. Null when it fails. */
    private static String callback(String url, String body, String type) {
        try {
            URI uri = URI.create(url);
            if (!"127.0.0.1".equals(uri.getHost()) && !"localhost".equals(uri.getHost())) {
                return null;
            }
            HttpURLConnection c = (HttpURLConnection) uri.toURL().openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestProperty("Content-Type", type.isEmpty() ? "application/x-www-form-urlencoded" : type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = c.getInputStream()) {
                return new String(read(in), StandardCharsets.UTF_8);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- main API (POST JSON to BaseUrl + service)

    private String mainApi(String service, String raw, String authorization, Map<String, String> query) {
        JsonObject b = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw).getAsJsonObject();
        try {
            if (!PUBLIC.contains(service) && !tokens.contains(authorization)) {
                throw new Fail(1002, "登录已失效，请重新进入");
            }
            JsonObject r = service(service, b, query);
            return r == null ? null : r.toString();
        } catch (Fail f) {
            return obj("header", obj("code", f.code, "msg", f.getMessage())).toString();
        }
    }

    private JsonObject service(String service, JsonObject b, Map<String, String> query) {
        User me = usersById.get(str(b, "uid"));
        switch (service) {
            case "video/authtoken": {
                if (!"YOUR_APP_ID".equals(str(b, "appid")) || !"YOUR_APP_SECRET".equals(str(b, "appSecrtKey"))) {
                    throw new Fail(1002, "应用认证失败");
                }
                String token = randomId();
                tokens.add(token);
                return ok("authorization", token);
            }
            case "user/send_msg_code": {
                String phone = str(b, "phone");
                if (!phone.matches("1\\d{10}")) {
                    throw new Fail(1003, "手机号格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                smsExpiry.put(phone, System.currentTimeMillis() + 5 * 60 * 1000);
                return ok("data", code);
            }
            case "user/codelogin": {
                String phone = str(b, "phone");
                Long expiry = smsExpiry.get(phone);
                if (expiry == null || expiry < System.currentTimeMillis() || !str(b, "code").equals(smsCodes.get(phone))) {
                    throw new Fail(1001, "验证码错误");
                }
                smsCodes.remove(phone);
                smsExpiry.remove(phone);
                User u = usersByPhone.get(phone);
                if (u == null) {
                    u = new User();
                    u.userId = String.valueOf(nextId++);
                    u.phone = phone;
                    u.nickName = phone.substring(0, 3) + "****" + phone.substring(7);
                    u.picPath = url("img/avatar.png");
                    usersByPhone.put(phone, u);
                    usersById.put(u.userId, u);
                }
                JsonObject r = flat(obj("userId", u.userId, "isVip", u.isVip, "vipEndTime", u.vipEndTime,
                        "isNew", u.isNew, "phone", u.phone));
                u.isNew = 0;                     // only the login that made the user answers isNew 1
                return r;
            }
            case "user/user_info": {
                User u = str(b, "phone").isEmpty() ? me : usersByPhone.get(str(b, "phone"));
                if (u == null) {
                    throw new Fail(1006, "用户不存在");
                }
                return flat(obj("userId", u.userId, "isVip", u.isVip, "vipEndTime", u.vipEndTime,
                        "isNew", u.isNew, "phone", u.phone));
            }
            case "video/ossAppAccess": {
                String ak = "STS." + randomId().substring(0, 16), sk = randomId(), token = randomId();
                stsKeys.put(ak, token);
                String expiration = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                        .format(new Date(System.currentTimeMillis() + 3600 * 1000));
                return obj("accessKeyId", ak, "accessKeySecret", sk, "securityToken", token,
                        "AccessKeyId", ak, "AccessKeySecret", sk, "SecurityToken", token, "Expiration", expiration);
            }
            case "template/type_list":
                return ok("list", types);
            case "template/list": {
                String type = str(b, "templateType");
                JsonArray list = new JsonArray();
                for (JsonObject t : templates) {
                    if ("31".equals(type) ? t.get("home").getAsBoolean() : type.equals(t.get("typeId").getAsString())) {
                        list.add(templateOut(t, me));
                    }
                }
                return ok("list", page(list, str(b, "start"), str(b, "pageRow")));
            }
            case "template/detail":
                return ok("data", templateOut(template(str(b, "templateId")), me));
            case "template/favorites": {
                User u = user(me);
                int id = template(str(b, "templateId")).get("id").getAsInt();
                if ("1".equals(str(b, "oper"))) {
                    u.favorites.add(id);
                } else {
                    u.favorites.remove(id);
                }
                return ok();
            }
            case "template/favorites_list": {
                User u = user(me);
                List<Integer> ids = new ArrayList<>(u.favorites);
                Collections.reverse(ids);        // newest favourite first
                JsonArray list = new JsonArray();
                ids.forEach(id -> list.add(templateOut(template(String.valueOf(id)), u)));
                return ok("list", page(list, str(b, "start"), str(b, "pageRow")));
            }
            case "template/like": {
                User u = user(me);
                JsonObject t = template(str(b, "templateId"));
                int id = t.get("id").getAsInt();
                boolean like = "1".equals(str(b, "oper"));
                if (like ? u.likes.add(id) : u.likes.remove(id)) {
                    add(t, "templateLike", like ? 1 : -1);
                }
                return ok();
            }
            case "template/addHeat": {           // the app crashes on any failure here: always code 0
                for (JsonObject t : templates) {
                    if (t.get("id").getAsString().equals(str(b, "templateId"))) {
                        add(t, "heat", number(str(b, "num")));
                        return ok("data", templateOut(t, me));
                    }
                }
                return ok();
            }
            case "content/getlist": {
                JsonArray list = new JsonArray();
                list.add(obj("contentId", 17, "contentTxt", banner.toString()));
                return ok("list", list);
            }
            case "template/templateCommentList":
                template(str(b, "templateId"));
                return commentList(str(b, "templateId"), "", str(b, "commentId"), str(b, "topCommentId"));
            case "user_video/videoCommentList":
                video(str(b, "videoId"));
                return commentList("", str(b, "videoId"), str(b, "commentId"), str(b, "topCommentId"));
            case "template/addTemplateComment":
                return addComment(user(me), str(b, "templateId"), "", str(b, "content"), str(b, "replyCommentId"));
            case "user_video/addVideoComment":
                return addComment(user(me), "", str(b, "videoId"), str(b, "content"), str(b, "replyCommentId"));
            case "user/add_user_video":
                return addVideo(user(me), b);
            case "user_video/video_list": {
                User u = user(me);
                JsonArray list = new JsonArray();
                List<Video> all = new ArrayList<>(videos.values());
                Collections.reverse(all);        // newest first
                all.stream().filter(v -> v.owner == u).forEach(v -> list.add(videoEntity(v)));
                return ok("list", page(list, str(b, "start"), str(b, "pageRow")));
            }
            case "user_video/video_detail": {
                Video v = video(str(b, "videoId"));
                return flat(obj("videoId", String.valueOf(v.id), "videoTitle", v.title, "videoUrl", url(v.videoKey),
                        "frameImage", url(v.frameKey), "templateName", v.templateName, "commentNum", v.commentNum,
                        "videoLike", v.likes.size(), "isLike", v.likes.contains(me) ? 1 : 0));
            }
            case "user/update_user_video":
                ownVideo(user(me), str(b, "videoId")).title = str(b, "title");
                return ok();
            case "user/dele_user_video":
                videos.remove(ownVideo(user(me), str(b, "videoId")).id);
                return ok();
            case "user_video/like": {
                User u = user(me);
                Video v = video(str(b, "videoId"));
                if (!"1".equals(str(b, "oper"))) {
                    v.likes.remove(u);
                } else if (v.likes.add(u)) {
                    notice(v.owner, u, 2, "", v, null, null);
                }
                return ok();
            }
            case "user/appealpic": {
                user(me);
                List<String> keys = new ArrayList<>();   // the app puts "：" before the first key
                images(b).forEach(k -> keys.add(k.startsWith("：") ? k.substring(1) : k));
                appeals.add(keys);
                return ok();
            }
            case "user/notifyCount": {
                int[] unread = new int[4];
                notices.stream().filter(n -> n.to == me && !n.read).forEach(n -> unread[n.type]++);
                JsonArray data = new JsonArray();
                for (int type = 1; type <= 3; type++) {
                    if (unread[type] > 0) {
                        data.add(obj("notifyType", type, "count", unread[type]));
                    }
                }
                return ok("data", data);
            }
            case "user/notifyList": {
                User u = user(me);
                JsonArray list = new JsonArray();
                for (int i = notices.size() - 1; i >= 0; i--) {
                    Notice n = notices.get(i);
                    if (n.to == u && String.valueOf(n.type).equals(str(b, "notifyType"))) {
                        list.add(obj("isRead", n.read ? 1 : 0, "time", n.time, "notifyContent", n.content.toString()));
                        n.read = true;
                    }
                }
                return ok("data", obj("list", list));
            }
            case "order/payment_info":
                return ok("list", plans);
            case "order/pay": {                  // orders are recorded and stay unpaid
                User u = user(me);
                String conf = str(b, "payConfId");
                boolean known = false;
                for (JsonElement p : plans) {
                    known |= p.getAsJsonObject().get("id").getAsString().equals(conf);
                }
                if (!known) {
                    throw new Fail(1011, "套餐不存在");
                }
                String orderId = String.valueOf(nextId++);
                orders.add(new String[]{orderId, u.userId, conf});
                return ok("data", obj("appid", "", "partnerid", "", "prepayid", "stub" + orderId, "package", "Sign=WXPay",
                        "noncestr", randomId(), "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", ""));
            }
            case "crbt/vrbt_status": {
                User u = user(me);
                return ok("data", obj("loctionName", "杭州", "VolteFlag", 1, "proviceName", "浙江",
                        "CrbtFlag", u.crbtOpen ? 1 : 0, "nettypeName", carrier(u.phone)));
            }
            case "crbt/vrbt_operate":
                user(me).crbtOpen = "1".equals(str(b, "opType"));
                return ok();
            case "crbt/upload": {
                User u = user(me);
                Video v = ownVideo(u, str(b, "videoId"));
                String ringId = "v" + v.id;
                if (vrbtRing(u, ringId) == null) {
                    u.vrbtRings.add(obj("ringId", ringId, "videoId", String.valueOf(v.id), "videoTitle", v.title,
                            "frameImage", url(v.frameKey)));
                }
                return ok("data", obj("ringId", ringId));
            }
            case "crbt/setting_ring": {
                User u = user(me);
                if (vrbtRing(u, str(b, "ringId")) == null) {
                    throw new Fail(1012, "彩铃不存在");
                }
                if (!u.crbtOpen) {
                    throw new Fail(1010, "请先开通视频彩铃");
                }
                u.currentRing = str(b, "ringId");
                return ok();
            }
            case "crbt/ring_list": {
                User u = user(me);
                JsonArray list = new JsonArray();
                List<JsonObject> all = new ArrayList<>(vrbtRings);
                all.addAll(u.vrbtRings);
                for (JsonObject ring : all) {
                    JsonObject o = ring.deepCopy();
                    o.addProperty("settingFlag", u.currentRing.equals(ring.get("ringId").getAsString()) ? 1 : 0);
                    list.add(o);
                }
                return ok("list", list);
            }
            case "video/phoneinfo": {
                String phone = query.containsKey("phone") ? query.get("phone") : str(b, "phone");
                return ok("data", obj(phone, obj("province", "浙江", "city", "杭州", "mobile_carrier", carrier(phone))));
            }
            case "video/picgreen": {
                String key = str(b, "url").startsWith(url("")) ? str(b, "url").substring(url("").length()) : str(b, "url");
                if (!isImage(object(key))) {
                    throw new Fail(2, "图片审核未通过：" + str(b, "url"));
                }
                return ok();
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- main-API helpers

    /** A JSON object from key/value pairs (JsonElement, Number, Boolean or String values). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** The success envelope, with any extra top-level fields (e.g. "list", "data"). */
    private static JsonObject ok(Object... kv) {
        JsonObject r = obj("header", obj("code", 0, "msg", ""));
        obj(kv).entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    /** Envelope carrying the fields both at top level and inside `data`. */
    private static JsonObject flat(JsonObject fields) {
        JsonObject r = ok("data", fields);
        fields.entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
        return r;
    }

    private static JsonArray page(JsonArray all, String start, String rows) {
        int from = Math.max(0, number(start));
        int count = rows.isEmpty() ? all.size() : Math.max(0, number(rows));
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> images(JsonObject b) {
        List<String> keys = new ArrayList<>();
        JsonElement e = b.get("images");
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(k -> keys.add(k.getAsString()));
        } else if (e != null && e.isJsonPrimitive()) {
            keys.addAll(Arrays.asList(e.getAsString().split(",")));
        }
        keys.removeIf(String::isEmpty);
        return keys;
    }

    private static void add(JsonObject o, String key, int n) {
        o.addProperty(key, o.get(key).getAsInt() + n);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String carrier(String phone) {
        String p = phone.length() >= 3 ? phone.substring(0, 3) : "";
        return Arrays.asList("134", "135", "136", "137", "138", "139", "147", "150", "151", "152", "157", "158",
                "159", "178", "182", "183", "184", "187", "188", "198").contains(p) ? "移动"
                : Arrays.asList("130", "131", "132", "155", "156", "166", "175", "176", "185", "186").contains(p)
                ? "联通" : "电信";
    }

    private static User user(User me) {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
        return me;
    }

    private JsonObject template(String id) {
        for (JsonObject t : templates) {
            if (t.get("id").getAsString().equals(id)) {
                return t;
            }
        }
        throw new Fail(1004, "模板不存在");
    }

    private static JsonObject templateOut(JsonObject t, User me) {
        JsonObject o = t.deepCopy();
        o.remove("home");
        int id = t.get("id").getAsInt();
        o.addProperty("isFavorites", me != null && me.favorites.contains(id) ? 1 : 0);
        o.addProperty("isLike", me != null && me.likes.contains(id) ? 1 : 0);
        return o;
    }

    private Video video(String id) {
        Video v = videos.get(number(id));
        if (v == null) {
            throw new Fail(1005, "作品不存在");
        }
        return v;
    }

    private Video ownVideo(User u, String id) {
        Video v = video(id);
        if (v.owner != u) {
            throw new Fail(1009, "只能操作自己的作品");
        }
        return v;
    }

    private JsonObject videoEntity(Video v) {
        return obj("videoId", v.id, "videoTitle", v.title, "videoUrl", url(v.videoKey), "frameImage", url(v.frameKey),
                "minFrameImage", url(v.frameKey), "videoLike", v.likes.size(), "videoRead", 0, "commentNum", v.commentNum,
                "state", 1, "templateWidth", v.width, "templateHeight", v.height, "templateDescribe", "", "time", v.time);
    }

    /** user/add_user_video: content check of the source images, then a new video of the user. */
    private JsonObject addVideo(User u, JsonObject b) {
        List<String> images = images(b);
        List<String> rejected = new ArrayList<>();
        for (String key : images) {
            if (!isImage(object(key))) {
                rejected.add(key);
            }
        }
        if (!rejected.isEmpty()) {
            throw new Fail(2, "图片审核未通过：" + String.join(",", rejected));
        }
        if (str(b, "videoUrl").isEmpty()) {
            throw new Fail(1008, "视频地址为空");
        }
        Video v = new Video();
        v.id = nextId++;
        v.owner = u;
        v.title = str(b, "title");
        v.videoKey = str(b, "videoUrl");
        v.frameKey = str(b, "frameImage");
        v.templateName = str(b, "templateName");
        v.time = System.currentTimeMillis();
        v.width = 540;
        v.height = 960;
        for (JsonObject t : templates) {
            if (t.get("id").getAsString().equals(str(b, "templateId"))) {
                v.width = t.get("templateWidth").getAsInt();
                v.height = t.get("templateHeight").getAsInt();
            }
        }
        videos.put(v.id, v);
        return flat(obj("videoId", String.valueOf(v.id), "templateName", v.templateName, "videoTitle", v.title,
                "videoUrl", url(v.videoKey), "frameImage", url(v.frameKey)));
    }

    /** commentId "": the item's top-level comments, newest first, topCommentId's thread pinned first;
     *  else every reply in commentId's thread, oldest first. */
    private JsonObject commentList(String templateId, String videoId, String commentId, String topCommentId) {
        List<Comment> shown = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.templateId.equals(templateId) && c.videoId.equals(videoId)
                    && (commentId.isEmpty() ? c.replyTo == 0 : c.root == number(commentId) && c.id != c.root)) {
                shown.add(c);
            }
        }
        if (commentId.isEmpty()) {
            Collections.reverse(shown);
            Comment pinned = comments.get(number(topCommentId));
            if (pinned != null && shown.remove(comments.get(pinned.root))) {
                shown.add(0, comments.get(pinned.root));
            }
        }
        JsonArray list = new JsonArray();
        for (Comment c : shown) {
            list.add(obj("commentId", String.valueOf(c.id), "commentContent", c.content, "nickName", c.author.nickName,
                    "picPath", c.author.picPath, "time", c.time, "replyNum", c.replyNum, "replyCommentId", c.replyTo,
                    "replyNickName", c.replyTo == 0 ? "" : comments.get(c.replyTo).author.nickName,
                    "templateId", c.templateId, "videoId", c.videoId));
        }
        return ok("data", obj("list", list));
    }

    private JsonObject addComment(User u, String templateId, String videoId, String content, String replyId) {
        JsonObject t = templateId.isEmpty() ? null : template(templateId);
        Video v = videoId.isEmpty() ? null : video(videoId);
        if (content.trim().isEmpty()) {
            throw new Fail(1007, "评论内容不能为空");
        }
        Comment parent = replyId.isEmpty() ? null : comments.get(number(replyId));
        if (!replyId.isEmpty() && (parent == null || !parent.templateId.equals(templateId) || !parent.videoId.equals(videoId))) {
            throw new Fail(1013, "评论不存在");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.author = u;
        c.templateId = templateId;
        c.videoId = videoId;
        c.content = content;
        c.time = now("yyyy-MM-dd HH:mm:ss");
        c.replyTo = parent == null ? 0 : parent.id;
        c.root = parent == null ? c.id : parent.root;
        comments.put(c.id, c);
        if (parent != null) {
            comments.get(c.root).replyNum++;
        }
        if (t != null) {
            add(t, "commentNum", 1);
        } else {
            v.commentNum++;
        }
        notice(parent != null ? parent.author : v != null ? v.owner : null, u, 3, content, v, t, c);
        return ok("data", obj("commentId", String.valueOf(c.id)));
    }

    /** A notification of a like (2) or a comment (3) for `to`, unless `to` acted on their own item. */
    private void notice(User to, User from, int type, String comment, Video v, JsonObject t, Comment c) {
        if (to == null || to == from) {
            return;
        }
        Notice n = new Notice();
        n.to = to;
        n.type = type;
        n.time = now("yyyy-MM-dd HH:mm");
        n.content = obj("picPath", from.picPath, "nickName", from.nickName, "comment", comment,
                "frameImage", v == null ? "" : url(v.frameKey),
                "templateImage", t == null ? "" : t.get("templateImage").getAsString(),
                "templateId", t == null ? "" : t.get("id").getAsString(),
                "videoId", v == null ? "" : String.valueOf(v.id), "commentId", c == null ? "" : String.valueOf(c.id));
        notices.add(n);
    }

    private JsonObject vrbtRing(User u, String ringId) {
        List<JsonObject> all = new ArrayList<>(vrbtRings);
        all.addAll(u.vrbtRings);
        for (JsonObject ring : all) {
            if (ring.get("ringId").getAsString().equals(ringId)) {
                return ring;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- signed API and check_in (BuildConfig.update)

    private JsonObject signed(Map<String, String> q) {
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        sorted.putAll(q);
        sorted.remove("hash");
        StringBuilder values = new StringBuilder();
        sorted.values().forEach(values::append);
        if (!md5((values + API_KEY).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(String.valueOf(q.get("hash")))) {
            return wallpaper(-1, "签名错误", null);
        }
        String service = String.valueOf(q.get("service"));
        String phone = String.valueOf(q.get("phone"));
        switch (service) {
            case "check_in": {
                boolean announce = updateVersion != null && !updateVersion.equals(q.get("ver"));
                return wallpaper(0, "", obj("update", announce ? updateVersion : "",
                        "isupdate", announce && updateForced ? "1" : "0",
                        "updateaddress", announce ? url("apk/update.apk") : ""));
            }
            case "login": {
                String userinfo = String.valueOf(q.get("userinfo"));
                if (!userinfo.matches("1\\d{10}")) {
                    return wallpaper(0, "手机号不正确", null);
                }
                String uid = wallpaperUid.get(userinfo);
                if (uid == null) {
                    if (!"1".equals(q.get("autoregister"))) {
                        return wallpaper(0, "用户不存在", null);
                    }
                    uid = String.valueOf(nextId++);
                    wallpaperUid.put(userinfo, uid);
                    wallpaperPhone.put(uid, userinfo);
                }
                return wallpaper(1, "", obj("uid", uid, "mobile_carrier", carrier(userinfo), "city", "杭州"));
            }
            case "get_ring_list": {
                List<JsonObject> all = rings.getOrDefault(String.valueOf(q.get("pid")), Collections.emptyList());
                JsonArray list = new JsonArray();
                all.forEach(r -> list.add(ringOut(r, wallpaperPhone.get(q.get("uid")))));
                String records = q.containsKey("records") ? q.get("records") : "";
                return wallpaper(1, "", obj("list", page(list, String.valueOf(q.get("start")), records)));
            }
            case "setringlike": {
                if (!wallpaperUid.containsKey(phone)) {
                    return wallpaper(0, "请先登录", null);
                }
                JsonObject ring = ring(String.valueOf(q.get("lid")));
                if (ring == null) {
                    return wallpaper(0, "视频不存在", null);
                }
                Set<String> mine = collected.computeIfAbsent(phone, p -> new LinkedHashSet<>());
                boolean collect = "1".equals(q.get("type"));
                if (collect ? mine.add(q.get("lid")) : mine.remove(q.get("lid"))) {
                    add(ring, "likenum", collect ? 1 : -1);
                }
                return wallpaper(1, "", null);
            }
            case "get_userlikelist": {
                JsonArray list = new JsonArray();
                List<String> ids = new ArrayList<>(collected.getOrDefault(phone, Collections.emptySet()));
                Collections.reverse(ids);
                ids.forEach(id -> list.add(ringOut(ring(id), phone)));
                return wallpaper(1, "", obj("list", list));
            }
            default:
                return wallpaper(0, "未知服务", null);
        }
    }

    /** Envelope of the signed API and check_in: {code, msg, data}. */
    private static JsonObject wallpaper(int code, String msg, JsonObject data) {
        JsonObject r = obj("code", code, "msg", msg);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private JsonObject ring(String ringid) {
        for (List<JsonObject> list : rings.values()) {
            for (JsonObject r : list) {
                if (r.get("ringid").getAsString().equals(ringid)) {
                    return r;
                }
            }
        }
        return null;
    }

    private JsonObject ringOut(JsonObject ring, String phone) {
        JsonObject o = ring.deepCopy();
        o.addProperty("islike", phone != null && collected.getOrDefault(phone, Collections.emptySet())
                .contains(ring.get("ringid").getAsString()) ? 1 : 0);
        return o;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
