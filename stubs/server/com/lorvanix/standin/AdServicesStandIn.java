// Stand-in for the app's three ad services (app list, click counter, ad management), which are not rebuilt here:
// a small SOAP server on 127.0.0.1 that answers the four operations from adservices.properties, counts the clicks
// it is sent and serves each app's icon from icons/. start() points the JVM's HTTP proxy at it, so the URLs in the
// app stay.
package com.lorvanix.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServicesStandIn {
    public static final Properties data = new Properties();
    static final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            try (InputStream in = AdServicesStandIn.class.getResourceAsStream("/adservices.properties")) {
                data.load(in);
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", AdServicesStandIn::handle);
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public static int clicks(String packageFrom, String packageTo, String type) {
        return clicks.getOrDefault(packageFrom + " " + packageTo + " " + type, 0);
    }

    static void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith(".png")) {
            String name = path.substring(path.lastIndexOf('/') + 1);
            try (InputStream icon = AdServicesStandIn.class.getResourceAsStream("/icons/" + name)) {
                if (icon == null) {
                    reply = new byte[0];
                    status = 404;
                } else
                    reply = icon.readAllBytes();
            }
        } else {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"));
            String operation = action.substring(action.lastIndexOf('/') + 1);
            List<String> result = new ArrayList<>();
            String content = null;
            switch (operation) {
                case "get_app_package_list":
                case "get_app_desc_list":
                    for (String app : data.getProperty("applist." + arg(request, "apppackagename"), "").split(";"))
                        if (!app.isEmpty())
                            result.add(app.split(":", 2)[operation.equals("get_app_package_list") ? 0 : 1]);
                    break;
                case "get_advdetail":
                    String ads = data.getProperty("ads." + arg(request, "packagename"));
                    if (ads != null)
                        result.addAll(List.of(ads.split(",")));
                    break;
                case "clickcount_bypackagename":
                    content = String.valueOf(clicks.merge(arg(request, "packagefrom") + " "
                            + arg(request, "packageto") + " " + arg(request, "type"), 1, Integer::sum));
                    break;
                default:
                    status = 500;
            }
            if (content == null) {
                StringBuilder strings = new StringBuilder();
                for (String value : result)
                    strings.append("<string>").append(value.replace("&", "&amp;").replace("<", "&lt;")).append("</string>");
                content = strings.toString();
            }
            String body = status == 500
                    ? "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>Unknown operation " + operation
                    + "</faultstring></soap:Fault>"
                    : "<" + operation + "Response><" + operation + "Result>" + content + "</" + operation + "Result></"
                    + operation + "Response>";
            reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    static String arg(String request, String name) {
        Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(request);
        return matcher.find() ? matcher.group(1).replace("&lt;", "<").replace("&amp;", "&") : "";
    }
}
