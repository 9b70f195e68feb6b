/*
 * Stand-in for the SDK's servers (the hosts named in CONST, ConnectUjetServer and GamePayProcess).
 * One small HTTP server on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 port 80;
 * stubs/hosts, given to the JVM as -Djdk.net.hosts.file, points the code's host names here.
 * Each API keeps its own state in memory and answers from its input.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInServer {

    /** One API: answers a request with the body to send back. */
    public interface Api {
        Answer answer(String path, Map<String, String> params, String body) throws Exception;
    }

    /** What an API sends back. */
    public static final class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer text(String text) {
            return new Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static HttpServer server;
    /** While a test holds this true, every call is answered 503, as by a server that is down. */
    public static volatile boolean down;

    /** Starts the server once per JVM; later calls keep the running one and its state. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Each API registers the paths it serves here.
        register(s, "/loginApi/invite.php", new InviteApi());
        register(s, "/igb/third_party", new GamePayApi());
        register(s, "/loginApi/ujetLogin.php", new LoginApi());
        register(s, "/loginApi/login.php", new LoginApi());
        register(s, "/loginApi/ujetActivityApi.php", new LoginApi());
        register(s, "/pushmessage/set", new LoginApi());
        register(s, "/images/", new LoginApi());
        register(s, "/iab/getIABSetting/", new BillingApi());
        register(s, "/igb/getGoogleOrder/", new BillingApi());
        register(s, "/receipt/GoogleCheckout2/", new BillingApi());
        s.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.start();
        server = s;
    }

    static void register(HttpServer s, String path, Api api) {
        s.createContext(path, exchange -> serve(exchange, api));
    }

    private static void serve(HttpExchange exchange, Api api) throws IOException {
        Answer answer;
        try {
            String body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<String, String>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body, params);
            }
            answer = down ? new Answer(503, "text/plain", new byte[0])
                    : api.answer(exchange.getRequestURI().getPath(), params, body);
        } catch (Exception e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Adds the pairs of a URL-encoded "a=1&b=2" text; values keep the line ends Base64 gives them. */
    static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
