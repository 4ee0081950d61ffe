// Stand-in for the cross-ads server (it can't be had here): answers GET api?plat&appid with the ad config read from a JSON file.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class AdServer {
    private final File adsFile;
    private HttpServer server;

    public AdServer(File adsFile) {
        this.adsFile = adsFile;
    }

    /**
     * Starts on a free loopback port and returns the server's base URL. The file is read again on
     * every request, and a request without plat or appid is refused.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api", exchange -> {
            Map<String, String> query = RingtoneApiServer.query(exchange);
            if (!query.containsKey("plat") || !query.containsKey("appid")) {
                RingtoneApiServer.send(exchange, 400, "text/plain", new byte[0]);
                return;
            }
            JsonObject config;
            try (Reader reader = Files.newBufferedReader(adsFile.toPath(), StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, JsonObject.class);
            }
            RingtoneApiServer.send(exchange, 200, "application/json", config.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return RingtoneApiServer.base(server);
    }

    public void stop() {
        server.stop(0);
    }
}
