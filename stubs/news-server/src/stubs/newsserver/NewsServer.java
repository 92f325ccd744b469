/*
 * Stand-in for the news server, which can't be had here: a small working replacement on the JDK's
 * HTTP server, serving the app's API (resource.MainApi, NotificationsApi) from a data folder:
 * menu.json and menu-<id>.json, documents/*.json (one document each, as the app's Document JSON),
 * version.json, weather.xml, weather-cities.json, midas.json (recommended stories) and shows/<name>.json
 * (a show's own document, heading its list); a site link whose path has an a<id> segment is that
 * document. Lists and their next pages, documents, search, comments with replies and votes, push
 * tokens and news tips are worked out from that data and what is posted.
 */
package stubs.newsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class NewsServer {
    static final int PAGE = 5;
    /** The most a news tip's files may weigh together. */
    static final int MAX_UPLOAD = 1 << 20;
    /** The comment sort orders, by the index the app's tabs use. */
    static final String[] SORTS = {"ChronologicalTreeDescending", "ChronologicalLinearDescending", "RecomendedTreeDescending"};
    /** A site path's story segment, a<id>. */
    static final java.util.regex.Pattern STORY_SEGMENT = java.util.regex.Pattern.compile("/a([0-9]+)(/|$)");

    private final Path data;
    private final HttpServer server;
    private final List<JsonObject> documents = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    /** Push tokens with their settings: platform, country, enabled, level. */
    public final Map<String, Map<String, String>> tokens = new LinkedHashMap<>();
    private int tips;

    public NewsServer(Path data, int port) throws IOException {
        this.data = data;
        try (Stream<Path> files = Files.list(data.resolve("documents"))) {
            for (Path file : files.sorted().collect(Collectors.toList())) {
                documents.add(JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
        documents.sort(Comparator.comparing((JsonObject d) -> text(d, "PublishedDate")).reversed());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public NewsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The API address, for the app's mondo.api setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v3/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // A site link with an a<id> segment is that story, as document/<id>.
        java.util.regex.Matcher story = STORY_SEGMENT.matcher(path);
        path = path.startsWith("/api/v3/") ? path.substring("/api/v3/".length()) : story.find() ? "document/" + story.group(1) : "";
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.split("/");
        byte[] body = exchange.getRequestBody().readAllBytes();
        Object answer;
        int status = 200;
        synchronized (this) {
            switch (exchange.getRequestMethod() + " " + parts[0]) {
                case "GET menu":
                    answer = file(parts.length > 1 ? "menu-" + parts[1] + ".json" : "menu.json");
                    break;
                case "GET list":
                    answer = list(parts.length > 1 ? parts[1] : "", page(query));
                    break;
                case "GET document":
                    answer = document(Long.parseLong(parts[1]));
                    break;
                case "GET search":
                    answer = search(query.getOrDefault("query", ""), page(query), Integer.parseInt(query.getOrDefault("size", "20")));
                    break;
                case "GET comments":
                    answer = comments(Long.parseLong(parts[1]), query.getOrDefault("sort", "0"), page(query));
                    break;
                case "POST comments":
                    answer = parts.length > 2 ? vote(Long.parseLong(parts[1]), parts[2].equals("up")) : postComment(body);
                    break;
                case "POST notifications":
                    answer = notifications(parts[1], query);
                    break;
                case "POST contact":
                    try {
                        answer = contact(exchange.getRequestHeaders().getFirst("Content-Type"), body);
                    } catch (IOException e) {
                        answer = 500; // the tip could not be stored
                    }
                    break;
                case "GET midas":
                    answer = file("midas.json");
                    break;
                case "GET version":
                    answer = file("version.json");
                    break;
                case "GET weather":
                    answer = parts.length > 1 ? file("weather-cities.json") : file("weather.xml");
                    break;
                default:
                    answer = null;
            }
        }
        if (answer instanceof Integer) {
            status = (Integer) answer;
            answer = "{}";
        } else if (answer == null) {
            status = 404;
            answer = "{}";
        }
        String text = answer instanceof String ? (String) answer : new Gson().toJson((JsonElement) answer);
        byte[] bytes = text.replace("\"/api/v3/", "\"" + url()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/xml" : "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String file(String name) throws IOException {
        Path file = data.resolve(name);
        return Files.exists(file) ? Files.readString(file) : null;
    }

    /** A document as lists give it: with its own URL and its comment count. */
    private JsonObject listed(JsonObject document) {
        JsonObject copy = document.deepCopy();
        long id = copy.get("DocumentId").getAsLong();
        copy.addProperty("Url", "/api/v3/document/" + id);
        copy.addProperty("WebUrl", "/api/v3/document/" + id);
        copy.addProperty("CommentsNumber", comments.stream().filter(c -> c.get("DocumentId").getAsLong() == id).count());
        return copy;
    }

    /**
     * One page of a category's documents (those whose root or parent menu item it is), newest first,
     * a component each; "home" lists them all, after the weather box, and a show's first page opens
     * with the show's own document. The next page's link rides on the last one.
     */
    private JsonArray list(String category, int page) throws IOException {
        List<JsonObject> matching = documents.stream()
                .filter(d -> category.equals("home") || category.equalsIgnoreCase(text(d, "RootMenuItemName"))
                        || category.equalsIgnoreCase(text(d, "ParentMenuItemName")))
                .collect(Collectors.toList());
        JsonArray answer = new JsonArray();
        String show = file("shows/" + category + ".json");
        if (show != null && page == 1) {
            JsonObject header = component("ShowHeader-App");
            header.add("Document", JsonParser.parseString(show));
            answer.add(header);
        }
        if (category.equals("home") && page == 1) {
            // The front page opens with the weather box, which the app fills from the weather feed.
            answer.add(component("CustomWeather-App"));
        }
        // Each story of the page is a component of its own, as the app lays out a list story by story.
        JsonObject component = null;
        for (JsonElement document : page(matching, page, PAGE)) {
            component = component(show != null || category.equalsIgnoreCase("Video") ? "VideoList-App" : "SimpleBox");
            component.addProperty("Name", category);
            JsonArray documents = new JsonArray();
            documents.add(document);
            component.add("Documents", documents);
            answer.add(component);
        }
        if (component != null && page * PAGE < matching.size()) component.addProperty("Next", "/api/v3/list/" + category + "?page=" + (page + 1));
        return answer;
    }

    /** A list component of this template. */
    private static JsonObject component(String template) {
        JsonObject component = new JsonObject();
        component.addProperty("Type", "ContentList");
        component.addProperty("Template", template);
        return component;
    }

    private JsonArray page(List<JsonObject> documents, int page, int size) {
        JsonArray array = new JsonArray();
        documents.stream().skip((long) (page - 1) * size).limit(size).map(this::listed).forEach(array::add);
        return array;
    }

    private JsonArray document(long id) {
        JsonObject document = documents.stream().filter(d -> d.get("DocumentId").getAsLong() == id).findFirst().orElse(null);
        if (document == null) return null;
        JsonObject article = new JsonObject();
        article.addProperty("Type", "Article");
        article.add("Document", listed(document));
        JsonObject urls = new JsonObject();
        for (int sort = 0; sort < SORTS.length; sort++) {
            urls.addProperty(SORTS[sort], "/api/v3/comments/" + id + "?sort=" + sort);
        }
        article.getAsJsonObject("Document").add("CommentUrls", urls);
        JsonObject comment = new JsonObject();
        comment.addProperty("Type", "Comment");
        comment.add("NextUrls", urls);
        JsonArray answer = new JsonArray();
        answer.add(article);
        answer.add(comment);
        return answer;
    }

    /** Documents whose title, lead or text holds the query, ignoring case. */
    private JsonArray search(String query, int page, int size) {
        String needle = query.toLowerCase();
        return page(documents.stream().filter(d -> (text(d, "Title") + text(d, "Lead") + d.get("DocumentElements")).toLowerCase().contains(needle))
                .collect(Collectors.toList()), page, size);
    }

    /**
     * A page of a document's comments: sort 1 is newest first, flat; 0 is newest first with each
     * reply after its comment; 2 is the same tree, most liked first. The next page's links ride on
     * the first component.
     */
    private JsonArray comments(long documentId, String sort, int page) {
        List<JsonObject> all = comments.stream().filter(c -> c.get("DocumentId").getAsLong() == documentId)
                .sorted(Comparator.comparing((JsonObject c) -> c.get("CommentId").getAsLong()).reversed())
                .collect(Collectors.toList());
        List<JsonObject> ordered = all;
        if (!sort.equals("1")) {
            List<JsonObject> roots = all.stream().filter(c -> !c.has("CommentReplyId")).collect(Collectors.toList());
            if (sort.equals("2")) roots.sort(Comparator.comparing((JsonObject c) -> c.get("LikeCount").getAsInt()).reversed());
            ordered = new ArrayList<>();
            for (JsonObject root : roots) {
                ordered.add(root);
                String id = root.get("CommentId").getAsString();
                all.stream().filter(c -> id.equals(text(c, "CommentReplyId"))).sorted(Comparator.comparing(c -> c.get("CommentId").getAsLong())).forEach(ordered::add);
            }
        }
        JsonArray answer = new JsonArray();
        ordered.stream().skip((long) (page - 1) * PAGE).limit(PAGE).forEach(c -> {
            JsonObject component = new JsonObject();
            component.addProperty("Type", "Comment");
            component.add("Comment", c);
            answer.add(component);
        });
        if (answer.size() > 0 && page * PAGE < ordered.size()) {
            JsonObject urls = new JsonObject();
            String next = "/api/v3/comments/" + documentId + "?sort=" + sort + "&page=" + (page + 1);
            for (String name : SORTS) {
                urls.addProperty(name, next);
            }
            answer.get(0).getAsJsonObject().add("NextUrls", urls);
        }
        return answer;
    }

    private Object postComment(byte[] body) {
        JsonObject posted = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("Comment");
        if (posted == null || text(posted, "AuthorName").isBlank() || text(posted, "CommentText").isBlank()
                || !posted.has("DocumentId") || document(posted.get("DocumentId").getAsLong()) == null) {
            return 400;
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("CommentId", comments.size() + 1);
        comment.addProperty("DocumentId", posted.get("DocumentId").getAsLong());
        comment.addProperty("Title", text(posted, "AuthorName"));
        comment.addProperty("Text", text(posted, "CommentText"));
        comment.addProperty("LikeCount", 0);
        comment.addProperty("DislikeCount", 0);
        comment.addProperty("Date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        JsonObject replyTo = posted.has("CommentId") && !posted.get("CommentId").isJsonNull()
                ? comments.stream().filter(c -> c.get("CommentId").getAsString().equals(posted.get("CommentId").getAsString())).findFirst().orElse(null) : null;
        if (replyTo != null) {
            // Replies hang on the top comment of their thread.
            comment.addProperty("CommentReplyId", replyTo.has("CommentReplyId") ? text(replyTo, "CommentReplyId") : replyTo.get("CommentId").getAsString());
            comment.addProperty("CommentReplyAuthor", text(replyTo, "Title"));
        }
        comments.add(comment);
        return comment;
    }

    private Object vote(long commentId, boolean up) {
        JsonObject comment = comments.stream().filter(c -> c.get("CommentId").getAsLong() == commentId).findFirst().orElse(null);
        if (comment == null) return null;
        String count = up ? "LikeCount" : "DislikeCount";
        comment.addProperty(count, comment.get(count).getAsInt() + 1);
        return comment;
    }

    private Object notifications(String action, Map<String, String> query) {
        String token = query.get("token");
        if (token == null || token.isBlank()) return 400;
        if (action.equals("register")) {
            tokens.put(token, new HashMap<>(query));
        } else if (!tokens.containsKey(token)) {
            return null;
        } else if (action.equals("settings")) {
            tokens.get(token).put("level", query.get("level"));
            tokens.get(token).put("enabled", query.get("enabled"));
        } else {
            tokens.get(token).put("enabled", "false");
        }
        return new Gson().toJsonTree(tokens.get(token));
    }

    /** Saves a news tip's fields and files under tips/<n>/; files over MAX_UPLOAD together are refused. */
    private Object contact(String contentType, byte[] body) throws IOException {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String all = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String name = headers.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) files.put(name + "-" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"), content);
            else fields.put(name, new String(content, StandardCharsets.UTF_8));
        }
        if (files.values().stream().mapToInt(file -> file.length).sum() > MAX_UPLOAD) return 403;
        if (fields.getOrDefault("comment", "").isBlank() || fields.getOrDefault("email", "").isBlank()) return 400;
        Path folder = data.resolve("tips").resolve(String.valueOf(tips + 1));
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("fields.json"), new Gson().toJson(fields));
        for (Map.Entry<String, byte[]> file : files.entrySet()) Files.write(folder.resolve(file.getKey()), file.getValue());
        tips++;
        return new Gson().toJsonTree(fields);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int page(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("page", "1"));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    /** Starts the stand-in: arguments are the data folder and the port (default 8080). */
    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(Paths.get(args.length > 0 ? args[0] : "stubs/news-server/data"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080).start();
        System.out.println("News server stand-in at " + server.url());
    }
}
