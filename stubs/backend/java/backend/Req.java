// Stand-in for the app's backend, which can't be had here: one incoming request, with its path
// segments, query, and the fields of its JSON, form or multipart body read into one map.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

final class Req {

    final String method;
    final List<String> segments;
    final HttpUrl url;
    /** Text fields of the body; a JSON object value stays JSON text. */
    final Map<String, String> fields = new HashMap<>();
    /** Uploaded files of a multipart body, by part name. */
    final Map<String, byte[]> files = new HashMap<>();
    final String authorization;
    /** The path segments that matched the route's "{}" places, in order. */
    List<String> params = new ArrayList<>();

    Req(RecordedRequest request) {
        method = request.getMethod();
        url = request.getRequestUrl();
        segments = url.pathSegments();
        authorization = request.getHeader("Authorization");
        String type = String.valueOf(request.getHeader("Content-Type"));
        byte[] body = request.getBody().readByteArray();
        if (body.length == 0) return;
        if (type.startsWith("multipart/")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        } else {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    if (!v.isJsonNull()) fields.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
    }

    /** A field of the body, or failing that a query parameter; null when neither is there. */
    String get(String name) {
        String value = fields.get(name);
        return value != null ? value : url.queryParameter(name);
    }

    String get(String name, String fallback) {
        String value = get(name);
        return value == null ? fallback : value;
    }

    double number(String name) {
        String value = get(name);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A numeric path param, or -1 when it is not a number. */
    long param(int index) {
        try {
            return Long.parseLong(params.get(index));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** A JSON object field, such as an address sent as {"en":..,"ar":..,"fr":..}. */
    JsonObject object(String name) {
        String value = fields.get(name);
        if (value == null || !value.startsWith("{")) return null;
        return JsonParser.parseString(value).getAsJsonObject();
    }

    /** The token after "Bearer" in the Authorization header; the app sends it with a leading space. */
    String token() {
        if (authorization == null) return null;
        String value = authorization.trim();
        return value.startsWith("Bearer ") ? value.substring(7).trim() : null;
    }

    private void readMultipart(byte[] body, String boundary) {
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (attribute(headers, "filename") != null) files.put(name, bytes);
            else fields.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf("; " + key + "=\"");
        if (at < 0) return null;
        int start = at + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
