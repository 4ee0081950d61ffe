// Stand-in for the ringtone API server (it can't be had here): categories, ringtone pages and searches, AES-encrypted as the app expects, and the audio files it lists.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves a catalogue file (see the README) on a free loopback port. Every API answer is
 * {"data": ciphertext}, where the plain text is {"data": [...]}, encrypted with AES/ECB/PKCS5Padding
 * under the SHA-256 hash of the password and carried as Base64.
 */
public class RingtoneApiServer {
    public static final int PAGE_SIZE = 10;

    static class Catalogue {
        List<Category> categories = new ArrayList<>();
        List<Ringtone> ringtones = new ArrayList<>();
    }

    static class Category {
        int id;
        String title;
        int contenttype;
        String icon;
    }

    static class Ringtone {
        int id;
        String title;
        int category;
        int download;
        String tag;
        String date;
        int trend;
    }

    private final Catalogue catalogue;
    private final String password;
    private final Gson gson = new Gson();
    private HttpServer server;

    public RingtoneApiServer(File catalogueFile, String password) throws IOException {
        try (Reader reader = Files.newBufferedReader(catalogueFile.toPath(), StandardCharsets.UTF_8)) {
            this.catalogue = gson.fromJson(reader, Catalogue.class);
        }
        this.password = password;
    }

    /**
     * Starts on a free loopback port and returns the API's base URL.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/menu", exchange -> answer(exchange, catalogue.categories));
        server.createContext("/api/ringbycat", exchange -> {
            Map<String, String> query = query(exchange);
            String id = query.getOrDefault("id", "0");
            List<Ringtone> found = new ArrayList<>();
            for (Ringtone ringtone : catalogue.ringtones) {
                if (id.equals("0") || id.equals(String.valueOf(ringtone.category))) {
                    found.add(ringtone);
                }
            }
            answer(exchange, page(found, query));
        });
        server.createContext("/api/ringsearch", exchange -> {
            Map<String, String> query = query(exchange);
            String key = query.getOrDefault("key", "").toLowerCase(Locale.ROOT);
            List<Ringtone> found = new ArrayList<>();
            for (Ringtone ringtone : catalogue.ringtones) {
                if (ringtone.title.toLowerCase(Locale.ROOT).contains(key)
                        || (ringtone.tag != null && ringtone.tag.toLowerCase(Locale.ROOT).contains(key))) {
                    found.add(ringtone);
                }
            }
            answer(exchange, page(found, query));
        });
        server.createContext("/audio/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/audio/".length());
            for (Ringtone ringtone : catalogue.ringtones) {
                if (name.equals(ringtone.id + ".mp3")) {
                    send(exchange, 200, "audio/mpeg", audio(ringtone));
                    return;
                }
            }
            send(exchange, 404, "text/plain", new byte[0]);
        });
        server.start();
        return base() + "api/";
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return base(server);
    }

    static String base(HttpServer server) {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * The bytes of a ringtone's file: its id and title repeated, so every file differs.
     */
    public static byte[] audio(Ringtone ringtone) {
        StringBuilder text = new StringBuilder();
        while (text.length() < 4096) {
            text.append("ringtone ").append(ringtone.id).append(' ').append(ringtone.title).append('\n');
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private List<JsonObject> page(List<Ringtone> found, Map<String, String> query) {
        int order = Integer.parseInt(query.getOrDefault("order", "0"));
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        Comparator<Ringtone> comparator = order == 0 ? Comparator.comparing((Ringtone r) -> r.date)
                : order == 1 ? Comparator.comparingInt((Ringtone r) -> r.download) : Comparator.comparingInt((Ringtone r) -> r.trend);
        found.sort(comparator.reversed().thenComparingInt(r -> r.id));
        List<JsonObject> items = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            Ringtone ringtone = found.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("id", ringtone.id);
            item.addProperty("title", ringtone.title);
            item.addProperty("download", ringtone.download);
            item.addProperty("filepath", base() + "audio/" + ringtone.id + ".mp3");
            item.addProperty("tag", ringtone.tag);
            items.add(item);
        }
        return items;
    }

    private void answer(HttpExchange exchange, Object items) throws IOException {
        Map<String, Object> plain = new HashMap<>();
        plain.put("data", items);
        Map<String, String> body = new HashMap<>();
        try {
            body.put("data", encrypt(gson.toJson(plain), password));
        } catch (Exception e) {
            throw new IOException(e);
        }
        send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static String encrypt(String plainText, String password) throws Exception {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
