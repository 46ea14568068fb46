/*
 * Stand-in for every server the app talks to: the newsstand API (services, dev, articles, getads and ads
 * .newsstand.example), the news feeds (newsfeeds.example, feeds.example), the content and image hosts
 * (content.newsstand.example: issue pages, ad-page zips, TOC, magfly zip; img.newsstand.example and
 * graph.facebook.com: pictures; cdn.example: uploaded clips), the checkout page (checkout.example) and AWS
 * (DynamoDB, S3, Kinesis, Cognito, STS: see Aws.java). It answers from stubs/data and from what it was sent before.
 *
 * StandInServer.start() listens on 127.0.0.1 (a free port, returned) and makes it the JVM's HTTP and HTTPS proxy:
 * plain requests arrive with an absolute URI, HTTPS ones as CONNECT, whose tunnel it ends with TLS itself using
 * the key and certificate keytool made at build time (target/standin.p12, also the JVM's trust store).
 */
package com.evrorex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.cryptonode.jncryptor.AES256JNCryptor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The app's decryption key prefix and SEI keys (com.talvarex.evrorex.jncrypt.Security, com.garvalix.utils.Values). */
    static final String KEY = "YOUR_DECRYPTION_KEY", SEI_PATH_KEY = "<SEI_PATH_KEY>", SEI_PASSWORD_KEY = "<SEI_PASSWORD_KEY>";
    static final String CONTENT = "http://content.newsstand.example/";
    /** nsInsertSubAndroid_vfive / checkout sub_dur codes to months. */
    static final Map<String, Integer> DURATIONS = Map.of("6", 12, "5", 6, "4", 3, "2", 1);

    private static StandInServer running;

    final Map<String, JsonObject> mags = new LinkedHashMap<>();
    final JsonObject store, feeds;
    final Aws aws;
    private final List<JsonObject> users = new ArrayList<>();
    private final Set<String> usedCoupons = new HashSet<>(), images = new HashSet<>();
    private final List<JsonObject> adEvents = new ArrayList<>();
    private final AtomicInteger paidCheckouts = new AtomicInteger();
    private final Map<String, String> sealed = new ConcurrentHashMap<>();
    private final SSLContext tls;
    private volatile CountDownLatch pageHold = new CountDownLatch(0);
    private volatile int heldFrom = Integer.MAX_VALUE;
    private volatile boolean apiDown;
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stand-in server");
        t.setDaemon(true);
        return t;
    });

    /** Starts the server once (per class loader), points the JVM's proxy settings at it and returns its port. */
    public static synchronized int start() {
        if (running == null) {
            try {
                running = new StandInServer(new File(System.getProperty("standin.data", "stubs/data")));
            } catch (Exception e) {
                throw new IllegalStateException("the stand-in server did not start", e);
            }
        }
        String port = String.valueOf(running.socket.getLocalPort());
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", port);
        }
        System.setProperty("http.nonProxyHosts", "");
        return running.socket.getLocalPort();
    }

    /** A test's own call: the next checkout page visit is paid, so it records the purchase and leads to success. */
    public static synchronized void payNextCheckout() {
        start();
        running.paidCheckouts.incrementAndGet();
    }

    /** A test's own call: the app's requests come from this country from now on (the store lookup answers from it). */
    public static synchronized void clientCountry(String countryCode) {
        start();
        running.store.addProperty("country", countryCode);
    }

    /** A test's own call: an issue's page n and the pages after it are answered only once releasePages() is called. */
    public static synchronized void holdPagesFrom(int n) {
        start();
        running.pageHold = new CountDownLatch(1);
        running.heldFrom = n;
    }

    public static synchronized void releasePages() {
        start();
        running.heldFrom = Integer.MAX_VALUE;
        running.pageHold.countDown();
    }

    /** A test's own call: while down, the newsstand API answers every request with 503 Service Unavailable. */
    public static synchronized void apiDown(boolean down) {
        start();
        running.apiDown = down;
    }

    /** The ad campaign tracking calls received so far (their query parameters). */
    public static synchronized List<JsonObject> adTracking() {
        start();
        synchronized (running.adEvents) {
            return new ArrayList<>(running.adEvents);
        }
    }

    /** The records put into a Kinesis stream so far (their data as text). */
    public static synchronized List<String> kinesisRecords(String stream) {
        start();
        return running.aws.records(stream);
    }

    private StandInServer(File dir) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) throw new IOException("no data folder " + dir.getAbsolutePath());
        Pattern img = Pattern.compile("http://img\\.newsstand\\.example(/[^\"'\\s<>\\\\]+)");
        for (File f : files) {
            String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            for (Matcher m = img.matcher(text); m.find(); ) images.add(m.group(1));
            if (f.getName().matches("\\d+\\.json")) mags.put(f.getName().replace(".json", ""), parse(text));
        }
        store = read(new File(dir, "newsstand.json"));
        feeds = read(new File(dir, "feeds.json"));
        for (JsonElement e : store.getAsJsonArray("accounts")) users.add(e.getAsJsonObject());
        aws = new Aws(this, read(new File(dir, "dynamodb.json")));
        for (Map.Entry<String, JsonObject> m : mags.entrySet()) {
            List<JsonObject> regular = issues(m.getValue(), false);
            if (!regular.isEmpty()) aws.seedIssueDates(m.getKey(), s(regular.get(0), "editionPublished"),
                    s(regular.get(regular.size() - 1), "editionPublished"), s(regular.get(0), "editionId"));
        }
        String ks = System.getProperty("javax.net.ssl.trustStore");
        if (ks == null) {
            ks = new File("target/standin.p12").getAbsolutePath();
            System.setProperty("javax.net.ssl.trustStore", ks);
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "changeit".toCharArray());
        tls = SSLContext.getInstance("TLS"); // the JVM's first TLS provider: Robolectric's Conscrypt in tests
        tls.init(kmf.getKeyManagers(), null, null);
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (true) {
                try {
                    Socket s = socket.accept();
                    pool.execute(() -> connection(s));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    // ---------------------------------------------------------------- HTTP, proxy and TLS

    static final class Req {
        String method, host, rawPath, query;
        final Map<String, String> h = new HashMap<>(), q = new HashMap<>();
        byte[] body = new byte[0];

        String p(String k) {
            String v = q.get(k);
            return v == null ? "" : v;
        }

        String path() {
            return decode(rawPath.replace("+", "%2B"));
        }
    }

    static final class Res {
        int code;
        String type;
        byte[] body;
        final Map<String, String> h = new LinkedHashMap<>();

        Res(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private void connection(Socket s) {
        try (Socket c = s) {
            exchange(c, new BufferedInputStream(c.getInputStream()), c.getOutputStream(), null);
        } catch (IOException e) {
            // the client went away
        }
    }

    private void exchange(Socket sock, InputStream in, OutputStream out, String tunnelHost) throws IOException {
        for (String line; (line = readLine(in)) != null; ) {
            if (line.isEmpty()) continue;
            String[] rl = line.split(" ");
            Req r = new Req();
            r.method = rl[0];
            for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) {
                int i = l.indexOf(':');
                if (i > 0) r.h.put(l.substring(0, i).trim().toLowerCase(Locale.ROOT), l.substring(i + 1).trim());
            }
            if (r.method.equals("CONNECT")) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(sock, null, sock.getPort(), false);
                t.setUseClientMode(false);
                exchange(t, new BufferedInputStream(t.getInputStream()), t.getOutputStream(), rl[1].replaceFirst(":\\d+$", ""));
                return;
            }
            String target = rl[1], host = tunnelHost;
            int scheme = target.indexOf("://");
            if (scheme > 0) {
                int p = target.indexOf('/', scheme + 3);
                if (p < 0) p = target.length();
                host = target.substring(scheme + 3, p);
                target = p < target.length() ? target.substring(p) : "/";
            }
            if (host == null) host = r.h.getOrDefault("host", "");
            r.host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            int q = target.indexOf('?');
            r.rawPath = q < 0 ? target : target.substring(0, q);
            r.query = q < 0 ? "" : target.substring(q + 1);
            form(r.query, r.q);
            if ("100-continue".equalsIgnoreCase(r.h.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if (r.h.containsKey("content-length")) r.body = in.readNBytes(Integer.parseInt(r.h.get("content-length")));
            else if ("chunked".equalsIgnoreCase(r.h.get("transfer-encoding"))) r.body = chunks(in);
            if (r.h.getOrDefault("x-amz-content-sha256", "").startsWith("STREAMING-")) r.body = chunks(new ByteArrayInputStream(r.body));
            if (r.h.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded"))
                form(new String(r.body, StandardCharsets.UTF_8), r.q);
            Res res;
            try {
                res = handle(r);
            } catch (RuntimeException e) {
                res = json(500, obj("error", String.valueOf(e)));
            }
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.code).append(res.code < 300 ? " OK" : res.code < 400 ? " Found" : " Error")
                    .append("\r\nContent-Type: ").append(res.type).append("\r\nContent-Length: ").append(res.body.length).append("\r\n");
            for (Map.Entry<String, String> e : res.h.entrySet()) head.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!r.method.equals("HEAD")) out.write(res.body);
            out.flush();
            if ("close".equalsIgnoreCase(r.h.get("connection"))) return;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return b.length() == 0 ? null : b.toString();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    /** A chunked body; also S3's aws-chunked one ("size;chunk-signature=..." lines). */
    private static byte[] chunks(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (String l; (l = readLine(in)) != null; ) {
            int n = Integer.parseInt(l.split(";")[0].trim(), 16);
            if (n == 0) break;
            b.write(in.readNBytes(n));
            readLine(in);
        }
        for (String l; (l = readLine(in)) != null && !l.isEmpty(); ) { /* trailers */ }
        return b.toByteArray();
    }

    private static void form(String text, Map<String, String> into) {
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            into.put(decodeForm(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decodeForm(kv.substring(i + 1)));
        }
    }

    private static String decodeForm(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String decode(String s) {
        return decodeForm(s);
    }

    private Res handle(Req r) {
        if (r.h.containsKey("x-amz-target")) return aws.target(r);
        if (r.host.endsWith("amazonaws.com")) return r.host.startsWith("sts.") ? aws.sts(r) : aws.s3(r);
        String path = r.path();
        try {
            switch (r.host) {
                case "checkout.example": return checkout(r, path);
                case "newsfeeds.example": case "feeds.example": return feed(r.host, path);
                case "cdn.example": return aws.object(s(store, "clipBucket"), path.substring(1));
                case "content.newsstand.example": return content("", path.substring(1));
                case "img.newsstand.example": return images.contains(path) ? image(path) : notFound();
                case "graph.facebook.com": return path.endsWith("/picture") ? image(path) : notFound();
                default: return !r.host.endsWith("newsstand.example") ? notFound() : apiDown ? json(503, obj("error", "unavailable")) : api(r, path);
            }
        } catch (NotFound e) {
            return notFound();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static final class NotFound extends RuntimeException {
    }

    static Res json(int code, Object body) {
        return new Res(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Res notFound() {
        return json(404, obj("error", "not found"));
    }

    private static Res redirect(String location) {
        Res r = new Res(302, "text/html", new byte[0]);
        r.h.put("Location", location);
        return r;
    }

    // ---------------------------------------------------------------- the newsstand API

    private Res api(Req r, String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/articles/")) return json(200, articleDetail(path.substring(1).split("/")));
        switch (name) {
            case "getNsCc.php": {
                for (JsonElement e : store.getAsJsonArray("stores"))
                    if (s(e.getAsJsonObject(), "country_code").equals(s(store, "country"))) return json(200, list(e));
                return json(200, new JsonArray());
            }
            case "getCurrencyRate.php": return json(200, store.get("forex"));
            case "getNsBanners.php": return json(200, banners(mag(r.p("mid")), r.p("device")));
            case "nSMagMetaAnd.php": {
                JsonObject meta = copy(mag(r.p("mid")).getAsJsonObject("meta"));
                meta.addProperty("magazineId", r.p("mid"));
                meta.addProperty("versionNumber", aws.magDetail(r.p("mid"), "mmv"));
                return json(200, meta);
            }
            case "getNsIssues.php": return json(200, issuePage(r.p("mag_id"), false, r.p("frst_dt")));
            case "getNSPubIssues.php": return json(200, publisherIssues(r.p("mag_id"), r.p("user_id")));
            case "getNsSplIssues.php": return json(200, issuePage(r.p("mag_id"), true, ""));
            case "getNsPubMag.php": return json(200, mag(r.p("mid")).get("otherMagazines"));
            case "getNsSubscriptionPrice_vfive.php": return json(200, wrap("defaultPrice", mag(r.p("mid")).get("subscriptions")));
            case "getArticlesByMag.php": return json(200, articlePage(r.p("mag_id"), r.p("p")));
            case "getArticlesByIss.php": return json(200, issueArticles(r.p("issue_id")));
            case "nsGuestAuth.php": return json(200, guest(r));
            case "nsUserAuth.php": case "userReg.php": return json(200, signIn(r, name.equals("userReg.php")));
            case "isUserExists.php": return json(200, status(user(r.p("id")) != null));
            case "updateUserDet.php": return json(200, status(updateUser(r, "password", "first_name", "last_name", "sex", "dob", "country_code", "app_version")));
            case "updatelastlogin.php": return json(200, status(updateUser(r, "cc", "lang", "udid")));
            case "nsInsertPurAndroid_vfive.php": return json(200, obj("flag", insertPurchase(r) ? "1" : "0"));
            case "nsInsertSubAndroid_vfive.php": return json(200, obj("flag", insertSubscription(r) ? "1" : "0"));
            case "nsIsPurchased.php": case "nsIsPurchased_dev.php": return json(200, isPurchased(r));
            case "get_autorenewals.php": return json(200, obj("flag", autoRenewals(r) ? "1" : "0"));
            case "availpromo.php": return json(200, redeem(r));
            case "getAds_v2.php": case "getAds_testing.php": return json(200, ads(r));
            case "trackad.php": case "trackad_test.php": {
                JsonObject event = GSON.toJsonTree(r.q).getAsJsonObject();
                synchronized (adEvents) {
                    adEvents.add(event);
                }
                return json(200, status(true));
            }
            default: return notFound();
        }
    }

    JsonObject mag(String mid) {
        JsonObject m = mags.get(mid);
        if (m == null) throw new NotFound();
        return m;
    }

    /** The magazine's issues of one kind, newest first. */
    static List<JsonObject> issues(JsonObject m, boolean special) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("issues"))
            if (s(e.getAsJsonObject(), "isSpecialIssue").equals("1") == special) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong((JsonObject i) -> published(i)).reversed());
        return out;
    }

    static long published(JsonObject issue) {
        return Long.parseLong(s(issue, "editionPublished"));
    }

    /** The issue and its magazine id, looked up in every magazine. */
    Map.Entry<String, JsonObject> issue(String editionId) {
        for (Map.Entry<String, JsonObject> m : mags.entrySet())
            for (JsonElement e : m.getValue().getAsJsonArray("issues"))
                if (s(e.getAsJsonObject(), "editionId").equals(editionId)) return Map.entry(m.getKey(), e.getAsJsonObject());
        return null;
    }

    private JsonArray banners(JsonObject m, String device) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (Long.parseLong(s(b, "start_date")) <= now && now < Long.parseLong(s(b, "end_date"))
                    && (s(b, "device").equals(device) || s(b, "device").equals("all"))) out.add(b);
        }
        out.sort(Comparator.comparingInt(b -> Integer.parseInt(s(b, "ord"))));
        return GSON.toJsonTree(out).getAsJsonArray();
    }

    /** getNsIssues: a page of issues published before frst_dt (all if empty), newest first. */
    private JsonObject issuePage(String mid, boolean special, String before) {
        JsonObject m = mag(mid);
        JsonArray page = new JsonArray();
        int size = special ? Integer.MAX_VALUE : m.get("issuesPerPage").getAsInt();
        for (JsonObject i : issues(m, special))
            if (page.size() < size && (before.isEmpty() || published(i) < Long.parseLong(before))) page.add(issueOut(mid, i));
        JsonObject out = obj("mag_iss_ver", aws.magDetail(mid, "miv"));
        out.add("edt_details", page);
        return out;
    }

    /** getNSPubIssues: for the magazine's publisher (an account with is_publisher 1 whose id is the magazine's pubId),
     *  every regular issue, newest first; for anyone else none. */
    private JsonObject publisherIssues(String mid, String userId) {
        JsonObject u = user(userId);
        JsonArray all = new JsonArray();
        if (u != null && s(u, "is_publisher").equals("1") && s(mag(mid).getAsJsonObject("meta"), "pubId").equals(userId))
            for (JsonObject i : issues(mag(mid), false)) all.add(issueOut(mid, i));
        JsonObject out = obj("mag_iss_ver", aws.magDetail(mid, "miv"));
        out.add("edt_details", all);
        return out;
    }

    /** An issue as the API sends it: its path and bucket encrypted for Security.getD(x, editionId). */
    private JsonObject issueOut(String mid, JsonObject issue) {
        JsonObject o = copy(issue);
        o.remove("magflyLinks");
        String id = s(issue, "editionId");
        for (JsonElement e : o.getAsJsonArray("formats")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("path", seal(s(f, "path"), KEY + id));
            if (!s(f, "bucketname").isEmpty()) f.addProperty("bucketname", seal(s(f, "bucketname"), KEY + id));
        }
        o.addProperty("is_tocAvailable", articlesOf(mid, id).isEmpty() ? "0" : CONTENT + mid + "/" + id + "/toc.json");
        return o;
    }

    private List<JsonObject> articlesOf(String mid, String issueId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mag(mid).getAsJsonArray("articles"))
            if (issueId == null || s(e.getAsJsonObject(), "issueid").equals(issueId)) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparingLong((JsonObject a) -> published(issue(s(a, "issueid")).getValue())).reversed()
                .thenComparingInt(a -> Integer.parseInt(s(a, "pgno"))));
        return out;
    }

    private JsonObject articleOut(String mid, JsonObject a) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"artid", "issueid", "title", "short_desc", "thumb", "pgno", "totalPages", "magcat", "format", "date", "aType", "agerate", "language"})
            o.addProperty(k, s(a, k));
        o.addProperty("magid", mid);
        o.addProperty("magname", s(mag(mid).getAsJsonObject("meta"), "magazineName"));
        o.addProperty("issuename", s(issue(s(a, "issueid")).getValue(), "editionName"));
        o.addProperty("url", "/articles/" + mid + "/" + s(a, "issueid") + "/" + s(a, "artid") + "/" + s(a, "artid") + ".json");
        return o;
    }

    /** getArticlesByMag: page p (from 0), "next" = "1" while more remain. */
    private JsonObject articlePage(String mid, String p) {
        List<JsonObject> all = articlesOf(mid, null);
        int size = mag(mid).get("articlesPerPage").getAsInt(), from = (p.isEmpty() ? 0 : Integer.parseInt(p)) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(from + size, all.size()); i++) page.add(articleOut(mid, all.get(i)));
        JsonObject out = obj("next", from + size < all.size() ? "1" : "0");
        out.add("mArticlesList", page);
        return out;
    }

    private JsonObject issueArticles(String issueId) {
        Map.Entry<String, JsonObject> is = issue(issueId);
        if (is == null) throw new NotFound();
        JsonArray list = new JsonArray();
        for (JsonObject a : articlesOf(is.getKey(), issueId)) list.add(articleOut(is.getKey(), a));
        JsonObject out = obj("next", "0");
        out.add("mArticlesList", list);
        return out;
    }

    /** articles/{magid}/{issueid}/{artid}/{artid}.json */
    private JsonObject articleDetail(String[] p) {
        if (p.length != 5 || !p[4].equals(p[3] + ".json")) throw new NotFound();
        for (JsonObject a : articlesOf(p[1], p[2])) {
            if (!s(a, "artid").equals(p[3])) continue;
            JsonObject o = obj("articleID", p[3]);
            o.addProperty("title", s(a, "title"));
            o.addProperty("shortDesc", s(a, "short_desc"));
            o.addProperty("magzByline", s(a, "author"));
            for (String k : new String[] {"prefImg", "prefimgwidth", "prefimgheight", "keywords", "articleContent"}) o.addProperty(k, s(a, k));
            o.addProperty("magazineName", s(mag(p[1]).getAsJsonObject("meta"), "magazineName"));
            o.addProperty("coverImage", s(issue(p[2]).getValue(), "editionImage"));
            return o;
        }
        throw new NotFound();
    }

    // ---------------------------------------------------------------- users, purchases, subscriptions

    private JsonObject user(String idOrEmail) {
        synchronized (users) {
            for (JsonObject u : users)
                if (!idOrEmail.isEmpty() && (idOrEmail.equals(s(u, "userId")) || idOrEmail.equalsIgnoreCase(s(u, "email")))) return u;
        }
        return null;
    }

    private JsonObject newUser() {
        synchronized (users) {
            JsonObject u = obj("userId", String.valueOf(70001 + users.size()));
            u.addProperty("uuid", UUID.randomUUID().toString());
            users.add(u);
            return u;
        }
    }

    /** nsGuestAuth: one guest per device (udid), kept; ids encrypted for Security.getD(x, ""). */
    private JsonObject guest(Req r) {
        if (r.p("udid").isEmpty()) return sealedIds("-1", "-1");
        JsonObject u;
        synchronized (users) {
            u = null;
            for (JsonObject x : users) if (s(x, "udid").equals(r.p("udid")) && s(x, "email").isEmpty()) u = x;
            if (u == null) u = newUser();
            for (String k : new String[] {"udid", "token", "language", "country_code", "app_version"}) u.addProperty(k, r.p(k));
        }
        return sealedIds(s(u, "userId"), s(u, "uuid"));
    }

    private JsonObject sealedIds(String userId, String uuid) {
        JsonObject o = obj("userId", seal(userId, KEY));
        o.addProperty("uuid", seal(uuid, KEY));
        return o;
    }

    /** userReg (a new account; a guest's uid keeps its purchases) and nsUserAuth (email and password, or Facebook). */
    private JsonObject signIn(Req r, boolean register) {
        synchronized (users) {
            JsonObject u = user(r.p("email"));
            if (register) {
                if (r.p("email").isEmpty() || r.p("password").isEmpty()) return status(false);
                if (u != null) return obj("status", "-1");
                u = user(r.p("uid"));
                if (u == null || !s(u, "email").isEmpty()) u = newUser();
            } else if (r.p("is_fb").equals("1")) {
                if (u == null) u = newUser();
            } else if (u == null || !s(u, "password").equals(r.p("password"))) {
                return status(false);
            }
            for (String k : new String[] {"email", "password", "first_name", "last_name", "fb_id", "country_code", "device_id", "sex", "dob"})
                if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            JsonObject out = sealedIds(s(u, "userId"), s(u, "uuid"));
            out.addProperty("status", "1");
            for (String k : new String[] {"email", "first_name", "last_name", "is_publisher"}) out.addProperty(k, s(u, k));
            return out;
        }
    }

    private boolean updateUser(Req r, String... fields) {
        synchronized (users) {
            JsonObject u = user(r.p("user_id"));
            if (u == null) return false;
            for (String k : fields) if (!r.p(k).isEmpty()) u.addProperty(k, r.p(k));
            u.addProperty("last_seen", String.valueOf(System.currentTimeMillis() / 1000));
            return true;
        }
    }

    private String uuidOf(String userId) {
        JsonObject u = user(userId);
        return u == null ? null : s(u, "uuid");
    }

    /** nsInsertPurAndroid_vfive: the purchase lands in DynamoDB user_issues under the user's uuid. */
    private boolean insertPurchase(Req r) {
        Map.Entry<String, JsonObject> is = issue(r.p("iss_id"));
        String uuid = uuidOf(r.p("user_id"));
        if (is == null || uuid == null || !receiptFor(r.p("payment_reciept"), is.getValue())) return false;
        aws.putPurchase(uuid, is.getKey(), r.p("iss_id"));
        return true;
    }

    /** nsInsertSubAndroid_vfive: for a Play receipt (paymentval) of one of the magazine's subscription products, the
     *  subscription (sub_dur code) lands in DynamoDB user_subs. */
    private boolean insertSubscription(Req r) {
        Integer months = DURATIONS.get(r.p("sub_dur"));
        String uuid = uuidOf(r.p("user_id"));
        if (months == null || uuid == null || !mags.containsKey(r.p("mag_id"))) return false;
        boolean product = false;
        for (JsonElement e : mag(r.p("mag_id")).getAsJsonArray("subscriptions"))
            product |= s(e.getAsJsonObject(), "subscriptionIdentifier").equals(productOf(r.p("paymentval")));
        if (!product) return false;
        long now = System.currentTimeMillis() / 1000;
        subscribe(UUID.randomUUID().toString(), uuid, r.p("mag_id"), now, plusMonths(now, months));
        return true;
    }

    /** A Play purchase receipt (JSON) must name the issue's product or a price tier (com.talvarex.evrorex.<usd>) not below
     *  its price. */
    private static boolean receiptFor(String receipt, JsonObject issue) {
        String product = productOf(receipt);
        if (!product.isEmpty() && product.equals(s(issue, "editionPriceIdentifier"))) return true;
        Matcher tier = Pattern.compile("com\\.talvarex\\.evrorex\\.(\\d+\\.\\d+)").matcher(product);
        try {
            return tier.matches() && Double.parseDouble(tier.group(1)) >= Double.parseDouble(s(issue, "editionPrice"));
        } catch (NumberFormatException e) {
            return false; // a free issue has no price
        }
    }

    /** The product a Play receipt (the purchase JSON) names; "" for anything else. */
    private static String productOf(String receipt) {
        try {
            return s(parse(receipt), "productId");
        } catch (RuntimeException e) {
            return "";
        }
    }

    static long plusMonths(long epochSeconds, int months) {
        return LocalDateTime.ofEpochSecond(epochSeconds, 0, ZoneOffset.UTC).plusMonths(months).toEpochSecond(ZoneOffset.UTC);
    }

    /** nsIsPurchased: free issues, issues bought and issues a subscription covers; fp/pw for SEI issues. */
    private JsonObject isPurchased(Req r) {
        Map.Entry<String, JsonObject> is = issue(r.p("issue_id"));
        if (is == null) return sei("-1", null);
        JsonObject issue = is.getValue();
        String uuid = uuidOf(r.p("user_id"));
        boolean ok = s(issue, "editionPrice").toLowerCase(Locale.ROOT).contains("free")
                || uuid != null && (aws.bought(uuid, r.p("issue_id")) || subscribed(is.getKey(), issue, uuid));
        return sei(ok ? "1" : "0", ok && s(issue.getAsJsonArray("formats").get(0).getAsJsonObject(), "is_sei").equals("1") ? s(issue, "editionId") : null);
    }

    private JsonObject sei(String result, String editionId) {
        JsonObject o = obj("result", result);
        o.addProperty("fp", editionId == null ? "" : seal(seiFolder(editionId), SEI_PATH_KEY + editionId));
        o.addProperty("pw", editionId == null ? "" : seal("pw" + seiFolder(editionId + "pw"), SEI_PASSWORD_KEY + editionId));
        return o;
    }

    static String seiFolder(String editionId) {
        return "s" + Integer.toHexString(("sei" + editionId).hashCode());
    }

    /** A subscription covers the regular issues published from the one current at its start to its end: it is kept
     *  in user_subs with its start just before that issue (the app counts issues strictly between start and end). */
    private void subscribe(String id, String uuid, String mid, long start, long end) {
        for (JsonObject i : issues(mag(mid), false)) if (published(i) <= start) { start = published(i) - 1; break; }
        aws.putSubscription(id, uuid, mid, start, end);
    }

    private boolean subscribed(String mid, JsonObject issue, String uuid) {
        if (s(issue, "isSpecialIssue").equals("1")) return false;
        long pub = published(issue);
        for (long[] sub : aws.subscriptions(uuid, mid)) if (pub > sub[0] && pub <= sub[1]) return true;
        return false;
    }

    /** get_autorenewals: each Play subscription receipt of a known product (re)records the user's subscription. */
    private boolean autoRenewals(Req r) {
        String uuid = uuidOf(r.p("user_id"));
        if (uuid == null) return false;
        boolean any = false;
        try {
            for (JsonElement e : new JsonParser().parse(r.p("payment_reciept")).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                for (Map.Entry<String, JsonObject> m : mags.entrySet())
                    for (JsonElement pe : m.getValue().getAsJsonArray("subscriptions")) {
                        JsonObject price = pe.getAsJsonObject();
                        if (!s(price, "subscriptionIdentifier").equals(s(p, "productId")) || !s(p, "purchaseState").matches("0?")) continue;
                        int months = months(s(price, "subscriptionDuration"));
                        long start = Long.parseLong(s(p, "purchaseTime")) / 1000, end = plusMonths(start, months), now = System.currentTimeMillis() / 1000;
                        while (end < now && !s(p, "autoRenewing").equals("false")) end = plusMonths(end, months);
                        subscribe(s(p, "orderId").isEmpty() ? s(p, "purchaseToken") : s(p, "orderId"), uuid, m.getKey(), start, end);
                        any = true;
                    }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return any;
    }

    static int months(String duration) {
        int n = Integer.parseInt(duration.trim().split(" ")[0]);
        return duration.toLowerCase(Locale.ROOT).contains("year") ? 12 * n : n;
    }

    /** availpromo: a coupon of the magazine, not expired, once per user: an issue or a subscription. */
    private JsonObject redeem(Req r) {
        JsonObject m = mag(r.p("mid"));
        String uuid = r.p("uuid").isEmpty() ? uuidOf(r.p("uid")) : r.p("uuid");
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : m.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (uuid == null || !s(c, "code").equalsIgnoreCase(r.p("coupon_code")) || Long.parseLong(s(c, "expires")) < now) continue;
            synchronized (usedCoupons) {
                if (!usedCoupons.add(s(c, "code") + "/" + uuid)) return obj("status", "-1");
            }
            if (c.has("iss_id")) aws.putPurchase(uuid, r.p("mid"), s(c, "iss_id"));
            else subscribe(UUID.randomUUID().toString(), uuid, r.p("mid"), now, plusMonths(now, DURATIONS.get(s(c, "sub_dur"))));
            JsonObject out = obj("status", "1");
            out.addProperty(c.has("iss_id") ? "iss_id" : "sub_dur", s(c, c.has("iss_id") ? "iss_id" : "sub_dur"));
            return out;
        }
        return obj("status", "0");
    }

    /** getAds_v2: the magazine's interactive ad campaigns for the issue (or for every issue). */
    private JsonObject ads(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mag(r.p("mid")).getAsJsonArray("ads")) {
            JsonObject a = copy(e.getAsJsonObject());
            if (!r.p("issid").isEmpty() && !s(a, "issid").isEmpty() && !s(a, "issid").equals(r.p("issid"))) continue;
            a.addProperty("path", CONTENT + "ads/" + s(a, "campid") + ".zip");
            list.add(a);
        }
        return wrap("interactive", list);
    }

    // ---------------------------------------------------------------- checkout page

    private Res checkout(Req r, String path) {
        if (path.equals("/android/index.php")) {
            boolean paid = paidCheckouts.getAndUpdate(n -> Math.max(0, n - 1)) > 0 && recordCheckout(r);
            return redirect("https://checkout.example/android/" + (paid ? "success" : "failure") + ".php?user_id="
                    + enc(r.p("user_id")) + "&issue_id=" + enc(r.p("issue_id")) + (paid ? "" : "&reason=unpaid"));
        }
        Matcher m = Pattern.compile("/android/(success|failure|cancel)\\.php").matcher(path);
        if (!m.matches()) return notFound();
        return new Res(200, "text/html; charset=utf-8", ("<html><body><h1>Payment " + m.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private boolean recordCheckout(Req r) {
        String uuid = uuidOf(r.p("user_id"));
        if (uuid == null || !mags.containsKey(r.p("mag_id"))) return false;
        if (!r.p("issue_id").isEmpty()) {
            if (issue(r.p("issue_id")) == null) return false;
            aws.putPurchase(uuid, r.p("mag_id"), r.p("issue_id"));
            return true;
        }
        Integer months = DURATIONS.get(r.p("duration"));
        if (months == null) return false;
        long now = System.currentTimeMillis() / 1000;
        subscribe(UUID.randomUUID().toString(), uuid, r.p("mag_id"), now, plusMonths(now, months));
        return true;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- news feeds

    /** newsfeeds.example/magazine/{feed}/category.json and /{category}.json; feeds.example/magazine/{feed}/{id}.json */
    private Res feed(String host, String path) {
        String[] p = path.split("/");
        if (p.length != 4 || !p[1].equals("magazine") || !p[3].endsWith(".json") || !feeds.has(p[2])) return notFound();
        JsonObject f = feeds.getAsJsonObject(p[2]);
        String id = p[3].substring(0, p[3].length() - 5);
        JsonArray out = new JsonArray();
        if (host.equals("newsfeeds.example")) {
            if (id.equals("category")) return json(200, wrap("Category", f.get("categories")));
            Set<String> cats = new HashSet<>(List.of(id));
            for (JsonElement c : f.getAsJsonArray("categories"))
                if (s(c.getAsJsonObject(), "id").equals(id))
                    for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("sub")) cats.add(s(sub.getAsJsonObject(), "id"));
            for (JsonElement e : f.getAsJsonArray("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (!cats.contains(s(a, "category"))) continue;
                JsonObject o = obj("url", s(a, "id"));
                for (String k : new String[] {"title", "short_desc", "thumb", "date", "author", "format"}) o.addProperty(k, s(a, k));
                out.add(o);
            }
            return out.size() == 0 ? notFound() : json(200, wrap("Articles", out));
        }
        for (JsonElement e : f.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "id").equals(id)) continue;
            if (a.has("photos")) {
                for (JsonElement ph : a.getAsJsonArray("photos")) {
                    JsonObject o = copy(ph.getAsJsonObject());
                    for (String k : new String[] {"author", "video", "format"}) o.addProperty(k, s(a, k));
                    out.add(o);
                }
            } else {
                JsonObject o = obj("headline", s(a, "title"));
                for (String k : new String[] {"date", "city", "body", "weburl", "author", "video", "format", "highres", "lowres"}) o.addProperty(k, s(a, k));
                o.addProperty("citydate", s(a, "city") + ", " + s(a, "date"));
                out.add(o);
            }
            return json(200, wrap("Detail", out));
        }
        return notFound();
    }

    // ---------------------------------------------------------------- content: pages, zips, TOC, pictures

    /**
     * An issue's file at {mid}/{editionId}/[{sei folder}/]{n}.pdf or {n}.zip (ad page), served from where the issue
     * is kept (bucket "" = the content host); also {mid}/{editionId}/toc.json, .../XML/magflyxml.zip and ads/{campaign}.zip.
     */
    Res content(String bucket, String path) throws IOException {
        String[] p = path.split("/");
        if (p.length == 2 && p[0].equals("ads") && bucket.isEmpty()) {
            for (JsonObject m : mags.values())
                for (JsonElement e : m.getAsJsonArray("ads"))
                    if ((s(e.getAsJsonObject(), "campid") + ".zip").equals(p[1]))
                        return zip(Map.of(s(e.getAsJsonObject(), "campid") + "/index.html", page(s(e.getAsJsonObject(), "title"))));
            return notFound();
        }
        Map.Entry<String, JsonObject> is = p.length > 2 ? issue(p[1]) : null;
        if (is == null || !is.getKey().equals(p[0])) return notFound();
        JsonObject issue = is.getValue(), f = issue.getAsJsonArray("formats").get(0).getAsJsonObject();
        String id = p[1], rest = String.join("/", Arrays.copyOfRange(p, 2, p.length)), file = p[p.length - 1];
        if (rest.equals("toc.json") && bucket.isEmpty()) return articlesOf(p[0], id).isEmpty() ? notFound() : json(200, toc(p[0], issue));
        if (!bucket.equals(s(f, "issthree").equals("1") ? s(f, "bucketname") : "")) return notFound();
        if (rest.equals("XML/magflyxml.zip") && s(issue, "ismagfly").equals("1")) return magfly(issue, Integer.parseInt(s(f, "number_pages")));
        if (!file.matches("\\d+\\.(pdf|zip)")) return notFound();
        int n = Integer.parseInt(file.substring(0, file.indexOf('.')));
        // an SEI issue keeps its pages in its secret folder; its preview pages are also open at the issue's root
        boolean open = rest.equals(file) && Arrays.asList(s(f, "preview").split(",")).contains(String.valueOf(n));
        if (!rest.equals((s(f, "is_sei").equals("1") ? seiFolder(id) + "/" : "") + file) && !open) return notFound();
        if (n >= heldFrom) {
            try {
                pageHold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (file.endsWith(".pdf"))
            return n >= 1 && n <= Integer.parseInt(s(f, "number_pages"))
                    ? new Res(200, "application/pdf", pdf(s(mag(p[0]).getAsJsonObject("meta"), "magazineName") + " - " + s(issue, "editionName") + " - page " + n, links(issue, n)))
                    : notFound();
        for (JsonElement e : issue.getAsJsonArray("advPages")) {
            JsonObject a = e.getAsJsonObject();
            if (s(a, "page").equals(String.valueOf(n)) && s(a, "pagetype").contains("2")) return zip(Map.of("page" + n + "/index.html", page(s(a, "title"))));
        }
        return notFound();
    }

    private JsonObject toc(String mid, JsonObject issue) {
        JsonArray list = new JsonArray();
        List<JsonObject> articles = articlesOf(mid, s(issue, "editionId"));
        articles.sort(Comparator.comparingInt(a -> Integer.parseInt(s(a, "pgno"))));
        for (JsonObject a : articles) {
            JsonObject k = obj("pagenum", s(a, "pgno"));
            k.addProperty("art_title", s(a, "title"));
            k.addProperty("art_description", s(a, "short_desc"));
            k.addProperty("section", s(a, "magcat"));
            list.add(k);
        }
        JsonObject out = obj("cover_keywords", s(issue, "editionDescription"));
        out.add("article_keywords", list);
        return out;
    }

    /** page{N}.xml for every page: one <link> per link of that page in the data. */
    private static Res magfly(JsonObject issue, int pages) throws IOException {
        Map<String, String> files = new LinkedHashMap<>();
        for (int n = 1; n <= pages; n++) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<page>\n");
            for (JsonElement e : issue.getAsJsonArray("magflyLinks")) {
                JsonObject l = e.getAsJsonObject();
                if (!s(l, "page").equals(String.valueOf(n))) continue;
                b.append("  <link>");
                for (String k : new String[] {"type", "address", "linkx1", "linky1", "width", "height", "pdfWidth", "pdfHeight"})
                    b.append('<').append(k).append('>').append(s(l, k).replace("&", "&amp;").replace("<", "&lt;")).append("</").append(k).append('>');
                b.append("</link>\n");
            }
            files.put("page" + n + ".xml", b.append("</page>\n").toString());
        }
        return zip(files);
    }

    private static String page(String title) {
        return "<html><body><h1>" + title + "</h1></body></html>";
    }

    private static Res zip(Map<String, String> files) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                z.putNextEntry(new ZipEntry(f.getKey()));
                z.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
        }
        return new Res(200, "application/zip", b.toByteArray());
    }

    /** The link annotations of page n of the issue in the data ("pageLinks": page, rect, uri). */
    private static List<String> links(JsonObject issue, int n) {
        List<String> out = new ArrayList<>();
        if (issue.has("pageLinks"))
            for (JsonElement e : issue.getAsJsonArray("pageLinks"))
                if (s(e.getAsJsonObject(), "page").equals(String.valueOf(n)))
                    out.add("<< /Type /Annot /Subtype /Link /Rect [" + s(e.getAsJsonObject(), "rect") + "] /A << /S /URI /URI (" + s(e.getAsJsonObject(), "uri") + ") >> >>");
        return out;
    }

    /** A one-page PDF showing the text, with the given link annotations. */
    static byte[] pdf(String text, List<String> links) {
        String stream = "BT /F1 18 Tf 30 540 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
        StringBuilder annots = new StringBuilder();
        for (int i = 0; i < links.size(); i++) annots.append(i + 6).append(" 0 R ");
        List<String> objects = new ArrayList<>(List.of("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> /Annots [" + annots + "] >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        objects.addAll(links);
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < offsets.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(offsets.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) b.append(String.format(Locale.ROOT, "%010d 00000 n \n", o));
        b.append("trailer\n<< /Size ").append(offsets.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A small one-colour PNG (its colour from the path); covers, banners and large pictures get their shapes. */
    private static Res image(String path) {
        int w = 64, h = 48;
        if (path.contains("/covers/") || path.endsWith("/cover.png")) { w = 90; h = 120; }
        else if (path.contains("/banners/")) { w = 320; h = 100; }
        if (path.contains("_hr") || path.contains("_big")) { w *= 2; h *= 2; }
        int rgb = path.hashCode() & 0xffffff;
        byte[] row = new byte[1 + 3 * w];
        for (int x = 0; x < w; x++) { row[1 + 3 * x] = (byte) (rgb >> 16); row[2 + 3 * x] = (byte) (rgb >> 8); row[3 + 3 * x] = (byte) rgb; }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row, 0, row.length);
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        int4(header, w);
        int4(header, h);
        header.write(new byte[] {8, 2, 0, 0, 0}, 0, 5);
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return new Res(200, "image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int4(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        int4(out, crc.getValue());
    }

    private static void int4(ByteArrayOutputStream out, long v) {
        out.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }

    // ---------------------------------------------------------------- helpers

    /** Encrypted as com.talvarex.evrorex.jncrypt.Security reads it: base64 of JNCryptor data, password as given. */
    String seal(String plain, String password) {
        return sealed.computeIfAbsent(password + '\u0000' + plain, k -> {
            try {
                return Base64.getEncoder().encodeToString(new AES256JNCryptor().encryptData(plain.getBytes(StandardCharsets.UTF_8), password.toCharArray()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject obj(String k, String v) {
        JsonObject o = new JsonObject();
        o.addProperty(k, v);
        return o;
    }

    private static JsonObject wrap(String k, JsonElement v) {
        JsonObject o = new JsonObject();
        o.add(k, v);
        return o;
    }

    private static JsonArray list(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject status(boolean ok) {
        return obj("status", ok ? "1" : "0");
    }

    static JsonObject copy(JsonObject o) {
        return parse(GSON.toJson(o));
    }

    static JsonObject parse(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static JsonObject read(File f) throws IOException {
        return parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}
