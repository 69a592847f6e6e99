// Stand-in for the video site that ShowList and Detail read, which can't be had here: a small HTTP
// server that answers for whatever host a request names, reached through the JVM's proxy setting
// (http.proxyHost=127.0.0.1, http.proxyPort=its port). It makes the list pages, the movie pages and
// the thumbnails from movies.txt (a movie a line: its name and its video sources; one with no
// sources yet has no thumbnail) and thumb.png.
// Run: java -cp target/classes site.Site PORT (from the project root).
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Site {
    public static final int PER_PAGE = 4;

    public static HttpServer start(int port) throws IOException {
        final List<String> movies = Files.readAllLines(Paths.get("stubs/site/movies.txt"));
        final byte[] thumb = Files.readAllBytes(Paths.get("stubs/site/thumb.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String path = exchange.getRequestURI().getPath();
                Matcher page = Pattern.compile("page=(\\d+)/?$").matcher("" + exchange.getRequestURI().getQuery());
                byte[] body = null;
                if (path.equals("/movie") && page.find()) {
                    int from = (Integer.parseInt(page.group(1)) - 1) * PER_PAGE;
                    if (from >= 0 && from < movies.size()) {
                        StringBuilder html = new StringBuilder("<div class=\"box\"><div class=\"movie-list movie-list-data\">");
                        for (String movie : movies.subList(from, Math.min(from + PER_PAGE, movies.size()))) {
                            String name = movie.split(" ")[0];
                            html.append("<div class=\"col-md-4 col-sm-6\"><div class=\"item-thumbnail\"><a href=\"watch/")
                                    .append(name).append("\"><img").append(movie.contains(" ") ? " src=\"//" + host + "/thumb/" + name + ".png\"" : "")
                                    .append("></a></div></div>");
                        }
                        body = html.append("</div></div>").toString().getBytes(StandardCharsets.UTF_8);
                    }
                }
                for (String movie : movies) {
                    String[] fields = movie.split(" ");
                    if (path.equals("/watch/" + fields[0])) {
                        StringBuilder html = new StringBuilder("<div class=\"main-page\"><div class=\"player-wrapper\"><video>");
                        for (int i = 1; i < fields.length; i++) {
                            html.append("<source src=\"").append(fields[i]).append("\">");
                        }
                        body = html.append("</video></div></div>").toString().getBytes(StandardCharsets.UTF_8);
                    } else if (path.equals("/thumb/" + fields[0] + ".png")) {
                        body = thumb;
                    }
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }
}
