/*
 * Stand-in for the activation server (a licence server, which is not rebuilt): it answers every
 * request with a page that carries no key, so an activation through it always fails. Point the
 * program at it with -Dnegar.activation.server=http://localhost:<port>.
 * Run: java -cp target/classes standin.ActivationServer <port>
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ActivationServer implements HttpHandler {

    /** Starts the server on the loopback port (0: any free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new ActivationServer());
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        byte[] page = "<html><body>activation refused</body></html>".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, page.length);
        OutputStream out = exchange.getResponseBody();
        out.write(page);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("activation stand-in on port " + server.getAddress().getPort());
    }
}
