/*
 * Robolectric tests for chat between two users, the chat history list and its map, the Nearby
 * users tab in Main, and how the chat and partner-list adapters bind rows. Users are created by
 * signUp, which posts JSON through post() to the local test server and returns the new user's id;
 * logIn then writes that id and mobile into the shared prefs the screens read. locationAt grants
 * location permissions and sets a last known GPS position, so the map screens can work out
 * distances. openChat logs the given user in and launches ChatActivity with the partner's mobile,
 * name and id as extras, so two chat screens for the two sides can be open at once.
 */
package com.garbedor.commondiseases.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbedor.commondiseases.AppTest;
import com.garbedor.commondiseases.R;
import com.garbedor.commondiseases.activity.ChatActivity;
import com.garbedor.commondiseases.activity.ChatHistoryActivity;
import com.garbedor.commondiseases.activity.LoginActivity;
import com.garbedor.commondiseases.activity.MainActivity;
import com.garbedor.commondiseases.adapter.MessagesListAdapter;
import com.garbedor.commondiseases.adapter.UserListAdapter;
import com.garbedor.commondiseases.fragment.MapFragment;
import com.garbedor.commondiseases.model.ChatModel;
import com.garbedor.commondiseases.model.ChatuserListModel;
import com.garbedor.commondiseases.utils.SharedPrefManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** Chat with a user, chat history as list and map, nearby users. */
public class ChatTest extends AppTest {
    /**
     * Each user's mobile also identifies them as a chat partner, through the chatWith extra.
     */
    private static final String ANN_MOBILE = "+91 98765 00001";
    private static final String BEA_MOBILE = "+91 98765 00002";
    /** a 1x1 PNG */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    @Test
    public void twoUsersExchangeMessages() throws Exception {
        // An empty photo string leaves the user without an image.
        String ann = signUp("Ann", ANN_MOBILE, 12.97, 77.59, "");
        String bea = signUp("Bea", BEA_MOBILE, 13.08, 80.27, "");
        ChatActivity annChat = openChat(ann, ANN_MOBILE, bea, BEA_MOBILE, "Bea B");
        // The empty message is sent first, yet only one row appears after the real one, so an
        // empty text adds no message.
        send(annChat, "");
        send(annChat, "Hello Bea");
        waitFor("Ann's message on her screen", () -> rows(annChat) == 1);

        ChatActivity beaChat = openChat(bea, BEA_MOBILE, ann, ANN_MOBILE, "Ann A");
        // Opening the chat from the other side loads the earlier message as its first row.
        waitFor("Ann's message on Bea's screen", () -> rows(beaChat) == 1);
        send(beaChat, "Hi Ann");
        // The first screen gets the answer while it stays open, so an open chat listens for new
        // messages.
        waitFor("Bea's answer on Ann's screen", () -> rows(annChat) == 2);
        waitFor("Bea's answer on her screen", () -> rows(beaChat) == 2);

        // own messages on the sender side, the other's on the opponent side; one date header
        assertRow(annChat, 0, R.id.idllSender, "Today", "Hello Bea");
        // The second row of each screen carries no date text because it falls on the same day as
        // the row above it.
        assertRow(annChat, 1, R.id.idllOpponents, "Hi Ann");
        assertRow(beaChat, 0, R.id.idllOpponents, "Today", "Hello Bea");
        assertRow(beaChat, 1, R.id.idllSender, "Hi Ann");
        // each message went out as a push too
        waitFor("the pushes", () -> "Hi Ann".equals(lastMessage(ann)) && "Hi Ann".equals(lastMessage(bea)));
    }

    @Test
    public void chatHistoryListsAndMarksThePartner() throws Exception {
        String ann = signUp("Ann", ANN_MOBILE, 12.97, 77.59, "");
        String bea = signUp("Bea", BEA_MOBILE, 13.08, 80.27, PHOTO);
        // A push sent straight to the server starts a conversation without either chat screen
        // being opened.
        post("sendpushNotification", "from", ann, "to", bea, "message", "Hello Bea");
        logIn(ann, ANN_MOBILE);
        // The device is placed on the first user's sign-up point, so distances on the map are
        // measured from there.
        locationAt(12.97, 77.59);

        ChatHistoryActivity history = launch(ChatHistoryActivity.class, null);
        RecyclerView list = history.findViewById(R.id.rvUserList);
        // A single child means the history lists just the one partner.
        waitFor("the partner's row", () -> list.getChildCount() == 1);
        // The row's first two visible texts are the partner's full name and the last message.
        assertEquals(List.of("Bea B", "Hello Bea"), visibleTexts(list.getChildAt(0)).subList(0, 2));
        list.getChildAt(0).performClick();
        assertChatWithBea(shadowOf(history).getNextStartedActivity(), bea);

        // The map icon shows the Fmap container and hides the user list container.
        history.findViewById(R.id.ivMap).performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.Fmap).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.flUser).getVisibility());
        GoogleMap map = mapOf(history.getSupportFragmentManager());
        Marker marker = marker(map, "Bea B");
        // The info window gives the distance from the device to the partner's sign-up point, here
        // in kilometres with two decimals.
        assertEquals(List.of("Bea B", "290.59 Km away"), visibleTexts(map.clickMarker(marker)));
        map.clickInfoWindow(marker);
        // peek leaves the intent queued, so follow() can still start the chat from it.
        assertChatWithBea(shadowOf(history).peekNextStartedActivity(), bea);
        Activity chat = follow(history);
        assertTrue(screenText(chat).contains("Bea B"));
    }

    @Test
    public void nearbyUsersTabMarksTheOtherUsers() throws Exception {
        String ann = signUp("Ann", ANN_MOBILE, 12.97, 77.59, "");
        String bea = signUp("Bea", BEA_MOBILE, 13.08, 80.27, PHOTO);
        // The third user is 0.002 degrees of latitude north of the device; at about 111.19 km per
        // degree that is about 222.39 m, which the marker shows in meters.
        signUp("Cid", "+91 98765 00003", 12.972, 77.59, "");
        logIn(ann, ANN_MOBILE);
        locationAt(12.97, 77.59);

        MainActivity main = launch(MainActivity.class, null);
        GoogleMap map = openNearbyUsers(main);
        waitFor("the users' markers", () -> titles(map).containsAll(List.of("Bea B", "Cid C")));
        // The logged-in user gets no marker of their own.
        assertFalse(titles(map).contains("Ann A"));
        assertEquals(List.of("Cid C", "222.39 Meters away"), visibleTexts(map.clickMarker(marker(map, "Cid C"))));
        map.clickInfoWindow(marker(map, "Bea B"));
        assertChatWithBea(shadowOf(main).getNextStartedActivity(), bea);
    }

    @Test
    public void guestTappingANearbyUserIsSentToLogIn() {
        // No logIn, so Main runs as a guest.
        signUp("Bea", BEA_MOBILE, 13.08, 80.27, "");
        locationAt(12.97, 77.59);

        MainActivity main = launch(MainActivity.class, null);
        GoogleMap map = openNearbyUsers(main);
        waitFor("Bea's marker", () -> titles(map).contains("Bea B"));
        map.clickInfoWindow(marker(map, "Bea B"));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The back extra "1" goes with the login screen that a guest is sent to.
        assertEquals("1", next.getStringExtra("back"));
    }

    // ---------------------------------------------------------------- helpers

    private static ChatActivity openChat(String id, String mobile, String withId, String withMobile, String withName) {
        // The prefs are written before launch, so the chat starts with this user's id and mobile.
        logIn(id, mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatWith", withMobile).putExtra("Name", withName).putExtra("Id", withId);
        return launch(ChatActivity.class, intent);
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edtMsg)).setText(text);
        chat.findViewById(R.id.idSendMsg).performClick();
    }

    private static int rows(ChatActivity chat) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) chat.findViewById(R.id.rvchat)).getAdapter();
        // Before the first load sets an adapter, the count is 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row shows the block and the texts given, then a time such as "03:15 PM". */
    private static void assertRow(ChatActivity chat, int position, int block, String... texts) {
        // getChildAt takes the child index, which matches the adapter position only while the list
        // is not scrolled, as it is with two rows.
        View row = ((RecyclerView) chat.findViewById(R.id.rvchat)).getChildAt(position);
        assertEquals(View.VISIBLE, row.findViewById(block).getVisibility());
        List<String> shown = visibleTexts(row);
        // All shown texts but the last must equal the given ones in order, and the last must be a
        // 12-hour time.
        assertEquals(List.of(texts), shown.subList(0, shown.size() - 1));
        assertTrue(shown.get(shown.size() - 1).matches("\\d\\d:\\d\\d [AP]M"));
    }

    private static void assertChatWithBea(Intent intent, String bea) throws IOException {
        // The users of disease 4 are fetched again for the partner's image path; index 1 is taken
        // as the partner, the second user signed up.
        JsonObject users = post("user", "disease_id", "4");
        String photo = users.get("data").getAsJsonArray().get(1).getAsJsonObject().get("image").getAsString();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(BEA_MOBILE, intent.getStringExtra("chatWith"));
        assertEquals("Bea B", intent.getStringExtra("Name"));
        assertEquals(bea, intent.getStringExtra("Id"));
        // The image extra is the answer's base_url joined to the relative image path.
        assertEquals(users.get("base_url").getAsString() + photo, intent.getStringExtra("image"));
    }

    private static GoogleMap openNearbyUsers(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_profile);
        // The map sits in a child fragment of the fragment tagged map_fragment, so its child
        // fragment manager is searched.
        waitFor("the nearby users tab", () -> main.getSupportFragmentManager().findFragmentByTag("map_fragment") instanceof MapFragment);
        return mapOf(main.getSupportFragmentManager().findFragmentByTag("map_fragment").getChildFragmentManager());
    }

    private static GoogleMap mapOf(FragmentManager fragments) {
        // A one-slot array lets the callback lambda hand the map back to this method.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) fragments.findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor("the map", () -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        return map.getMarkers().stream().map(Marker::getTitle).collect(Collectors.toList());
    }

    private static Marker marker(GoogleMap map, String title) {
        // get() throws when no marker has the title, which fails the test.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    private static void logIn(String id, String mobile) {
        SharedPrefManager prefs = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveStringPref("id", id);
        prefs.saveStringPref("mobile", mobile);
    }

    /** Location permission held, providers on, and the device's last known position. */
    private static void locationAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location must be on and the GPS provider enabled, or the last known position is not
        // given out.
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // A current timestamp makes the fix count as fresh.
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** A user of the disease signed up with the backend stand-in; answers the id. */
    private static String signUp(String name, String mobile, double latitude, double longitude, String photo) {
        try {
            // The last name is the first letter of the name, which is how a user named Bea is
            // shown as "Bea B".
            JsonObject answer = post("signUp", "firstname", name, "lastname", name.substring(0, 1), "mobile", mobile,
                    "email", name + "@example.com", "password", "secret", "latitude", String.valueOf(latitude),
                    "longitude", String.valueOf(longitude), "disease_id", "4", "image", photo);
            return answer.getAsJsonObject("data").get("id").getAsString();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String lastMessage(String id) {
        try {
            JsonObject answer = post("chatuser", "user_id", id);
            // A missing data field gives null, so the waits on pushes keep polling; otherwise the
            // first conversation's last message is returned.
            return answer.has("data") ? answer.getAsJsonArray("data").get(0).getAsJsonObject().get("last_message").getAsString() : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject post(String endpoint, String... keysAndValues) throws IOException {
        JsonObject body = new JsonObject();
        // Arguments come in key and value pairs; an odd count throws when the last key has no
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "development/raredisease/" + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an error status, so a failed post fails the test.
        try (InputStream in = connection.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void aClosedChatNoLongerListens() {
        String ann = signUp("Ann", ANN_MOBILE, 12.97, 77.59, "");
        String bea = signUp("Bea", BEA_MOBILE, 13.08, 80.27, "");
        logIn(ann, ANN_MOBILE);
        ActivityController<ChatActivity> annChat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("chatWith", BEA_MOBILE).putExtra("Name", "Bea B").putExtra("Id", bea)).setup();
        // The first user's chat goes through pause, stop and destroy before any message is sent to
        // it.
        annChat.pause().stop().destroy();

        ChatActivity beaChat = openChat(bea, BEA_MOBILE, ann, ANN_MOBILE, "Ann A");
        send(beaChat, "Hi Ann");
        waitFor("Bea's message on her screen", () -> rows(beaChat) == 1);
        // A second of waiting gives any listener still attached time to add the row; the closed
        // chat must stay at 0.
        settle(1000);
        assertEquals(0, rows(annChat.get()));
    }

    @Test
    public void aClosedChatHistoryStopsItsLocationUpdates() {
        logIn(signUp("Ann", ANN_MOBILE, 12.97, 77.59, ""), ANN_MOBILE);
        locationAt(12.97, 77.59);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        ActivityController<ChatHistoryActivity> history = Robolectric.buildActivity(ChatHistoryActivity.class).setup();
        // Location updates register after the screen starts, so the check polls for a listener
        // first.
        waitFor("the location updates", () -> !shadowOf(manager).getLocationUpdateListeners().isEmpty());
        history.pause().stop().destroy();
        // Destroying the screen must unregister every location listener.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aDateHeaderFollowsTheRowAbove() {
        // Message times are written in this pattern, one from a day ago and two from now.
        SimpleDateFormat format = new SimpleDateFormat("EEE, MMM d yyyy 'at' hh:mm a");
        String yesterday = format.format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));
        String now = format.format(new Date());
        ArrayList<ChatModel> messages = new ArrayList<>(List.of(new ChatModel("1", ANN_MOBILE, "Hello", yesterday),
                new ChatModel("2", BEA_MOBILE, "Hi", now), new ChatModel("1", ANN_MOBILE, "How are you?", now)));
        MessagesListAdapter adapter = new MessagesListAdapter(RuntimeEnvironment.getApplication(), messages);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        View header = holder.itemView.findViewById(R.id.idTvDate);
        // scrolled back up: the rows are bound from the bottom
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.GONE, header.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, header.getVisibility());
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, header.getVisibility());
    }

    @Test
    public void aRecycledPartnerRowShowsOnlyItsOwnAvatar() {
        // Partner rows are built from JSON with a first name and image filled in; the second
        // partner has an empty image.
        String row = "{\"firstname\":\"%s\",\"lastname\":\"B\",\"image\":\"%s\",\"last_message\":\"Hi\",\"last_message_time\":\"2024-05-20 09:30:00\"}";
        ArrayList<ChatuserListModel> partners = new ArrayList<>(List.of(new Gson().fromJson(String.format(row, "Bea", "bea.png"), ChatuserListModel.class),
                new Gson().fromJson(String.format(row, "Bob", ""), ChatuserListModel.class)));
        UserListAdapter adapter = new UserListAdapter(RuntimeEnvironment.getApplication(), partners, server.baseUrl(), null);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        ImageView avatar = holder.itemView.findViewById(R.id.civUser);
        // The holder is bound to the imageless partner, then to the one with an image: no tint or
        // background from the first bind may stay, and rebinding the imageless one must clear the
        // drawable.
        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertNull(avatar.getImageTintList());
        assertNull(avatar.getBackground());
        adapter.onBindViewHolder(holder, 1);
        assertNull(avatar.getDrawable());
    }
}
