/*
 * Stand-in for the weather server: answers the GET the weather screen sends
 * (/weather/index.php?city=<name>) with the fifteen lines it parses, computed from a file of
 * readings per city (stubs/standin/weather.csv), gzip-compressed when the request accepts gzip, as
 * web servers do. Point the program at it with
 * -Dnegar.weather.server=http://localhost:<port>.
 * Run: java -cp target/classes standin.WeatherServer <port> stubs/standin/weather.csv
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class WeatherServer implements HttpHandler {

    private final Map<String, String[]> readings = new HashMap<String, String[]>();

    private WeatherServer(String file) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null;) {
                if (line.length() > 0 && !line.startsWith("#")) {
                    String[] fields = line.split(";");
                    readings.put(fields[0], fields);
                }
            }
        } finally {
            in.close();
        }
    }

    /** Starts the server on the loopback port (0: any free one) with the readings of file. */
    public static HttpServer start(int port, String file) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/weather/", new WeatherServer(file));
        server.start();
        return server;
    }

    /**
     * The reply, one reading a line: conditions, feels-like, wind ("NW 5.5 m/s"), humidity
     * ("% 30"), pressure ("1013 hPa"), temperature ("21&deg;C"), the icon code, then for each of
     * four days its icon code and "min/max".
     */
    static String reply(String[] r) {
        StringBuilder b = new StringBuilder();
        b.append(r[1]).append('\n');
        b.append(r[3]).append('\n');
        b.append(r[4]).append(' ').append(r[5]).append(" m/s\n");
        b.append("% ").append(r[6]).append('\n');
        b.append(r[7]).append(" hPa\n");
        b.append(r[2]).append("&deg;C\n");
        b.append(r[8]);
        for (int day = 0; day < 4; day++) {
            int at = 9 + day * 3;
            b.append('\n').append(r[at]).append('\n').append(r[at + 1]).append('/').append(r[at + 2]);
        }
        return b.toString();
    }

    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String city = query != null && query.startsWith("city=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "";
        String[] r = readings.get(city);
        byte[] body = (r == null ? "unknown city" : reply(r)).getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        if (String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(packed);
            zip.write(body);
            zip.close();
            body = packed.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(r == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("weather stand-in on port " + server.getAddress().getPort());
    }
}
