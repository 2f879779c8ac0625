/*
 * Stand-in for the event's server (the real one can't be had). A small HTTP server on 127.0.0.1 that
 * holds one event's data (seed.json beside this file), answers every call the app makes, and keeps
 * what is written so that the next sync returns it. Tests and the start command run it in-process.
 *
 * JSON calls reply {"result", "message", "error"} ("0" = no error); the user comes from the
 * "Authorization: Bearer <token>" header. Rows travel as JSON objects keyed by column name. Every
 * write takes the next version number; a marker (latest_time) is the version the client last saw.
 */
package com.melmebex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EventServer {

    /** Tables; those named tb_* are the app's, the others (users, passcodes, posts, …) the server's own. */
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<JsonObject, Long> stamps = new IdentityHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final JsonObject seed;
    private final String eventId;
    private final String base;
    private long version = 1;
    private HttpServer http;

    public EventServer(int port) throws IOException {
        base = "http://127.0.0.1:" + port + "/";
        File dir = new File("stubs/server");
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("${server}", base)).getAsJsonObject();
        eventId = seed.get("website_id").getAsString();
        for (Map.Entry<String, JsonElement> t : seed.getAsJsonObject("tables").entrySet()) {
            List<JsonObject> rows = table(t.getKey());
            for (JsonElement row : t.getValue().getAsJsonArray()) {
                for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet()) {
                    if (column.getValue().isJsonObject() && t.getKey().startsWith("tb_")) {
                        column.setValue(new JsonPrimitive(column.getValue().toString()));
                    }
                }
                rows.add(row.getAsJsonObject());
                stamps.put(row.getAsJsonObject(), version);
            }
        }
        File[] seedFiles = new File(dir, "files").listFiles();
        for (File f : seedFiles == null ? new File[0] : seedFiles) {
            files.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The rows the server holds for a table (the live list). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row or replaces the one with the same key (first column), as the organizer's side would. */
    public synchronized void put(String tableName, JsonObject row) {
        JsonObject old = find(tableName, key(row), row.get(key(row)).getAsString());
        if (old != null) {
            table(tableName).remove(old);
        }
        table(tableName).add(row);
        stamps.put(row, ++version);
    }

    private static String key(JsonObject row) {
        return row.keySet().iterator().next();
    }

    private JsonObject find(String tableName, String column, String value) {
        for (JsonObject row : table(tableName)) {
            if (row.has(column) && row.get(column).getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static long marker(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A row belongs to the event asked for when it names no website or that one (tb_websites: also its children). */
    private boolean ofEvent(String tableName, JsonObject row, String websiteId, boolean children) {
        if (!row.has("website_id")) {
            return true;
        }
        return str(row, "website_id").equals(websiteId)
                || (children && tableName.equals("tb_websites") && str(row, "parent_id").equals(websiteId));
    }

    private JsonObject user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == 7) {
            return null;
        }
        JsonObject user = find("users", "token", auth.substring(7));
        return user != null && "1".equals(str(user, "is_active")) ? user : null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (path.startsWith("files/")) {
                byte[] file = files.get(path.substring(path.lastIndexOf('/') + 1));
                send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (type != null && type.startsWith("multipart/")) {
                send(ex, upload(path, multipart(body, type), user(ex)));
            } else if (ex.getRequestMethod().equals("GET") || path.equals("weather")) {
                page(ex, path, query);
            } else {
                JsonElement in = body.length == 0 ? new JsonObject()
                        : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                send(ex, call(path, in, user(ex)));
            }
        } catch (RuntimeException e) {
            send(ex, reply("0", "Bad request: " + e, "1"));
        }
    }

    private static JsonObject reply(Object result, String message, String error) {
        JsonObject o = new JsonObject();
        o.add("result", result instanceof JsonElement ? (JsonElement) result : new JsonPrimitive(String.valueOf(result)));
        o.addProperty("message", message);
        o.addProperty("error", error);
        return o;
    }

    private static JsonObject ok(Object result, String message) {
        return reply(result, message, "0");
    }

    private static JsonObject refused(String message) {
        return reply("0", message, "1");
    }

    /** The JSON calls. */
    private JsonObject call(String path, JsonElement input, JsonObject user) {
        if (path.equals("survey_result_add")) {
            if (user == null) {
                return ok("Invalid token", "Please log in to send a survey.");
            }
            JsonArray answers = input.getAsJsonArray();
            for (JsonElement a : answers) {
                // the id comes first: put() keys a row by its first column
                JsonObject row = merged(object("survey_result_id", "0"), a.getAsJsonObject());
                row.addProperty("user_id", str(user, "user_id"));
                put("survey_results", withId("survey_result_id", "survey_results", row));
            }
            return answers.size() == 0 ? ok("2", "No answers were sent.") : ok("1", "Thank you for your feedback.");
        }
        JsonObject in = input.getAsJsonObject();
        switch (path) {
            case "check_version":
                return ok(object("version", str(seed.getAsJsonObject("app_version"), str(in, "platform"))), "");
            case "get_data_utf8":
                return data(in, user);
            case "sync":
                return sync(in, user);
            case "check_update":
                return ok(changedSince(str(in, "website_id"), marker(str(in, "updated_date")), user) ? "1" : "0", "");
            case "login": {
                JsonObject u = find("users", "email", str(in, "email"));
                if (u == null || !str(u, "password").equals(str(in, "password")) || !"1".equals(str(u, "is_active"))) {
                    return refused("Invalid email or password.");
                }
                if (str(u, "token").isEmpty()) {
                    u.addProperty("token", UUID.randomUUID().toString());
                }
                JsonObject r = object("user_id", str(u, "user_id"));
                for (String k : new String[]{"token", "attendee_id", "user_group", "email", "child_events"}) {
                    r.addProperty(k, str(u, k));
                }
                return ok(r, "Login successful.");
            }
            case "check_access_code": {
                JsonObject site = find("tb_websites", "website_id", str(in, "website_id"));
                String field = in.has("admin_access_code") ? "admin_access_code" : "access_code";
                boolean right = site != null && !str(site, field).isEmpty() && str(site, field).equals(str(in, field));
                return right ? ok("1", "") : reply("0", "Wrong access code.", "1");
            }
            case "push_register":
            case "push_unregister":
            {
                JsonObject device = merged(object("device_id", str(in, "device_id")), in);
                device.addProperty("user_id", str(user, "user_id"));
                device.addProperty("registered", path.equals("push_register") ? "1" : "0");
                put("push_devices", device);
                return ok("1", "");
            }
            default:
                break;
        }
        if (user == null) {
            return refused("Invalid token.");
        }
        switch (path) {
            case "add_relation":
            case "delete_relation":
                return relation(str(in, "table"), str(in, "column"), str(in, "value"),
                        path.equals("add_relation") ? "insert" : "delete", user) ? ok("1", "") : refused("Unknown item.");
            case "edit_profile":
                return profile(in, user);
            case "send_settings": {
                JsonObject attendee = find("tb_attendees", "attendee_id", str(user, "attendee_id"));
                if (attendee == null || !str(in, "attendee_id").equals(str(user, "attendee_id"))) {
                    return refused("No profile to save the settings to.");
                }
                JsonObject settings = in.getAsJsonObject("settings");
                attendee = attendee.deepCopy();
                attendee.addProperty("device_settings", settings.toString());
                put("tb_attendees", attendee);
                return ok(settings, "Settings saved.");
            }
            case "send_user_groups":
                user.addProperty("user_group", str(in, "user_group"));
                return ok(str(in, "user_group"), "User group saved.");
            case "add_topics":
                for (JsonElement t : in.getAsJsonArray("topics")) {
                    JsonObject topic = t.getAsJsonObject();
                    JsonObject row = object("event_id", "0");
                    row.addProperty("website_id", eventId);
                    row.addProperty("event_type", str(topic, "event_type"));
                    row.addProperty("parent_id", str(topic, "parent_id"));
                    row.addProperty("event_date", str(topic, "event_date"));
                    row.addProperty("event_start_time", str(topic, "event_time"));
                    row.addProperty("event_name", str(topic, "title"));
                    row.addProperty("event_long_description", str(topic, "description"));
                    row.addProperty("event_user_id", str(user, "user_id"));
                    row.addProperty("is_active", "1");
                    row.addProperty("hasSubevent", "No");
                    put("tb_events", withId("event_id", "tb_events", row));
                }
                return ok("1", "Your topic was added.");
            case "export_handout":
            case "export_gallery": {
                String ids = str(in, path.equals("export_gallery") ? "photo_id" : "handouts");
                String tableName = path.equals("export_gallery") ? "tb_photo_gallery"
                        : "exhibitor".equals(str(in, "type")) ? "tb_exhibitor_handouts" : "tb_event_handouts";
                for (String id : ids.split(",")) {
                    if (find(tableName, key(table(tableName).get(0)), id.trim()) == null) {
                        return refused("Nothing to send.");
                    }
                }
                if (!str(in, "email").contains("@")) {
                    return refused("Please enter a valid email address.");
                }
                put("outbox", withId("mail_id", "outbox", merged(object("mail_id", "0"), in)));
                return ok("1", "Sent to " + str(in, "email") + ".");
            }
            default:
                return refused("Unknown call " + path);
        }
    }

    private JsonObject data(JsonObject in, JsonObject user) {
        String tableName = str(in, "table_name");
        if (in.has("item_id")) {
            JsonArray rows = new JsonArray();
            JsonObject row = table(tableName).isEmpty() ? null
                    : find(tableName, key(table(tableName).get(0)), str(in, "item_id"));
            if (row != null) {
                rows.add(row);
            }
            return ok(rows, "");
        }
        if (!tableName.isEmpty()) {
            JsonArray rows = new JsonArray();
            long since = marker(str(in, "updated_date"));
            for (JsonObject row : table(tableName)) {
                if (stamps.get(row) > since && ofEvent(tableName, row, str(in, "website_id"), false)) {
                    rows.add(row);
                }
            }
            JsonObject r = object("table", tableName);
            r.add("rows", rows);
            r.addProperty("latest_time", String.valueOf(version));
            return ok(r, "");
        }
        // the child events of the event, all of them or those that a passcode opens
        String passcode = str(in, "passcode");
        JsonArray events = new JsonArray();
        for (JsonObject site : table("tb_websites")) {
            if (!str(site, "parent_id").equals(eventId)) {
                continue;
            }
            JsonObject logo = null;
            if (!passcode.isEmpty()) {
                JsonObject code = find("passcodes", "passcode", passcode);
                if (code == null || !("|" + str(code, "website_ids") + "|").contains("|" + str(site, "website_id") + "|")) {
                    continue;
                }
                logo = code.getAsJsonObject("event_logo");
            }
            JsonObject row = site.deepCopy();
            if (logo != null) {
                row.add("event_logo", logo);
            }
            if (events.size() == 0 && "yes".equals(str(in, "sso"))) {
                row.addProperty("child_events", str(user, "child_events"));
            }
            events.add(row);
        }
        return events.size() == 0 && !passcode.isEmpty() ? ok("0", "No event for this passcode.") : ok(events, "");
    }

    private JsonObject config(Map<String, String> q) {
        for (String[] who : new String[][]{{"user_id", "app_logout"}, {"puser_id", "parent_logout"}}) {
            JsonObject u = find("users", "user_id", q.getOrDefault(who[0], ""));
            if (u != null && "0".equals(str(u, "is_active"))) {
                return ok(who[1], "");
            }
        }
        JsonObject site = find("tb_websites", "website_id", q.getOrDefault("website_id", ""));
        if (site == null) {
            return refused("No such event.");
        }
        if (stamps.get(site) <= marker(q.getOrDefault("updated_date", ""))) {
            return ok("0", "");
        }
        JsonObject r = object("latest_time", String.valueOf(version));
        r.add("website", site);
        return ok(r, "");
    }

    private boolean changedSince(String websiteId, long since, JsonObject user) {
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            for (JsonObject row : t.getValue()) {
                if (stamps.get(row) > since && t.getKey().startsWith("tb_") && ofEvent(t.getKey(), row, websiteId, true)
                        && (!t.getKey().startsWith("tb_user_") || user != null && str(row, "user_id").equals(str(user, "user_id")))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Applies the queued my-show operations of the user, then returns every table of the event. */
    private JsonObject sync(JsonObject in, JsonObject user) {
        String websiteId = str(in, "website_id");
        if (find("tb_websites", "website_id", websiteId) == null) {
            return refused("No such event.");
        }
        int applied = 0;
        JsonArray operations = in.has("operations") ? in.getAsJsonArray("operations") : new JsonArray();
        for (JsonElement e : operations) {
            JsonObject op = e.getAsJsonObject();
            for (String column : op.keySet()) {
                if (user != null && !column.equals("table") && !column.equals("flag") && !column.equals("user_id")
                        && relation(str(op, "table"), column, str(op, column), str(op, "flag"), user)) {
                    applied++;
                }
            }
        }
        JsonObject all = new JsonObject();
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            boolean own = t.getKey().startsWith("tb_user_");
            if (!t.getKey().startsWith("tb_") || own && user == null) {
                continue;
            }
            JsonArray rows = new JsonArray();
            for (JsonObject row : t.getValue()) {
                if (ofEvent(t.getKey(), row, websiteId, "1".equals(str(in, "multievents")))
                        && (!own || str(row, "user_id").equals(str(user, "user_id")))) {
                    rows.add(row);
                }
            }
            all.add(t.getKey(), rows);
        }
        JsonObject r = object("latest_time", String.valueOf(version));
        r.add("tables", all);
        r.addProperty("operations", String.valueOf(applied));
        return ok(r, "Sync completed.");
    }

    /** Adds or removes a user's relation row; refused when the item does not exist. */
    private boolean relation(String tableName, String column, String value, String flag, JsonObject user) {
        boolean exists = false;
        for (Map.Entry<String, List<JsonObject>> t : tables.entrySet()) {
            if (t.getKey().startsWith("tb_") && !t.getKey().startsWith("tb_user_") && !t.getValue().isEmpty()
                    && key(t.getValue().get(0)).equals(column)) {
                exists |= find(t.getKey(), column, value) != null;
            }
        }
        if (!exists || !tableName.startsWith("tb_user_")) {
            return false;
        }
        String userId = str(user, "user_id");
        for (JsonObject row : new ArrayList<>(table(tableName))) {
            if (str(row, "user_id").equals(userId) && str(row, column).equals(value)) {
                table(tableName).remove(row);
            }
        }
        if ("insert".equals(flag)) {
            JsonObject row = object("user_id", userId);
            row.addProperty(column, value);
            table(tableName).add(row);
            stamps.put(row, ++version);
        } else {
            version++;
        }
        return true;
    }

    private JsonObject profile(JsonObject in, JsonObject user) {
        String attendeeId = str(in, "attendee_id");
        JsonObject old = find("tb_attendees", "attendee_id", attendeeId);
        if (!attendeeId.isEmpty() && (old == null || !attendeeId.equals(str(user, "attendee_id")))) {
            return refused("This profile can't be changed.");
        }
        JsonObject row = old != null ? old.deepCopy() : withId("attendee_id", "tb_attendees", object("attendee_id", "0"));
        JsonObject attendee = in.getAsJsonObject("attendee");
        for (String column : table("tb_attendees").get(0).keySet()) {
            if (!column.equals("attendee_id") && attendee.has(column)) {
                row.add(column, attendee.get(column));
            } else if (!row.has(column)) {
                row.addProperty(column, column.equals("is_active") ? "1" : "");
            }
        }
        if ("yes".equals(str(attendee, "remove_photo"))) {
            row.addProperty("photo_name", "");
        }
        put("tb_attendees", row);
        user.addProperty("attendee_id", str(row, "attendee_id"));
        return ok(str(row, "attendee_id"), "Your profile was saved.");
    }

    /** Multipart uploads: profile photo, conversation post, gallery photos. */
    private JsonObject upload(String path, Map<String, Object> parts, JsonObject user) {
        if (user == null) {
            return refused("Invalid token.");
        }
        switch (path) {
            case "upload_photo": {
                JsonObject attendee = find("tb_attendees", "attendee_id", (String) parts.get("attendee_id"));
                if (attendee == null || !str(attendee, "attendee_id").equals(str(user, "attendee_id")) || !parts.containsKey("photo")) {
                    return refused("No photo saved.");
                }
                String name = "attendee_" + str(attendee, "attendee_id") + "_" + version + ".jpg";
                files.put(name, (byte[]) parts.get("photo"));
                attendee = attendee.deepCopy();
                attendee.addProperty("photo_name", name);
                put("tb_attendees", attendee);
                return ok(name, "Photo saved.");
            }
            case "post_conversation": {
                JsonObject post = object("post_id", "0");
                for (String k : new String[]{"event_id", "post_text", "is_question"}) {
                    post.addProperty(k, parts.containsKey(k) ? (String) parts.get(k) : "");
                }
                post.addProperty("website_id", eventId);
                post.addProperty("user_id", str(user, "user_id"));
                if (parts.get("post_img") instanceof byte[]) {
                    post.addProperty("image", "post_" + version + ".jpg");
                    files.put(str(post, "image"), (byte[]) parts.get("post_img"));
                }
                put("posts", withId("post_id", "posts", post));
                return ok("1", "Posted.");
            }
            case "upload_gallery": {
                int count = 0;
                for (Map.Entry<String, Object> p : parts.entrySet()) {
                    if (p.getValue() instanceof byte[]) {
                        JsonObject photo = withId("photo_id", "tb_photo_gallery", object("photo_id", "0"));
                        String name = "gallery_" + str(photo, "photo_id") + ".jpg";
                        files.put(name, (byte[]) p.getValue());
                        photo.addProperty("website_id", eventId);
                        photo.addProperty("photo_name", name);
                        photo.addProperty("user_id", str(user, "user_id"));
                        photo.addProperty("is_active", "1");
                        put("tb_photo_gallery", photo);
                        count++;
                    }
                }
                return count == 0 ? refused("No photo was sent.") : ok(String.valueOf(count), count + " photo(s) uploaded.");
            }
            default:
                return refused("Unknown upload " + path);
        }
    }

    /** Pages and feeds: plain HTML or XML built from the held data. */
    private void page(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>");
        JsonObject site = find("tb_websites", "website_id", q.getOrDefault("website_id", eventId));
        String event = site == null ? "" : escape(str(site, "event_name"));
        switch (path) {
            case "get_data_utf8":
                send(ex, config(q));
                return;
            case "weather": {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><rss><channel>");
                JsonArray days = seed.getAsJsonObject("weather").getAsJsonArray(q.getOrDefault("code", ""));
                xml.append("<title>Weather</title><description>").append(q.getOrDefault("code", "")).append("</description>");
                for (JsonElement d : days == null ? new JsonArray() : days) {
                    xml.append("<item><title>").append(escape(str(d.getAsJsonObject(), "title")))
                            .append("</title><description>").append(escape(str(d.getAsJsonObject(), "description")))
                            .append("</description></item>");
                }
                send(ex, 200, "text/xml", xml.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "conversation":
                // The entry goes on to the feed page (the app adds its script bridge on that navigation).
                ex.getResponseHeaders().set("Location", "conversation/index.php?" + ex.getRequestURI().getRawQuery());
                send(ex, 302, "text/html", new byte[0]);
                return;
            case "conversation/index.php":
            case "socialwall":
                html.append(event).append(" conversation</title><script>function onPhotoURISuccess(d){}"
                        + "function posted(){location.reload();}function failed(){}</script></head><body>");
                if (find("users", "token", q.getOrDefault("user_token", "")) != null) {
                    html.append("<p><textarea id=\"t\"></textarea><button onclick=\"TBInterface.pickImage()\">Photo</button>"
                            + "<button onclick=\"TBInterface.composePost('',t.value,'0','posted','failed')\">Post</button></p>");
                }
                for (JsonObject post : table("posts")) {
                    JsonObject author = find("users", "user_id", str(post, "user_id"));
                    html.append("<p><b>").append(escape(str(author, "email"))).append("</b> ")
                            .append(escape(str(post, "post_text"))).append("</p>");
                    if (post.has("image")) {
                        html.append("<img src=\"/files/").append(escape(str(post, "image"))).append("\">");
                    }
                }
                break;
            case "mobileweb/twitter.php":
                html.append(event).append(" social</title></head><body>");
                for (JsonObject social : table("tb_social_networks")) {
                    html.append("<p><a href=\"").append(escape(str(social, "twitter_url"))).append("\">")
                            .append(escape(str(social, "twitter_url"))).append("</a></p>");
                }
                break;
            case "send_alert":
                html.append(event).append(" alert</title></head><body><p>Alerts of ").append(event).append("</p>");
                break;
            case "redirect":
                html.append(event).append("</title></head><body><p>Version ")
                        .append(escape(str(seed.getAsJsonObject("app_version"), "android"))).append(" of the app</p>");
                break;
            default:
                send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(ex, 200, "text/html", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject withId(String column, String tableName, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(tableName)) {
            max = Math.max(max, marker(str(r, column)));
        }
        row.addProperty(column, String.valueOf(max + 1));
        return row;
    }

    private static JsonObject object(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static JsonObject merged(JsonObject first, JsonObject rest) {
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) {
            first.add(e.getKey(), e.getValue());
        }
        return first;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** multipart/form-data: text parts as String, file parts as byte[]. */
    private static Map<String, Object> multipart(byte[] body, String type) {
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object> parts = new LinkedHashMap<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            parts.put(parts.containsKey(name) ? name + parts.size() : name,
                    head.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
