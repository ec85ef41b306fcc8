// Stands in for the app's own server: https + wss on 127.0.0.1:443, in-memory data, mail written to the log.
import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.UploadedFile;
import io.javalin.websocket.WsContext;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;
import javax.imageio.ImageIO;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.json.JSONArray;
import org.json.JSONObject;

public class Server {
    static final int PAGE = 20;
    static final Object LOCK = new Object();

    static class M {
        String id, uid, username, email, pass, sex = "1", status = "", relation = "", country = "", province = "", city = "",
            origin = "", birthday = "", bio = "", seek = "";
        boolean verified, disabled, banned, gold, fake, photo, waiting, notif = true;
        long registered = now(), last = now();
        Map<String, String> crit = new HashMap<>(Map.of("e", "0", "m", "0", "w", "0", "s", "0", "i", "0", "p", "0",
            "amin", "0", "amax", "0", "sc", ""));
        List<String> album = new ArrayList<>();
        Map<String, Integer> newChats = new HashMap<>();
    }
    record Msg(int id, String from, String to, String text, long time, boolean[] lu, Set<String> hidden) {}
    record Note(int id, String to, String from, String text, long time, boolean[] lu) {}
    record Visit(String from, String to, long time, boolean[] seen) {}
    record Act(String from, String text, long time) {}

    static final Map<String, M> members = new LinkedHashMap<>();
    static final List<Msg> msgs = new ArrayList<>();
    static final List<Note> notes = new ArrayList<>();
    static final List<Visit> visits = new ArrayList<>();
    static final List<Act> acts = new ArrayList<>();
    static final Set<String> likes = new HashSet<>(), requests = new HashSet<>(), friends = new HashSet<>(),
        blocks = new HashSet<>(), reports = new HashSet<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, WsContext> socks = new HashMap<>();
    static final Map<String, String> sockIds = new HashMap<>();
    static final Map<String, String> countryNames = new LinkedHashMap<>();
    static final List<String[]> places = new ArrayList<>();
    static final List<String> pickerOrder = new ArrayList<>();
    static int nextId = 1, nextMsg = 1, nextNote = 1;

    static long now() { return System.currentTimeMillis(); }
    static void log(String s) { System.out.println(new Date() + " " + s); }
    static String date(long t) { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t)); }

    public static void main(String[] a) throws Exception {
        loadPlaces(Paths.get(a[1]), Paths.get(a[2]));
        M admin = newMember("admin", "admin@localhost", "admin", "1", "1980-01-01");
        admin.verified = true;
        Javalin app = Javalin.create(cfg -> {
            cfg.showJavalinBanner = false;
            cfg.http.maxRequestSize = 200_000_000L;
            cfg.jetty.addConnector((server, http) -> {
                SslContextFactory.Server ssl = new SslContextFactory.Server();
                ssl.setKeyStorePath(a[0]);
                ssl.setKeyStorePassword("changeit");
                ServerConnector c = new ServerConnector(server, ssl, new HttpConnectionFactory(http));
                c.setHost("127.0.0.1");
                c.setPort(443);
                return c;
            });
            cfg.jetty.modifyWebSocketServletFactory(f -> f.setIdleTimeout(Duration.ofHours(2)));
        });
        app.post("/Android/uploadimage.php", ctx -> ctx.result(locked(() -> uploadProfile(ctx.uploadedFile("imageFile")))));
        app.post("/Android/uploadimagechat.php", ctx -> ctx.result(locked(() -> uploadChat(ctx.uploadedFile("imageFile")))));
        app.post("/Android/{name}", Server::call);
        app.get("/jqueryupload/showmob.php", ctx -> ctx.html(locked(() -> album(ctx, null))));
        app.post("/jqueryupload/showmob.php", ctx -> ctx.html(locked(() -> album(ctx, ctx.uploadedFiles("files")))));
        app.get("/*", ctx -> {
            byte[] b;
            synchronized (LOCK) { b = files.get(ctx.path().substring(1)); }
            if (b == null) ctx.status(404).result("not found");
            else ctx.contentType(type(ctx.path())).result(b);
        });
        app.ws("/wss", ws -> {
            ws.onConnect(c -> { synchronized (LOCK) { wsConnect(c); } });
            ws.onMessage(c -> { synchronized (LOCK) { wsMessage(c, new JSONObject(c.message())); } });
            ws.onClose(c -> { synchronized (LOCK) { socks.remove(c.sessionId()); sockIds.remove(c.sessionId()); } });
        });
        try { app.start(); } catch (Exception e) { e.printStackTrace(System.out); System.exit(1); }
        log("server up");
    }

    interface Body { String get() throws Exception; }
    static String locked(Body b) throws Exception { synchronized (LOCK) { return b.get(); } }

    static String type(String p) {
        p = p.toLowerCase();
        return p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : p.endsWith(".png") ? "image/png"
            : p.endsWith(".mp3") ? "audio/mpeg" : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    // ---- places: countries in the app's picker order ([alpha] + flags_array) and names, read from its res/values
    static void loadPlaces(Path file, Path res) throws Exception {
        for (String l : Files.readAllLines(file))
            if (!l.isBlank() && !l.startsWith("#")) places.add(Arrays.copyOf(l.split(";", -1), 4));
        StringBuilder x = new StringBuilder();
        if (Files.isDirectory(res)) for (Path p : Files.list(res).toList()) x.append(Files.readString(p));
        List<String> flags = items(x, "flags_array"), names = items(x, "countries_array");
        Matcher alpha = Pattern.compile("<string name=\"alpha\">([^<]*)<").matcher(x), main = Pattern.compile("<string name=\"mainCountry\">([^<]*)<").matcher(x);
        if (alpha.find() && main.find()) { pickerOrder.add(alpha.group(1).trim().toLowerCase()); countryNames.put(pickerOrder.get(0), main.group(1)); }
        for (int i = 0; i < flags.size(); i++) { pickerOrder.add(flags.get(i).toLowerCase()); if (i < names.size()) countryNames.put(flags.get(i).toLowerCase(), names.get(i)); }
        if (pickerOrder.isEmpty()) places.stream().map(r -> r[0]).distinct().forEach(pickerOrder::add);
    }

    static List<String> items(CharSequence x, String name) {
        Matcher m = Pattern.compile("<string-array name=\"" + name + "\">(.*?)</string-array>", Pattern.DOTALL).matcher(x);
        return m.find() ? Pattern.compile("<item>([^<]*)</item>").matcher(m.group(1)).results().map(r -> r.group(1).trim()).toList() : List.of();
    }

    // A country is a flag code or a 1-based index into the picker order.
    static String cc(String c) {
        if (c.matches("\\d+")) { int i = Integer.parseInt(c) - 1; return i >= 0 && i < pickerOrder.size() ? pickerOrder.get(i) : ""; }
        return c.toLowerCase();
    }

    static JSONObject placeList(Stream<String> s) {
        List<String> l = new ArrayList<>(s.filter(x -> !x.isEmpty()).distinct().sorted().toList());
        l.add(0, l.isEmpty() ? "1" : "2");
        return er(l.size() > 1 ? 0 : 1).put("list", new JSONArray(l));
    }

    static Stream<String[]> in(String c, String p, String d) {
        return places.stream().filter(r -> r[0].equals(cc(c)) && (p.isEmpty() || r[1].equals(p)) && (d.isEmpty() || r[2].equals(d)));
    }

    static JSONObject getProvince(P p) { return placeList(in(p.s("country"), "", "").map(r -> r[1])); }
    static JSONObject getDepartments(P p) { return placeList(in(p.s("country"), p.s("province"), "").map(r -> r[2])); }
    static JSONObject getCities(P p) { return placeList(in(p.s("country"), p.s("province"), p.s("department")).map(r -> r[3])); }

    // ---- request plumbing: /Android/<method>.php runs the static method of that name taking P
    static class P {
        final Map<String, String> f = new HashMap<>();
        String s(String k) { return f.getOrDefault(k, "").trim(); }
        int i(String k) { try { return Integer.parseInt(s(k)); } catch (Exception e) { return 0; } }
        M me() { return auth(s("iduser"), s("uid")); }
        M other() { return live(s("ilotr")); }
    }

    static M auth(String id, String uid) {
        M m = members.get(id);
        if (m == null || uid.isEmpty() || !m.uid.equals(uid)) return null;
        m.last = now();
        return m;
    }

    static M live(String id) { M m = members.get(id); return m == null || m.disabled || m.banned ? null : m; }

    static void call(Context ctx) {
        String name = ctx.pathParam("name").replaceAll("\\.php$", "");
        P p = new P();
        ctx.formParamMap().forEach((k, v) -> p.f.put(k, v.isEmpty() ? "" : v.get(0)));
        JSONObject out;
        synchronized (LOCK) {
            try {
                Method m = Server.class.getDeclaredMethod(name, P.class);
                out = (JSONObject) m.invoke(null, p);
            } catch (NoSuchMethodException e) {
                out = er(50);
            } catch (Exception e) {
                e.printStackTrace(System.out);
                out = er(500);
            }
        }
        ctx.contentType("application/json").result(out.toString());
    }

    static JSONObject er(Object code) { return new JSONObject().put("er", String.valueOf(code)); }

    // Row 0 carries the status and header keys; without rows it is a header row alone.
    static JSONObject rows(Object code, List<JSONObject> rows, JSONObject head) {
        List<JSONObject> l = new ArrayList<>(rows);
        if (l.isEmpty()) l.add(new JSONObject());
        JSONObject r0 = l.get(0).put("er", String.valueOf(code));
        for (String k : head.keySet()) r0.put(k, head.get(k));
        return er(code).put("list", new JSONArray(l));
    }

    static <T> List<T> page(List<T> l, int page) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
        return from >= l.size() ? List.of() : l.subList(from, Math.min(l.size(), from + PAGE));
    }

    static int pages(int n) { return Math.max(1, (n + PAGE - 1) / PAGE); }

    // ---- member facts
    static M newMember(String username, String email, String pass, String sex, String birthday) {
        M m = new M();
        m.id = String.valueOf(nextId++);
        m.uid = UUID.randomUUID().toString().replace("-", "");
        m.username = username; m.email = email; m.pass = pass; m.sex = "2".equals(sex) ? "2" : "1"; m.birthday = birthday;
        if (!pickerOrder.isEmpty()) m.country = pickerOrder.get(0);
        members.put(m.id, m);
        return m;
    }

    static LocalDate birth(String b) {
        try {
            return b.matches("\\d{4}-\\d{1,2}-\\d{1,2}") ? LocalDate.parse(b, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d"))
                : LocalDate.parse(b, java.time.format.DateTimeFormatter.ofPattern("d-M-yyyy"));
        } catch (Exception e) { return null; }
    }

    static int age(M m) { LocalDate b = birth(m.birthday); return b == null ? 0 : Period.between(b, LocalDate.now()).getYears(); }

    static int astro(M m) {
        LocalDate b = birth(m.birthday);
        if (b == null) return 0;
        int md = b.getMonthValue() * 100 + b.getDayOfMonth(), s = 4;
        int[] st = {120, 219, 321, 420, 521, 621, 723, 823, 923, 1023, 1122, 1222}, sg = {11, 7, 2, 10, 5, 3, 6, 12, 1, 9, 8, 4};
        for (int i = 0; i < 12; i++) if (md >= st[i]) s = sg[i];
        return s;
    }

    // Confidence: share of the profile that is filled in, 0.0 to 1.0.
    static double trust(M m) {
        int n = 0;
        for (String s : new String[]{m.bio, m.seek, m.status, m.relation, m.city, m.province, m.origin, m.birthday})
            if (!s.isEmpty()) n++;
        if (m.photo) n++;
        if (m.verified) n++;
        return n / 10.0;
    }

    static int indice(M m) { return 5 - (int) Math.round(trust(m) * 4); }
    static boolean online(M m) { return sockIds.values().stream().anyMatch(v -> v.replaceAll("\\D", "").equals(m.id)); }
    static String lastseen(M m) { return online(m) ? "0" : String.valueOf(Math.max(1, (now() - m.last) / 60000)); }
    // "2"/"3" = no photo (male/female), "1" = photo
    static String photoCode(M m) { return m.photo ? "1" : "2".equals(m.sex) ? "3" : "2"; }
    // "1"/"2" = no photo (male/female), "3" = photo
    static String iCode(M m) { return m.photo ? "3" : "2".equals(m.sex) ? "2" : "1"; }
    static String country(M m) { return countryNames.getOrDefault(m.country, m.country.toUpperCase()); }
    static String label(String v, String... names) { try { return names[Integer.parseInt(v) - 1]; } catch (Exception e) { return ""; } }
    static String statusText(M m) { return label(m.status, "Single", "Engaged", "Divorced", "Complicated", "Widowed"); }
    static String relationText(M m) { return label(m.relation, "Serious relationship", "Friendship", "Short-term"); }
    static boolean blocked(String a, String b) { return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a); }

    static List<M> visible(M me) {
        List<M> l = members.values().stream().filter(m -> m != me && !m.disabled && !m.banned && !blocked(me.id, m.id))
            .collect(Collectors.toList());
        l.sort(Comparator.comparing((M m) -> !online(m)).thenComparing(m -> -m.last));
        return l;
    }

    static void notify(String to, String from, String text) { notes.add(new Note(nextNote++, to, from, text, now(), new boolean[1])); }

    static JSONObject searchRow(M m) {
        return new JSONObject().put("usernamei", m.username).put("id", photoCode(m)).put("li", m.country.toUpperCase())
            .put("lastseen", lastseen(m)).put("country", country(m)).put("idchat", m.id).put("age", String.valueOf(age(m)));
    }

    static JSONObject profileRow(M m) {
        return new JSONObject().put("email", m.email).put("livingin", m.province).put("livinginc", m.city).put("job", "")
            .put("lookingfor", relationText(m)).put("actualrel", statusText(m)).put("annonce", m.bio).put("annonce2", m.seek)
            .put("registered", date(m.registered)).put("yeux", "").put("cheuveux", "").put("physique", "").put("demenage", "")
            .put("fumeur", "").put("aenfants", "").put("veuenfants", "").put("religion", "").put("country", country(m))
            .put("age1", String.valueOf(age(m))).put("rating", String.valueOf(likes.stream().filter(k -> k.endsWith(">" + m.id)).count()));
    }

    // ---- account
    static boolean validEmail(String e) { return e.matches("[^@\\s]+@[^@\\s]+"); }

    static JSONObject login(M m, P p) {
        if (m == null) return er(0);
        if (m.banned) return er(100);
        if (m.disabled) return er(300);
        m.last = now();
        log("login " + m.username + " (" + m.id + ")");
        return er(1).put("username", m.username).put("email", m.email).put("uid", m.uid).put("iduser", m.id);
    }

    static JSONObject loginUser(P p) {
        String u = p.s("username");
        return login(members.values().stream().filter(m -> (m.username.equalsIgnoreCase(u) || m.email.equalsIgnoreCase(u))
            && m.pass.equals(p.s("password"))).findFirst().orElse(null), p);
    }

    static JSONObject loginFinger(P p) {
        M m = auth(p.s("iduser"), p.s("uid"));
        return login(m != null && m.username.equalsIgnoreCase(p.s("username")) ? m : null, p);
    }

    static JSONObject forgotPassword(P p) {
        String e = p.s("email");
        if (e.isEmpty()) return er(8);
        if (!validEmail(e)) return er(4);
        M m = members.values().stream().filter(x -> x.email.equalsIgnoreCase(e)).findFirst().orElse(null);
        if (m == null) return er(5);
        m.pass = UUID.randomUUID().toString().substring(0, 8);
        log("MAIL to " + m.email + ": your new password is " + m.pass);
        return er(0);
    }

    static JSONObject registerUser(P p) {
        String u = p.s("username"), e = p.s("email");
        if (u.isEmpty() || p.s("password").length() < 4 || !validEmail(e) || birth(p.s("birthday")) == null) return er(100);
        if (!u.matches("[\\p{L}\\p{N}_.-]{3,30}")) return er(700);
        if (members.values().stream().anyMatch(m -> m.username.equalsIgnoreCase(u))) return er(999);
        if (members.values().stream().anyMatch(m -> m.email.equalsIgnoreCase(e))) return er(998);
        M m = newMember(u, e, p.s("password"), p.s("sex"), p.s("birthday"));
        if (age(m) < 18) { members.remove(m.id); return er(100); }
        // status and relation come as the register pickers' 0-based indexes; stored 1-based like the filter's codes
        m.status = p.s("status").matches("\\d") ? String.valueOf(p.i("status") + 1) : "";
        m.relation = p.s("relation").matches("\\d") ? String.valueOf(p.i("relation") + 1) : "";
        if (!cc(p.s("livingin")).isEmpty()) m.country = cc(p.s("livingin"));
        m.province = p.s("province"); m.city = p.s("city"); m.origin = cc(p.s("origin"));
        m.bio = p.s("mybio"); m.seek = p.s("hisbio");
        m.verified = p.s("code").equals(codes.get(e.toLowerCase()));
        acts.add(new Act(m.id, m.username + " joined", now()));
        log("registered " + u + " (" + m.id + ")");
        return er(0);
    }

    static JSONObject sendEmailVerificationCode(P p) {
        if (!validEmail(p.s("email"))) return er(4);
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        codes.put(p.s("email").toLowerCase(), code);
        log("MAIL to " + p.s("email") + ": your verification code is " + code);
        return er(0);
    }

    static JSONObject checkEmailVerificationCode(P p) {
        return er(p.s("code").equals(codes.get(p.s("email").toLowerCase())) ? 0 : 5);
    }

    static JSONObject verifyAccount(P p) {
        M m = p.me();
        if (m == null) return er(100);
        if (!p.s("code").equals(codes.get(m.email.toLowerCase()))) return er(5);
        m.verified = true;
        return er(0);
    }

    static JSONObject isGold(P p) { M m = p.me(); return er(m != null && m.gold ? 1 : 0); }

    static JSONObject setGold(P p) {
        M m = p.me();
        if (m == null || p.s("token").isEmpty()) return er(100);
        m.gold = true;
        log("gold for " + m.username + ": order " + p.s("orderid") + " product " + p.s("productid"));
        return er(0);
    }

    static JSONObject isreachible(P p) { return er(0); }
    static JSONObject getNotif(P p) { return er(p.me() == null ? 100 : 0); }

    static JSONObject updateNotif(P p) {
        M m = p.me();
        if (m == null) return er(100);
        m.notif = "1".equals(p.s("noti"));
        return er(0);
    }

    static JSONObject disableFunc(P p) {
        M m = p.me();
        if (m == null) return er(100);
        if ("2".equals(p.s("activate"))) members.remove(m.id); else m.disabled = true;
        return er(0);
    }

    static JSONObject updateage(P p) {
        M m = p.me();
        if (m == null) return er(404);
        String b = p.s("yyyy") + "-" + p.s("mm") + "-" + p.s("dd"), old = m.birthday;
        m.birthday = b;
        if (birth(b) == null || age(m) < 18) { m.birthday = old; return er(400); }
        return er(0);
    }

    static JSONObject jsonnow(P p) {
        M m = p.me();
        if (m == null) return er(100);
        String st = m.verified ? "0" : "4";
        long vis = visits.stream().filter(v -> v.to.equals(m.id) && !v.seen[0]).count();
        long unread = msgs.stream().filter(x -> x.to.equals(m.id) && !x.lu[0] && !x.hidden.contains(m.id)).count();
        long nn = notes.stream().filter(n -> n.to.equals(m.id) && !n.lu[0]).count();
        long assis = msgs.stream().filter(x -> x.to.equals(m.id) && x.from.equals("1") && !x.lu[0]).count();
        long pics = "1".equals(m.id) ? members.values().stream().filter(x -> x.waiting).count() : 0;
        return er(st).put("list", new JSONArray(List.of(st, "" + vis, "" + unread, "" + nn, "" + indice(m), "" + assis, "" + pics,
            m.gold ? "1" : "0", "1".equals(m.id) ? "1" : "0")));
    }

    // ---- profiles
    static JSONObject getInfoMyProfile(P p) {
        M m = p.me();
        if (m == null) return er(100);
        return rows(0, List.of(profileRow(m).put("photo", iCode(m)).put("aes", "0")), new JSONObject());
    }

    static JSONObject getInfoProfile(P p) {
        M me = p.me(), o = p.other();
        if (me == null || o == null) return er(100);
        if (me != o) {
            visits.removeIf(v -> v.from.equals(me.id) && v.to.equals(o.id));
            if (!blocked(me.id, o.id)) visits.add(new Visit(me.id, o.id, now(), new boolean[1]));
        }
        return rows(0, List.of(profileRow(o).put("ilotr", o.id).put("ulotr", o.username).put("photo", photoCode(o))
            .put("lastseen", lastseen(o)).put("indice", "" + indice(o)).put("indicet", "" + trust(o)).put("astro", "" + astro(o))),
            new JSONObject());
    }

    static JSONObject ProfileAd(P p) {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || o == null) return er(100);
        return rows(0, List.of(new JSONObject().put("lastseen", lastseen(o)).put("photo", photoCode(o)).put("lookingfor", relationText(o))
            .put("annonce", o.bio).put("annonce2", o.seek).put("registered", date(o.registered)).put("country", country(o))
            .put("realcountry", country(o)).put("age1", "" + age(o)).put("ulotr", o.username)), new JSONObject());
    }

    static JSONObject additionalinfo(P p) {
        M o = members.get(p.s("ilotr"));
        if (p.me() == null || o == null) return er(0);
        return er(o.gold ? (o.fake ? 4 : 2) : (o.fake ? 3 : 1)).put("bg", o.photo ? "background" + o.id + ".jpg" : "");
    }

    // ---- lists of members
    static JSONObject getInfoForSearch(P p) {
        M me = p.me();
        if (me == null) return er(100);
        return searchList(visible(me), p.i("page"));
    }

    static JSONObject searchList(List<M> all, int page) {
        List<JSONObject> r = page(all, page).stream().map(Server::searchRow).toList();
        return rows(r.isEmpty() ? 3 : 0, r, new JSONObject().put("nbPage", "" + pages(all.size())));
    }

    static boolean eq(String want, String have) { return want.isEmpty() || want.equals(have); }

    static JSONObject getFilter(P p) {
        M me = p.me();
        if (me == null) return er(100);
        int amin = p.i("agemin"), amax = p.i("agemax");
        // sex as Filtering sends it: its radio index + 1, woman first
        String sex = p.s("sex").equals("1") ? "2" : p.s("sex").equals("2") ? "1" : "", c = p.s("country").isEmpty() ? "" : cc(p.s("country")), city = p.s("city").replace("*", "");
        String o = p.s("origins").isEmpty() ? "" : cc(p.s("origins"));
        double conf = p.s("confiance").isEmpty() ? 0 : Double.parseDouble(p.s("confiance"));
        Predicate<M> ok = m -> eq(sex, m.sex) && (amin <= 0 || age(m) >= amin) && (amax <= 0 || age(m) <= amax)
            && eq(c, m.country) && eq(city, m.city) && (!"1".equals(p.s("photo")) || m.photo) && eq(p.s("province"), m.province)
            && eq(p.s("cherche"), m.relation) && eq(p.s("statut"), m.status) && trust(m) >= conf && eq(o, m.origin);
        // fields no screen can fill in yet: a set filter matches nobody
        for (String k : new String[]{"diplome", "faith", "fumeur", "cheuveux", "yeux", "physique", "taille", "aenfants", "veuenfants", "demenage"})
            if (!p.s(k).isEmpty()) ok = m -> false;
        return searchList(visible(me).stream().filter(ok).toList(), p.i("page"));
    }

    // Parallel arrays under "results" when more than one entry, plain values when exactly one.
    static JSONObject results(List<JSONObject> rows) {
        JSONObject r = new JSONObject();
        if (rows.size() == 1) return rows.get(0);
        for (JSONObject o : rows) for (String k : o.keySet()) r.append(k, o.get(k));
        return r;
    }

    static JSONObject remplisearch(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<M> all = visible(me), l = page(all, p.i("page"));
        return er(0).put("nbPage", "" + pages(all.size())).put("longue", "" + l.size()).put("results", results(l.stream().map(m ->
            new JSONObject().put("iv", m.id).put("a", "" + age(m)).put("se", m.sex).put("p", photoCode(m)).put("ls", lastseen(m))
                .put("u", m.username).put("co", country(m)).put("li", m.country.toUpperCase())).toList()));
    }

    static List<Visit> visitors(M me) {
        return visits.stream().filter(v -> v.to.equals(me.id) && live(v.from) != null).sorted(Comparator.comparing(v -> -v.time)).toList();
    }

    static JSONObject getInfoForSeen(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<Visit> l = page(visitors(me), p.i("page"));
        l.forEach(v -> v.seen[0] = true);
        List<JSONObject> r = l.stream().map(v -> { M m = members.get(v.from);
            return new JSONObject().put("usernamei", m.username).put("id", photoCode(m)).put("q", date(v.time)).put("idchat", m.id)
                .put("li", m.country.toUpperCase()); }).toList();
        return rows(r.isEmpty() ? 3 : 0, r, new JSONObject().put("aes", "0").put("l", "" + r.size()));
    }

    static JSONObject rempliseen(P p) {
        M me = p.me();
        if (me == null) return er(100);
        int page = Math.max(1, p.i("page"));
        List<Visit> l = page(visitors(me), page);
        l.forEach(v -> v.seen[0] = true);
        List<JSONObject> r = l.stream().map(v -> { M m = members.get(v.from);
            return new JSONObject().put("iv", m.id).put("a", "" + age(m)).put("se", m.sex).put("p", m.photo ? "1" : "0")
                .put(l.size() == 1 ? "ls" : "q", date(v.time)).put("u", m.username).put("co", country(m)); }).toList();
        return er(0).put("longue", "" + r.size()).put("page", "" + page).put("results", results(r));
    }

    // ---- friends, likes, blocks, reports
    static boolean isFriend(String a, String b) { return friends.contains(a + ">" + b); }

    static List<M> friendList(M me, String which) {
        if ("pics".equals(which)) return "1".equals(me.id) ? members.values().stream().filter(m -> m.waiting).toList() : List.of();
        return members.values().stream().filter(m -> live(m.id) != null && (isFriend(me.id, m.id) || requests.contains(m.id + ">" + me.id)))
            .toList();
    }

    static JSONObject friendRow(M me, M m, boolean pics) {
        return new JSONObject().put("usernamei", m.username).put("id", pics ? "5" : photoCode(m)).put("idchat", m.id)
            .put("f", isFriend(me.id, m.id) || pics ? "1" : "0");
    }

    static JSONObject getFriends(P p) {
        M me = p.me();
        if (me == null) return er(100);
        if (me.disabled || me.banned) return er(2);
        boolean pics = "pics".equals(p.s("which"));
        List<JSONObject> r = page(friendList(me, p.s("which")), 1).stream().map(m -> friendRow(me, m, pics)).toList();
        return rows(0, r, new JSONObject().put("aes", "0").put("l", "" + r.size()));
    }

    static JSONObject getfriendsL(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<M> l = page(friendList(me, ""), p.i("page"));
        if (l.isEmpty()) return er(3);
        return er(1).put("lo", "" + l.size()).put("results", results(l.stream().map(m -> new JSONObject().put("ids", m.id).put("s", m.sex)
            .put("p", m.photo ? "1" : m.waiting ? "5" : "0").put("us", m.username).put("f", isFriend(me.id, m.id) ? "1" : "0")).toList()));
    }

    static JSONObject checkfriends(P p) {
        M me = p.me(), o = p.other();
        if (me == null || o == null) return er(800);
        return er(isFriend(me.id, o.id) ? 1 : requests.contains(me.id + ">" + o.id) ? 3 : requests.contains(o.id + ">" + me.id) ? 2 : 0);
    }

    static final int MAX_FRIENDS = 20;

    static JSONObject addfriend(P p) {
        M me = p.me(), o = p.other();
        if (me == null || o == null || me == o) return er(800);
        String a = me.id + ">" + o.id, b = o.id + ">" + me.id;
        switch (p.s("state")) {
            case "1", "2" -> {
                if (blocked(me.id, o.id)) return er(444);
                if (requests.contains(b)) {
                    requests.remove(b); friends.add(a); friends.add(b);
                    notify(o.id, me.id, me.username + " accepted your friend request");
                    return er(1);
                }
                if ("2".equals(p.s("state"))) return er(555);
                long mine = Stream.concat(friends.stream(), requests.stream()).filter(k -> k.startsWith(me.id + ">")).count();
                if (!isFriend(me.id, o.id) && !requests.contains(a) && mine >= MAX_FRIENDS) return er(111);
                if (!isFriend(me.id, o.id) && requests.add(a)) notify(o.id, me.id, me.username + " wants to be your friend");
                return er(isFriend(me.id, o.id) ? 1 : 2);
            }
            case "3", "5" -> { requests.remove(a); requests.remove(b); friends.remove(a); friends.remove(b); return er(0); }
            default -> { return er(800); }
        }
    }

    static JSONObject makelike(P p) {
        M me = p.me(), o = p.other();
        if (me == null || o == null || me == o) return er(800);
        String k = me.id + ">" + o.id;
        if ("0".equals(p.s("like"))) { likes.remove(k); return er(1); }
        if (blocked(me.id, o.id)) return er(444);
        if (likes.add(k)) notify(o.id, me.id, me.username + " likes you");
        return er(2);
    }

    static JSONObject doilike(P p) {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || o == null) return er(800);
        return er(likes.contains(me.id + ">" + o.id) ? 1 : 0);
    }

    static JSONObject getblock(P p) {
        M me = p.me();
        if (me == null) return er(100);
        return er(blocks.contains(me.id + ">" + p.s("hisid")) ? 11 : 12);
    }

    static JSONObject blocknow(P p) {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || o == null || me == o) return er(3);
        String k = me.id + ">" + o.id;
        if ("1".equals(p.s("which"))) {
            blocks.add(k);
            friends.remove(k); friends.remove(o.id + ">" + me.id); requests.remove(k); requests.remove(o.id + ">" + me.id);
            return er(1);
        }
        if ("2".equals(p.s("which"))) { blocks.remove(k); return er(2); }
        return er(4);
    }

    static JSONObject removeBlock(P p) {
        M me = p.me();
        if (me == null || !blocks.remove(me.id + ">" + p.s("ilotr"))) return er(100);
        return er(0);
    }

    static JSONObject reportnow(P p) {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || o == null || me == o) return er(3);
        if (!reports.add(me.id + ">" + o.id)) return er(666);
        notify("1", me.id, me.username + " reported " + o.username + " (" + o.id + ")");
        log("report: " + me.username + " about " + o.username);
        return er(1);
    }

    static JSONObject listBlocked(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<JSONObject> r = page(members.values().stream().filter(m -> blocks.contains(me.id + ">" + m.id)).toList(), p.i("page"))
            .stream().map(m -> new JSONObject().put("il", m.id).put("us", m.username).put("i", iCode(m))).toList();
        return rows(r.isEmpty() ? (p.i("page") > 1 ? 0 : 222) : 0, r, new JSONObject().put("lo", "" + r.size()));
    }

    // ---- privacy criteria (who may write to me)
    static final Map<String, String> CRIT = Map.of("marie", "e", "homme", "m", "femme", "w", "ephemere", "s", "indiceexig", "i", "photo", "p");

    static JSONObject getCriteria(P p) {
        M me = p.me();
        if (me == null) return er(100);
        JSONObject o = er(1);
        me.crit.forEach(o::put);
        return o;
    }

    static JSONObject updateCriteria(P p) {
        M me = p.me();
        String k = p.s("param"), v = p.s("value");
        if (me == null) return er(100);
        if (CRIT.containsKey(k)) me.crit.put(CRIT.get(k), "1".equals(v) ? "1" : "0");
        else if (k.equals("agemin") && v.matches("\\d+\\*\\d+")) { me.crit.put("amin", v.split("\\*")[0]); me.crit.put("amax", v.split("\\*")[1]); }
        else if (k.equals("pays")) me.crit.put("sc", v.equals("*") ? "" : v.toUpperCase());
        else return er(100);
        return er(1);
    }

    // 0 = may write; else the sendmessage code
    static int refuses(M to, M from) {
        Map<String, String> c = to.crit;
        if ("1".equals(c.get("p")) && !from.photo) return 777;
        if ("1".equals(c.get("i")) && indice(from) > 3) return 777;
        int a = age(from), amin = Integer.parseInt(c.get("amin")), amax = Integer.parseInt(c.get("amax"));
        boolean no = "1".equals(c.get("m")) && "1".equals(from.sex) || "1".equals(c.get("w")) && "2".equals(from.sex)
            || "1".equals(c.get("e")) && "2".equals(from.status) || "1".equals(c.get("s")) && "3".equals(from.relation)
            || amin > 0 && a < amin || amax > 0 && a > amax
            || !c.get("sc").isEmpty() && !Arrays.asList(c.get("sc").split("\\*")).contains(from.country.toUpperCase());
        return no ? 111 : 0;
    }

    // ---- messages
    static List<Msg> conv(M me, String other) {
        return msgs.stream().filter(x -> !x.hidden.contains(me.id) && (x.from.equals(me.id) && x.to.equals(other)
            || x.from.equals(other) && x.to.equals(me.id))).toList();
    }

    static void addMsg(String from, String to, String text) {
        msgs.add(new Msg(nextMsg++, from, to, text, now(), new boolean[1], new HashSet<>()));
    }

    static JSONObject sendmessage(P p) {
        M me = p.me(), o = members.get(p.s("hisid"));
        String t = p.s("message");
        if (me == null || t.isEmpty() || o == null || o == me) return er(1).put("m", "Message not sent.");
        if (live(o.id) == null) return er(101).put("m", "This member's account is closed.");
        if (blocked(me.id, o.id)) return er(666).put("m", "This member does not accept your messages.");
        int r = "1".equals(me.id) ? 0 : refuses(o, me);
        if (r == 777) return er(777).put("m", "This member only accepts messages from complete profiles with a photo.");
        if (r == 111) return er(111).put("m", "This member does not accept messages from profiles like yours.");
        if (conv(me, o.id).isEmpty() && !me.gold) {
            String day = LocalDate.now().toString();
            int n = me.newChats.merge(day, 1, Integer::sum);
            if (n > 10) { me.newChats.put(day, 10); return er(222).put("m", "You can start 10 new conversations a day. Gold members have no limit."); }
        }
        addMsg(me.id, o.id, t);
        return er(0).put("m", "");
    }

    static JSONObject msgRow(Msg x) {
        return new JSONObject().put("msgid", "" + x.id).put("message", x.text).put("date", date(x.time)).put("lu", x.lu[0] ? "1" : "0")
            .put("senderid", x.from).put("sender", x.from);
    }

    // finalid 0: the last 20 messages; else the newer ones (er 0), or 789 when more of mine were read since sommelu, or 3.
    static JSONObject getChatPrivate3(P p) { return chat(p.me(), members.get(p.s("hisid")), p.i("finalid"), p.i("sommelu"), 3); }

    // An empty assistance thread opens (0, its header row alone), so a first message can be written.
    static JSONObject getChatAssistance(P p) { return chat(p.me(), members.get(p.s("ilotr")), p.i("finalid"), p.i("sommelu"), 0); }

    static JSONObject chat(M me, M o, int finalid, int sommelu, int emptyCode) {
        if (me == null || o == null) return er(100);
        List<Msg> all = conv(me, o.id);
        all.stream().filter(x -> x.to.equals(me.id)).forEach(x -> x.lu[0] = true);
        long sl = all.stream().filter(x -> x.from.equals(me.id) && x.lu[0]).count();
        int last = all.isEmpty() ? 0 : all.get(all.size() - 1).id;
        List<Msg> tail = all.subList(Math.max(0, all.size() - PAGE), all.size()), l;
        int code;
        if (finalid <= 0) { l = tail; code = l.isEmpty() ? emptyCode : 0; }
        else if (last > finalid) { l = all.stream().filter(x -> x.id > finalid).toList(); code = 0; }
        else if (sl > sommelu) { l = tail; code = 789; }
        else { l = List.of(); code = 3; }
        JSONObject head = new JSONObject().put("finalid", "" + last).put("sl", "" + sl).put("l", "" + l.size()).put("titre", o.username)
            .put("idchat", o.id).put("photo", photoCode(o)).put("reponse", "0").put("age", "" + age(o)).put("li", o.country.toUpperCase());
        return rows(code, l.stream().map(x -> msgRow(x).put("sl", "" + sl)).toList(), head);
    }

    static JSONObject delMessage(P p) {
        M me = p.me();
        if (me == null) return er(500);
        Msg x = msgs.stream().filter(m -> String.valueOf(m.id).equals(p.s("msgid"))).findFirst().orElse(null);
        if (x == null) return er(2);
        if (!x.from.equals(me.id)) return er(0);
        msgs.remove(x);
        return er(1);
    }

    static JSONObject delConv(P p) {
        M me = p.me();
        if (me == null) return er(2);
        List<Msg> l = conv(me, p.s("idchat"));
        l.forEach(x -> x.hidden.add(me.id));
        return er(l.isEmpty() ? 3 : 1);
    }

    static String preview(String t) {
        return t.startsWith("*|*image*|*") ? "[image]" : t.startsWith("*|*audio*|*") ? "[audio]" : t.startsWith("*|*video*|*") ? "[video]" : t;
    }

    static JSONObject inboxRow(M me, M o, Msg x) {
        long n = msgs.stream().filter(m -> m.from.equals(o.id) && m.to.equals(me.id) && !m.lu[0] && !m.hidden.contains(me.id)).count();
        return new JSONObject().put("usernamei", o.username).put("messagei", x == null ? "" : preview(x.text)).put("isnew", "" + n)
            .put("idchat", o.id).put("r", x != null && x.from.equals(me.id) ? "1" : "0").put("photo", photoCode(o))
            .put("datei", x == null ? "" : date(x.time));
    }

    static List<JSONObject> inbox(M me) {
        Map<String, Msg> last = new LinkedHashMap<>();
        for (int i = msgs.size() - 1; i >= 0; i--) {
            Msg x = msgs.get(i);
            if (x.hidden.contains(me.id) || !x.from.equals(me.id) && !x.to.equals(me.id)) continue;
            last.putIfAbsent(x.from.equals(me.id) ? x.to : x.from, x);
        }
        return last.entrySet().stream().filter(e -> members.containsKey(e.getKey()))
            .map(e -> inboxRow(me, members.get(e.getKey()), e.getValue())).toList();
    }

    static JSONObject GetInbox(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<JSONObject> all = inbox(me), l = page(all, p.i("page"));
        return rows(l.isEmpty() ? 3 : 0, l, new JSONObject().put("nbPage", "" + pages(all.size())));
    }

    // The chat room: members online now.
    static JSONObject getInfoForChat(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<JSONObject> l = visible(me).stream().filter(Server::online).map(o -> { List<Msg> c = conv(me, o.id);
            return inboxRow(me, o, c.isEmpty() ? null : c.get(c.size() - 1)); }).toList();
        return rows(0, l, new JSONObject());
    }

    // ---- notifications and activities (lang "a*.." = the assistance threads with the admin)
    static JSONObject listNotifications(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<Note> l = page(notes.stream().filter(n -> n.to.equals(me.id) && members.containsKey(n.from))
            .sorted(Comparator.comparing(n -> -n.time)).toList(), p.i("page"));
        if (l.isEmpty() && p.i("page") <= 1) return er(222);
        List<JSONObject> r = new ArrayList<>(List.of(new JSONObject().put("er", "0").put("lo", "" + l.size())));
        for (Note n : l) { M f = members.get(n.from);
            r.add(new JSONObject().put("c", n.text).put("q", date(n.time)).put("us", f.username).put("il", f.id).put("i", iCode(f))
                .put("lu", n.lu[0] ? "1" : "0").put("id", "" + n.id)); n.lu[0] = true; }
        return er(0).put("list", new JSONArray(r));
    }

    static JSONObject deleteNotification(P p) {
        M me = p.me();
        if (me == null || !notes.removeIf(n -> n.to.equals(me.id) && String.valueOf(n.id).equals(p.s("id")))) return er(100);
        return er(0);
    }

    static JSONObject actRow(M m, String text, long t) {
        return new JSONObject().put("c", text).put("q", date(t)).put("us", m.username).put("il", m.id).put("i", photoCode(m));
    }

    static JSONObject listActivities(P p) {
        M me = p.me();
        if (me == null) return er(100);
        List<JSONObject> all;
        if (p.s("lang").startsWith("a*")) {
            all = new ArrayList<>();
            if (!"1".equals(me.id)) { List<Msg> c = conv(me, "1");
                all.add(actRow(members.get("1"), c.isEmpty() ? "" : preview(c.get(c.size() - 1).text), c.isEmpty() ? now() : c.get(c.size() - 1).time)); }
            else for (JSONObject o : inbox(me)) all.add(actRow(members.get(o.getString("idchat")), o.getString("messagei"), now()).put("q", o.getString("datei")));
        } else all = acts.stream().filter(x -> live(x.from) != null && !blocked(me.id, x.from)).sorted(Comparator.comparing(x -> -x.time))
            .map(x -> actRow(members.get(x.from), x.text, x.time)).toList();
        List<JSONObject> l = page(all, p.i("page"));
        return rows(l.isEmpty() ? (p.i("page") > 1 ? 0 : 222) : 0, l, new JSONObject().put("lo", "" + l.size()));
    }

    // ---- photos: profile photo moderation, album
    static String uploadProfile(UploadedFile f) throws Exception {
        if (f == null) return "3";
        M m = members.get(f.filename().replaceAll("\\.jpg$", ""));
        if (m == null || m.banned) return "2";
        byte[] b = f.content().readAllBytes();
        if (b.length == 0) return "3";
        files.put("users/profileswaiting/" + m.id + ".jpg", b);
        files.put("users/thumbswaiting/" + m.id + ".jpg", b);
        m.waiting = true;
        log("photo of " + m.username + " waits for moderation");
        return "1";
    }

    static String uploadChat(UploadedFile f) throws Exception {
        if (f == null) return "3";
        String n = f.filename();
        String[] k = n.split("_");
        M from = k.length < 4 ? null : live(k[0]), to = k.length < 4 ? null : live(k[1]);
        if (from == null || to == null || blocked(from.id, to.id) || !n.matches("[\\w.-]+\\.(jpg|mp3|mp4)")) return "2";
        byte[] b = f.content().readAllBytes();
        if (b.length == 0) return "3";
        files.put("users/emails/profiles/" + n, b);
        addMsg(from.id, to.id, (n.endsWith(".mp3") ? "*|*audio*|*" : n.endsWith(".mp4") ? "*|*video*|*" : "*|*image*|*") + n);
        return "1";
    }

    static void movePic(M m, boolean keep) {
        byte[] b = files.remove("users/profileswaiting/" + m.id + ".jpg");
        files.remove("users/thumbswaiting/" + m.id + ".jpg");
        m.waiting = false;
        if (keep && b != null) { files.put("users/profiles/" + m.id + ".jpg", b); files.put("users/thumbs/" + m.id + ".jpg", b);
            files.put("users/backgrounds/profiles/background" + m.id + ".jpg", b); m.photo = true; }
    }

    static boolean rotate(M m, boolean right) throws Exception {
        String dir = m.waiting ? "waiting/" : "/";
        byte[] b = files.get("users/profiles" + dir + m.id + ".jpg");
        BufferedImage src = b == null ? null : ImageIO.read(new ByteArrayInputStream(b));
        if (src == null) return false;
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(h, w, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++)
            if (right) out.setRGB(h - 1 - y, x, src.getRGB(x, y)); else out.setRGB(y, w - 1 - x, src.getRGB(x, y));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(out, "jpg", o);
        files.put("users/profiles" + dir + m.id + ".jpg", o.toByteArray());
        files.put("users/thumbs" + dir + m.id + ".jpg", o.toByteArray());
        return true;
    }

    static JSONObject treatPic(P p) throws Exception {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || !"1".equals(me.id) || o == null) return er(800);
        String a = p.s("action");
        if (a.equals("5") || a.equals("6")) return er(rotate(o, a.equals("6")) ? 1 : 800);
        if (!o.waiting) return er(800);
        switch (a) {
            case "1" -> { movePic(o, true); notify(o.id, me.id, "Your new photo was accepted");
                acts.add(new Act(o.id, o.username + " has a new photo", now())); }
            case "2" -> { movePic(o, false); notify(o.id, me.id, "Your new photo was refused"); }
            case "3" -> { movePic(o, false); o.banned = true; log("banned " + o.username); }
            case "4" -> { movePic(o, false); o.fake = true; notify(o.id, me.id, "Your photo was refused as not your own"); }
            default -> { return er(800); }
        }
        return er(1);
    }

    static JSONObject getAlbum(P p) {
        M me = p.me(), o = members.get(p.s("ilotr"));
        if (me == null || o == null) return er(100);
        if (blocked(me.id, o.id)) return er(13);
        List<JSONObject> r = new ArrayList<>(List.of(new JSONObject()));
        o.album.forEach(n -> r.add(new JSONObject().put("photos", n)));
        return rows(r.size() == 1 ? 10 : 0, r, new JSONObject().put("l", "" + (r.size() - 1)));
    }

    // The album page: the member's photos and a form adding to them.
    static String album(Context ctx, List<UploadedFile> up) throws Exception {
        String q = ctx.queryParam("uidapp") == null ? "" : ctx.queryParam("uidapp");
        M m = members.values().stream().filter(x -> x.uid.equals(q.split("\\*")[0])).findFirst().orElse(null);
        if (m == null) return "<html><body>Unknown member</body></html>";
        if (up != null) for (UploadedFile f : up) {
            byte[] b = f.content().readAllBytes();
            if (b.length == 0) continue;
            String n = m.id + "_" + now() + "_" + m.album.size() + (f.filename().toLowerCase().endsWith(".png") ? ".png" : ".jpg");
            files.put("jqueryupload/server/php/files/" + n, b);
            files.put("jqueryupload/server/php/files/thumbnail/" + n, b);
            m.album.add(n);
        }
        StringBuilder s = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>")
            .append(m.username).append("</h3>");
        for (String n : m.album) s.append("<img src=\"server/php/files/thumbnail/").append(n).append("\" width=\"100\"> ");
        s.append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"showmob.php?").append(ctx.queryString())
            .append("\"><input type=\"file\" name=\"files\" accept=\"image/*\" multiple><input type=\"submit\" value=\"Upload\"></form>")
            .append("<a href=\"#\" onclick=\"Android.closeMyActivity();return false;\">Close</a></body></html>");
        return s.toString();
    }

    // ---- WebSocket relay: connection id = website + user id
    static void wsConnect(WsContext c) {
        M m = members.get(String.valueOf(c.queryParam("userid")));
        if (m == null || !m.uid.equals(c.queryParam("uid"))) { c.closeSession(1008, "unknown member"); return; }
        socks.put(c.sessionId(), c);
        sockIds.put(c.sessionId(), c.queryParam("website") + m.id);
        m.last = now();
    }

    static void wsMessage(WsContext c, JSONObject msg) {
        String me = sockIds.get(c.sessionId());
        if (me == null) return;
        M m = members.get(me.replaceAll("\\D", ""));
        if (m != null) m.last = now();
        switch (msg.optString("type")) {
            case "login" -> c.send(new JSONObject().put("type", "connectionId").put("data", new JSONObject().put("connectionId", me)).toString());
            case "chat_message", "call_invite", "call_answer", "call_drop" -> {
                JSONObject d = msg.optJSONObject("data");
                if (d == null) return;
                String to = d.optString("connectionId");
                d.put("connectionId", me);
                sockIds.forEach((s, id) -> { if (id.equals(to) && !s.equals(c.sessionId())) socks.get(s).send(msg.toString()); });
            }
            default -> { } // pingpong, page_update: presence only
        }
    }
}
