/*
 * Stand-in: part of the backend stand-in server (see BackendServer). It stands in for the hosted
 * realtime database that the chat uses (its REST form: GET, PUT, POST, PATCH and DELETE on
 * "<path>.json"). One JSON tree kept in memory; a missing node reads as null, writing null
 * removes a node, and objects left empty disappear, as in the hosted database.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class JsonStore {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private final SecureRandom random = new SecureRandom();
    private JsonObject root = new JsonObject();
    private long lastPushTime;
    private final int[] lastRandom = new int[12];

    synchronized void clear() {
        root = new JsonObject();
    }

    /** The node at path (segments split on "/"), sorted by key; JsonNull when missing. */
    synchronized JsonElement get(String path) {
        JsonElement node = find(segments(path));
        return node == null ? JsonNull.INSTANCE : sorted(node);
    }

    synchronized JsonElement put(String path, String body) {
        JsonElement value = parse(body);
        set(segments(path), value);
        return value;
    }

    /** Adds value as a new child under a fresh, time-ordered key; returns the key. */
    synchronized String post(String path, String body) {
        String key = pushKey();
        List<String> at = segments(path);
        at.add(key);
        set(at, parse(body));
        return key;
    }

    /** Writes each child of the given object, leaving the node's other children as they are. */
    synchronized JsonElement patch(String path, String body) {
        JsonElement value = parse(body);
        if (!value.isJsonObject()) throw new IllegalArgumentException("PATCH needs a JSON object");
        List<String> at = segments(path);
        for (Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
            List<String> child = new ArrayList<>(at);
            child.addAll(segments(e.getKey()));
            set(child, e.getValue());
        }
        return value;
    }

    synchronized void delete(String path) {
        set(segments(path), JsonNull.INSTANCE);
    }

    private static JsonElement parse(String body) {
        if (body == null || body.trim().isEmpty()) return JsonNull.INSTANCE;
        return JsonParser.parseString(body);
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    private JsonElement find(List<String> at) {
        JsonElement node = root;
        for (String key : at) {
            if (!node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
            if (node == null) return null;
        }
        return node;
    }

    private void set(List<String> at, JsonElement value) {
        boolean remove = value == null || value.isJsonNull()
                || (value.isJsonObject() && value.getAsJsonObject().size() == 0);
        if (at.isEmpty()) {
            root = remove || !value.isJsonObject() ? new JsonObject() : value.getAsJsonObject().deepCopy();
            return;
        }
        if (remove) {
            removeAt(at);
            return;
        }
        JsonObject node = root;
        for (int i = 0; i < at.size() - 1; i++) {
            JsonElement child = node.get(at.get(i));
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(at.get(i), child);
            }
            node = child.getAsJsonObject();
        }
        node.add(at.get(at.size() - 1), value.deepCopy());
    }

    /** Removes the node and then every ancestor it leaves empty. */
    private void removeAt(List<String> at) {
        List<JsonObject> chain = new ArrayList<>();
        JsonObject node = root;
        for (int i = 0; i < at.size() - 1; i++) {
            JsonElement child = node.get(at.get(i));
            if (child == null || !child.isJsonObject()) return;
            chain.add(node);
            node = child.getAsJsonObject();
        }
        node.remove(at.get(at.size() - 1));
        for (int i = chain.size() - 1; i >= 0 && node.size() == 0; i--) {
            chain.get(i).remove(at.get(i));
            node = chain.get(i);
        }
    }

    /** A copy with object keys in the database's order: integer keys first by value, then the rest as text. */
    private static JsonElement sorted(JsonElement node) {
        if (!node.isJsonObject()) return node.deepCopy();
        List<String> keys = new ArrayList<>(node.getAsJsonObject().keySet());
        keys.sort(JsonStore::compareKeys);
        JsonObject out = new JsonObject();
        for (String k : keys) out.add(k, sorted(node.getAsJsonObject().get(k)));
        return out;
    }

    private static int compareKeys(String a, String b) {
        boolean ia = a.matches("-?\\d{1,18}");
        boolean ib = b.matches("-?\\d{1,18}");
        if (ia && ib) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        if (ia) return -1;
        if (ib) return 1;
        return a.compareTo(b);
    }

    /**
     * A 20-character key: 8 characters of the time in milliseconds, then 12 random ones. Keys made
     * in the same millisecond take the previous random part plus one, so keys sort in the order
     * they were made.
     */
    private String pushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now <= lastPushTime;
        if (sameTime) {
            now = lastPushTime;
            int i = 11;
            while (i >= 0 && lastRandom[i] == 63) {
                lastRandom[i] = 0;
                i--;
            }
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < 12; i++) lastRandom[i] = random.nextInt(64);
        }
        lastPushTime = now;
        char[] time = new char[8];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            time[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        StringBuilder key = new StringBuilder(new String(time));
        for (int i = 0; i < 12; i++) key.append(PUSH_CHARS.charAt(lastRandom[i]));
        return key.toString();
    }
}
