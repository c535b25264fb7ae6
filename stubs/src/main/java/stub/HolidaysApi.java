// Working replacement for the festival web API: GET /api/public/holidays/month from the lunar almanac, on 127.0.0.1.
package stub;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import com.google.gson.Gson;
import com.nlf.calendar.*;
import com.sun.net.httpserver.HttpServer;

public final class HolidaysApi {

    private HolidaysApi() {
    }

    /**
     * Usage: java -cp stand-in-server.jar stub.HolidaysApi PORT
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Holidays API on http://127.0.0.1:" + server.getAddress().getPort() + "/api/public/holidays/month");
    }

    /**
     * Starts the API on 127.0.0.1 at port (0 picks a free one).
     */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/public/holidays/month", exchange -> {
            byte[] body = month(LocalDate.now()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /**
     * The days of today's month as JSON: date (yyyy-MM-dd), name (festival, else weekday), fitness (宜) and taboo (忌).
     */
    static String month(LocalDate today) {
        List<Map<String, String>> days = new ArrayList<>();
        for (int day = 1; day <= today.lengthOfMonth(); day++) {
            Solar solar = Solar.fromYmd(today.getYear(), today.getMonthValue(), day);
            Lunar lunar = solar.getLunar();
            List<String> festivals = new ArrayList<>(lunar.getFestivals());
            festivals.addAll(solar.getFestivals());
            Map<String, String> holiday = new LinkedHashMap<>();
            holiday.put("date", today.withDayOfMonth(day).toString());
            holiday.put("name", festivals.isEmpty() ? "周" + solar.getWeekInChinese() : festivals.get(0));
            holiday.put("fitness", String.join(" ", lunar.getDayYi()));
            holiday.put("taboo", String.join(" ", lunar.getDayJi()));
            days.add(holiday);
        }
        return new Gson().toJson(days);
    }
}
