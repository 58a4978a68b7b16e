// Stand-in for the translation server behind api.TranslationApi, which cannot be had here: a small
// HTTP server on localhost (JDK's com.sun.net.httpserver). POST /translate takes the multipart form
// q, s, t, appVersion and answers {"result":true,"transText":...} with the target code in brackets
// before q, or {"result":false,"errorDesc":...} for empty text or a language code it does not know.
// Both values are URL-encoded UTF-8 and transText is HTML, as the app decodes them.
// start(port) binds (0 = any free port) and returns the port; main serves on args[0], default 8787.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TranslationServer {
    private static final List<String> LANGUAGES =
            Arrays.asList("ko", "ja", "en", "zh-CN", "zh-TW", "de", "fr", "ru");

    private HttpServer server;

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/translate", this::handle);
        server.start();
        return getPort();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new TranslationServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8787);
        System.out.println("Translation server on http://localhost:" + port + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String boundary = boundary(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (boundary == null) {
                exchange.sendResponseHeaders(400, -1);
                return;
            }
            Map<String, String> form = parseMultipart(readAll(exchange.getRequestBody()), boundary);
            byte[] body = translate(form).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    // URL-encoded values hold no quote or backslash, so they go into the JSON as they are.
    private static String translate(Map<String, String> form) {
        String q = form.getOrDefault("q", "");
        String s = form.get("s");
        String t = form.get("t");
        if (q.trim().isEmpty()) {
            return failure("There is no text to translate.");
        }
        if (!LANGUAGES.contains(s) || !LANGUAGES.contains(t)) {
            return failure("Unsupported language: " + (LANGUAGES.contains(s) ? t : s));
        }
        return "{\"result\":true,\"transText\":\"" + urlEncode(toHtml("[" + t + "] " + q)) + "\"}";
    }

    private static String failure(String message) {
        return "{\"result\":false,\"errorDesc\":\"" + urlEncode(message) + "\"}";
    }

    private static String toHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("\r\n", "<br>").replace("\n", "<br>");
    }

    private static String urlEncode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // The boundary parameter of a multipart/form-data content type, unquoted; null for other types.
    private static String boundary(String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return null;
        }
        for (String parameter : contentType.split(";")) {
            String[] pair = parameter.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("boundary")) {
                String value = pair[1].trim();
                return value.startsWith("\"") && value.endsWith("\"") && value.length() > 1
                        ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    // Each part runs from a "--boundary" line to the CRLF before the next one; its headers end at
    // a blank line and its name comes from Content-Disposition. Values are UTF-8.
    private static Map<String, String> parseMultipart(byte[] body, String boundary) {
        Map<String, String> form = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next - 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headersEnd >= 0 && headersEnd <= partEnd) {
                String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
                String name = partName(headers);
                if (name != null) {
                    form.put(name, new String(body, headersEnd + 4, partEnd - headersEnd - 4, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
        return form;
    }

    private static String partName(String headers) {
        for (String header : headers.split("\r\n")) {
            if (header.toLowerCase().startsWith("content-disposition:")) {
                for (String parameter : header.split(";")) {
                    String[] pair = parameter.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("name")) {
                        return pair[1].replaceAll("^\"|\"$", "");
                    }
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
