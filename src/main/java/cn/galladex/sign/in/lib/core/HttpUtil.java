package cn.galladex.sign.in.lib.core;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/** http工具类 */
public class HttpUtil {

    private HttpUtil() {
    }

    /** GET请求 */
    public static String get(String url) throws IOException, InterruptedException {
        // 10 s is the limit for the whole request and 5 s for connecting.
        HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).GET().build();
        HttpResponse<String> response = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
                .send(request, HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 is treated as failure, including other 2xx codes.
        if (response.statusCode() != 200) {
            throw new IOException("HTTP " + response.statusCode());
        }
        return response.body();
    }

}
