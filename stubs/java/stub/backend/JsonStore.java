/*
 * Stand-in: part of the backend stand-in server (see BackendServer). It stands in for the hosted
 * realtime database that the chat uses (its REST form: GET and PUT on "<path>.json"). One JSON
 * tree kept in memory; a missing node reads as null, writing null removes a node, and objects left
 * empty disappear, as in the hosted database.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class JsonStore {

    private JsonObject root = new JsonObject();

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

    private static JsonElement parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return JsonNull.INSTANCE;
        }
        return JsonParser.parseString(body);
    }

    private static List<String> segments(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private JsonElement find(List<String> at) {
        JsonElement node = root;
        for (String key : at) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
            if (node == null) {
                return null;
            }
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
            if (child == null || !child.isJsonObject()) {
                return;
            }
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
        if (!node.isJsonObject()) {
            return node.deepCopy();
        }
        List<String> keys = new ArrayList<>(node.getAsJsonObject().keySet());
        keys.sort(JsonStore::compareKeys);
        JsonObject out = new JsonObject();
        for (String k : keys) {
            out.add(k, sorted(node.getAsJsonObject().get(k)));
        }
        return out;
    }

    private static int compareKeys(String a, String b) {
        boolean ia = a.matches("-?\\d{1,18}");
        boolean ib = b.matches("-?\\d{1,18}");
        if (ia && ib) {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        }
        if (ia) {
            return -1;
        }
        if (ib) {
            return 1;
        }
        return a.compareTo(b);
    }
}
