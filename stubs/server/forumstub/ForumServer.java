/*
 * Stub server. Stands in for three outside hosts: the forum's API server (every call in
 * ru.galnozo.yaplakal.interfaces.Api), the video service's API that com.evnelor.player.api calls
 * (clip JSON plus the clip's small media files), and the app store page that
 * utils.PlayVersionChecker reads. One in-memory HTTP server (JDK com.sun.net.httpserver) on
 * 127.0.0.1, written from the callers; it keeps real state and computes every answer from it.
 * Mail and SMS are not sent: the codes are kept, and tests read them with lastEmailCode and
 * lastSmsCode.
 */
package forumstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ForumServer {

    public static final class User {
        public final int id;
        public String name, password, email, mobile = "", sex = "", birthday = "", place = "", status = "", timeZone = "";
        public boolean validated, emailOk, mobileOk;
        public String avatarUrl, avatarRes = "64x64", avatarType = "default", photoUrl = "", photoRes = "", photoType = "";
        public long joined, lastSeen;
        public int rememberPostOffset, hideViewedTopics;
        public String pushToken;
        public final Set<Integer> favourites = new LinkedHashSet<>();

        User(int id) { this.id = id; }
    }

    public static final class Category {
        public String id, group, name, description;
        public boolean postable;
    }

    public static final class Attach {
        public final int id;
        public String type, url, image, res;

        Attach(int id) { this.id = id; }
    }

    /** A topic's opening post or a comment: one id space for votes, complaints and edits. */
    public static final class Post {
        public final int id, author;
        public final Topic topic;
        public String text;
        public long added, edited;
        public Integer replyTo;
        public final List<Attach> attach = new ArrayList<>();
        public final Map<Integer, Integer> votes = new HashMap<>();

        Post(int id, Topic topic, int author) { this.id = id; this.topic = topic; this.author = author; }

        public int rank() { return votes.values().stream().mapToInt(Integer::intValue).sum(); }
    }

    public static final class Topic {
        public final int id;
        public String title;
        public Category category;
        public Post first;
        public boolean closed;
        public int views;
        public final List<Post> comments = new ArrayList<>();

        Topic(int id) { this.id = id; }

        long activity() { return comments.isEmpty() ? first.added : comments.get(comments.size() - 1).added; }
    }

    public static final class Message {
        public final int id, from, to;
        public String text;
        public long time;
        public Attach attach;
        public boolean read, hiddenForSender, hiddenForRecipient;

        Message(int id, int from, int to) { this.id = id; this.from = from; this.to = to; }
    }

    static final class Clip {
        String permalink, title;
        int width, height, views;
        long created;
    }

    static final class Stored {
        final String type;
        final byte[] data;

        Stored(String type, byte[] data) { this.type = type; this.data = data; }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String message) { super(message); this.status = status; }
    }

    private static final class Part {
        String name, fileName, type;
        byte[] data;
    }

    private static final class Req {
        String method, path, sid, arg, arg2;
        final Map<String, String> q = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        final List<String> cookies = new ArrayList<>();
        User me;

        /** A query value, else a multipart text part. */
        String p(String key) {
            if (q.containsKey(key)) return q.get(key);
            for (Part part : parts) if (part.fileName == null && key.equals(part.name)) return new String(part.data, UTF_8);
            return null;
        }

        List<Part> files() { return parts.stream().filter(x -> x.fileName != null).collect(Collectors.toList()); }
    }

    static final String COOKIE = "forum_sid";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\""),
            DYNAMIC = Pattern.compile("(topics/|get_post/|comments/(?!user$)|profiles/|mail/|files/|api/v2/coubs/|coubs/|media/)([^/]+)/?(.*)"),
            EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String WEB = "https://www.forum.example/", CLIP_WEB = "https://evnelor.com/view/";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "forum-stub");
        t.setDaemon(true);
        return t;
    });
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final String base;
    private int seq = 100;
    private String storeVersion = "1.06";
    /** Rows per page of feeds, comments, users, dialogs and mail. */
    public int pageSize = 10;
    String rules = "", about = "";

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Category> cats = new LinkedHashMap<>();
    final Map<Integer, Topic> topics = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, Stored> files = new HashMap<>();
    final Map<String, Clip> clips = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>(), smsCodes = new HashMap<>();
    private final Map<String, Integer> recoveries = new HashMap<>();
    private final List<String> searches = new ArrayList<>(), guestTokens = new ArrayList<>();
    private final List<int[]> reports = new ArrayList<>();
    private final List<String[]> bugReports = new ArrayList<>();

    private ForumServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        storeFile("avatar.png", "image/png", png(64, 64, 0x9e9e9e));
        Seed.load(this);
    }

    /** Starts a server with the seed on 127.0.0.1; port 0 picks a free port. */
    public static ForumServer start(int port) {
        try {
            ForumServer server = new ForumServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** The base URL of every route, e.g. http://127.0.0.1:PORT/ (forum API and video API alike). */
    public String url() { return base; }

    /** The store page; its version is the text of div[itemprop=softwareVersion]. */
    public String storeUrl() { return base + "store/apps/details?id=ru.galnozo.yaplakal"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setStoreVersion(String version) { storeVersion = version; }

    /** The last code "e-mailed" to the user: registration, e-mail change or password recovery. */
    public synchronized String lastEmailCode(String userName) { return emailCodes.get(userName.toLowerCase(Locale.ROOT)); }

    /** The last code "sent by SMS" to the user. */
    public synchronized String lastSmsCode(String userName) { return smsCodes.get(userName.toLowerCase(Locale.ROOT)); }

    public synchronized User user(String name) {
        return users.values().stream().filter(u -> u.name.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public synchronized Topic topic(int id) { return topics.get(id); }

    public synchronized Topic topicByTitle(String title) {
        return topics.values().stream().filter(t -> t.title.equals(title)).findFirst().orElse(null);
    }

    /** Messages between two users, oldest first, including those either side deleted. */
    public synchronized List<Message> messagesBetween(String a, String b) {
        int x = user(a).id, y = user(b).id;
        return messages.stream().filter(m -> m.from == x && m.to == y || m.from == y && m.to == x).collect(Collectors.toList());
    }

    /** Complaints as {user id, post id}. */
    public synchronized List<int[]> reports() { return new ArrayList<>(reports); }

    /** Bug reports as {e-mail, message}. */
    public synchronized List<String[]> bugReports() { return new ArrayList<>(bugReports); }

    /** Push tokens sent by a ping without a session. */
    public synchronized List<String> guestTokens() { return new ArrayList<>(guestTokens); }

    public synchronized int clipViews(String permalink) { return clips.get(permalink).views; }

    /** A clip's web link, as posts carry it; the player strips it to the permalink. */
    public String clipLink(String permalink) { return CLIP_WEB + permalink; }

    User addUser(String name, String password, String email, boolean validated, long joined) {
        User u = new User(users.size() + 1);
        u.name = name; u.password = password; u.email = email; u.validated = u.emailOk = validated; u.joined = joined;
        u.avatarUrl = base + "files/avatar.png";
        users.put(u.id, u);
        return u;
    }

    void addCategory(String id, String group, String name, String description, boolean postable, int color) {
        storeFile("cat" + id + ".png", "image/png", png(40, 40, color));
        Category c = new Category();
        c.id = id; c.group = group; c.name = name; c.description = description; c.postable = postable;
        cats.put(id, c);
    }

    Topic addTopic(User author, String cat, String title, String text, long added) {
        Topic t = new Topic(topics.size() + 1);
        t.title = title; t.category = cats.get(cat);
        t.first = newPost(t, author, text, added);
        topics.put(t.id, t);
        return t;
    }

    Post addComment(Topic t, User author, String text, Integer replyTo, long added) {
        Post p = newPost(t, author, text, added);
        p.replyTo = replyTo;
        t.comments.add(p);
        return p;
    }

    void addAttach(Post p, String type, String url, String image, String res) {
        Attach a = new Attach(++seq);
        a.type = type; a.url = url; a.image = image; a.res = res;
        p.attach.add(a);
    }

    String storeFile(String name, String type, byte[] data) {
        files.put(name, new Stored(type, data));
        return base + "files/" + name;
    }

    Message addMessage(User from, User to, String text, long time, boolean read) {
        Message m = new Message(++seq, from.id, to.id);
        m.text = text; m.time = time; m.read = read;
        messages.add(m);
        return m;
    }

    void addClip(String permalink, String title, int width, int height, long created) {
        Clip c = new Clip();
        c.permalink = permalink; c.title = title; c.width = width; c.height = height; c.created = created;
        clips.put(permalink, c);
    }

    private Post newPost(Topic t, User author, String text, long added) {
        Post p = new Post(++seq, t, author.id);
        p.text = text; p.added = added;
        posts.put(p.id, p);
        return p;
    }

    static byte[] png(int w, int h, int rgb) { return image(w, h, rgb, "png"); }

    /** A solid w×h picture in the given ImageIO format ("png", "gif"). */
    static byte[] image(int w, int h, int rgb, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8", location = null;
        byte[] body;
        List<String> cookies = Collections.emptyList();
        try {
            Req r = parse(ex);
            Object res;
            synchronized (this) {
                if (r.sid != null && sessions.containsKey(r.sid)) {
                    r.me = users.get(sessions.get(r.sid));
                    r.me.lastSeen = System.currentTimeMillis();
                }
                res = route(r);
                if (res instanceof Map) envelope(r, cast(res));
            }
            cookies = r.cookies;
            if (res instanceof Stored) {
                type = ((Stored) res).type;
                body = ((Stored) res).data;
            } else if (res instanceof String) {
                status = 302;
                location = (String) res;
                body = new byte[0];
            } else body = gson.toJson(res).getBytes(UTF_8);
        } catch (Fail f) {
            status = f.status;
            body = gson.toJson(obj("code", f.status, "message", f.getMessage())).getBytes(UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            body = gson.toJson(obj("code", 500, "message", String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (location != null) ex.getResponseHeaders().set("Location", location);
        for (String c : cookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Matcher d = DYNAMIC.matcher(r.path);
        if (d.matches()) {
            r.path = d.group(1) + "*";
            r.arg = d.group(2);
            r.arg2 = d.group(3);
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) r.q.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList()))
            for (String c : header.split(";")) if (c.trim().startsWith(COOKIE + "=")) r.sid = c.trim().substring(COOKIE.length() + 1);
        byte[] data = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct == null ? "" : ct);
        if (ct != null && ct.startsWith("multipart/") && b.find()) parseParts(data, ("--" + b.group(1)).getBytes(UTF_8), r.parts);
        return r;
    }

    private static void parseParts(byte[] data, byte[] boundary, List<Part> parts) {
        int at = indexOf(data, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2, next = indexOf(data, boundary, start), headEnd = indexOf(data, "\r\n\r\n".getBytes(UTF_8), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            Part p = new Part();
            for (String line : new String(data, start, headEnd - start, UTF_8).split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = PART_NAME.matcher(line), f = FILE_NAME.matcher(line);
                    if (n.find()) p.name = n.group(1);
                    if (f.find()) p.fileName = f.group(1);
                } else if (lower.startsWith("content-type:")) p.type = line.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(data, headEnd + 4, Math.max(headEnd + 4, next - 2));
            parts.add(p);
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private Object route(Req r) {
        String m = r.method, key = m + " " + r.path;
        switch (key) {
            // video service, store page, stored files
            case "GET api/v2/coubs/*": return clipJson(clip(r.arg));
            case "POST coubs/*":
                if (!r.arg2.equals("increment_views")) break;
                clip(r.arg).views++;
                return obj("status", "ok");
            case "GET media/*": return clipMedia(clip(r.arg), r.arg2);
            case "GET files/*": return found(files.get(r.arg), "Файл не найден");
            case "GET store/apps/details":
                return new Stored("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>App</title></head><body>"
                        + "<div class=\"info\"><span>Current Version</span><div itemprop=\"softwareVersion\"> " + storeVersion + " </div></div></body></html>").getBytes(UTF_8));
            // account
            case "GET action/login": {
                User u = user(nz(r.p("name")));
                if (u == null || !u.password.equals(r.p("password"))) throw new Fail(403, "Неверное имя или пароль");
                return login(r, u, obj());
            }
            case "GET action/logout":
                if (r.sid != null) sessions.remove(r.sid);
                r.me = null;
                r.cookies.add(COOKIE + "=; Path=/; Max-Age=0");
                return obj("message", "Вы вышли");
            case "GET action/register": return register(r);
            case "GET action/recover_pass": {
                String name = nz(r.p("name")).trim();
                User u = users.values().stream().filter(x -> x.name.equalsIgnoreCase(name) || x.email.equalsIgnoreCase(name)).findFirst()
                        .orElseThrow(() -> new Fail(404, "Пользователь не найден"));
                String id = str(++seq);
                recoveries.put(id, u.id);
                return obj("id", id, "message", sendEmailCode(u));
            }
            case "GET action/change_pass": {
                Integer id = recoveries.get(nz(r.p("id")));
                if (id == null) throw new Fail(404, "Запрос не найден");
                User u = users.get(id);
                if (!nz(r.p("key")).trim().equals(emailCodes.get(u.name.toLowerCase(Locale.ROOT)))) throw new Fail(400, "Неверный код");
                u.password = password(r.p("password"));
                recoveries.remove(r.p("id"));
                return login(r, u, obj());
            }
            case "GET action/ping":
                if (r.me != null && r.p("token") != null) r.me.pushToken = r.p("token");
                else if (r.p("token") != null) guestTokens.add(r.p("token"));
                else me(r);
                return obj();
            case "GET prefs": return prefs(me(r));
            case "POST action/update_prefs": {
                User me = me(r);
                if (r.p("remember_post_offset") != null) me.rememberPostOffset = num(r.p("remember_post_offset")) == 0 ? 0 : 1;
                if (r.p("hide_viewed_topics") != null) me.hideViewedTopics = num(r.p("hide_viewed_topics")) == 0 ? 0 : 1;
                return prefs(me);
            }
            case "GET settings": return obj("profile", List.of(profile(me(r), r.me)));
            case "GET profiles/*": return obj("profile", List.of(profile(userOf(r.arg), r.me)));
            case "GET action/update_settings": return updateSettings(r, me(r));
            case "GET action/send_mail_code": return obj("message", sendEmailCode(me(r)));
            case "GET action/send_sms_code": {
                User me = me(r);
                String phone = nz(r.p("mobile_num")).trim();
                if (!phone.matches("\\+?[0-9 ()-]{6,}")) throw new Fail(400, "Неверный номер телефона");
                me.mobile = phone;
                me.mobileOk = false;
                smsCodes.put(me.name.toLowerCase(Locale.ROOT), code());
                return obj("message", "Код отправлен на " + phone);
            }
            case "GET action/confirm_email":
            case "GET action/confirm_mobile": {
                boolean email = key.endsWith("email");
                User u = userOf(r.p("id"));
                Map<String, String> codes = email ? emailCodes : smsCodes;
                if (!nz(r.p("key")).trim().equals(codes.get(u.name.toLowerCase(Locale.ROOT)))) throw new Fail(400, "Неверный код подтверждения");
                codes.remove(u.name.toLowerCase(Locale.ROOT));
                if (email) u.emailOk = u.validated = true; else u.mobileOk = true;
                if (r.me == null) r.me = u;
                return obj("message", email ? "E-mail подтверждён" : "Телефон подтверждён", "profile", List.of(profile(u, u)));
            }
            case "POST action/update_avatar":
            case "POST action/update_photo": return uploadPhoto(r, me(r), key.endsWith("avatar"));
            case "DELETE action/update_avatar":
            case "DELETE action/update_photo": {
                User me = me(r);
                if (key.endsWith("avatar")) { me.avatarUrl = base + "files/avatar.png"; me.avatarRes = "64x64"; me.avatarType = "default"; }
                else me.photoUrl = me.photoRes = me.photoType = "";
                return obj("message", "Фото удалено");
            }
            case "GET help/rules": return obj("help", List.of(obj("id", "1", "title", "Правила", "content", rules)));
            case "GET help/about": return obj("help", List.of(obj("id", "2", "title", "О приложении", "content", about)));
            case "GET action/report_bug": {
                String email = nz(r.p("email")).trim(), text = nz(r.p("message")).trim();
                if (!EMAIL.matcher(email).matches() || text.isEmpty()) throw new Fail(400, "Укажите e-mail и сообщение");
                bugReports.add(new String[]{email, text});
                return obj("message", "Сообщение отправлено");
            }
            // feeds
            case "GET feed/new": return feed(r, topics.values().stream().filter(t -> !t.category.id.equals("3")).sorted(newest()));
            case "GET feed/active": return feed(r, topics.values().stream().filter(t -> !t.category.id.equals("3"))
                    .sorted(Comparator.comparingLong(Topic::activity).reversed()));
            case "GET feed/top": return feed(r, top(r));
            case "GET feed/favs": {
                List<Integer> ids = new ArrayList<>(me(r).favourites);
                Collections.reverse(ids);
                return feed(r, ids.stream().map(topics::get));
            }
            case "GET feed/archive": {
                String date = nz(r.p("date"));
                if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) throw new Fail(400, "Неверная дата");
                return feed(r, topics.values().stream().filter(t -> fmt("yyyy-MM-dd", t.first.added).equals(date)).sorted(newest()));
            }
            case "GET feed/user": {
                User u = userOf(r.p("id"));
                return feed(r, topics.values().stream().filter(t -> t.first.author == u.id).sorted(newest()));
            }
            case "GET feed/cat": {
                Category c = catOf(r.p("cat") != null ? r.p("cat") : r.p("id"));
                return feed(r, topics.values().stream().filter(t -> t.category == c).sorted(newest()));
            }
            case "GET action/search": {
                // The app reads the search id from the URL it is redirected to.
                if (nz(r.p("q")).trim().isEmpty()) throw new Fail(400, "Пустой запрос");
                searches.add(r.p("q").trim().toLowerCase(Locale.ROOT));
                return "/feed/search?id=" + searches.size() + (r.p("offset") != null ? "&offset=" + r.p("offset") : "");
            }
            case "GET feed/search": {
                int id = num(r.p("id"));
                if (id < 1 || id > searches.size()) throw new Fail(404, "Поиск не найден");
                return feed(r, topics.values().stream().filter(t -> (t.title + "\n" + t.first.text).toLowerCase(Locale.ROOT)
                        .contains(searches.get(id - 1))).sorted(newest()));
            }
            case "GET cats": {
                boolean forPost = "post".equals(r.p("access"));
                return obj("cats", cats.values().stream().filter(c -> !forPost || c.postable).map(this::categoryJson).collect(Collectors.toList()));
            }
            // topics and comments
            case "GET topics/*": return topicPage(r, topicOf(r.arg));
            case "GET comments/*": {
                Map<String, Object> out = obj();
                int size = "-1".equals(r.p("limit")) ? Integer.MAX_VALUE : num(r.p("limit")) > 0 ? num(r.p("limit")) : pageSize;
                out.put("comments", comments(commentsAfter(topicOf(r.arg).comments, r.p("offset"), size, out), r.me));
                return out;
            }
            case "GET comments/user": {
                User u = userOf(r.p("id"));
                Comparator<Post> order = Comparator.comparingLong((Post p) -> p.added).reversed();
                if ("rank".equals(r.p("sort"))) order = Comparator.comparingInt(Post::rank).reversed().thenComparing(order);
                Map<String, Object> out = obj();
                out.put("comments", comments(page(topics.values().stream().flatMap(t -> t.comments.stream()).filter(p -> p.author == u.id)
                        .sorted(order).collect(Collectors.toList()), r.p("offset"), pageSize, out), r.me));
                return out;
            }
            case "GET get_post/*": {
                Post p = postOf(r.arg);
                return obj("post", obj("post_id", str(p.id), "topic_id", str(p.topic.id), "post", p.text));
            }
            case "PUT action/favs":
            case "DELETE action/favs": {
                User me = me(r);
                Topic t = topicOf(r.p("topic"));
                if (m.equals("PUT")) me.favourites.add(t.id); else me.favourites.remove(t.id);
                return obj("message", m.equals("PUT") ? "Добавлено в избранное" : "Удалено из избранного");
            }
            case "GET action/rank": {
                User me = me(r);
                Post p = postOf(r.p("post"));
                if (!"1".equals(r.p("value")) && !"-1".equals(r.p("value"))) throw new Fail(400, "Неверная оценка");
                if (p.votes.containsKey(me.id)) throw new Fail(403, "Вы уже голосовали");
                p.votes.put(me.id, num(r.p("value")));
                return obj("status", 1, "post_rank", p.rank());
            }
            case "POST action/comment": return comment(r);
            case "DELETE action/delete_comment": {
                Post p = own(r, postOf(r.p("id")));
                if (p == p.topic.first || !str(p.topic.id).equals(r.p("topic"))) throw new Fail(404, "Комментарий не найден");
                p.topic.comments.remove(p);
                posts.remove(p.id);
                return obj("message", "Комментарий удалён", "replies", p.topic.comments.size());
            }
            case "DELETE action/update_attach": {
                int id = num(r.p("id"));
                Post p = posts.values().stream().filter(x -> x.attach.stream().anyMatch(a -> a.id == id)).findFirst()
                        .orElseThrow(() -> new Fail(404, "Вложение не найдено"));
                own(r, p).attach.removeIf(a -> a.id == id);
                return obj("message", "Вложение удалено");
            }
            case "POST action/complain":
                reports.add(new int[]{me(r).id, postOf(r.p("id")).id});
                return obj("message", "Жалоба отправлена");
            case "POST action/post": {
                User me = validated(r);
                String title = nz(r.p("title")).trim(), text = nz(r.p("post")).trim();
                if (title.isEmpty() || text.isEmpty()) throw new Fail(400, "Заполните заголовок и текст");
                Topic t = addTopic(me, postable(r.p("cat")).id, title, text, System.currentTimeMillis());
                for (Part f : r.files()) t.first.attach.add(toAttach(f));
                return obj("topic", List.of(topicJson(t, me)));
            }
            case "POST action/edit_post": return edit(r);
            // people and mail
            case "GET users": return users(r);
            case "GET mail": return dialogs(r, me(r));
            case "GET mail/*": return mailPage(r, userOf(r.arg));
            case "POST action/mail": {
                User me = validated(r), other = userOf(r.p("user"));
                String text = nz(r.p("message")).trim();
                List<Part> files = r.files();
                if (other == me) throw new Fail(400, "Нельзя написать себе");
                if (text.isEmpty() && files.isEmpty()) throw new Fail(400, "Пустое сообщение");
                Message msg = addMessage(me, other, text, System.currentTimeMillis(), false);
                if (!files.isEmpty()) msg.attach = toAttach(files.get(0));
                r.q.remove("offset");
                return mailPage(r, other);
            }
            case "DELETE action/mail": {
                User me = me(r), other = userOf(r.p("user"));
                List<Message> d = dialog(me, other);
                if (r.p("id") != null) d.removeIf(x -> x.id != num(r.p("id")));
                if (d.isEmpty()) throw new Fail(404, r.p("id") != null ? "Сообщение не найдено" : "No active chats");
                for (Message x : d) if (x.from == me.id) x.hiddenForSender = true; else x.hiddenForRecipient = true;
                return obj("message", "Удалено");
            }
            default:
        }
        throw new Fail(404, "Неизвестный запрос: " + key);
    }

    private Map<String, Object> login(Req r, User u, Map<String, Object> out) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.id);
        r.cookies.add(COOKIE + "=" + sid + "; Path=/; Max-Age=2592000; HttpOnly");
        r.me = u;
        u.lastSeen = System.currentTimeMillis();
        return out;
    }

    private Object register(Req r) {
        String name = nz(r.p("name")).trim(), email = nz(r.p("email")).trim();
        if (name.length() < 2) throw new Fail(400, "Слишком короткое имя");
        checkEmail(email, null);
        String pass = password(r.p("password"));
        if (num(r.p("agree")) != 1) throw new Fail(400, "Необходимо принять правила");
        if (user(name) != null) throw new Fail(409, "Имя уже занято");
        User u = addUser(name, pass, email, false, System.currentTimeMillis());
        return login(r, u, obj("id", str(u.id), "message", sendEmailCode(u)));
    }

    private Object updateSettings(Req r, User me) {
        if (r.p("email") != null) {
            checkEmail(r.p("email").trim(), me);
            me.email = r.p("email").trim();
            me.emailOk = false;
            return obj("message", sendEmailCode(me));
        }
        if (r.p("password") != null) {
            if (!me.password.equals(r.p("old_pass"))) throw new Fail(403, "Неверный текущий пароль");
            me.password = password(r.p("password"));
            return obj("message", "Пароль изменён");
        }
        if (!nz(r.p("birthday")).matches("(\\d{4}-\\d{2}-\\d{2})?")) throw new Fail(400, "Неверная дата рождения");
        if (r.p("sex") != null) me.sex = r.p("sex");
        if (r.p("birthday") != null) me.birthday = r.p("birthday");
        if (r.p("place") != null) me.place = r.p("place");
        if (r.p("status") != null) me.status = r.p("status");
        if (r.p("time_zone") != null) me.timeZone = r.p("time_zone");
        return obj("message", "Настройки сохранены", "profile", List.of(profile(me, me)));
    }

    private Object uploadPhoto(Req r, User me, boolean avatar) {
        Part f = r.parts.stream().filter(x -> (avatar ? "avatar_file" : "photo_file").equals(x.name)).findFirst()
                .orElseThrow(() -> new Fail(400, "Файл не передан"));
        String type = f.type == null ? "image/jpeg" : f.type, res = imageSize(f.data);
        if (!type.startsWith("image/")) throw new Fail(400, "Неверный формат изображения");
        String url = storeFile("u" + (++seq) + "." + type.substring(6).replace("jpeg", "jpg"), type, f.data);
        if (res == null) res = "0x0";
        if (avatar) { me.avatarUrl = url; me.avatarRes = res; me.avatarType = "upload"; }
        else { me.photoUrl = url; me.photoRes = res; me.photoType = "upload"; }
        return obj("message", "Фото обновлено", "avatar_url", me.avatarUrl, "avatar_type", me.avatarType, "avatar_res", me.avatarRes,
                "photo_url", me.photoUrl, "photo_type", me.photoType, "photo_res", me.photoRes);
    }

    private Stream<Topic> top(Req r) {
        int period = num(r.p("period"));
        long since = period >= 1 && period <= 4 ? System.currentTimeMillis() - new long[]{1, 7, 30, 365}[period - 1] * 86_400_000L : Long.MIN_VALUE;
        String sort = nz(r.p("sort"));
        Comparator<Topic> by = sort.equals("views") ? Comparator.comparingInt(t -> t.views)
                : sort.equals("posts") ? Comparator.comparingInt(t -> t.comments.size()) : Comparator.comparingInt(t -> t.first.rank());
        Category c = r.p("cat") == null ? null : catOf(r.p("cat"));
        return topics.values().stream().filter(t -> t.first.added >= since && (c == null ? !t.category.id.equals("3") : t.category == c))
                .sorted(by.reversed().thenComparing(newest()));
    }

    private static Comparator<Topic> newest() { return Comparator.comparingLong((Topic t) -> t.first.added).reversed(); }

    private Object feed(Req r, Stream<Topic> s) {
        Map<String, Object> out = obj();
        out.put("feed", page(s.collect(Collectors.toList()), r.p("offset"), pageSize, out).stream().map(this::feedItem).collect(Collectors.toList()));
        // Past the last row the offset asked for comes back; none comes only with an empty feed.
        if (out.get("offset") == null && r.p("offset") != null) out.put("offset", r.p("offset"));
        return out;
    }

    /** The topic with its first page of comments; with "post", the page that ends at that comment. */
    private Object topicPage(Req r, Topic t) {
        t.views++;
        List<Post> cs = t.comments;
        int end = Math.min(cs.size(), pageSize);
        for (int i = 0; i < cs.size(); i++) if (str(cs.get(i).id).equals(r.p("post"))) end = i + 1;
        int start = Math.max(0, end - pageSize);
        Map<String, Object> topic = topicJson(t, r.me);
        topic.put("comments", cs.isEmpty() ? null : comments(cs.subList(start, end), r.me));
        return obj("offset", cs.isEmpty() ? null : str(cs.get(end - 1).id), "show_all", start > 0 ? 1 : 0, "topic", List.of(topic));
    }

    /** Answers with the topic's last page, which ends with the new comment, and its offset. */
    private Object comment(Req r) {
        User me = validated(r);
        Topic t = topicOf(r.p("topic"));
        if (t.closed) throw new Fail(403, "Тема закрыта");
        String text = nz(r.p("post")).trim();
        if (text.isEmpty() && r.files().isEmpty()) throw new Fail(400, "Пустой комментарий");
        Post quote = r.p("reply") == null ? null : postOf(r.p("reply"));
        if (quote != null && quote.topic != t) throw new Fail(400, "Цитата из другой темы");
        Post p = addComment(t, me, text, quote == null ? null : quote.id, System.currentTimeMillis());
        for (Part f : r.files()) p.attach.add(toAttach(f));
        int end = t.comments.size();
        return obj("offset", str(p.id), "comments", comments(t.comments.subList(Math.max(0, end - pageSize), end), me));
    }

    /** Edits a topic (title, text, category, added files) or a comment (text, added file). */
    private Object edit(Req r) {
        Post p = own(r, postOf(r.p("id")));
        boolean topic = p == p.topic.first;
        if (topic && r.p("title") != null) {
            if (r.p("title").trim().isEmpty()) throw new Fail(400, "Пустой заголовок");
            p.topic.title = r.p("title").trim();
        }
        if (topic && r.p("cat") != null) p.topic.category = postable(r.p("cat"));
        if (r.p("post") != null) p.text = r.p("post").trim();
        for (Part f : r.files()) p.attach.add(toAttach(f));
        p.edited = System.currentTimeMillis();
        if (topic) return obj("topic", List.of(topicJson(p.topic, r.me)));
        return obj("status", 1, "message", "Комментарий изменён", "post_id", str(p.id), "topic_id", str(p.topic.id), "post", html(p),
                "edit_time", time(p.edited), "attach", attachList(p.attach));
    }

    /** The list keeps its rows under "users"; the search (q) puts them beside the other keys and
     *  names an offset only while more rows follow (its caller adds every page it gets). */
    private Object users(Req r) {
        String q = nz(r.p("q")).toLowerCase(Locale.ROOT);
        List<User> all = users.values().stream().filter(u -> u.name.toLowerCase(Locale.ROOT).contains(q)).collect(Collectors.toList());
        Map<String, Object> out = obj(), rows = r.p("q") == null ? new LinkedHashMap<>() : out;
        for (User u : page(all, r.p("offset"), pageSize, out)) {
            Map<String, Object> row = person(u, "id", "name");
            row.put("online", System.currentTimeMillis() - u.lastSeen < 300_000 ? 1 : 0);
            row.put("last_activity", u.lastSeen == 0 ? "" : time(u.lastSeen));
            rows.put(str(u.id), row);
        }
        if (rows != out) out.put("users", rows);
        if (rows == out && num((String) out.get("offset")) >= all.size()) out.remove("offset");
        return out;
    }

    private List<Message> dialog(User me, User other) {
        return messages.stream().filter(m -> m.from == me.id && m.to == other.id && !m.hiddenForSender
                || m.from == other.id && m.to == me.id && !m.hiddenForRecipient).collect(Collectors.toList());
    }

    private Object dialogs(Req r, User me) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (User other : users.values()) {
            List<Message> d = dialog(me, other);
            if (d.isEmpty()) continue;
            Message last = d.get(d.size() - 1);
            Map<String, Object> row = person(other, "dialog_id", "dialog_name");
            row.putAll(obj("unread", str(d.stream().filter(x -> x.to == me.id && !x.read).count()), "time", time(last.time),
                    "id", Math.min(me.id, other.id) + "_" + Math.max(me.id, other.id), "message", last.text.isEmpty() ? "[файл]" : esc(last.text)));
            all.add(row);
        }
        all.sort(Comparator.comparing((Map<String, Object> d) -> (String) d.get("time")).reversed());
        Map<String, Object> out = obj();
        out.put("mail", page(all, r.p("offset"), pageSize, out));
        return out;
    }

    /** The newest page of a dialog older than the offset, oldest first. The offset is the id of the
     *  oldest message handed out and is never null: a repeated offset ends paging. */
    private Object mailPage(Req r, User other) {
        User me = me(r);
        List<Message> d = dialog(me, other);
        d.forEach(x -> x.read |= x.to == me.id);
        String before = r.p("offset");
        if (before != null) d.removeIf(x -> x.id >= num(before));
        List<Message> pg = d.subList(Math.max(0, d.size() - pageSize), d.size());
        Map<String, Object> list = new LinkedHashMap<>();
        for (Message x : pg) {
            Map<String, Object> row = person(users.get(x.from), "sender_id", "sender_name");
            row.putAll(obj("message_id", str(x.id), "folder", x.from == me.id ? "outbox" : "inbox", "own", x.from == me.id ? "1" : "0",
                    "message", esc(x.text), "time", time(x.time), "attach", x.attach == null ? null : attachList(List.of(x.attach))));
            list.put(str(x.id), row);
        }
        return obj("offset", pg.isEmpty() ? (before == null ? "0" : before) : str(pg.get(0).id),
                "mail", obj("recipient", List.of(person(other, "id", "name")), "messages", list));
    }

    private void envelope(Req r, Map<String, Object> out) {
        out.putIfAbsent("code", 0);
        if (r.me != null) {
            String unread = str(messages.stream().filter(x -> x.to == r.me.id && !x.read && !x.hiddenForRecipient).count());
            Map<String, Object> user = person(r.me, "id", "name");
            user.putAll(obj("validated", r.me.validated ? "1" : "0", "new_mails", unread));
            out.put("user", user);
            out.put("badges", obj("pm_new_mails", unread));
        }
        out.put("global", obj("app_version", storeVersion, "api_version", "1", "server_time", time(System.currentTimeMillis()), "generation_time", 0.01));
    }

    private static Map<String, Object> person(User u, String idKey, String nameKey) {
        return obj(idKey, str(u.id), nameKey, u.name, "avatar_type", u.avatarType, "avatar_res", u.avatarRes, "avatar_url", u.avatarUrl);
    }

    private Map<String, Object> categoryJson(Category c) {
        return obj("group_name", c.group, "cat_id", c.id, "cat_name", c.name, "cat_desc", c.description, "topics",
                str(topics.values().stream().filter(t -> t.category == c).count()), "current", "0", "icon_res", "40x40", "icon_url", base + "files/cat" + c.id + ".png");
    }

    private Map<String, Object> feedItem(Topic t) {
        Map<String, Object> o = person(users.get(t.first.author), "author_id", "author_name");
        o.putAll(obj("id", str(t.id), "title", t.title, "attach", attachList(t.first.attach), "cat_name", t.category.name, "cat_id", t.category.id,
                "allow_rating", "1", "pinned", "0", "state", t.closed ? "closed" : "open", "replies", str(t.comments.size()),
                "rank", str(t.first.rank()), "views", str(t.views), "post", html(t.first), "added", time(t.first.added)));
        return o;
    }

    private Map<String, Object> topicJson(Topic t, User me) {
        Map<String, Object> o = feedItem(t);
        o.putAll(obj("post_id", str(t.first.id), "allow_rating", 1, "allow_comment", t.closed ? "0" : "1", "replies", t.comments.size(),
                "user_voted", voted(t.first, me), "is_favourite", me != null && me.favourites.contains(t.id) ? "1" : "0",
                "is_editable", me != null && me.id == t.first.author ? "1" : "0", "topic_url", WEB + "topic/" + t.id));
        return o;
    }

    private List<Map<String, Object>> comments(List<Post> list, User me) {
        return list.stream().map(p -> {
            Map<String, Object> o = person(users.get(p.author), "author_id", "author_name");
            o.putAll(obj("post_id", str(p.id), "topic_id", str(p.topic.id), "topic_title", p.topic.title,
                    "post_url", WEB + "topic/" + p.topic.id + "#comment" + p.id, "added", time(p.added), "edited", p.edited == 0 ? null : time(p.edited),
                    "post", html(p), "rank", str(p.rank()), "user_voted", voted(p, me), "is_editable", me != null && me.id == p.author ? "1" : "0",
                    "attach", attachList(p.attach), "allow_rating", 1));
            return o;
        }).collect(Collectors.toList());
    }

    /** e-mail and phone only on one's own profile; posts counts comments, rank_value sums all ranks;
     *  sex ("1" male, "2" female) is left out until it is set. */
    private Map<String, Object> profile(User u, User me) {
        boolean own = me == u;
        Map<String, Object> o = person(u, "id", "name");
        o.putAll(obj("group_id", u.validated ? "3" : "4", "group_title", u.validated ? "Пользователь" : "Новичок", "photo_type", u.photoType,
                "photo_res", u.photoRes, "photo_url", u.photoUrl, "joined", time(u.joined),
                "posts", str(topics.values().stream().flatMap(t -> t.comments.stream()).filter(p -> p.author == u.id).count()),
                "rank_value", str(posts.values().stream().filter(p -> p.author == u.id).mapToInt(Post::rank).sum()),
                "location", u.place, "sex", u.sex.isEmpty() ? null : u.sex, "birthday", u.birthday, "status", u.status, "email", own ? u.email : null,
                "mobile_num", own ? u.mobile : null, "time_zone", u.timeZone, "email_validated", u.emailOk ? "1" : "0",
                "mobile_validated", u.mobileOk ? "1" : "0", "can_edit", own ? 1 : 0));
        return o;
    }

    private static Map<String, Object> prefs(User me) {
        return obj("options", obj("remember_post_offset", me.rememberPostOffset, "hide_viewed_topics", me.hideViewedTopics));
    }

    /** "original" is the link without its scheme: the clip player puts "https:" before it. */
    private static List<Map<String, Object>> attachList(List<Attach> list) {
        return list.isEmpty() ? null : list.stream().map(a -> obj("id", str(a.id), "type", a.type, "url", a.url, "image", a.image,
                "res", a.res, "original", a.url.replaceFirst("^https?:", ""), "description", "")).collect(Collectors.toList());
    }

    private static String voted(Post p, User me) { return me == null ? "0" : str(p.votes.getOrDefault(me.id, 0)); }

    private String html(Post p) {
        Post q = p.replyTo == null ? null : posts.get(p.replyTo);
        return (q == null ? "" : "<blockquote><b>" + esc(users.get(q.author).name) + "</b>: " + esc(q.text) + "</blockquote>") + links(esc(p.text));
    }

    /** Web links in a post become anchors, as the forum renders them. */
    private static String links(String html) {
        return html.replaceAll("https?://[^\\s<]+", "<a href=\"$0\">$0</a>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br>");
    }

    /** The fields the player reads: media templates, dimensions, permalink, title, dates. */
    private Map<String, Object> clipJson(Clip c) {
        String media = base + "media/" + c.permalink + "/", at = fmt("yyyy-MM-dd'T'HH:mm:ss'Z'", c.created);
        int[] big = {c.width, c.height};
        return obj("id", Math.abs(c.permalink.hashCode() % 1_000_000), "permalink", c.permalink, "title", c.title, "visibility_type", "public",
                "created_at", at, "published_at", at, "views_count", c.views, "site_w_h", big, "has_sound", true, "is_done", true,
                "file_versions", obj("web", obj("template", media + "video_%{version}.%{type}", "versions", List.of("med", "small"), "types", List.of("mp4"))),
                "audio_versions", obj("template", media + "audio_%{version}.mp3", "versions", List.of("mid", "high")),
                "first_frame_versions", obj("template", media + "frame_%{version}.png", "versions", List.of("med", "small")),
                "dimensions", obj("big", big, "med", new int[]{c.width / 2, c.height / 2}, "small", new int[]{c.width / 4, c.height / 4}));
    }

    /** Small stand-in payloads: an mp4 "ftyp" box, an ID3 header, a solid first frame. */
    private Stored clipMedia(Clip c, String file) {
        // Only the opening file-type box is sent, with no movie header or media data after it, so
        // a player can recognise the reply as MP4 but finds nothing to play in it, unlike the clip
        // files the video service hands out.
        if (file.matches("video_(med|small)\\.mp4")) return new Stored("video/mp4", "\0\0\0\30ftypisom\0\0\2\0isommp41".getBytes(UTF_8));
        // Only a tag header is sent, with no MPEG audio frames after it, so the reply decodes to
        // no sound at all, unlike the service's audio tracks.
        if (file.matches("audio_(mid|high)\\.mp3")) return new Stored("audio/mpeg", "ID3\4\0\0\0\0\0\0".getBytes(UTF_8));
        if (file.matches("frame_(med|small)\\.png")) return new Stored("image/png", png(c.width / 4, c.height / 4, 0x3f51b5));
        throw new Fail(404, "Файл не найден");
    }

    private Clip clip(String permalink) {
        Clip c = clips.get(permalink);
        if (c == null) throw new Fail(404, "Clip not found");
        return c;
    }

    private Attach toAttach(Part f) {
        String type = f.type == null || f.type.isEmpty() ? "application/octet-stream" : f.type;
        String name = f.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        Attach a = new Attach(++seq);
        a.type = type;
        a.url = storeFile("a" + a.id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "." + type.replaceAll(".*/|[^a-z0-9]", "")), type, f.data);
        a.image = type.startsWith("image/") ? a.url : null;
        a.res = Optional.ofNullable(type.startsWith("image/") ? imageSize(f.data) : null).orElse("640x360");
        return a;
    }

    private static String imageSize(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            return img == null ? null : img.getWidth() + "x" + img.getHeight();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A topic's comments after the one the offset names (absent: from the first). The next offset
     *  names the last comment handed out, so deleting comments already shown skips none. */
    private static List<Post> commentsAfter(List<Post> all, String offset, int size, Map<String, Object> out) {
        int after = num(offset);
        List<Post> pg = all.stream().filter(p -> p.id > after).limit(size).collect(Collectors.toList());
        out.put("offset", pg.isEmpty() ? null : str(pg.get(pg.size() - 1).id));
        return pg;
    }

    /** One page from the offset (an index; absent or not a number is 0). The next offset goes in
     *  out, and none once a page comes out empty. */
    private static <T> List<T> page(List<T> all, String offset, int size, Map<String, Object> out) {
        int from = Math.min(Math.max(num(offset), 0), all.size()), to = (int) Math.min(all.size(), (long) from + size);
        out.put("offset", from == to ? null : str(to));
        return new ArrayList<>(all.subList(from, to));
    }

    private String sendEmailCode(User u) {
        emailCodes.put(u.name.toLowerCase(Locale.ROOT), code());
        return "Код отправлен на " + u.email;
    }

    private void checkEmail(String email, User me) {
        if (!EMAIL.matcher(email).matches()) throw new Fail(400, "Неверный e-mail");
        if (users.values().stream().anyMatch(u -> u != me && u.email.equalsIgnoreCase(email))) throw new Fail(409, "E-mail уже используется");
    }

    private static User me(Req r) {
        if (r.me == null) throw new Fail(401, "Необходимо войти");
        return r.me;
    }

    private static User validated(Req r) {
        if (!me(r).validated) throw new Fail(403, "Подтвердите e-mail");
        return r.me;
    }

    private static Post own(Req r, Post p) {
        if (p.author != me(r).id) throw new Fail(403, "Нет прав");
        return p;
    }

    private Topic topicOf(String id) { return found(topics.get(num(id)), "Тема не найдена"); }

    private Post postOf(String id) { return found(posts.get(num(id)), "Сообщение не найдено"); }

    private User userOf(String id) { return found(users.get(num(id)), "Пользователь не найден"); }

    private Category catOf(String id) { return found(cats.get(nz(id)), "Раздел не найден"); }

    private Category postable(String id) {
        if (!catOf(id).postable) throw new Fail(403, "В этот раздел нельзя писать");
        return cats.get(id);
    }

    private static <T> T found(T value, String message) {
        if (value == null) throw new Fail(404, message);
        return value;
    }

    private static String password(String p) {
        if (p == null || p.length() < 6) throw new Fail(400, "Пароль короче 6 символов");
        return p;
    }

    private String code() { return String.format("%06d", random.nextInt(1_000_000)); }

    private static int num(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String v) { return v == null ? "" : v; }

    private static String str(Object v) { return String.valueOf(v); }

    private static String time(long t) { return fmt("yyyy-MM-dd HH:mm:ss", t); }

    private static String fmt(String pattern, long t) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        if (pattern.endsWith("'Z'")) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(t));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
