/*
 * Stand-in for the legacy Firebase realtime database client (com.firebase.client.Firebase).
 * It is not the real library: it keeps the data in the backend stand-in's JSON store over plain
 * HTTP (GET/PUT on "<url>.json"), with only the members the app calls.
 */
package com.firebase.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A reference to one node of the JSON tree, addressed by its URL (for example
 * "http://127.0.0.1:8765/messages/111_222"). Network I/O runs on one background thread, so writes
 * and reads reach the store in the order they were made; listener callbacks arrive on the main
 * looper.
 */
public class Firebase {

    private static final long POLL_INTERVAL_MS = 300;
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    private static final ScheduledExecutorService IO = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "firebase-standin-io");
        thread.setDaemon(true);
        return thread;
    });
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The polling of each listener added and not yet removed. */
    private static final Map<ChildEventListener, ScheduledFuture<?>> LISTENING = new ConcurrentHashMap<>();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    private final String url;

    public Firebase(String url) {
        this.url = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * The real client needs the context for its local cache; the stand-in keeps none.
     */
    public static void setAndroidContext(Context context) {
    }

    /**
     * A reference to a new child with a fresh key. Keys start with the time of their making and
     * compare in that order, so children sort in the order they were pushed.
     */
    public Firebase push() {
        return new Firebase(url + "/" + nextPushKey());
    }

    /** Writes the value at this node (PUT of its JSON), replacing what was there. */
    public void setValue(Object value) {
        final String json = new Gson().toJson(value);
        IO.execute(() -> {
            try {
                request("PUT", json);
            } catch (IOException ignored) {
                // Like the real client without its offline queue: a write that cannot reach the
                // store is lost.
            }
        });
    }

    /**
     * Calls onChildAdded for each child already at this node, in key order, and then for each
     * child added later. The node is read again every 300 ms until the listener is removed, or for
     * as long as the application the listener was added in runs (on a device, the process).
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final Set<String> delivered = new HashSet<>();
        final String[] lastKey = {null};
        final Handler main = new Handler(Looper.getMainLooper());
        final Object application = currentApplication();
        final AtomicReference<ScheduledFuture<?>> polling = new AtomicReference<>();
        polling.set(IO.scheduleWithFixedDelay(() -> {
            if (currentApplication() != application) {
                LISTENING.remove(listener);
                polling.get().cancel(false);
                return;
            }
            JsonElement node;
            try {
                node = JsonParser.parseString(request("GET", null));
            } catch (IOException | RuntimeException e) {
                return; // tried again at the next poll
            }
            if (!node.isJsonObject()) {
                return;
            }
            Map<String, JsonElement> children = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                children.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, JsonElement> child : children.entrySet()) {
                if (delivered.add(child.getKey())) {
                    final DataSnapshot snapshot = new DataSnapshot(child.getValue());
                    final String previousChildKey = lastKey[0];
                    main.post(() -> {
                        if (!polling.get().isCancelled()) {
                            listener.onChildAdded(snapshot, previousChildKey);
                        }
                    });
                    lastKey[0] = child.getKey();
                }
            }
        }, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS));
        LISTENING.put(listener, polling.get());
        return listener;
    }

    /** Stops the listener's polling: no callback reaches it after this call. */
    public void removeEventListener(ChildEventListener listener) {
        ScheduledFuture<?> polling = LISTENING.remove(listener);
        if (polling != null) {
            polling.cancel(false);
        }
    }

    @Override
    public String toString() {
        return url;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private String request(String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) encodedUrl().openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException(method + " " + url + ".json answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The node's "<url>.json" with its path segments percent-encoded: keys may hold characters a
     * URL path can't (a mobile such as "+91 98765 43210" holds spaces), which the real client
     * encodes too.
     */
    private URL encodedUrl() throws IOException {
        URL plain = new URL(url + ".json");
        try {
            return new URL(new URI(plain.getProtocol(), plain.getAuthority(), plain.getPath(), null, null).toASCIIString());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /**
     * 20 characters: 8 for the time in milliseconds, 12 random ones. Within one millisecond the
     * random part is counted up by one, so keys made in a row still sort in the order made.
     */
    private static synchronized String nextPushKey() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i] = 0;
                i--;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        }
        return new String(key);
    }
}
