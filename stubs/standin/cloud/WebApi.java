/*
 * Stand-in for the web tools' site (the "智慧课堂" classroom pages, https://classroom.example/,
 * which WebActivity opens with the account's access token appended): the page for a token is a
 * small page that shows the token it was opened with and asks the app for the user through the JS
 * bridge the app injects as "android" (window.android.getUserId()). It also serves the agreement
 * pages Web2Activity opens (user agreement, privacy policy, complaint guides): a plain page each
 * with its title. Other paths than these and one token segment are not found. (The third-party
 * credentials call, standardapi/getCredentials, is answered by AccountApi.)
 */
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import standin.CloudServer;

public class WebApi {
    /** The agreement pages, by path, with their titles. */
    private static final Map<String, String> PAGES = Map.of(
            "/app/服务协议.html", "用户协议",
            "/app/隐私政策说明.html", "隐私政策",
            "/pr/ComplaintGuide.html", "投诉",
            "/app/未成年人投诉指引.html", "未成年人投诉指引");

    public WebApi(CloudServer server) {
        server.route("/", this::page);
        PAGES.forEach((path, title) -> server.route(path, exchange -> {
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                    + "<body><h1>" + title + "</h1></body></html>\n";
            CloudServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }));
    }

    private void page(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestURI().getPath().substring(1);
        if (token.isEmpty() || token.contains("/") || !"GET".equals(exchange.getRequestMethod())) {
            CloudServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>智慧课堂</title></head>\n"
                + "<body><h1>智慧课堂</h1>\n"
                + "<p id=\"token\">" + escape(token) + "</p>\n"
                + "<p id=\"user\"></p>\n"
                + "<script>document.getElementById('user').textContent = window.android.getUserId();</script>\n"
                + "</body></html>\n";
        CloudServer.send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
