/*
 * Stand-in: part of the backend stand-in server (see BackendServer). The endpoints of the app's
 * REST backend (every path of the app's ApiInterface) with the data they act on: users, posts,
 * stories, comments, reactions, uploads, feedback, device records and pushes, kept in memory;
 * the disease content, news, more apps and articles come from the seed file.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Api {

    /** Uploaded and seed images are served under "<base path>uploads/<kind>/<file>". */
    static final String UPLOADS = "uploads/";
    /** Article pages are served under "<base path>articles/<slug>". */
    static final String ARTICLES = "articles/";

    private static final int POST_PAGE_SIZE = 10;
    private static final int STORY_PAGE_SIZE = 10;
    private static final int NEWS_PAGE_SIZE = 5;
    private static final int SECTION_ARTICLE_PAGE_SIZE = 10;
    /** The home cards show this many entries of a section; the rest is behind "view all". */
    private static final int SECTION_PREVIEW = 3;

    static final class Image {
        final String contentType;
        final byte[] data;

        Image(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static final class User {
        String id, firstname, lastname, country, mobile, email, password, latitude, longitude,
                pushToken, diseaseId, image, about, createdAt, updatedAt;
    }

    private static final class Picture {
        String id, name, createdAt;
    }

    private static final class Comment {
        String id, userId, parentId, message, createdAt;
    }

    /** A post or a story. */
    private static final class Entry {
        String id, userId, title, description, isAnonymous, diseaseId, createdAt;
        final List<Picture> pictures = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        /** user id to reaction type */
        final Map<String, String> reactions = new LinkedHashMap<>();
    }

    private static final class Push {
        String from, to, message, time;
    }

    private final String host;
    private final JsonObject seed;

    private final List<User> users = new ArrayList<>();
    private final List<Entry> posts = new ArrayList<>();
    private final List<Entry> stories = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();
    private final Map<String, Image> uploads = new HashMap<>();
    /** The last id handed out per kind (user, post, story, comment, image, file). */
    private final Map<String, Long> lastIds = new HashMap<>();

    Api(String host) {
        this.host = host;
        this.seed = loadSeed();
        reset();
    }

    synchronized void reset() {
        users.clear();
        posts.clear();
        stories.clear();
        feedback.clear();
        devices.clear();
        pushes.clear();
        uploads.clear();
        lastIds.clear();
    }

    private static JsonObject loadSeed() {
        String file = System.getProperty("stub.seed", "stubs/backend/seed.json");
        Path path = Paths.get(file);
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot read the seed file " + path.toAbsolutePath()
                    + " (set -Dstub.seed or run from the project root)", e);
        }
    }

    // ------------------------------------------------------------------ dispatch

    /** The answer to one call under a base path, or null when no endpoint has that path. */
    synchronized JsonElement handle(Request r) {
        switch (r.endpoint) {
            // users
            case "signUp": return signUp(r);
            case "login": return login(r);
            case "profile": return profile(r);
            case "editprofile": return editProfile(r);
            case "changePassword": return changePassword(r);
            case "updatedPassword": return updatedPassword(r);
            case "deleteAccount": return deleteAccount(r);
            case "user": return userList(r);
            case "chatuser": return chatUsers(r);
            case "sendpushNotification": return sendPush(r);
            // posts
            case "addpost": return addEntry(r, posts, "post", true);
            case "updatepost": return updateEntry(r, posts, "post", r.text("post_id"), true);
            case "deletePost": return deleteEntry(posts, r.text("post_id"), "Post");
            case "deleteImage": return deletePicture(posts, r.text("image_id"), "post");
            case "getPost": return listPosts(r);
            case "postComment": return listPostComments(r);
            case "addComment": return addComment(posts, r.text("post_id"), r, "Post");
            case "addLike": return react(posts, r.text("post_id"), r, "Post");
            // stories
            case "addStory": return addEntry(r, stories, "story", false);
            case "updateStory": return updateEntry(r, stories, "story", r.text("story_id"), false);
            case "deletestories": return deleteEntry(stories, r.text("story_id"), "Story");
            case "deleteStoryImage": return deletePicture(stories, r.text("image_id"), "story");
            case "getstory": return listStories(r);
            case "comment": return listStoryComments(r);
            case "addstorycomment": return addComment(stories, r.text("story_id"), r, "Story");
            case "addstorylike": return react(stories, r.text("story_id"), r, "Story");
            // content
            case "getContentData": return contentData(r);
            case "getListingContentData": return sections(r, "listing");
            case "getListingContentViewAll": return sectionById(r, "listing");
            case "getDescriptionContentData": return sections(r, "description");
            case "getDescriptionContentDataViewAll": return sectionById(r, "description");
            case "getweview": return webView(r);
            case "diseaseImages": return diseaseImages(r);
            case "doctor": return doctors(r);
            case "getTheme": return theme(r);
            case "update": return update(r);
            case "getNews": return news(r);
            case "getAboutAs": return moreApps(r);
            case "getArticle": return r.method.equals("GET") ? sectionArticles(r) : searchArticles(r);
            // records
            case "feedback": return addFeedback(r);
            case "getInfo": return addDevice(r);
            case "getStatus": return stats();
            default: return null;
        }
    }

    // ------------------------------------------------------------------ users

    private JsonObject signUp(Request r) {
        String email = r.text("email").trim();
        if (email.isEmpty() || r.text("password").isEmpty()) {
            return fail("status", "Email and password are required");
        }
        if (userByEmail(email) != null) {
            return fail("status", "This email is already registered");
        }
        User u = new User();
        u.id = newId("user");
        u.email = email;
        u.password = r.text("password");
        u.createdAt = now();
        u.image = "";
        u.about = "";
        applyProfile(u, r);
        users.add(u);
        JsonObject o = ok("status", "Registered successfully");
        o.add("data", profileJson(u));
        return o;
    }

    /** The profile fields that sign up and edit profile share. */
    private void applyProfile(User u, Request r) {
        u.firstname = r.text("firstname");
        u.lastname = r.text("lastname");
        u.country = r.text("country");
        u.mobile = r.text("mobile");
        u.latitude = r.text("latitude");
        u.longitude = r.text("longitude");
        if (r.str("push_token") != null) {
            u.pushToken = r.str("push_token");
        }
        u.diseaseId = r.text("disease_id");
        // a new photo arrives as base64 text; none (or an empty one) keeps the current photo
        String encoded = r.text("image").trim();
        if (!encoded.isEmpty()) {
            byte[] data = Base64.getMimeDecoder().decode(encoded);
            if (data.length > 0) {
                u.image = store("user", ".jpg", data);
            }
        }
        u.updatedAt = now();
    }

    private JsonObject login(Request r) {
        User u = userByEmail(r.text("email").trim());
        if (u == null || !u.password.equals(r.text("password"))) {
            return fail("status", "Invalid email or password");
        }
        if (r.str("push_token") != null) {
            u.pushToken = r.str("push_token");
        }
        JsonObject o = ok("status", "Login successfully");
        o.add("data", profileJson(u));
        return o;
    }

    private JsonObject profile(Request r) {
        User u = userById(r.text("user_id"));
        if (u == null) {
            return fail("status", "User not found");
        }
        JsonObject o = ok("status", "Profile");
        o.addProperty("base_url", uploadBase(r, "user"));
        o.add("data", profileJson(u));
        return o;
    }

    private JsonObject editProfile(Request r) {
        User u = userById(r.text("user_id"));
        if (u == null) {
            return fail("status", "User not found");
        }
        applyProfile(u, r);
        u.about = r.text("about");
        JsonObject o = ok("status", "Profile updated successfully");
        o.add("data", profileJson(u));
        return o;
    }

    private JsonObject changePassword(Request r) {
        User u = userByEmail(r.text("email").trim());
        if (u == null) {
            return fail("status", "User not found");
        }
        if (!u.password.equals(r.text("old_password"))) {
            return fail("status", "Old password is incorrect");
        }
        if (r.text("new_password").isEmpty()) {
            return fail("status", "New password is required");
        }
        if (!r.text("new_password").equals(r.text("com_password"))) {
            return fail("status", "Passwords do not match");
        }
        u.password = r.text("new_password");
        u.updatedAt = now();
        JsonObject o = ok("status", "Password changed successfully");
        o.add("data", profileJson(u));
        return o;
    }

    /** Sets the password of an account to the one the sign-in service accepted. */
    private JsonObject updatedPassword(Request r) {
        User u = userByEmail(r.text("email").trim());
        if (u == null) {
            return fail("status", "User not found");
        }
        if (r.text("password").isEmpty()) {
            return fail("status", "Password is required");
        }
        u.password = r.text("password");
        u.updatedAt = now();
        return ok("status", "Password updated successfully");
    }

    /** Removes the user with their posts, stories, comments and reactions. */
    private JsonObject deleteAccount(Request r) {
        User u = userById(r.text("user_id"));
        if (u == null) {
            return fail("status", "User not found");
        }
        users.remove(u);
        for (List<Entry> list : List.of(posts, stories)) {
            list.removeIf(e -> e.userId.equals(u.id));
            for (Entry e : list) {
                e.comments.removeIf(c -> c.userId.equals(u.id));
                e.reactions.remove(u.id);
            }
        }
        return ok("status", "Account deleted successfully");
    }

    /** The users of a disease with their location. */
    private JsonObject userList(Request r) {
        String disease = r.text("disease_id");
        JsonArray data = new JsonArray();
        for (User u : users) {
            if (!disease.isEmpty() && !disease.equals(u.diseaseId)) {
                continue;
            }
            data.add(userWithLocation("id", u));
        }
        if (data.size() == 0) {
            return fail("status", "No users found");
        }
        JsonObject o = ok("status", "Users");
        o.addProperty("base_url", uploadBase(r, "user"));
        o.add("data", data);
        return o;
    }

    /** The people a user has sent pushes to or got pushes from, latest conversation first. */
    private JsonObject chatUsers(Request r) {
        User me = userById(r.text("user_id"));
        if (me == null) {
            return fail("status", "User not found");
        }
        Map<String, Push> last = new LinkedHashMap<>();
        for (Push p : pushes) {
            String other = p.from.equals(me.id) ? p.to : p.to.equals(me.id) ? p.from : null;
            if (other == null || other.equals(me.id)) {
                continue;
            }
            last.remove(other);
            last.put(other, p);
        }
        JsonArray data = new JsonArray();
        List<String> partners = new ArrayList<>(last.keySet());
        for (int i = partners.size() - 1; i >= 0; i--) {
            User u = userById(partners.get(i));
            if (u == null) {
                continue;
            }
            Push p = last.get(u.id);
            JsonObject o = userWithLocation("receiver_id", u);
            o.addProperty("last_message", p.message);
            o.addProperty("last_message_time", p.time);
            data.add(o);
        }
        if (data.size() == 0) {
            return fail("status", "No chat found");
        }
        JsonObject o = ok("status", "Chat users");
        o.addProperty("base_url", uploadBase(r, "user"));
        o.add("data", data);
        return o;
    }

    private JsonObject sendPush(Request r) {
        User from = userById(r.text("from"));
        User to = userById(r.text("to"));
        if (from == null || to == null) {
            return fail("success", "User not found");
        }
        Push p = new Push();
        p.from = from.id;
        p.to = to.id;
        p.message = r.text("message");
        p.time = now();
        pushes.add(p);
        return ok("success", "Notification sent");
    }

    /** A user's name, photo and location, as the map and chat lists read them, with the id under idKey. */
    private JsonObject userWithLocation(String idKey, User u) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, u.id);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("mobile", u.mobile);
        o.addProperty("image", u.image);
        o.addProperty("latitude", u.latitude);
        o.addProperty("longitude", u.longitude);
        return o;
    }

    private JsonObject profileJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("country", u.country);
        o.addProperty("mobile", u.mobile);
        o.addProperty("email", u.email);
        o.addProperty("password", u.password);
        o.addProperty("latitude", u.latitude);
        o.addProperty("longitude", u.longitude);
        o.addProperty("is_active", "1");
        o.addProperty("created_at", u.createdAt);
        o.addProperty("updated_at", u.updatedAt);
        o.addProperty("is_deleted", "0");
        o.addProperty("image", u.image);
        o.addProperty("about", u.about);
        return o;
    }

    private User userById(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    private User userByEmail(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ posts and stories

    private JsonObject addEntry(Request r, List<Entry> list, String kind, boolean isPost) {
        User u = userById(r.text("user_id"));
        if (u == null) {
            return fail(isPost ? "success" : "status", "User not found");
        }
        Entry e = new Entry();
        e.id = newId(kind);
        e.userId = u.id;
        e.title = r.text("title");
        e.description = r.text("description");
        e.isAnonymous = r.text("isanonymous").isEmpty() ? "0" : r.text("isanonymous");
        e.diseaseId = r.text("disease_id");
        e.createdAt = now();
        addPictures(r, e, kind);
        list.add(e);
        return ok(isPost ? "success" : "status", (isPost ? "Post" : "Story") + " added successfully");
    }

    /** Changes the text and flags; new images are added to the ones kept. */
    private JsonObject updateEntry(Request r, List<Entry> list, String kind, String id, boolean isPost) {
        String answerKey = isPost ? "success" : "status";
        Entry e = entryById(list, id);
        if (e == null) {
            return fail(answerKey, (isPost ? "Post" : "Story") + " not found");
        }
        if (isPost) {
            e.title = r.text("title");
        }
        e.description = r.text("description");
        if (!r.text("isanonymous").isEmpty()) {
            e.isAnonymous = r.text("isanonymous");
        }
        addPictures(r, e, kind);
        return ok(answerKey, (isPost ? "Post" : "Story") + " updated successfully");
    }

    private void addPictures(Request r, Entry e, String kind) {
        for (Request.Upload up : r.uploads) {
            // an empty part with no file name means "no new photo"
            if (up.data.length == 0 || up.fileName.isEmpty()) {
                continue;
            }
            Picture p = new Picture();
            p.id = newId("image");
            p.name = store(kind, extension(up.fileName), up.data);
            p.createdAt = now();
            e.pictures.add(p);
        }
    }

    private JsonObject deleteEntry(List<Entry> list, String id, String what) {
        Entry e = entryById(list, id);
        if (e == null) {
            return fail("status", what + " not found");
        }
        list.remove(e);
        return ok("status", what + " deleted successfully");
    }

    private JsonObject deletePicture(List<Entry> list, String imageId, String kind) {
        for (Entry e : list) {
            for (Picture p : e.pictures) {
                if (p.id.equals(imageId)) {
                    e.pictures.remove(p);
                    uploads.remove(kind + "/" + p.name);
                    return okMsg("Image deleted successfully");
                }
            }
        }
        return failMsg("Image not found");
    }

    private JsonObject listPosts(Request r) {
        return page(r, posts, POST_PAGE_SIZE, true);
    }

    private JsonObject listStories(Request r) {
        return page(r, stories, STORY_PAGE_SIZE, false);
    }

    /** One page of a disease's posts or stories, newest first, as seen by the asking user. */
    private JsonObject page(Request r, List<Entry> list, int size, boolean isPost) {
        String viewer = r.text("user_id");
        String disease = r.text("disease_id");
        List<Entry> matching = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Entry e = list.get(i);
            if (disease.isEmpty() || disease.equals(e.diseaseId)) {
                matching.add(e);
            }
        }
        int page = Math.max(1, r.integer("page", 1));
        int totalPages = (matching.size() + size - 1) / size;
        int from = (page - 1) * size;
        if (from >= matching.size()) {
            JsonObject o = fail("status", matching.isEmpty() ? "No " + (isPost ? "posts" : "stories") + " found" : "No more data");
            o.addProperty("total_page", totalPages);
            return o;
        }
        JsonArray data = new JsonArray();
        for (Entry e : matching.subList(from, Math.min(matching.size(), from + size))) {
            data.add(entryJson(e, viewer, isPost));
        }
        JsonObject o = ok("status", isPost ? "Posts" : "Stories");
        if (isPost) {
            o.addProperty("base_url_user", uploadBase(r, "user"));
            o.addProperty("base_url", uploadBase(r, "post"));
        } else {
            o.addProperty("base_url", uploadBase(r, "user"));
            o.addProperty("base_url_story", uploadBase(r, "story"));
        }
        o.addProperty("total_page", totalPages);
        o.add("data", data);
        return o;
    }

    private JsonObject entryJson(Entry e, String viewer, boolean isPost) {
        User u = userById(e.userId);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("user_id", e.userId);
        o.addProperty("firstname", u == null ? "" : u.firstname);
        o.addProperty("lastname", u == null ? "" : u.lastname);
        o.addProperty("mobile", u == null ? "" : u.mobile);
        o.addProperty("image", u == null ? "" : u.image);
        if (isPost) {
            o.addProperty("title", e.title);
        }
        o.addProperty("description", e.description);
        o.addProperty("isanonymous", e.isAnonymous);
        o.addProperty("total_comment", String.valueOf(e.comments.size()));
        o.addProperty("total_likes", e.reactions.size());
        String reaction = e.reactions.get(viewer);
        o.addProperty("liked", reaction == null ? "0" : "1");
        o.addProperty("reaction_type", reaction == null ? "0" : reaction);
        o.addProperty("created_at", e.createdAt);
        JsonArray images = new JsonArray();
        for (Picture p : e.pictures) {
            JsonObject i = new JsonObject();
            i.addProperty("id", p.id);
            i.addProperty(isPost ? "post_id" : "story_id", e.id);
            i.addProperty("name", p.name);
            if (!isPost) {
                i.addProperty("created_at", p.createdAt);
                i.addProperty("updated_at", p.createdAt);
            }
            images.add(i);
        }
        o.add("images", images);
        return o;
    }

    private JsonObject listPostComments(Request r) {
        Entry e = entryById(posts, r.text("post_id"));
        if (e == null) {
            return fail("status", "Post not found");
        }
        JsonObject o = ok("status", "Comments");
        o.addProperty("base_url", uploadBase(r, "post"));
        o.addProperty("base_url_user", uploadBase(r, "user"));
        o.add("data", commentsJson(e, "image"));
        return o;
    }

    private JsonObject listStoryComments(Request r) {
        Entry e = entryById(stories, r.text("story_id"));
        if (e == null) {
            return fail("status", "Story not found");
        }
        JsonObject o = ok("status", "Comments");
        o.addProperty("base_url_user", uploadBase(r, "user"));
        o.add("data", commentsJson(e, "user_image"));
        return o;
    }

    /** The comments oldest first, each with its writer's name and image. */
    private JsonArray commentsJson(Entry e, String imageKey) {
        JsonArray data = new JsonArray();
        for (Comment c : e.comments) {
            User u = userById(c.userId);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.id);
            o.addProperty("firstname", u == null ? "" : u.firstname);
            o.addProperty("lastname", u == null ? "" : u.lastname);
            o.addProperty(imageKey, u == null ? "" : u.image);
            o.addProperty("message", c.message);
            o.addProperty("created_at", c.createdAt);
            data.add(o);
        }
        return data;
    }

    private JsonObject addComment(List<Entry> list, String id, Request r, String what) {
        Entry e = entryById(list, id);
        if (e == null) {
            return failMsg(what + " not found");
        }
        User u = userById(r.text("user_id"));
        if (u == null) {
            return failMsg("User not found");
        }
        if (r.text("message").trim().isEmpty()) {
            return failMsg("Comment is empty");
        }
        Comment c = new Comment();
        c.id = newId("comment");
        c.userId = u.id;
        c.parentId = r.text("message_id");
        c.message = r.text("message");
        c.createdAt = now();
        e.comments.add(c);
        return okMsg("Comment added successfully");
    }

    /** flag "0" takes the user's reaction away; any other flag sets it to reaction_type. */
    private JsonObject react(List<Entry> list, String id, Request r, String what) {
        Entry e = entryById(list, id);
        if (e == null) {
            return failMsg(what + " not found");
        }
        User u = userById(r.text("user_id"));
        if (u == null) {
            return failMsg("User not found");
        }
        if (r.text("flag").equals("0")) {
            e.reactions.remove(u.id);
            return okMsg("Reaction removed");
        }
        e.reactions.put(u.id, r.text("reaction_type").isEmpty() ? "1" : r.text("reaction_type"));
        return okMsg("Reaction added");
    }

    private static Entry entryById(List<Entry> list, String id) {
        for (Entry e : list) {
            if (e.id.equals(id)) {
                return e;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ content from the seed

    private JsonObject disease(String id) {
        JsonObject diseases = seed.getAsJsonObject("diseases");
        return diseases.has(id) ? diseases.getAsJsonObject(id) : null;
    }

    /** The seed list of disease → kind → type, or null. */
    private JsonArray seedList(String diseaseId, String kind, String type) {
        JsonObject d = disease(diseaseId);
        if (d == null || !d.has(kind)) {
            return null;
        }
        JsonObject byType = d.getAsJsonObject(kind);
        return byType.has(type) ? byType.getAsJsonArray(type) : null;
    }

    private JsonObject contentData(Request r) {
        JsonArray list = seedList(r.text("disease_id"), "about", r.text("type"));
        if (list == null) {
            return fail("status", "No data found");
        }
        JsonObject o = ok("status", "Content");
        o.add("data", list.deepCopy());
        return o;
    }

    /**
     * The sections of a disease's listing or description for one type. Each carries its first
     * entries only; enable_view_all is "1" when it holds more.
     */
    private JsonObject sections(Request r, String kind) {
        JsonArray list = seedList(r.text("disease_id"), kind, r.text("type"));
        if (list == null) {
            return fail("status", "No data found");
        }
        JsonArray data = new JsonArray();
        for (JsonElement s : list) {
            data.add(section(s.getAsJsonObject(), true));
        }
        JsonObject o = ok("status", "Content");
        o.add("data", data);
        return o;
    }

    private static JsonObject section(JsonObject s, boolean preview) {
        JsonObject o = s.deepCopy();
        JsonArray entries = s.getAsJsonArray("data");
        o.addProperty("enable_view_all", entries.size() > SECTION_PREVIEW ? "1" : "0");
        if (preview && entries.size() > SECTION_PREVIEW) {
            JsonArray first = new JsonArray();
            for (int i = 0; i < SECTION_PREVIEW; i++) {
                first.add(entries.get(i).deepCopy());
            }
            o.add("data", first);
        }
        return o;
    }

    /** One section, whole, found by its id in any disease and type. */
    private JsonObject sectionById(Request r, String kind) {
        String id = r.text("id");
        JsonObject diseases = seed.getAsJsonObject("diseases");
        for (String d : diseases.keySet()) {
            JsonObject byType = diseases.getAsJsonObject(d).getAsJsonObject(kind);
            if (byType == null) {
                continue;
            }
            for (String type : byType.keySet()) {
                for (JsonElement s : byType.getAsJsonArray(type)) {
                    if (s.getAsJsonObject().get("id").getAsString().equals(id)) {
                        JsonArray data = new JsonArray();
                        data.add(section(s.getAsJsonObject(), false));
                        JsonObject o = ok("status", "Content");
                        o.add("data", data);
                        return o;
                    }
                }
            }
        }
        return fail("status", "No data found");
    }

    private JsonObject webView(Request r) {
        JsonArray list = seedList(r.text("disease_id"), "webview", r.text("type"));
        if (list == null) {
            return fail("status", "No data found");
        }
        JsonObject o = ok("status", "Content");
        o.add("data", list.deepCopy());
        return o;
    }

    private JsonObject diseaseImages(Request r) {
        JsonArray list = seedList(r.text("disease_id"), "images", r.text("type"));
        if (list == null) {
            return fail("status", "No data found");
        }
        JsonObject o = ok("status", "Images");
        o.addProperty("base_url", uploadBase(r, "seed"));
        o.add("data", list.deepCopy());
        return o;
    }

    private JsonObject doctors(Request r) {
        JsonObject d = disease(r.text("disease_id"));
        if (d == null || !d.has("doctors") || d.getAsJsonArray("doctors").size() == 0) {
            return fail("status", "No doctors found");
        }
        JsonObject o = ok("status", "Doctors");
        o.addProperty("base_url", uploadBase(r, "seed"));
        o.add("data", d.getAsJsonArray("doctors").deepCopy());
        return o;
    }

    private JsonObject theme(Request r) {
        JsonObject d = disease(r.text("disease_id"));
        if (d == null || !d.has("theme")) {
            return fail("success", "No theme found");
        }
        JsonObject o = ok("success", "Theme");
        o.add("data", d.getAsJsonObject("theme").deepCopy());
        return o;
    }

    private JsonObject app(String id) {
        JsonObject apps = seed.getAsJsonObject("apps");
        return apps.has(id) ? apps.getAsJsonObject(id) : null;
    }

    /** The app record (version, ad flags and counts, search keyword, last_updated). */
    private JsonObject update(Request r) {
        JsonObject a = app(r.text("app_id"));
        JsonObject answer = new JsonObject();
        if (a == null || !a.has("update")) {
            answer.addProperty("success", "0");
            answer.addProperty("msg", "App not found");
            return answer;
        }
        answer.addProperty("success", "1");
        answer.addProperty("msg", "App details");
        JsonArray data = new JsonArray();
        data.add(a.getAsJsonObject("update").deepCopy());
        answer.add("data", data);
        return answer;
    }

    private JsonObject news(Request r) {
        JsonObject a = app(r.text("app_id"));
        if (a == null || !a.has("news")) {
            return fail("status", "No news found");
        }
        JsonArray all = a.getAsJsonArray("news");
        int page = Math.max(1, r.integer("page", 1));
        int totalPages = (all.size() + NEWS_PAGE_SIZE - 1) / NEWS_PAGE_SIZE;
        int from = (page - 1) * NEWS_PAGE_SIZE;
        if (from >= all.size()) {
            JsonObject o = fail("status", all.size() == 0 ? "No news found" : "No more news");
            o.addProperty("total_pages", totalPages);
            return o;
        }
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + NEWS_PAGE_SIZE); i++) {
            data.add(all.get(i).deepCopy());
        }
        JsonObject o = ok("status", "News");
        o.addProperty("url", uploadBase(r, "seed"));
        o.addProperty("total_pages", totalPages);
        o.add("data", data);
        return o;
    }

    private JsonObject moreApps(Request r) {
        JsonObject a = app(r.text("app_id"));
        if (a == null || !a.has("more_apps")) {
            return fail("status", "No apps found");
        }
        JsonObject o = ok("status", "More apps");
        o.addProperty("url", uploadBase(r, "seed"));
        o.add("data", a.getAsJsonArray("more_apps").deepCopy());
        return o;
    }

    /**
     * The search: articles whose title, summary or tags hold every word of search_term, newest
     * first (the app asks for sort_by "date_desc"), offset and limit applied.
     */
    private JsonObject searchArticles(Request r) {
        String[] words = r.text("search_term").toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement el : seed.getAsJsonObject("articles").getAsJsonArray("search")) {
            JsonObject a = el.getAsJsonObject();
            String text = (str(a, "title") + " " + str(a, "summary") + " " + str(a, "tags")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                if (!w.isEmpty() && !text.contains(w)) {
                    all = false;
                }
            }
            if (all) {
                found.add(a);
            }
        }
        found.sort((x, y) -> str(y, "date").compareTo(str(x, "date")));
        int offset = Math.max(0, r.integer("offset", 0));
        int limit = Math.max(0, r.integer("limit", 30));
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
            results.add(articleJson(r, found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("search_term", r.text("search_term"));
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        o.addProperty("total_found", String.valueOf(found.size()));
        o.add("results", results);
        return o;
    }

    /** A health section's articles by page: search_term is the section path, limit the page. */
    private JsonObject sectionArticles(Request r) {
        JsonObject sections = seed.getAsJsonObject("articles").getAsJsonObject("sections");
        String path = r.text("search_term");
        JsonObject o = new JsonObject();
        if (!sections.has(path)) {
            o.addProperty("status", "0");
            o.addProperty("message", "No articles found");
            return o;
        }
        JsonArray all = sections.getAsJsonArray(path);
        int page = Math.max(1, r.integer("limit", 1));
        int totalPages = (all.size() + SECTION_ARTICLE_PAGE_SIZE - 1) / SECTION_ARTICLE_PAGE_SIZE;
        JsonArray data = new JsonArray();
        int from = (page - 1) * SECTION_ARTICLE_PAGE_SIZE;
        for (int i = from; i < Math.min(all.size(), from + SECTION_ARTICLE_PAGE_SIZE); i++) {
            data.add(articleJson(r, all.get(i).getAsJsonObject()));
        }
        o.addProperty("total_pages", String.valueOf(totalPages));
        o.add("data", data);
        return o;
    }

    private JsonObject articleJson(Request r, JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("title", str(a, "title"));
        o.addProperty("link", r.base + ARTICLES + str(a, "slug"));
        o.addProperty("thumbnail", uploadBase(r, "seed") + str(a, "thumbnail"));
        o.addProperty("thumbnail_small", uploadBase(r, "seed") + str(a, "thumbnail"));
        return o;
    }

    /** The HTML page of an article, from its title and summary, or null when no article has that slug. */
    synchronized String articlePage(String slug) {
        JsonObject articles = seed.getAsJsonObject("articles");
        List<JsonElement> all = new ArrayList<>();
        articles.getAsJsonArray("search").forEach(all::add);
        for (String s : articles.getAsJsonObject("sections").keySet()) {
            articles.getAsJsonObject("sections").getAsJsonArray(s).forEach(all::add);
        }
        for (JsonElement el : all) {
            JsonObject a = el.getAsJsonObject();
            if (str(a, "slug").equals(slug)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(str(a, "title"))
                        + "</title></head><body><h1>" + escape(str(a, "title")) + "</h1><p><em>" + escape(str(a, "date"))
                        + "</em></p><p>" + escape(str(a, "summary")) + "</p></body></html>";
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ records

    private JsonObject addFeedback(Request r) {
        if (r.text("message").trim().isEmpty()) {
            return fail("status", "Feedback is empty");
        }
        JsonObject f = new JsonObject();
        for (String k : new String[]{"user_id", "name", "email", "disease_id", "message"}) {
            f.addProperty(k, r.text(k));
        }
        f.addProperty("created_at", now());
        feedback.add(f);
        return ok("status", "Thank you for your feedback");
    }

    private JsonObject addDevice(Request r) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"disease_id", "model_name", "os", "os_version", "push_token", "app_version", "app_version_code"}) {
            d.addProperty(k, r.str(k));
        }
        d.addProperty("created_at", now());
        devices.add(d);
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("msg", "Device info saved");
        return o;
    }

    private JsonObject stats() {
        int doctorCount = 0;
        JsonObject diseases = seed.getAsJsonObject("diseases");
        for (String d : diseases.keySet()) {
            JsonArray doctors = diseases.getAsJsonObject(d).getAsJsonArray("doctors");
            if (doctors != null) {
                doctorCount += doctors.size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("users", String.valueOf(users.size()));
        data.addProperty("doctors", String.valueOf(doctorCount));
        data.addProperty("posts", String.valueOf(posts.size()));
        data.addProperty("stories", String.valueOf(stories.size()));
        JsonObject o = ok("status", "Stats");
        o.add("data", data);
        return o;
    }

    // ------------------------------------------------------------------ images

    /** An image by "<kind>/<file>": an upload, or for "seed/..." a small generated PNG. */
    synchronized Image image(String name) {
        Image up = uploads.get(name);
        if (up != null) {
            return up;
        }
        if (name.startsWith("seed/") && name.length() > "seed/".length() && !name.substring(5).contains("/")) {
            return new Image("image/png", placeholderPng(name));
        }
        return null;
    }

    /** Stores an upload under "<kind>/<new name>" and returns the new file name. */
    private String store(String kind, String ext, byte[] data) {
        String name = kind + "_" + newId("file") + ext;
        uploads.put(kind + "/" + name, new Image(contentType(ext), data));
        return name;
    }

    private String uploadBase(Request r, String kind) {
        return r.base + UPLOADS + kind + "/";
    }

    private static String extension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot).toLowerCase(Locale.ROOT);
        return ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".jpg";
    }

    private static String contentType(String ext) {
        switch (ext) {
            case ".png": return "image/png";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            default: return "image/jpeg";
        }
    }

    /** A 16x16 PNG in one colour taken from the name, so each seed image looks different. */
    private static byte[] placeholderPng(String name) {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ helpers

    private String newId(String kind) {
        return String.valueOf(lastIds.merge(kind, 1L, Long::sum));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A success answer: key ("status" or "success") "1" and a message. */
    private static JsonObject ok(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, "1");
        o.addProperty("message", message);
        return o;
    }

    /** A failure answer: key ("status" or "success") "0" and a message. */
    private static JsonObject fail(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, "0");
        o.addProperty("message", message);
        return o;
    }

    /** Success with "msg", as the comment, reaction and image answers carry it. */
    private static JsonObject okMsg(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "1");
        o.addProperty("msg", message);
        return o;
    }

    private static JsonObject failMsg(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", "0");
        o.addProperty("msg", message);
        return o;
    }
}
