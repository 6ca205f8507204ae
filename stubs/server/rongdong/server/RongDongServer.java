// Replacement of the app's server (stand-in, not the real service): answers every path of
// shared/server-contract.md whatever the host, with state in memory seeded from seed.json beside it.
package rongdong.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class RongDongServer {

    /** A refused request: answered as {"res":"4000","msg":reason,"data":null}. */
    public static class Fail extends RuntimeException {
        public Fail(String reason) {
            super(reason);
        }
    }

    /** An answer written as it is (a page or a download) instead of the JSON envelope. */
    public static final class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, String body) {
            this(contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One endpoint: the posted form in, the envelope's data out. */
    interface Endpoint {
        Object answer(Map<String, String> form);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Tables of rows (each row a map of strings), seeded from seed.json. */
    public final Map<String, List<Map<String, String>>> db;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    /** Files posted in multipart requests, by the /img/upload/... path that serves them. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer http;

    public RongDongServer() {
        try (InputStream in = RongDongServer.class.getResourceAsStream("seed.json")) {
            db = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>() {
                    }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AccountApi.register(this);
        ForumApi.register(this);
        MallApi.register(this);
        BrainDataApi.register(this);
        VipApi.register(this);
        EduApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        RongDongServer server = new RongDongServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("RongDong server listening on " + server.url());
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** This server's own address, used in every URL that it hands out. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            if (uploads.containsKey(path)) {
                body = uploads.get(path);
                type = "image/jpeg";
            } else if (path.startsWith("/img/")) {
                body = image(path);
                type = "image/png";
            } else {
                Map<String, String> form = form(exchange);
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    throw new Fail("未知接口 " + path);
                }
                Object data = endpoint.answer(form);
                if (data instanceof Raw) {
                    type = ((Raw) data).contentType;
                    body = ((Raw) data).body;
                } else {
                    Map<String, Object> envelope = new LinkedHashMap<>();
                    envelope.put("res", "2000");
                    envelope.put("msg", messages.getOrDefault(path, "成功"));
                    envelope.put("data", data);
                    body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail fail) {
            Map<String, Object> envelope = new LinkedHashMap<>();
            envelope.put("res", "4000");
            envelope.put("msg", fail.getMessage());
            envelope.put("data", null);
            body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        }
        send(exchange, type, body);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The url-encoded form of a POST, and the query string of any request. Of a multipart POST, the
     * text fields, and for each file part the /img/upload/... path at which this server now serves it.
     */
    private Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] raw = readAll(exchange.getRequestBody());
        List<String> parts = new ArrayList<>();
        if (query != null) {
            parts.add(query);
        }
        if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
            parts.add(new String(raw, StandardCharsets.UTF_8));
        } else if (contentType.startsWith("multipart/form-data")) {
            multipart(raw, contentType.substring(contentType.indexOf("boundary=") + 9), form);
        }
        for (String part : parts) {
            for (String pair : part.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void multipart(byte[] raw, String boundary, Map<String, String> form) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                String filename = file.group(1);
                String path = "/img/upload/" + newId() + filename.substring(Math.max(0, filename.lastIndexOf('.')));
                uploads.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                form.put(name.group(1), path);
            } else {
                form.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Images that the data names: a plain placeholder, one solid colour per name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 96; x++) {
            for (int y = 0; y < 96; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- helpers for endpoints

    void on(String path, String message, Endpoint endpoint) {
        endpoints.put(path, endpoint);
        messages.put(path, message);
    }

    public List<Map<String, String>> table(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first row of a table whose field has the value, or null. */
    public Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, String>> where(String table, String field, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equals(row.get(field))) {
                rows.add(row);
            }
        }
        return rows;
    }

    static String need(Map<String, String> form, String key) {
        String value = form.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail("缺少参数 " + key);
        }
        return value.trim();
    }

    String newId() {
        return "id" + ids.incrementAndGet();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A row with the absolute URL of each image field, as the app loads them. */
    Map<String, String> withUrls(Map<String, String> row, String... imageFields) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        for (String field : imageFields) {
            String value = copy.get(field);
            if (value != null && value.startsWith("/")) {
                copy.put(field, url() + value);
            }
        }
        return copy;
    }

    /** A plain HTML page with a title and a body of HTML, as the pages and share links that the data names. */
    static Raw html(String title, String body) {
        return new Raw("text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>");
    }

    /** A page of rows in the paged shape the beans read: 1-based pageNo, empty datas past the end. */
    static Map<String, Object> page(List<?> rows, Map<String, String> form) {
        int size = form.containsKey("pageSize") ? Integer.parseInt(form.get("pageSize")) : Math.max(rows.size(), 1);
        int no = form.containsKey("pageNo") ? Integer.parseInt(form.get("pageNo")) : 1;
        int from = Math.min((no - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageSize", size);
        data.put("currentPage", no);
        data.put("totalRows", rows.size());
        data.put("startSize", from);
        data.put("endSize", to);
        data.put("datas", new ArrayList<>(rows.subList(from, to)));
        return data;
    }
}
