// Stand-in for the app's remote catalogue server (wallpaper list, recommended apps,
// version checks, privacy page). Serves a data folder; for tests and local runs on this machine only.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CatalogueServer {
    private final File dataDir;
    private final int port;
    private HttpServer server;
    private ExecutorService executor;

    public CatalogueServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public CatalogueServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!"GET".equals(ex.getRequestMethod())) {
                notFound(ex);
            } else if (path.equals("/imgs")) {
                StringBuilder sb = new StringBuilder("{\"imgs\":[");
                File[] files = new File(dataDir, "pictures").listFiles(f -> isImage(f.getName()));
                if (files == null) files = new File[0];
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    sb.append(i > 0 ? "," : "").append("{\"id\":").append(json(name.substring(0, name.lastIndexOf('.'))))
                      .append(",\"netUrl\":").append(json(url() + "/pictures/" + name)).append('}');
                }
                sendJson(ex, sb.append("]}").toString());
            } else if (path.equals("/res")) {
                StringBuilder sb = new StringBuilder("{\"mrecs\":[");
                boolean first = true;
                for (String line : Files.readAllLines(new File(dataDir, "apps.txt").toPath())) {
                    String[] p = line.trim().split("\\|", -1);
                    if (line.isBlank() || line.trim().startsWith("#") || p.length < 3) continue;
                    sb.append(first ? "" : ",").append("{\"package\":").append(json(p[0].trim()))
                      .append(",\"name\":").append(json(p[1].trim()))
                      .append(",\"recommendurl\":").append(json(p[2].trim())).append('}');
                    first = false;
                }
                sendJson(ex, sb.append("]}").toString());
            } else if (path.equals("/imgup") || path.equals("/recup")) {
                String key = path.equals("/imgup") ? "imgVersion" : "recVersion";
                Properties props = new Properties();
                try (Reader r = Files.newBufferedReader(new File(dataDir, "versions.properties").toPath())) {
                    props.load(r);
                }
                sendJson(ex, "{\"" + key + "\": " + Integer.parseInt(props.getProperty(key, "0").trim()) + "}");
            } else if (path.startsWith("/pictures/") || path.startsWith("/recicons/")) {
                String name = path.substring(10);
                File f = new File(new File(dataDir, path.substring(1, 9)), name);
                if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
                    notFound(ex);
                } else {
                    String type = name.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
                    send(ex, 200, type, Files.readAllBytes(f.toPath()));
                }
            } else if (path.equals("/pp")) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(dataDir, "privacy.html").toPath()));
            } else {
                notFound(ex);
            }
        } catch (IOException | RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg");
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, String body) throws IOException {
        send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/catalogue-data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8765;
        CatalogueServer s = new CatalogueServer(dir, port).start();
        System.out.println("catalogue stand-in serving " + dir + " at " + s.url());
    }
}
