/*
 * Loads app.json, feeds.json and each journal folder's JSON into in-memory maps once, then serves
 * them from a loopback JDK HttpServer whose four pool threads all enter handle. handle adds CORS
 * headers and checks the failure status, the method and the consumer id before route decodes the
 * path segments and dispatches; journal paths are dispatched by a "segment count:section" key.
 * Answers are built per request from copies with the "_" keys removed, and zips, PDFs and media
 * bytes are generated each time, including when fullTextSize sizes a listed article. An HttpError
 * becomes its status as plain text and any other runtime error becomes 500, while setPackagesHeld
 * parks package and media threads until it is cleared.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content services, the publisher's content server that can't be had: a
 * small HTTP server (JDK {@code HttpServer}, 127.0.0.1, port 8480 by default) answering the app's
 * content requests from the sample data set in {@code stubs/contentserver/data} (two journals with
 * issues, articles, articles in press, feeds, article HTML and placeholder covers). Every answer is
 * computed from the request; every request needs the {@code consumerid} header (else 401).
 * <pre>
 * GET /app/metadata                                     AppDataResponseBean (config, themes, journals + latest issue, ...)
 * GET /journals/{issn}                                  one journal, the metadata's shape
 * GET /journals/{issn}/issues                           [IssueInfo], newest first
 * GET /journals/{issn}/issues/{issuePii}/articles[?orderBy=id|date|title&amp;limit=N]   [ArticleInfo]
 * GET /journals/{issn}/issues/{issuePii}/articles/{articleInfoId}           ArticleInfo
 * GET /journals/{issn}/aip[?start=0&amp;limit=20]           [ArticleInfo] articles in press, newest first
 * GET /journals/{issn}/aip/{articleInfoId}              ArticleInfo
 * GET /journals/{issn}/top-articles[?limit=N]           [ArticleInfo], most read first
 * GET /journals/{issn}/feeds[?feedId=]                  [MedicalAlertCentralModel] of the journal
 * GET /feeds/app                                        [MedicalAlertCentralModel] of the app
 * GET /feeds/{feedId}/entries[?limit=25&amp;offset=0]       [MedicalAlertRssEntriesModel] (+ entryId, feedId)
 * GET /packages/{issn}/{id}.zip | {id}_abstract.zip | {id}_images.zip | {id}_supplements.zip   article packages, zipped on request
 * GET /media/{issn}/{id}_supplements/{fileName}        one supplement file of an article (audio, video, other file)
 * GET /packages/{issn}/jscss.zip | branding.zip       the journal's CSS (from its theme) | branding images
 * GET /covers/{issn}/{issuePii}.png                     issue cover (a placeholder per journal)
 * GET /pdf/{issn}/{articleInfoId}.pdf                   the article's PDF, made on request from its data and text
 * GET /journals/{issn}/articles/{articleInfoId}/references   [{label, text, links{crossref, scopus, pubmed}}]
 * GET /journals/{issn}/articles/{articleInfoId}/crossmark    the article's CrossMark page (HTML)
 * GET /content/{authority}/{crossref|scopus|pubmed}/{id}     a reference's linking page (HTML)
 * GET /ci/v1/widget/list?issn=&amp;articlepii=                 {widgetModel:[{widgetName, widgetIconName, widgetSrcUrl}], articleCiIconName}
 * GET /ci/v1/widget/view?journal=&amp;article=&amp;widget=&amp;ctitle=   a content-innovation widget's page (HTML)
 * </pre>
 * Unknown journal, issue, article or feed: 404; malformed request: 400. ISSNs are written without
 * hyphen. A media file may name the consumer id in its query ({@code ?consumerid=}) instead, for a
 * player that streams it. Keys of the data files that start with "_" are the server's own and are not sent.
 * Any origin may read the answers (CORS), as the app's article page asks from its file:// page.
 * Every ArticleInfo carries fullTextSize, the bytes of its full-text and figures packages as zipped here.
 */
public final class ContentServer {

    /**
     * Port of the content services in the app's string resources.
     */
    public static final int DEFAULT_PORT = 8480;

    private static final Pattern PACKAGE_NAME = Pattern.compile("(.+?)(_abstract|_images|_supplements)?\\.zip");

    private final HttpServer mServer;
    private final Path mDataDir;
    private final Map<String, Object> mApp;
    private final Map<String, Map<String, Object>> mJournals = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> mIssues = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> mArticles = new HashMap<>();
    private final List<Map<String, Object>> mFeeds;
    private volatile int mFailureStatus;
    private boolean mPackagesHeld;

    private ContentServer(int port, Path dataDir) throws IOException {
        mDataDir = dataDir;
        mApp = asMap(readJson(dataDir.resolve("app.json")));
        mFeeds = asList(readJson(dataDir.resolve("feeds.json")));
        try (java.util.stream.Stream<Path> dirs = Files.list(dataDir.resolve("journals"))) {
            for (Path dir : dirs.sorted().collect(Collectors.toList())) {
                String issn = dir.getFileName().toString();
                mJournals.put(issn, asMap(readJson(dir.resolve("journal.json"))));
                mIssues.put(issn, asList(readJson(dir.resolve("issues.json"))));
                mArticles.put(issn, asList(readJson(dir.resolve("articles.json"))));
            }
        }
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newFixedThreadPool(4));
        mServer.createContext("/", this::handle);
    }

    /**
     * Runs the server: {@code java -cp target/classes contentserver.ContentServer [port [dataDir]]}.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ContentServer server = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/contentserver/data"));
        System.out.println("Content server on http://127.0.0.1:" + server.getPort() + "/ serving " + server.mDataDir);
    }

    /**
     * Starts a server on 127.0.0.1 (port 0: a free port) with the data of the given directory.
     */
    public static ContentServer start(int port, Path dataDir) throws IOException {
        ContentServer server = new ContentServer(port, dataDir);
        server.mServer.start();
        return server;
    }

    /**
     * Gets the port the server listens on.
     */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /**
     * Stops the server.
     */
    public void stop() {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    /**
     * Makes every answer a bare error of this status (0: answer normally), as a failing server would.
     */
    public void setFailureStatus(int status) {
        mFailureStatus = status;
    }

    /**
     * Holds every package and media file answer while set, as a stalled network would; clearing it
     * lets them go.
     */
    public synchronized void setPackagesHeld(boolean held) {
        mPackagesHeld = held;
        notifyAll();
    }

    private synchronized void awaitPackages() {
        try {
            while (mPackagesHeld) {
                wait();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new HttpError(503, "stopped");
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // The article page's script (a file:// page) reads the references with the consumer id.
            exchange.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
            exchange.getResponseHeaders().set("Access-Control-Allow-Headers", "consumerid");
            if (mFailureStatus != 0) {
                send(exchange, mFailureStatus, "text/plain", "failure");
            } else if ("OPTIONS".equals(exchange.getRequestMethod())) {
                send(exchange, 200, "text/plain", "");
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only");
            } else if (isBlank(exchange.getRequestHeaders().getFirst("consumerid"))
                    && isBlank(parseQuery(exchange.getRequestURI().getRawQuery()).get("consumerid"))) {
                send(exchange, 401, "text/plain", "consumerid header missing");
            } else {
                route(exchange);
            }
        } catch (HttpError e) {
            send(exchange, e.mStatus, "text/plain", e.getMessage());
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(URLDecoder.decode(segment, "UTF-8"));
            }
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "http://" + firstNonBlank(exchange.getRequestHeaders().getFirst("Host"), "127.0.0.1:" + getPort()) + "/";
        String first = path.isEmpty() ? "" : path.get(0);
        int size = path.size();
        if (first.equals("app") && size == 2 && path.get(1).equals("metadata")) {
            sendJson(exchange, metadata(base));
        } else if (first.equals("feeds") && size == 2 && path.get(1).equals("app")) {
            sendJson(exchange, feeds(null, null));
        } else if (first.equals("feeds") && size == 3 && path.get(2).equals("entries")) {
            sendJson(exchange, entries(path.get(1), intParam(query, "limit", 25), intParam(query, "offset", 0)));
        } else if (first.equals("covers") && size == 3 && path.get(2).endsWith(".png")) {
            String issuePii = path.get(2).substring(0, path.get(2).length() - 4);
            issue(path.get(1), issuePii);
            send(exchange, 200, "image/png", Files.readAllBytes(journalDir(path.get(1)).resolve("cover.png")));
        } else if (first.equals("pdf") && size == 3 && path.get(2).endsWith(".pdf")) {
            send(exchange, 200, "application/pdf", articlePdf(path.get(1), path.get(2).substring(0, path.get(2).length() - 4)));
        } else if (first.equals("packages") && size == 3) {
            awaitPackages();
            send(exchange, 200, "application/zip", articlePackage(path.get(1), path.get(2)));
        } else if (first.equals("media") && size == 4) {
            awaitPackages();
            send(exchange, 200, "application/octet-stream", supplementFile(path.get(1), path.get(2), path.get(3)));
        } else if (first.equals("ci") && size == 4 && path.get(1).equals("v1") && path.get(2).equals("widget")) {
            widgetRoute(exchange, path.get(3), query, base);
        } else if (first.equals("content") && size >= 4) {
            sendHtml(exchange, referencePage(path.get(2), String.join("/", path.subList(3, size))));
        } else if (first.equals("journals") && size == 5 && path.get(2).equals("articles") && path.get(4).equals("crossmark")) {
            sendHtml(exchange, crossmarkPage(path.get(1), path.get(3)));
        } else if (first.equals("journals") && size >= 2) {
            sendJson(exchange, journalRoute(path, query, base));
        } else {
            throw new HttpError(404, "no such path");
        }
    }

    private Object journalRoute(List<String> path, Map<String, String> query, String base) {
        String issn = path.get(1);
        journal(issn);
        String section = path.size() > 2 ? path.get(2) : "";
        switch (path.size() + ":" + section) {
            case "2:":
                return journalOut(issn, base);
            case "3:issues":
                return mIssues.get(issn).stream()
                        .sorted(Comparator.comparing((Map<String, Object> issue) -> String.valueOf(issue.get("releaseDate"))).reversed())
                        .map(issue -> issueOut(issn, issue, base)).collect(Collectors.toList());
            case "5:issues":
            case "6:issues": {
                Map<String, Object> issue = issue(issn, path.get(3));
                if (!path.get(4).equals("articles")) {
                    throw new HttpError(404, "no such path");
                }
                List<Map<String, Object>> articles = mArticles.get(issn).stream()
                        .filter(article -> path.get(3).equals(article.get("issuePII"))).collect(Collectors.toList());
                if (path.size() == 6) {
                    return articleOut(issn, find(articles, "articleInfoId", path.get(5), "article"), issue);
                }
                String orderBy = query.getOrDefault("orderBy", "");
                if (!Arrays.asList("", "id", "date", "title").contains(orderBy)) {
                    throw new HttpError(400, "orderBy is id, date or title");
                }
                if (!orderBy.isEmpty()) {
                    String key = orderBy.equals("id") ? "articleInfoId" : orderBy.equals("date") ? "releaseDate" : "title";
                    articles.sort(Comparator.comparing(article -> String.valueOf(article.get(key))));
                }
                return page(articles, 0, intParam(query, "limit", articles.size())).stream()
                        .map(article -> articleOut(issn, article, issue)).collect(Collectors.toList());
            }
            case "3:aip":
            case "4:aip": {
                List<Map<String, Object>> aip = mArticles.get(issn).stream()
                        .filter(article -> Boolean.TRUE.equals(article.get("aip")))
                        .sorted(Comparator.comparing((Map<String, Object> article) -> String.valueOf(article.get("releaseDate"))).reversed())
                        .collect(Collectors.toList());
                if (path.size() == 4) {
                    return articleOut(issn, find(aip, "articleInfoId", path.get(3), "article in press"), null);
                }
                return page(aip, intParam(query, "start", 0), intParam(query, "limit", 20)).stream()
                        .map(article -> articleOut(issn, article, null)).collect(Collectors.toList());
            }
            case "3:top-articles": {
                List<Map<String, Object>> top = mArticles.get(issn).stream()
                        .sorted(Comparator.comparing((Map<String, Object> article) -> ((Number) article.get("_views")).longValue()).reversed())
                        .collect(Collectors.toList());
                return page(top, 0, intParam(query, "limit", top.size())).stream()
                        .map(article -> articleOut(issn, article, issueOf(issn, article))).collect(Collectors.toList());
            }
            case "3:feeds":
                return feeds(issn, query.get("feedId"));
            case "5:articles":
                if (!path.get(4).equals("references")) {
                    throw new HttpError(404, "no such path");
                }
                return references(issn, path.get(3), base);
            default:
                throw new HttpError(404, "no such path");
        }
    }

    /**
     * The app metadata: app.json with every journal, its latest issue and its HTML pages.
     */
    private Map<String, Object> metadata(String base) {
        Map<String, Object> out = new LinkedHashMap<>(mApp);
        out.put("journals", mJournals.keySet().stream().map(issn -> journalOut(issn, base)).collect(Collectors.toList()));
        return out;
    }

    private Map<String, Object> journalOut(String issn, String base) {
        Map<String, Object> out = strip(mJournals.get(issn));
        List<Map<String, Object>> issues = mIssues.get(issn);
        if (!issues.isEmpty()) {
            out.put("issue", issueOut(issn, latest(issues), base));
        }
        out.put("aimsAndScope", readText(journalDir(issn).resolve("aims.html")));
        out.put("editorialBoard", readText(journalDir(issn).resolve("editorial.html")));
        return out;
    }

    private Map<String, Object> issueOut(String issn, Map<String, Object> issue, String base) {
        Map<String, Object> journal = mJournals.get(issn);
        Map<String, Object> out = strip(issue);
        out.put("journalIssn", issn);
        Map<String, Object> journalOaInfo = new LinkedHashMap<>();
        for (String key : new String[]{"oaIdentifier", "oaStatusDisplay", "oaSinceDate", "oaStatusArchive",
                "oaDisplaySponsorName", "oaInfoHtml", "oaDisplayLicense"}) {
            journalOaInfo.put(key, journal.get(key));
        }
        out.put("journalOaInfo", journalOaInfo);
        out.put("coverImage", base + "covers/" + issn + "/" + issue.get("issuePII") + ".png");
        out.put("totalArticleCount", mArticles.get(issn).stream().filter(article -> issue.get("issuePII").equals(article.get("issuePII"))).count());
        return out;
    }

    private Map<String, Object> articleOut(String issn, Map<String, Object> article, Map<String, Object> issue) {
        Map<String, Object> journal = mJournals.get(issn);
        Map<String, Object> out = strip(article);
        out.put("journalISSN", issn);
        out.put("journalId", String.valueOf(journal.get("journalId")));
        out.put("journalName", journal.get("journalTitle"));
        out.put("journalType", journal.get("journalType"));
        out.put("journalOaIdentifier", journal.get("oaIdentifier"));
        out.put("fullTextSize", fullTextSize(issn, article));
        if (issue != null) {
            out.put("issueNo", issue.get("issueNo"));
            out.put("issueVol", issue.get("vol"));
            if (issue.get("issueOaInfo") != null) {
                out.put("issueOaIdentifier", asMap(issue.get("issueOaInfo")).get("oaIdentifier"));
            }
        }
        if (article.get("media") != null) {
            List<Map<String, Object>> media = new ArrayList<>();
            for (Map<String, Object> item : asList(article.get("media"))) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                copy.put("fileSize", mediaBytes(issn, article, item).length);
                media.add(copy);
            }
            out.put("media", media);
        }
        // The citation, e.g. "A. Rivera, B. Chen. Exercise and ... Sample Journal of Heart Research. 2024;12(3):101-108."
        out.put("citationText", article.get("authors") + ". " + article.get("title") + ". " + journal.get("journalTitle") + ". "
                + (issue == null ? "In press." : String.valueOf(article.get("releaseDate")).substring(0, 4) + ";" + issue.get("vol")
                + "(" + issue.get("issueNo") + "):" + article.get("pageRange") + "."));
        return out;
    }

    /**
     * The bytes of the article's full-text package and, when it has figures, of its figures
     * package, as this server zips them; 0 when it has no files to zip.
     */
    private int fullTextSize(String issn, Map<String, Object> article) {
        String id = String.valueOf(article.get("articleInfoId"));
        try {
            return articlePackage(issn, id + ".zip").length
                    + (Long.valueOf(1).equals(article.get("hasFigure")) ? articlePackage(issn, id + "_images.zip").length : 0);
        } catch (HttpError e) {
            return 0;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private List<Map<String, Object>> feeds(String issn, String feedId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> feed : mFeeds) {
            if ((issn == null ? feed.get("journalIssn") == null : issn.equals(feed.get("journalIssn")))
                    && (feedId == null || feedId.equals(feed.get("rssFeedId")))) {
                Map<String, Object> item = strip(feed);
                item.remove("journalIssn");
                item.remove("entries");
                item.put("read", false);
                out.add(item);
            }
        }
        if (feedId != null && out.isEmpty()) {
            throw new HttpError(404, "no such feed");
        }
        return out;
    }

    private List<Map<String, Object>> entries(String feedId, int limit, int offset) {
        Map<String, Object> feed = find(mFeeds, "rssFeedId", feedId, "feed");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> entry : page(asList(feed.get("entries")), offset, limit)) {
            Map<String, Object> item = strip(entry);
            item.put("feedId", Long.parseLong(feedId));
            item.put("read", false);
            out.add(item);
        }
        return out;
    }

    /**
     * Zips an article package: full text (main.html and its tables), abstract (abstract.html, cut
     * from the full text), figures (the article's PNG files in image/, only when its hasFigure flag
     * is set) or supplements (its audio, video and other files).
     */
    private byte[] articlePackage(String issn, String fileName) throws IOException {
        Map<String, Object> journal = journal(issn);
        if (fileName.equals("jscss.zip") || fileName.equals("branding.zip")) {
            return journalPackage(issn, journal, fileName.equals("jscss.zip"));
        }
        Matcher matcher = PACKAGE_NAME.matcher(fileName);
        if (!matcher.matches()) {
            throw new HttpError(400, "package name is <articleInfoId>[_abstract|_images|_supplements].zip");
        }
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId", matcher.group(1), "article");
        Path articleDir = journalDir(issn).resolve("articles").resolve(matcher.group(1));
        String html = readText(articleDir.resolve("main.html"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (matcher.group(2) == null) {
                addEntry(zip, "main.html", html.getBytes(StandardCharsets.UTF_8));
                for (Map<String, Object> table : media(article, true)) {
                    addEntry(zip, (String) table.get("mediaTitle"), mediaBytes(issn, article, table));
                }
            } else if (matcher.group(2).equals("_supplements")) {
                if (media(article, false).isEmpty()) {
                    throw new HttpError(404, "article has no supplements");
                }
                for (Map<String, Object> item : media(article, false)) {
                    addEntry(zip, (String) item.get("mediaTitle"), mediaBytes(issn, article, item));
                }
            } else if (matcher.group(2).equals("_abstract")) {
                int start = html.indexOf("<section id=\"abstract\">");
                int end = html.indexOf("</section>", start) + "</section>".length();
                String title = html.substring(html.indexOf("<h1>"), html.indexOf("</h1>") + 5);
                addEntry(zip, "abstract.html", ("<html><head><meta charset=\"utf-8\"></head><body>" + title
                        + html.substring(start, end) + "</body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                List<Path> figures;
                try (java.util.stream.Stream<Path> files = Files.list(articleDir)) {
                    figures = files.filter(file -> file.toString().endsWith(".png")).sorted().collect(Collectors.toList());
                }
                if (figures.isEmpty()) {
                    throw new HttpError(404, "article has no figures");
                }
                for (Path figure : figures) {
                    addEntry(zip, "image/" + figure.getFileName(), Files.readAllBytes(figure));
                }
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Gets the tables (true) or the supplement files (false) of an article's media.
     */
    private static List<Map<String, Object>> media(Map<String, Object> article, boolean tables) {
        List<Map<String, Object>> media = article.get("media") == null ? new ArrayList<>() : asList(article.get("media"));
        return media.stream().filter(item -> tables ? "table".equals(item.get("mediaType"))
                : !Arrays.asList("figure", "table").contains(item.get("mediaType"))).collect(Collectors.toList());
    }

    /**
     * Gets one supplement file of an article, from its folder name ({@code <id>_supplements}).
     */
    private byte[] supplementFile(String issn, String folder, String fileName) {
        journal(issn);
        if (!folder.endsWith("_supplements")) {
            throw new HttpError(404, "no such supplement folder");
        }
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId",
                folder.substring(0, folder.length() - "_supplements".length()), "article");
        return mediaBytes(issn, article, find(media(article, false), "mediaTitle", fileName, "supplement"));
    }

    /**
     * Gets the bytes of a media file of an article: a figure or table from its data folder; a PDF is
     * the article's PDF; an MP3 is silence for its duration (MPEG-1 Layer III frames of 417 bytes,
     * 128 kbit/s, 44.1 kHz, mono, 38 a second); any other file a short text naming it (a video is a
     * placeholder).
     */
    private byte[] mediaBytes(String issn, Map<String, Object> article, Map<String, Object> item) {
        String articleInfoId = String.valueOf(article.get("articleInfoId"));
        String fileName = String.valueOf(item.get("mediaTitle"));
        if (Arrays.asList("figure", "table").contains(item.get("mediaType"))) {
            Path file = journalDir(issn).resolve("articles").resolve(articleInfoId).resolve(fileName);
            try {
                return Files.exists(file) ? Files.readAllBytes(file) : new byte[0];
            } catch (IOException e) {
                throw new HttpError(500, "unreadable data file " + fileName);
            }
        }
        if (fileName.endsWith(".pdf")) {
            return articlePdf(issn, articleInfoId);
        }
        if (fileName.endsWith(".mp3")) {
            int seconds = 0;
            for (String part : String.valueOf(item.get("mediaFileDuration")).split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part);
            }
            byte[] audio = new byte[417 * 38 * Math.max(1, seconds)];
            for (int frame = 0; frame < audio.length; frame += 417) {
                System.arraycopy(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, (byte) 0xC4}, 0, audio, frame, 4);
            }
            return audio;
        }
        return ("Sample " + item.get("mediaType") + " " + fileName + " of article " + articleInfoId + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Zips a journal package: its CSS, made from the theme colours, or its branding images (the
     * journal's placeholder image as logo).
     */
    private byte[] journalPackage(String issn, Map<String, Object> journal, boolean css) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            if (css) {
                Map<String, Object> theme = asMap(journal.get("theme"));
                addEntry(zip, "css/journal.css", ("h1, h2, h3 { color: " + theme.get("colorPrimary") + "; }\n"
                        + "a { color: " + theme.get("androidColorAccent") + "; }\n").getBytes(StandardCharsets.UTF_8));
            } else {
                addEntry(zip, "brand_logo_phone@3x.png", Files.readAllBytes(journalDir(issn).resolve("cover.png")));
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Makes a one-page PDF (PDF 1.4, Helvetica) of an article: its journal, title, authors, issue,
     * DOI and the text of its HTML, wrapped to the page.
     */
    private byte[] articlePdf(String issn, String articleInfoId) {
        Map<String, Object> journal = journal(issn);
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId", articleInfoId, "article");
        Map<String, Object> issue = issueOf(issn, article);
        List<String> lines = new ArrayList<>(Arrays.asList(String.valueOf(journal.get("journalTitle")),
                String.valueOf(article.get("title")), String.valueOf(article.get("authors")),
                issue == null ? "Article in press" : "Volume " + issue.get("vol") + ", Issue " + issue.get("issueNo"),
                String.valueOf(article.get("doiLink")), ""));
        Path html = journalDir(issn).resolve("articles").resolve(articleInfoId).resolve("main.html");
        String text = Files.exists(html) ? readText(html).replaceAll("(?s)<title>.*?</title>|<[^>]+>", " ") : "";
        StringBuilder line = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (line.length() + word.length() > 90) {
                lines.add(line.toString().trim());
                line.setLength(0);
            }
            line.append(word).append(' ');
        }
        lines.add(line.toString().trim());
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 50 790 Td");
        for (String row : lines) {
            content.append(" (").append(row.replaceAll("[^\\x20-\\x7e]", "?").replaceAll("([\\\\()])", "\\\\$1")).append(") Tj T*");
        }
        content.append(" ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The content-innovation widgets of an article ({@code list?issn=&articlepii=}, the article's
     * "_widgets"), or the page of one of them ({@code view?journal=&article=&widget=&ctitle=}).
     */
    private void widgetRoute(HttpExchange exchange, String action, Map<String, String> query, String base) throws IOException {
        boolean list = action.equals("list");
        if (!list && !action.equals("view")) {
            throw new HttpError(404, "no such path");
        }
        String issn = query.get(list ? "issn" : "journal");
        String articleInfoId = query.get(list ? "articlepii" : "article");
        if (isBlank(issn) || isBlank(articleInfoId)) {
            throw new HttpError(400, "journal and article needed");
        }
        journal(issn);
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId", articleInfoId, "article");
        List<Map<String, Object>> widgets = article.containsKey("_widgets") ? asList(article.get("_widgets")) : new ArrayList<>();
        if (list) {
            List<Map<String, Object>> widgetModel = new ArrayList<>();
            for (int i = 0; i < widgets.size(); i++) {
                Map<String, Object> widget = new LinkedHashMap<>();
                widget.put("widgetName", widgets.get(i).get("name"));
                widget.put("widgetIconName", widgets.get(i).get("icon"));
                widget.put("widgetSrcUrl", base + "ci/v1/widget/view?journal=" + issn + "&article=" + articleInfoId + "&widget=" + i
                        + "&ctitle=" + URLEncoder.encode(String.valueOf(widgets.get(i).get("name")), "UTF-8").replace("+", "%20"));
                widgetModel.add(widget);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("widgetModel", widgetModel);
            out.put("articleCiIconName", "");
            sendJson(exchange, out);
            return;
        }
        int index = intParam(query, "widget", -1);
        if (index < 0 || index >= widgets.size()) {
            throw new HttpError(404, "no such widget");
        }
        sendHtml(exchange, "<html><body><h1>" + widgets.get(index).get("name") + "</h1><p>" + widgets.get(index).get("text")
                + "</p><p>" + article.get("title") + "</p></body></html>");
    }

    /**
     * The references of an article (its "_references") with their CrossRef, Scopus and PubMed links,
     * which the app opens through the content services' linking pages ({@code /content/...}).
     */
    private List<Map<String, Object>> references(String issn, String articleInfoId, String base) {
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId", articleInfoId, "article");
        List<Map<String, Object>> out = new ArrayList<>();
        List<Map<String, Object>> references = article.containsKey("_references") ? asList(article.get("_references")) : new ArrayList<>();
        for (int i = 0; i < references.size(); i++) {
            Map<String, Object> reference = references.get(i);
            Map<String, Object> links = new LinkedHashMap<>();
            links.put("crossref", base + "crossref/" + reference.get("doi"));
            links.put("scopus", base + "scopus/" + reference.get("doi"));
            links.put("pubmed", base + "pubmed/" + reference.get("pmid"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("label", String.valueOf(i + 1));
            item.put("text", reference.get("text"));
            item.put("links", links);
            out.add(item);
        }
        return out;
    }

    /**
     * The linking page of a reference ({@code /content/<authority>/<crossref|scopus|pubmed>/<DOI or
     * PubMed id>}): the reference found among the articles' references.
     */
    private String referencePage(String service, String id) {
        String key = service.equals("pubmed") ? "pmid" : "doi";
        if (!Arrays.asList("crossref", "scopus", "pubmed").contains(service)) {
            throw new HttpError(404, "no such linking service");
        }
        for (List<Map<String, Object>> articles : mArticles.values()) {
            for (Map<String, Object> article : articles) {
                for (Map<String, Object> reference : article.containsKey("_references") ? asList(article.get("_references"))
                        : new ArrayList<Map<String, Object>>()) {
                    if (id.equals(reference.get(key))) {
                        return "<html><body><h1>" + service + "</h1><p>" + reference.get("text") + "</p><p>" + key + ": " + id
                                + "</p></body></html>";
                    }
                }
            }
        }
        throw new HttpError(404, "no such reference");
    }

    /**
     * The CrossMark page of an article: its title, DOI and update status.
     */
    private String crossmarkPage(String issn, String articleInfoId) {
        journal(issn);
        Map<String, Object> article = find(mArticles.get(issn), "articleInfoId", articleInfoId, "article");
        return "<html><body><h1>" + article.get("title") + "</h1><p>" + article.get("doiLink")
                + "</p><p>This is the current version of the article.</p></body></html>";
    }

    private Map<String, Object> journal(String issn) {
        Map<String, Object> journal = mJournals.get(issn);
        if (journal == null) {
            throw new HttpError(404, "no such journal");
        }
        return journal;
    }

    private Map<String, Object> issue(String issn, String issuePii) {
        journal(issn);
        return find(mIssues.get(issn), "issuePII", issuePii, "issue");
    }

    private Map<String, Object> issueOf(String issn, Map<String, Object> article) {
        return mIssues.get(issn).stream().filter(issue -> issue.get("issuePII").equals(article.get("issuePII")))
                .findFirst().orElse(null);
    }

    private Path journalDir(String issn) {
        journal(issn);
        return mDataDir.resolve("journals").resolve(issn);
    }

    private static Map<String, Object> latest(List<Map<String, Object>> issues) {
        return issues.stream().max(Comparator.comparing(issue -> String.valueOf(issue.get("releaseDate")))).get();
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value, String what) {
        return rows.stream().filter(row -> value.equals(String.valueOf(row.get(key)))).findFirst()
                .orElseThrow(() -> new HttpError(404, "no such " + what));
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        if (offset < 0 || limit < 0) {
            throw new HttpError(400, "negative offset or limit");
        }
        return list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + Math.min(limit, list.size())));
    }

    /**
     * Copies a data row without the server's own "_" keys.
     */
    private static Map<String, Object> strip(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>();
        row.forEach((key, value) -> {
            if (!key.startsWith("_")) {
                out.put(key, value);
            }
        });
        return out;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals <= 0) {
                    throw new HttpError(400, "malformed query");
                }
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static int intParam(Map<String, String> query, String name, int defaultValue) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new HttpError(400, name + " is not a number");
        }
    }

    private static void addEntry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    private static Object readJson(Path file) throws IOException {
        return Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    private static String readText(Path file) {
        try {
            return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new HttpError(404, "missing data file " + file.getFileName());
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> asList(Object value) {
        return (List<Map<String, Object>>) value;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String firstNonBlank(String value, String fallback) {
        return isBlank(value) ? fallback : value;
    }

    private static void sendHtml(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8", body);
    }

    private static void sendJson(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", Json.write(body));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * An answer other than 200, with its reason.
     */
    private static final class HttpError extends RuntimeException {
        private final int mStatus;

        HttpError(int status, String message) {
            super(message);
            mStatus = status;
        }
    }
}
