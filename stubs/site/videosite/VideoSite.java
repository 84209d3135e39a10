/*
 * Stand-in for the video site, which can't be reached from here: a small HTTP server over a folder.
 * The folder holds catalog.txt, a line a video "id<TAB>title<TAB>views", and the files <id>.png
 * (thumbnail), <id>.mp3 (audio) and <id>.3gp (video).
 *   GET /search?q=words  JSON array of the videos whose title holds every word:
 *                        [{"id","title","views","thumb","gp3"}], the last two links to /files/
 *   GET /mp3?id=ID       the link of ID's mp3 as plain text; 404 when there is none
 *   GET /files/NAME      the file
 * Run: java stubs/site/videosite/VideoSite.java FOLDER [PORT]   (PORT 8731 by default)
 */
package videosite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

public class VideoSite {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8731);
        System.out.println("video site serving " + args[0]);
    }

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(folder, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String value = query == null ? "" : URLDecoder.decode(query.substring(query.indexOf('=') + 1),
                StandardCharsets.UTF_8);
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
        if (path.equals("/search")) {
            StringBuilder json = new StringBuilder("[");
            for (String line : Files.readAllLines(new File(folder, "catalog.txt").toPath())) {
                String[] video = line.split("\t");
                if (video.length < 3 || !holdsAll(video[1], value)) {
                    continue;
                }
                json.append(json.length() > 1 ? "," : "").append(String.format(
                        "{\"id\":%s,\"title\":%s,\"views\":%s,\"thumb\":%s,\"gp3\":%s}", quote(video[0]),
                        quote(video[1]), quote(video[2]), quote(files + video[0] + ".png"),
                        quote(files + video[0] + ".3gp")));
            }
            send(exchange, 200, json.append("]").toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/mp3") && new File(folder, new File(value).getName() + ".mp3").isFile()) {
            send(exchange, 200, (files + new File(value).getName() + ".mp3").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/") && new File(folder, new File(path).getName()).isFile()) {
            send(exchange, 200, Files.readAllBytes(new File(folder, new File(path).getName()).toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    private static boolean holdsAll(String title, String words) {
        for (String word : words.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!title.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
