/*
 * Stand-in for the two results providers, which can't be reached from here: a small HTTP server
 * that reads a data file of draws and serves, computed from it, the JSON document of the latest
 * draws (newest first) at /json and each draw's results web page at /page/<date slug>.
 * Start it by itself with: java stubs/results/ResultsServer.java [port] [data file]
 */
package results;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ResultsServer {

    private static final String[] RANKS = {"5+2", "5+1", "5+0", "4+2", "4+1", "4+0", "3+2", "2+2", "3+1", "3+0",
            "1+2", "2+1", "2+0"};
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** One line of the data file. */
    static final class Draw {
        LocalDate date;
        String[] balls;
        String[] stars;
        String jokerPlus;
        String[] amounts;
    }

    private final List<Draw> draws = new ArrayList<Draw>();
    private final HttpServer server;

    public ResultsServer(int port, String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(";", -1);
            Draw d = new Draw();
            d.date = LocalDate.parse(f[0], DATE);
            d.balls = f[1].trim().split(" ");
            d.stars = f[2].trim().split(" ");
            d.jokerPlus = f[3].trim();
            d.amounts = f[4].trim().split(" ");
            draws.add(d);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/json", exchange -> send(exchange, 200, json()));
        server.createContext("/page/", exchange -> {
            String slug = exchange.getRequestURI().getPath().substring("/page/".length());
            for (Draw d : draws) {
                if (slug(d.date).equals(slug)) {
                    send(exchange, 200, page(d));
                    return;
                }
            }
            send(exchange, 404, "<html><body><p>Page introuvable</p></body></html>");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", body.startsWith("[") ? "application/json" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The JSON provider's document: every draw of the file, newest first. */
    String json() {
        StringBuilder sb = new StringBuilder("[");
        for (Draw d : draws) {
            long ts = d.date.atTime(20, 15).toInstant(ZoneOffset.UTC).toEpochMilli();
            sb.append(sb.length() > 1 ? "," : "").append("{\"dhtir_ts\":").append(ts)
                    .append(",\"dhtir\":\"").append(d.date.format(DATE))
                    .append("\",\"dfor\":").append(ts + 60L * 24 * 3600 * 1000)
                    .append(",\"jokerplus\":\"").append(d.jokerPlus).append("\",\"data\":{\"num\":{");
            for (int i = 0; i < d.balls.length; i++) {
                sb.append(i > 0 ? "," : "").append("\"n").append(i + 1).append("\":").append(Integer.parseInt(d.balls[i]));
            }
            sb.append("},\"cplm\":{");
            for (int i = 0; i < d.stars.length; i++) {
                sb.append(i > 0 ? "," : "").append("\"e").append(i + 1).append("\":").append(Integer.parseInt(d.stars[i]));
            }
            sb.append("},\"rg\":{");
            for (int i = 0; i < d.amounts.length; i++) {
                sb.append(i > 0 ? "," : "").append('"').append(i + 1).append("\":{\"gn\":\"").append(d.amounts[i]).append("\"}");
            }
            sb.append("}}}");
        }
        return sb.append("]").toString();
    }

    /** The web page provider's page of one draw. */
    static String page(Draw d) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        sb.append("<table border=\"0\" style=\"text-align:center;\"><tr>");
        for (String b : d.balls) {
            sb.append("<td><span>").append(b).append("</span></td>");
        }
        for (String s : d.stars) {
            sb.append("<td><span>").append(s).append("</span></td>");
        }
        sb.append("</tr></table>");
        if (!d.jokerPlus.isEmpty()) {
            String j = d.jokerPlus;
            sb.append("<p>Joker+ : ").append(j, 0, 1).append(' ').append(j, 1, 4).append(' ').append(j, 4, 7).append("</p>");
        }
        sb.append("<table class=\"blue_table\">");
        for (int i = 0; i < d.amounts.length; i++) {
            sb.append("<tr><td>").append(RANKS[i]).append("</td><td>").append(euros(d.amounts[i])).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    /** Cents as "15 000 000,00 €". */
    static String euros(String cents) {
        long c = Long.parseLong(cents);
        String units = String.format(Locale.ROOT, "%,d", c / 100).replace(',', ' ');
        return units + "," + String.format(Locale.ROOT, "%02d", c % 100) + " €";
    }

    /** "mardi-15-decembre-2026", "vendredi-1er-aout-2014". */
    static String slug(LocalDate date) {
        String day = date.getDayOfMonth() == 1 ? "1er" : String.valueOf(date.getDayOfMonth());
        String month = Normalizer.normalize(date.getMonth().getDisplayName(TextStyle.FULL, Locale.FRENCH), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
        return date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.FRENCH) + "-" + day + "-" + month + "-" + date.getYear();
    }

    public static void main(String[] args) throws IOException {
        ResultsServer server = new ResultsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/results/draws.txt");
        System.out.println("-D" + "fr.melvetix.pvd.fdj.url=http://127.0.0.1:" + server.port() + "/json");
        System.out.println("-D" + "fr.melvetix.pvd.net.url=http://127.0.0.1:" + server.port() + "/page/");
    }
}
