// Stand-in for the trolley ETA and feedback server (the app's own server, which can't be had
// here). JDK only. Start it with
//     java stubs/server/trolleyserver/TrolleyServer.java <port> [feedback-file] [stops-sql]
// and point the app at it with -Dtrolley.server=http://127.0.0.1:<port>/trolley/index.php/
//
//   GET  <base>getroute/<routeID>  the next trolleys of every stop of the route, computed from the
//                                  current time: the route's trolleys go round its stops (in the
//                                  app's own data, src/main/sql/miamitrolley.sql) at a fixed
//                                  headway, a fixed number of minutes from stop to stop.
//                                  An unknown route answers 404.
//   POST <base>feedback            multipart message, name, email and an optional userfile; each
//                                  submission is appended to the feedback file (the file's bytes
//                                  are saved beside it) and answered with 200.
package trolleyserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads each route's stop cycle from the SQL dump once, in the constructor, then answers
 * arrival-time and feedback requests over one HttpServer. After construction, the only things that
 * change are the server field and the feedback file, and keepFeedback's lock keeps concurrent
 * writes to that file apart.
 */
public class TrolleyServer {

    /** Minutes a trolley takes from one stop to the next. */
    static final int MINUTES_BETWEEN_STOPS = 3;
    /** Trolleys on each route, spread evenly round it. */
    static final int TROLLEYS_PER_ROUTE = 3;

    /**
     * Matches a whole route_stops insert line and captures its value list; the column indexes read
     * below assume no value itself holds a comma.
     */
    private static final Pattern ROUTE_STOP = Pattern.compile("^INSERT INTO route_stops VALUES \\((.*)\\);\\s*$");

    /** Each route's stops in the order a trolley serves them: the up direction, then the down one. */
    private final Map<Integer, List<Integer>> loops = new TreeMap<>();
    /**
     * Saved attachments are written into this path's directory.
     */
    private final Path feedbackFile;
    /**
     * Null until start is called.
     */
    private HttpServer server;

    public TrolleyServer(Path stopsSql, Path feedbackFile) throws IOException {
        this.feedbackFile = feedbackFile;
        // For each route, a map from serving order to stop ID; the TreeMap keeps orders sorted so
        // values() yields stops in the order served, and a repeated order number keeps the last
        // stop read.
        Map<Integer, TreeMap<Integer, Integer>> up = new TreeMap<>();
        Map<Integer, TreeMap<Integer, Integer>> down = new TreeMap<>();
        for (String line : Files.readAllLines(stopsSql, StandardCharsets.UTF_8)) {
            Matcher m = ROUTE_STOP.matcher(line);
            if (!m.matches()) continue;
            // Column 0 is the route, 1 the stop, 14 and 15 flag with "1" that the stop is served
            // up or down, and 16 and 17 give its order in each direction; order 0 leaves the stop
            // out.
            String[] v = m.group(1).split(",");
            int route = Integer.parseInt(v[0].trim());
            int stop = Integer.parseInt(v[1].trim());
            int orderUp = Integer.parseInt(v[16].trim());
            int orderDown = Integer.parseInt(v[17].trim());
            if (v[14].trim().equals("1") && orderUp != 0) up.computeIfAbsent(route, r -> new TreeMap<>()).put(orderUp, stop);
            if (v[15].trim().equals("1") && orderDown != 0) down.computeIfAbsent(route, r -> new TreeMap<>()).put(orderDown, stop);
        }
        // Only routes with at least one up stop get a loop, so a route listed only in the down
        // direction answers 404.
        for (Map.Entry<Integer, TreeMap<Integer, Integer>> e : up.entrySet()) {
            List<Integer> loop = new ArrayList<>(e.getValue().values());
            TreeMap<Integer, Integer> back = down.get(e.getKey());
            // A route whose two directions serve the same stops in the same order runs one way.
            if (back != null && !new ArrayList<>(back.values()).equals(loop)) loop.addAll(back.values());
            loops.put(e.getKey(), loop);
        }
    }

    public void start(int port) throws IOException {
        // Binds to loopback only; a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Every path reaches handle, which dispatches on method and path ending, so the
        // /trolley/index.php/ prefix is never checked.
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The path must end in getroute/ and digits; a digit run beyond int range makes parseInt
        // throw before any answer is sent.
        Matcher route = Pattern.compile(".*/getroute/(\\d+)$").matcher(path);
        if (exchange.getRequestMethod().equals("GET") && route.matches()) {
            String body = etasJson(Integer.parseInt(route.group(1)), System.currentTimeMillis());
            answer(exchange, body == null ? 404 : 200, body == null ? "unknown route" : body);
        } else if (exchange.getRequestMethod().equals("POST") && path.endsWith("/feedback")) {
            // The whole body is buffered in memory before it is parsed.
            keepFeedback(exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            answer(exchange, 200, "ok");
        } else {
            answer(exchange, 404, "not found");
        }
        exchange.close();
    }

    /** Null for a route with no stops. */
    String etasJson(int routeID, long nowMillis) {
        List<Integer> loop = loops.get(routeID);
        if (loop == null) return null;
        // A trolley needs three minutes per loop entry to go round, so four entries give a
        // 12-minute cycle.
        int cycle = loop.size() * MINUTES_BETWEEN_STOPS;
        // Minutes since the epoch, with the fraction kept so positions move smoothly.
        double now = nowMillis / 60000.0;
        Map<Integer, List<int[]>> byStop = new LinkedHashMap<>();
        for (int i = 0; i < loop.size(); i++) {
            for (int k = 0; k < TROLLEYS_PER_ROUTE; k++) {
                // Trolley k starts k thirds of a cycle ahead: with a 12-minute cycle the offsets
                // are 0, 4 and 8.
                double position = (now + (double) k * cycle / TROLLEYS_PER_ROUTE) % cycle;
                // Minutes until the trolley reaches entry i, which lies i*3 minutes into the
                // cycle; adding cycle before the second modulo keeps the result in [0, cycle).
                // With position 5.5 and i=1: (3-5.5)%12 is -2.5, then 9.5, truncated to 9 below.
                double ahead = ((i * MINUTES_BETWEEN_STOPS - position) % cycle + cycle) % cycle;
                // Route 2 gives equipment IDs 201, 202 and 203. A stop that appears twice in the
                // loop gathers entries for both visits, and the LinkedHashMap keeps stops in order
                // of first visit.
                byStop.computeIfAbsent(loop.get(i), s -> new ArrayList<>()).add(new int[]{routeID * 100 + k + 1, (int) ahead});
            }
        }
        StringBuilder json = new StringBuilder("{\"get_stop_etas\":[");
        String stopSeparator = "";
        for (Map.Entry<Integer, List<int[]>> stop : byStop.entrySet()) {
            // Soonest arrival first within each stop.
            stop.getValue().sort((a, b) -> Integer.compare(a[1], b[1]));
            json.append(stopSeparator).append("{\"id\":").append(stop.getKey()).append(",\"enRoute\":[");
            String separator = "";
            for (int[] trolley : stop.getValue()) {
                // IDs and minutes are written as JSON strings, not numbers.
                json.append(separator).append("{\"equipmentID\":\"").append(trolley[0])
                        .append("\",\"minutes\":\"").append(trolley[1]).append("\"}");
                separator = ",";
            }
            json.append("]}");
            stopSeparator = ",";
        }
        return json.append("]}").toString();
    }

    /**
     * Synchronized so two submissions cannot interleave their appends to the feedback file.
     */
    private synchronized void keepFeedback(String contentType, byte[] body) throws IOException {
        // The boundary may be quoted; without one, the record holds only its header line.
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        StringBuilder kept = new StringBuilder("--- feedback " + new Date() + "\n");
        if (boundary.find()) {
            // ISO-8859-1 maps every byte to one char and back unchanged, so attachment bytes
            // survive the string splitting.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            // Splitting on "--" plus the boundary yields the preamble, each part and the closing
            // tail; pieces without a blank line after their headers are skipped.
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) continue;
                String headers = part.substring(0, headersEnd);
                // Drops the CRLF that precedes the next delimiter; Math.max keeps an empty part
                // from giving a negative range.
                String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                if (file.find()) {
                    // The time prefix separates uploads with the same name, and getFileName drops
                    // any directories the client sent, so the file lands beside the feedback file.
                    Path saved = feedbackFile.resolveSibling(System.currentTimeMillis() + "-" + Paths.get(file.group(1)).getFileName());
                    Files.write(saved, content.getBytes(StandardCharsets.ISO_8859_1));
                    kept.append(name.group(1)).append(" file: ").append(saved).append(" (").append(content.length()).append(" bytes)\n");
                } else {
                    // Text fields are decoded again from their raw bytes as UTF-8.
                    kept.append(name.group(1)).append(": ")
                            .append(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).append('\n');
                }
            }
        }
        // Creates the file on first use and otherwise appends each record.
        Files.write(feedbackFile, kept.toString().getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Only a 200 answer whose body starts with "{" is labelled as JSON.
        exchange.getResponseHeaders().set("Content-Type", status == 200 && body.startsWith("{") ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        // The port argument is required; the other two fall back to defaults.
        int port = Integer.parseInt(args[0]);
        Path feedback = Paths.get(args.length > 1 ? args[1] : "feedback.txt").toAbsolutePath();
        // The default stops path is relative to the working directory.
        Path stops = Paths.get(args.length > 2 ? args[2] : "src/main/sql/miamitrolley.sql");
        new TrolleyServer(stops, feedback).start(port);
        System.out.println("Trolley server on http://127.0.0.1:" + port + "/trolley/index.php/ keeping feedback in " + feedback);
    }
}
