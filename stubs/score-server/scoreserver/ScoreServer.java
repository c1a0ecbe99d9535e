// Stand-in for the game's global high-score server: answers GetHighScores requests on this machine from the scores it is given.
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET PATH?gameid=G&installid=I with "Top10..", up to ten rows of game G's best scores, then
 * "Ranking..." and install I's best row (with its LastAccess) when it has one.
 */
public class ScoreServer {
	public static final String PATH = "/cgi-bin/GetHighScores.pl";

	private static final class Row {
		final int rowId;
		final String installId;
		final int score;
		final int level;
		final int gameId;

		Row(int rowId, String installId, int score, int level, int gameId) {
			this.rowId = rowId;
			this.installId = installId;
			this.score = score;
			this.level = level;
			this.gameId = gameId;
		}
	}

	// Highest score first; equal scores keep the order they were given in.
	private static final Comparator<Row> RANK_ORDER =
			Comparator.comparingInt((Row r) -> -r.score).thenComparingInt(r -> r.rowId);

	private final int port;
	private final List<Row> rows = new ArrayList<Row>();
	private final Map<String, Date> lastAccess = new HashMap<String, Date>();
	private HttpServer server;
	private int requestCount;

	/** @param port the port to listen on, 0 for a free one. */
	public ScoreServer(int port) {
		this.port = port;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public synchronized int getPort() {
		return server.getAddress().getPort();
	}

	/** The address to put in game.properties (the game adds the query). */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + PATH;
	}

	/** Records a score; an install may hold several rows. */
	public synchronized void addScore(String installId, int score, int level, int gameId) {
		rows.add(new Row(rows.size() + 1, installId, score, level, gameId));
		lastAccess.put(installId, new Date());
	}

	public synchronized int getRequestCount() {
		return requestCount;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		int status = 200;
		String body;
		if (!"GET".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "GET only\n";
		} else {
			try {
				body = answer(Integer.parseInt(query.getOrDefault("gameid", "")), query.getOrDefault("installid", ""));
			} catch (NumberFormatException e) {
				status = 400;
				body = "bad gameid\n";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	synchronized String answer(int gameId, String installId) {
		requestCount++;
		List<Row> ranked = new ArrayList<Row>();
		for (Row r : rows) {
			if (r.gameId == gameId) {
				ranked.add(r);
			}
		}
		ranked.sort(RANK_ORDER);

		StringBuilder sb = new StringBuilder("Top10...\n");
		for (int i = 0; i < ranked.size() && i < 10; i++) {
			sb.append(fields(i + 1, ranked.get(i))).append('\n');
		}
		sb.append("Ranking...\n");
		if (!installId.isEmpty()) {
			lastAccess.put(installId, new Date());
			for (int i = 0; i < ranked.size(); i++) {
				Row r = ranked.get(i);
				if (r.installId.equals(installId)) {
					String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK).format(lastAccess.get(installId));
					sb.append(fields(i + 1, r)).append(",LastAccess=").append(when).append(",\n");
					break;
				}
			}
		}
		return sb.toString();
	}

	private static String fields(int rank, Row r) {
		return "Rank=" + rank + ",ScoreRowId=" + r.rowId + ",InstallId=" + r.installId + ",Score=" + r.score
				+ ",Level=" + r.level + ",GameId=" + r.gameId;
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> result = new HashMap<String, String>();
		if (rawQuery == null) {
			return result;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return result;
	}
}
