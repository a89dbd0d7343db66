// Replacement backend: a request's decoded fields (form-encoded or multipart) and its logged-in user.
package shopserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields of one request: string fields Base64-decoded (the last of a repeated name wins), file parts as bytes. */
public final class Request {
    private static final Pattern NAME = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private final ShopServer server;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final Map<String, String> fileNames = new LinkedHashMap<>();

    Request(ShopServer server, HttpExchange ex) throws IOException {
        this.server = server;
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1));
        else form(new String(body, StandardCharsets.UTF_8));
    }

    /** The decoded field, "" when absent. */
    public String get(String name) {
        String v = fields.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return fields.containsKey(name);
    }

    /** The field as an int, def when absent or not a number. */
    public int getInt(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The bytes of a file part, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    /** The file name a file part was sent with ("" when none). */
    public String fileName(String name) {
        return fileNames.get(name);
    }

    /** The names of the file parts, in the order sent (e.g. pic[0], pic[2]). */
    public Set<String> fileFields() {
        return files.keySet();
    }

    /** Keeps the file part and gives its URL on the server, or null when the part is absent. */
    public String saveFile(String name) {
        return files.containsKey(name) ? server.saveFile(fileNames.get(name), files.get(name)) : null;
    }

    public Store store() {
        return server.store();
    }

    /**
     * The user named by the identity field (id, uid, us_id, ...), or null. When the request carries a
     * session_key, it must be the one login gave that user.
     */
    public JSONObject user(String idField) {
        JSONObject u = server.store().get("users", get(idField));
        if (u == null || has("session_key") && !get("session_key").equals(u.getString("session_key"))) return null;
        return u;
    }

    /** Like user(idField), but fails the request with "请先登录" when there is no such logged-in user. */
    public JSONObject login(String idField) {
        JSONObject u = user(idField);
        if (u == null) throw Reply.fail("请先登录");
        return u;
    }

    /** A sent string: an int goes as its digits, anything else as Base64 (line breaks allowed) of UTF-8 text. */
    static String decode(String v) {
        if (v.matches("-?\\d+")) return v;
        try {
            byte[] b = Base64.getDecoder().decode(v.replaceAll("\\s", ""));
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (IllegalArgumentException | CharacterCodingException e) {
            return v;
        }
    }

    private void form(String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) fields.put(k, decode(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) return;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int start = pos + 2, end = indexOf(body, delim, start);
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (end < 0 || head < 0 || head > end) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, end);
            Matcher n = NAME.matcher(headers), f = FILE.matcher(headers);
            String lower = headers.toLowerCase();
            int ct = lower.indexOf("content-type:");
            boolean isFile = f.find();
            // a part is a file when it has a file name or a content type other than text
            if (n.find()) {
                if (isFile || ct >= 0 && !lower.substring(ct + 13).trim().startsWith("text/")) {
                    files.put(n.group(1), content);
                    fileNames.put(n.group(1), isFile ? f.group(1) : "");
                } else {
                    fields.put(n.group(1), decode(new String(content, StandardCharsets.UTF_8)));
                }
            }
            pos = end + delim.length;
        }
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
