// Stand-in for the app's backend: one request as the server sees it (path under /api/, query, urlencoded or
// multipart form fields, uploaded files, headers) and route matching with "*" path arguments.
package com.alvanor.designcase.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Call {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    final String method;
    final String path;
    final Headers headers;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    private final List<String> args = new ArrayList<>();

    Call(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        headers = ex.getRequestHeaders();
        String raw = ex.getRequestURI().getRawPath();
        path = raw.startsWith("/api/") ? raw.substring(5) : null;
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Parts are "--boundary CRLF headers CRLF CRLF content CRLF"; a part with a filename is a file. */
    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0 && !text.startsWith("--", pos + delimiter.length())) {
            int head = pos + delimiter.length() + 2;
            int content = text.indexOf("\r\n\r\n", head);
            int end = text.indexOf("\r\n" + delimiter, content);
            if (content < 0 || end < 0) {
                return;
            }
            String partHeaders = text.substring(head, content);
            Matcher m = NAME.matcher(partHeaders);
            if (m.find()) {
                byte[] data = Arrays.copyOfRange(body, content + 4, end);
                if (partHeaders.contains("filename=")) {
                    files.put(m.group(1), data);
                } else {
                    params.put(m.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = end + 2;
        }
    }

    /** True when the method matches and the path matches the pattern, each "*" capturing one segment. */
    boolean is(String method, String pattern) {
        String[] want = pattern.split("/");
        String[] got = path.split("/");
        if (!this.method.equals(method) || want.length != got.length) {
            return false;
        }
        List<String> found = new ArrayList<>();
        for (int i = 0; i < want.length; i++) {
            if (want[i].equals("*")) {
                try {
                    found.add(URLDecoder.decode(got[i], "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            } else if (!want[i].equals(got[i])) {
                return false;
            }
        }
        args.clear();
        args.addAll(found);
        return true;
    }

    String arg(int i) {
        return args.get(i);
    }

    String param(String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    int intParam(String key) {
        try {
            return Integer.parseInt(param(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v;
    }
}
