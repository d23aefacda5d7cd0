/*
 * Each fetch runs on a new thread: the trailing digits of the link become the id, the referrer
 * (when not null) is sent as the Referer header, and each request.files.progressive entry's
 * quality and url fill an insertion-ordered map, while any exception, such as a missing id or a
 * status other than 200, goes to onFailure instead.
 */
package vimeoextractor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the Vimeo extractor library. Off the main thread it takes the video id from the
 * link, fetches that video's player config (JSON) from {host}/video/{id}/config and reads its
 * progressive streams. The host is the system property vimeoextractor.host, which tests and tries
 * point at a server on this machine.
 */
public class VimeoExtractor {
    public static final String HOST_PROPERTY = "vimeoextractor.host";
    private static final Pattern VIDEO_ID = Pattern.compile("/(\\d+)/?$");
    private static final VimeoExtractor instance = new VimeoExtractor();

    public static VimeoExtractor getInstance() {
        return instance;
    }

    public void fetchVideoWithURL(final String link, final String referrer, final OnVimeoExtractionListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> streams;
                try {
                    streams = fetchStreams(link, referrer);
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                listener.onSuccess(new VimeoVideo(streams));
            }
        }).start();
    }

    private static Map<String, String> fetchStreams(String link, String referrer) throws IOException {
        Matcher matcher = VIDEO_ID.matcher(link);
        if (!matcher.find()) {
            throw new IllegalArgumentException("No Vimeo video id in " + link);
        }
        URL url = new URL(System.getProperty(HOST_PROPERTY, "https://player.vimeo.com") + "/video/" + matcher.group(1) + "/config");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (referrer != null) {
                connection.setRequestProperty("Referer", referrer);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            JsonObject config = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> streams = new LinkedHashMap<>();
            JsonObject request = config.getAsJsonObject("request");
            JsonObject files = request == null ? null : request.getAsJsonObject("files");
            JsonArray progressive = files == null ? null : files.getAsJsonArray("progressive");
            if (progressive != null) {
                for (JsonElement element : progressive) {
                    JsonObject stream = element.getAsJsonObject();
                    streams.put(stream.get("quality").getAsString(), stream.get("url").getAsString());
                }
            }
            return streams;
        } finally {
            connection.disconnect();
        }
    }
}
