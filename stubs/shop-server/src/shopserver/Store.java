// Replacement backend: the in-memory tables, seeded from the data files beside the server.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tables of rows; each row's "id" is a string from the table's own sequence. */
public final class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();

    /** Merges the data file shop-server/&lt;name&gt; from the classpath: { "table": [rows], ... }. */
    public synchronized void load(String name) {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("shop-server/" + name)) {
            if (in == null) throw new IllegalArgumentException("no data file shop-server/" + name);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            JSONObject data = JSON.parseObject(new String(b.toByteArray(), StandardCharsets.UTF_8));
            for (String t : data.keySet()) {
                JSONArray rows = data.getJSONArray(t);
                for (int i = 0; i < rows.size(); i++) insert(t, rows.getJSONObject(i));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The live rows of a table (created empty on first use). */
    public synchronized List<JSONObject> table(String name) {
        List<JSONObject> t = tables.get(name);
        if (t == null) tables.put(name, t = new ArrayList<>());
        return t;
    }

    /** Adds the row; gives it the next id unless it has one. Returns the row. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        int last = seq.containsKey(table) ? seq.get(table) : 0;
        String id = row.getString("id");
        if (id == null || id.isEmpty()) row.put("id", id = String.valueOf(last + 1));
        if (id.matches("\\d{1,9}")) seq.put(table, Math.max(last, Integer.parseInt(id)));
        table(table).add(row);
        return row;
    }

    /** The row with this id, or null. */
    public JSONObject get(String table, String id) {
        return find(table, "id", id);
    }

    /** The first row whose field equals value (as text), or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        for (JSONObject r : table(table)) if (value != null && value.equals(r.getString(field))) return r;
        return null;
    }

    /** The rows whose field equals value (as text), in table order. */
    public synchronized List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(table)) if (value != null && value.equals(r.getString(field))) out.add(r);
        return out;
    }

    /** Removes the row with this id; false if there was none. */
    public synchronized boolean delete(String table, String id) {
        JSONObject r = get(table, id);
        return r != null && table(table).remove(r);
    }

    /** Page n (from 1; below 1 counts as 1) of size rows; [] past the end. */
    public static JSONArray page(List<? extends JSONObject> rows, int n, int size) {
        JSONArray out = new JSONArray();
        for (int i = (Math.max(n, 1) - 1) * size; i < rows.size() && out.size() < size; i++) out.add(rows.get(i));
        return out;
    }
}
