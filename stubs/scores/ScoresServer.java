/*
 * Serves cricket data from a properties file through one proxy socket that fronts two local
 * servers. start loads the data, starts a plain HTTP server for the ads paths and an HTTPS server
 * for the scores paths on ephemeral ports, and accepts proxy clients on a daemon thread. For each
 * client, tunnel reads the head up to the blank line, then runs one copy per direction on its own
 * thread, and each copy closes the opposite socket when its input ends. handle merges the query
 * string and form body into one parameter map, and reply picks a writer by path; those writers
 * compute totals, rates and match status from the "|" and ";" separated entries. The loaded
 * Properties, the request log and the set of alerted matches are shared by every request: a
 * match's alert goes out only with its first live scorecard, and a registration adds an account to
 * the in-memory Properties, so replies can change during a run while the data file is never
 * written.
 */
package scores;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the scores server (https://beta.scores.example/autumn/...) and the ads server
 * (http://ads.sports-portal.example/adsServer/...): plain Java SE, not part of the MIDlet.
 *
 * Start: java -cp target/classes scores.ScoresServer [port, default 8099] [data file, default
 * stubs/scores/data.properties], then run the emulator with http.proxyHost and https.proxyHost
 * 127.0.0.1, both proxy ports 8099, and javax.net.ssl.trustStore {@link #KEYS} (password
 * "standin"). The port is a proxy: a CONNECT request is tunnelled to the scores server's TLS side,
 * which answers with the certificate for beta.scores.example in {@link #KEYS}; any other request
 * goes to the ads server's plain side. Requests are routed on the path without the /autumn prefix.
 * Each request is logged as "path?params" in {@link #requests}.
 * Replies are computed from the data file and the form parameters.
 *
 * Wire format (what unnamed.StreamReader reads): int = 4 bytes big-endian, String =
 * DataOutputStream.writeUTF (2-byte length, modified UTF-8). Shared formats:
 *   generic list: int 1, int n, n x (int id, String title, String detail)
 *   info reply:   int 0, int code, String title, String text (+ String link if code is 12 or 22)
 * An unknown id gets the info reply. The per-endpoint formats are listed in reply() below.
 */
public final class ScoresServer implements HttpHandler {
    /** Every request received, as "path?params", oldest first. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Properties data = new Properties();
    /** The matches whose alert went out. */
    private final Set<String> alerted = Collections.synchronizedSet(new HashSet<String>());

    /** The scores server's key and certificate, which the emulator's JVM also trusts. */
    public static final String KEYS = "stubs/scores/scores.p12";

    public static ServerSocket start(int port, String dataFile) throws Exception {
        ScoresServer handler = new ScoresServer();
        try (Reader in = new InputStreamReader(new FileInputStream(dataFile), "UTF-8")) {
            handler.data.load(in);
        }
        HttpServer ads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ads.createContext("/adsServer/", handler);
        ads.start();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYS)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer scores = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scores.setHttpsConfigurator(new HttpsConfigurator(tls));
        scores.createContext("/autumn/", handler);
        scores.start();
        final ServerSocket proxy = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        final int plainPort = ads.getAddress().getPort();
        final int tlsPort = scores.getAddress().getPort();
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client, plainPort, tlsPort));
            }
        });
        return proxy;
    }

    interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the connection ended
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads the request head, then joins the client to the side it asks for, byte for byte. */
    private static void tunnel(Socket client, int plainPort, int tlsPort) throws IOException {
        InputStream in = client.getInputStream();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int last = 0;
        for (int b = in.read(); b != -1; b = in.read()) {
            head.write(b);
            last = last << 8 | b;
            if (last == 0x0D0A0D0A) {
                break;
            }
        }
        boolean connect = head.toString("ISO-8859-1").startsWith("CONNECT ");
        Socket server = new Socket("127.0.0.1", connect ? tlsPort : plainPort);
        if (connect) {
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
        } else {
            server.getOutputStream().write(head.toByteArray());
        }
        daemon(() -> copy(server.getInputStream(), client.getOutputStream(), client));
        copy(in, server.getOutputStream(), server);
    }

    /** Copies until the end of in, then closes the other end's socket. */
    private static void copy(InputStream in, OutputStream out, Socket to) throws IOException {
        try {
            byte[] chunk = new byte[4096];
            for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                out.write(chunk, 0, n);
                out.flush();
            }
        } finally {
            to.close();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port, args.length > 1 ? args[1] : "stubs/scores/data.properties");
        System.out.println("Scores server stand-in on 127.0.0.1:" + port);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        String params = query == null ? body : body.isEmpty() ? query : query + "&" + body;
        requests.add(path + "?" + params);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        reply(path.startsWith("/autumn/") ? path.substring(7) : path, parse(params), new DataOutputStream(bytes));
        byte[] reply = bytes.toByteArray();
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private void reply(String path, Map<String, String> p, DataOutputStream out) throws IOException {
        String mi = p.get("mi");
        String[] info = fields("info." + path);
        if (info != null) { // a fixed info reply from the data file ("info.<path>"), for any path
            int code = Integer.parseInt(info[0]);
            info(out, code, info[1], info[2]);
            if (code == 12 || code == 22) {
                out.writeUTF(info.length > 3 ? info[3] : "");
            }
            return;
        }
        switch (path) {
            case "/application-hidden-request.action": // the main menu: detail names the entry's job
                list(out, "menu");
                break;
            case "/application-sub-menus.action": // ItemListScreen: int 1, int n, n x (title, description)
                subMenu(out, p.get("smid"));
                break;
            case "/live/live-matches.action": // detail "<type>|<status>|<alert code>", type 0 limited-overs, 1 Test
                liveMatches(out);
                break;
            case "/live/live-update.action": // ScorecardScreen type 1, or minfo=1: int 2 + generic list
            case "/live/full-score-card.action": // FullScorecardScreen
            case "/recentmatches/recent-match-data.action": // FullScorecardScreen, or minfo=1: int 2 + list
                if ("1".equals(p.get("minfo"))) {
                    matchList(out, mi, "info", 2);
                } else if (path.equals("/live/live-update.action")) {
                    scorecard(out, mi);
                } else {
                    fullScorecard(out, mi);
                }
                break;
            case "/live/commentry.action": // int 3 + generic list
                matchList(out, mi, "commentary", 3);
                break;
            case "/live/match-high-light.action":
                matchList(out, mi, "highlights", 0);
                break;
            case "/live/match-pulse.action":
                matchList(out, mi, "pulse", 0);
                break;
            case "/live/overs-graph-data.action":
                matchList(out, mi, "graph", 0);
                break;
            case "/user/view-user-comments.action":
                matchList(out, p.get("cid"), "comments", 0);
                break;
            case "/live/squad.action": // players of team tn (code or name): id, name, role
                squad(out, p.get("tn"));
                break;
            case "/live/player-profile.action": // PlayerProfile: int 1 + 20 strings
                profile(out, p.get("pid"));
                break;
            case "/live/wagon-graph.action": // the player's boundaries in match mi
                wagonWheel(out, mi, p.get("pid"));
                break;
            case "/live/send-match-status.action":
                if (match(mi) == null) {
                    notFound(out, "Match " + mi);
                } else {
                    info(out, 5, "Match Status", "The status of " + match(mi)[0] + " was sent.");
                }
                break;
            case "/recentmatches/recent-series-list.action": // CurrentSeriesScreen
                seriesList(out);
                break;
            case "/recentmatches/recent-series-types.action":
                list(out, "series." + p.get("tid") + ".types");
                break;
            case "/recentmatches/recent-series-data.action":
                list(out, "series." + p.get("tid") + ".results");
                break;
            case "/recentmatches/recent-matches-list.action":
                list(out, "recent");
                break;
            case "/rank-type.action":
                list(out, "rankings");
                break;
            case "/icc-ranking.action": // TeamRankingScreen
                rankings(out, p.get("rt"));
                break;
            case "/user/comments-notification.action":
            case "/user/user-comments-notification.action":
                list(out, "pending");
                break;
            case "/user/view-user-messages.action": // int 1, int n, n x (id, title, posted on, heading, body)
                notices(out);
                break;
            case "/user/user-signin.action":
            case "/user/user-reg.action":
            case "/user/load-user-profile.action":
                account(out, path, p);
                break;
            case "/adsServer/betaAdsReqAction": // AdsDownloader: int 1, int n, n x (int id, text, link)
            case "/adds/events-ad-request.action":
                ads(out);
                break;
            default:
                info(out, 5, "Info", "Data is not available. Please retry later.");
        }
    }

    // ---- the replies ----

    private void liveMatches(DataOutputStream out) throws IOException {
        String[] ids = fields("matches");
        out.writeInt(1);
        out.writeInt(ids.length);
        for (String id : ids) {
            String[] m = match(id);
            out.writeInt(Integer.parseInt(id));
            out.writeUTF(m[0]);
            String[] alert = fields("match." + id + ".alert");
            out.writeUTF(m[1] + "|" + status(id) + "|" + (alert == null ? "" : alert[3]));
        }
    }

    /** ScorecardScreen.onDataReceived: the current (last) innings of the match. */
    private void scorecard(DataOutputStream out, String mi) throws IOException {
        if (match(mi) == null) {
            notFound(out, "Live scorecard of match " + mi);
            return;
        }
        int n = innings(mi);
        String[] cur = fields("match." + mi + ".inn." + n);
        String other = otherTeam(mi, cur[0]);
        List<String[]> bowlers = rows("match." + mi + ".inn." + n + ".bowl");
        int runs = runs(mi, n);
        int balls = balls(cur[1]);
        out.writeInt(1);
        out.writeUTF(match(mi)[0]);
        out.writeUTF(status(mi));
        out.writeUTF(cur[0]);
        out.writeUTF(other);
        out.writeUTF(cur[0]);
        out.writeUTF(other);
        out.writeUTF(runs + "/" + wickets(mi, n));
        out.writeUTF(other.equals(cur[0]) ? "" : teamScore(mi, other));
        out.writeUTF(cur[1]);
        out.writeUTF(decimal(runs * 6.0 / Math.max(balls, 1)));
        out.writeUTF(requiredRate(mi));
        String[] recent = fields("match." + mi + ".balls");
        out.writeInt(recent.length);
        for (String ball : recent) {
            out.writeUTF(ball);
        }
        List<String[]> batting = new ArrayList<String[]>();
        for (String[] b : rows("match." + mi + ".inn." + n + ".bat")) {
            if (b[1].equals("not out")) {
                batting.add(b);
            }
        }
        out.writeInt(batting.size());
        for (String[] b : batting) {
            out.writeUTF(playerName(b[0]));
            out.writeUTF(cur[0]);
            out.writeInt(Integer.parseInt(b[0]));
            out.writeInt(batting.indexOf(b) + 1);
            for (int i = 2; i <= 5; i++) {
                out.writeInt(Integer.parseInt(b[i]));
            }
            out.writeUTF(b[1]);
        }
        out.writeInt(bowlers.size());
        for (String[] b : bowlers) { // overs, maidens, runs, wickets, wides, no-balls, economy
            out.writeUTF(playerName(b[0]));
            out.writeInt(Integer.parseInt(b[0]));
            out.writeUTF(b[1]);
            out.writeUTF(b[2]);
            out.writeUTF(b[3]);
            out.writeUTF(b[4]);
            out.writeUTF(b[6]);
            out.writeUTF(b[5]);
            out.writeUTF(economy(b));
        }
        String[] alert = alerted.add(mi) ? fields("match." + mi + ".alert") : null; // with the first scorecard only
        out.writeInt(alert == null ? 0 : 1);
        if (alert != null) {
            out.writeInt(Integer.parseInt(alert[0]));
            out.writeUTF(alert[1]);
            out.writeUTF(alert[2]);
        }
        out.writeUTF(Integer.toString(rows("match." + mi + ".comments").size()));
    }

    /** FullScorecardScreen.onDataReceived: every innings in order. */
    private void fullScorecard(DataOutputStream out, String mi) throws IOException {
        if (match(mi) == null) {
            out.writeInt(0);
            out.writeInt(5);
            out.writeUTF("Info");
            out.writeUTF("Full scorecard of match " + mi + " is not available.");
            return;
        }
        int n = innings(mi);
        out.writeInt(n);
        for (int i = 1; i <= n; i++) {
            String key = "match." + mi + ".inn." + i;
            String[] inn = fields(key);
            out.writeUTF(inn[0]);
            List<String[]> batters = rows(key + ".bat");
            out.writeInt(batters.size());
            for (String[] b : batters) {
                out.writeUTF(playerName(b[0]));
                out.writeUTF(b[1]);
                out.writeInt(Integer.parseInt(b[0]));
                out.writeInt(batters.indexOf(b) + 1);
                for (int k = 2; k <= 5; k++) {
                    out.writeInt(Integer.parseInt(b[k]));
                }
                out.writeUTF(decimal(Integer.parseInt(b[2]) * 100.0 / Math.max(Integer.parseInt(b[3]), 1)));
            }
            int extras = 0;
            for (int k = 2; k <= 5; k++) {
                out.writeUTF(inn[k]);
                extras += Integer.parseInt(inn[k]);
            }
            out.writeUTF(Integer.toString(extras));
            out.writeUTF(Integer.toString(runs(mi, i)));
            out.writeUTF(Integer.toString(wickets(mi, i)));
            out.writeUTF(inn[1]);
            out.writeUTF(decimal(runs(mi, i) * 6.0 / Math.max(balls(inn[1]), 1)));
            List<String[]> bowlers = rows(key + ".bowl");
            out.writeInt(bowlers.size());
            for (String[] b : bowlers) { // overs, maidens, wickets, runs, no-balls, wides, economy
                out.writeUTF(playerName(b[0]));
                out.writeInt(Integer.parseInt(b[0]));
                out.writeUTF(b[1]);
                out.writeUTF(b[2]);
                out.writeUTF(b[4]);
                out.writeUTF(b[3]);
                out.writeUTF(b[5]);
                out.writeUTF(b[6]);
                out.writeUTF(economy(b));
            }
            out.writeUTF(value(key + ".fow", ""));
        }
    }

    /** A per-match generic list; a non-zero type is written before it (2 match info, 3 commentary). */
    private void matchList(DataOutputStream out, String mi, String name, int type) throws IOException {
        if (match(mi) == null || data.getProperty("match." + mi + "." + name) == null) {
            notFound(out, "The " + name + " of match " + mi);
            return;
        }
        if (type != 0) {
            out.writeInt(type);
        }
        list(out, "match." + mi + "." + name);
    }

    private void squad(DataOutputStream out, String team) throws IOException {
        for (String key : data.stringPropertyNames()) {
            String[] t = fields(key);
            if (key.startsWith("team.") && (key.substring(5).equalsIgnoreCase(team) || t[0].equalsIgnoreCase(team))) {
                out.writeInt(1);
                out.writeInt(t.length - 1);
                for (int i = 1; i < t.length; i++) {
                    out.writeInt(Integer.parseInt(t[i]));
                    out.writeUTF(playerName(t[i]));
                    out.writeUTF(fields("player." + t[i])[2]);
                }
                return;
            }
        }
        notFound(out, "The squad of " + team);
    }

    /** PlayerProfile.onDataReceived: status 1 and 20 strings in its order. */
    private void profile(DataOutputStream out, String pid) throws IOException {
        String[] pl = fields("player." + pid);
        if (pl == null) {
            notFound(out, "Player profile " + pid);
            return;
        }
        String[] order = {value("team." + pl[1], pl[1]).split("\\|")[0], pl[0], pl[2], pl[5], pl[6], pl[7], pl[8],
                pl[9], "", pl[10], pl[11], "", pl[12], pl[13], pl[14], pl[15], "", "", pl[3], pl[4]};
        out.writeInt(1);
        for (String s : order) {
            out.writeUTF(s);
        }
    }

    private void wagonWheel(DataOutputStream out, String mi, String pid) throws IOException {
        int runs = 0;
        int fours = 0;
        int sixes = 0;
        boolean batted = false;
        for (int i = 1; match(mi) != null && i <= innings(mi); i++) {
            for (String[] b : rows("match." + mi + ".inn." + i + ".bat")) {
                if (b[0].equals(pid)) {
                    batted = true;
                    runs += Integer.parseInt(b[2]);
                    fours += Integer.parseInt(b[4]);
                    sixes += Integer.parseInt(b[5]);
                }
            }
        }
        if (!batted) {
            notFound(out, "A wagon wheel of player " + pid + " in match " + mi);
            return;
        }
        out.writeInt(1);
        out.writeInt(3);
        writeItem(out, "1", "Fours", fours + " (" + 4 * fours + " runs)");
        writeItem(out, "2", "Sixes", sixes + " (" + 6 * sixes + " runs)");
        writeItem(out, "3", "Other runs", Integer.toString(runs - 4 * fours - 6 * sixes));
    }

    /** CurrentSeriesScreen.onDataReceived: id, title, then 1 + match id for a leaf, else 0 + types. */
    private void seriesList(DataOutputStream out) throws IOException {
        String[] ids = fields("series");
        out.writeInt(ids.length);
        for (String id : ids) {
            String[] s = fields("series." + id);
            out.writeInt(Integer.parseInt(id));
            out.writeUTF(s[0]);
            if (s.length > 1) {
                out.writeInt(1);
                out.writeInt(Integer.parseInt(s[1]));
            } else {
                List<String[]> types = rows("series." + id + ".types");
                out.writeInt(0);
                out.writeInt(types.size());
                for (String[] t : types) {
                    writeItem(out, t[0], t[1], t[2]);
                }
            }
        }
    }

    /** TeamRankingScreen.onDataReceived: count, then rank, name, code, matches, points, rating, 0. */
    private void rankings(DataOutputStream out, String type) throws IOException {
        for (String[] t : rows("rankings")) {
            if (type == null || type.isEmpty() || type.equalsIgnoreCase(t[0]) || type.equalsIgnoreCase(t[2])) {
                List<String[]> teams = rows("ranking." + t[0]);
                out.writeInt(teams.size());
                for (String[] r : teams) {
                    out.writeInt(teams.indexOf(r) + 1);
                    out.writeUTF(r[0]);
                    out.writeUTF(r[1]);
                    out.writeInt(Integer.parseInt(r[2]));
                    out.writeInt(Integer.parseInt(r[3]));
                    out.writeInt(Integer.parseInt(r[4]));
                    out.writeInt(0);
                }
                return;
            }
        }
        notFound(out, "Ranking " + type);
    }

    private void subMenu(DataOutputStream out, String id) throws IOException {
        List<String[]> items = rows("submenu." + id);
        if (items.isEmpty()) {
            notFound(out, "Menu entry " + id);
            return;
        }
        out.writeInt(1);
        out.writeInt(items.size());
        for (String[] item : items) {
            out.writeUTF(item[0]);
            out.writeUTF(item[1]);
        }
    }

    private void notices(DataOutputStream out) throws IOException {
        List<String[]> notices = rows("notices");
        out.writeInt(1);
        out.writeInt(notices.size());
        for (String[] n : notices) {
            out.writeInt(Integer.parseInt(n[0]));
            for (int i = 1; i <= 4; i++) {
                out.writeUTF(n[i]);
            }
        }
    }

    /**
     * Sign-in, registration and profile restore: int 1, int user id, String user name; int 2 and
     * the generic list body of the accounts already registered with that email or phone (id, name,
     * points); or an info reply. A new registration is kept while the server runs.
     */
    private synchronized void account(DataOutputStream out, String path, Map<String, String> p) throws IOException {
        List<String[]> matches = new ArrayList<String[]>();
        int next = 501;
        for (String key : new TreeSet<String>(data.stringPropertyNames())) {
            if (key.startsWith("account.")) {
                String id = key.substring(8);
                String[] a = fields(key);
                next = Math.max(next, Integer.parseInt(id) + 1);
                boolean hit;
                if (path.endsWith("signin.action")) {
                    hit = a[0].equals(p.get("uname")) && a[1].equals(p.get("pass"));
                } else if (path.endsWith("reg.action")) {
                    hit = a[2].equalsIgnoreCase(value(p, "email")) || a[3].equals(value(p, "phone"));
                } else {
                    hit = id.equals(p.get("uid"));
                }
                if (hit) {
                    matches.add(new String[] {id, a[0], a[4]});
                }
            }
        }
        if (path.endsWith("reg.action") && !matches.isEmpty()) {
            out.writeInt(2);
            out.writeInt(matches.size());
            for (String[] m : matches) {
                writeItem(out, m[0], m[1], m[2]);
            }
        } else if (path.endsWith("reg.action")) {
            data.setProperty("account." + next, value(p, "uname") + "|" + value(p, "pass") + "|" + value(p, "email")
                    + "|" + value(p, "phone") + "|0");
            out.writeInt(1);
            out.writeInt(next);
            out.writeUTF(value(p, "uname"));
        } else if (!matches.isEmpty()) {
            out.writeInt(1);
            out.writeInt(Integer.parseInt(matches.get(0)[0]));
            out.writeUTF(matches.get(0)[1]);
        } else if (path.endsWith("signin.action")) {
            info(out, 5, "Sign In", "Invalid user name or password.");
        } else {
            notFound(out, "Profile " + p.get("uid"));
        }
    }

    private void ads(DataOutputStream out) throws IOException {
        List<String[]> ads = rows("ads");
        out.writeInt(1);
        out.writeInt(ads.size());
        for (String[] ad : ads) {
            out.writeInt(Integer.parseInt(ad[0]));
            out.writeUTF(ad[1]);
            out.writeUTF(ad[2]);
        }
    }

    // ---- the match arithmetic ----

    /** title, type (0 limited-overs, 1 Test), overs per innings. */
    private String[] match(String mi) {
        return fields("match." + mi);
    }

    private int innings(String mi) {
        int n = 0;
        while (data.getProperty("match." + mi + ".inn." + (n + 1)) != null) {
            n++;
        }
        return n;
    }

    private int runs(String mi, int inn) {
        String[] i = fields("match." + mi + ".inn." + inn);
        int runs = 0;
        for (int k = 2; k <= 5; k++) {
            runs += Integer.parseInt(i[k]);
        }
        for (String[] b : rows("match." + mi + ".inn." + inn + ".bat")) {
            runs += Integer.parseInt(b[2]);
        }
        return runs;
    }

    private int wickets(String mi, int inn) {
        int out = 0;
        for (String[] b : rows("match." + mi + ".inn." + inn + ".bat")) {
            out += b[1].equals("not out") ? 0 : 1;
        }
        return out;
    }

    private String otherTeam(String mi, String team) {
        for (int i = 1; i <= innings(mi); i++) {
            String t = fields("match." + mi + ".inn." + i)[0];
            if (!t.equals(team)) {
                return t;
            }
        }
        return team;
    }

    /** The team's total over its innings, e.g. "287/6". */
    private String teamScore(String mi, String team) {
        int runs = 0;
        int wickets = 0;
        for (int i = 1; i <= innings(mi); i++) {
            if (fields("match." + mi + ".inn." + i)[0].equals(team)) {
                runs += runs(mi, i);
                wickets = wickets(mi, i);
            }
        }
        return runs + "/" + wickets;
    }

    private int total(String mi, String team) {
        return Integer.parseInt(teamScore(mi, team).split("/")[0]);
    }

    private String status(String mi) {
        int n = innings(mi);
        String[] cur = fields("match." + mi + ".inn." + n);
        String batting = teamName(cur[0]);
        if (n == 1) {
            return batting + " " + runs(mi, 1) + "/" + wickets(mi, 1) + " (" + cur[1] + " ov)";
        }
        String other = otherTeam(mi, cur[0]);
        if (match(mi)[1].equals("1")) {
            int lead = total(mi, cur[0]) - total(mi, other);
            return lead < 0 ? batting + " trail by " + -lead + " runs" : batting + " lead by " + lead + " runs";
        }
        int need = total(mi, other) + 1 - runs(mi, n);
        int ballsLeft = Integer.parseInt(match(mi)[2]) * 6 - balls(cur[1]);
        if (need <= 0) {
            return batting + " won by " + (10 - wickets(mi, n)) + " wickets";
        }
        if (ballsLeft <= 0 || wickets(mi, n) >= 10) {
            return teamName(other) + " won by " + (need - 1) + " runs";
        }
        return batting + " need " + need + " runs in " + ballsLeft + " balls";
    }

    private String requiredRate(String mi) {
        int n = innings(mi);
        if (n < 2 || !match(mi)[1].equals("0")) {
            return "";
        }
        String[] cur = fields("match." + mi + ".inn." + n);
        int need = total(mi, otherTeam(mi, cur[0])) + 1 - runs(mi, n);
        int ballsLeft = Integer.parseInt(match(mi)[2]) * 6 - balls(cur[1]);
        return need > 0 && ballsLeft > 0 ? decimal(need * 6.0 / ballsLeft) : "";
    }

    /** "42.3" overs -> 255 balls. */
    private static int balls(String overs) {
        String[] o = overs.split("\\.");
        return Integer.parseInt(o[0]) * 6 + (o.length > 1 ? Integer.parseInt(o[1]) : 0);
    }

    private static String economy(String[] bowler) {
        return decimal(Integer.parseInt(bowler[3]) * 6.0 / Math.max(balls(bowler[1]), 1));
    }

    private static String decimal(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    private String playerName(String id) {
        String[] p = fields("player." + id);
        return p == null ? "Player " + id : p[0];
    }

    private String teamName(String code) {
        return value("team." + code, code).split("\\|")[0];
    }

    // ---- data file and wire helpers ----

    /** A generic list from a data entry "id|title|detail;id|title|detail"; missing: not available. */
    private void list(DataOutputStream out, String key) throws IOException {
        if (data.getProperty(key) == null) {
            notFound(out, key);
            return;
        }
        List<String[]> items = rows(key);
        out.writeInt(1);
        out.writeInt(items.size());
        for (String[] item : items) {
            writeItem(out, item[0], item[1], item[2]);
        }
    }

    private static void writeItem(DataOutputStream out, String id, String title, String detail) throws IOException {
        out.writeInt(Integer.parseInt(id));
        out.writeUTF(title);
        out.writeUTF(detail);
    }

    private static void info(DataOutputStream out, int code, String title, String text) throws IOException {
        out.writeInt(0);
        out.writeInt(code);
        out.writeUTF(title);
        out.writeUTF(text);
    }

    private static void notFound(DataOutputStream out, String what) throws IOException {
        info(out, 5, "Info", what + " is not available.");
    }

    private String value(String key, String fallback) {
        return data.getProperty(key, fallback);
    }

    private static String value(Map<String, String> p, String name) {
        return p.containsKey(name) ? p.get(name) : "";
    }

    /** The "|"-separated fields of a data entry, or null when it is missing. */
    private String[] fields(String key) {
        String v = data.getProperty(key);
        return v == null ? null : v.split("\\|", -1);
    }

    /** The ";"-separated rows of a data entry, each split on "|". */
    private List<String[]> rows(String key) {
        List<String[]> rows = new ArrayList<String[]>();
        for (String row : value(key, "").split(";")) {
            if (!row.trim().isEmpty()) {
                rows.add(row.trim().split("\\|", -1));
            }
        }
        return rows;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String v = pair.substring(eq + 1);
                try {
                    v = URLDecoder.decode(v, "UTF-8");
                } catch (Exception e) {
                    // a raw value (ServerRequests does not encode every field)
                }
                p.put(pair.substring(0, eq), v);
            }
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
