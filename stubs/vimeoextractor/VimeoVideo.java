package vimeoextractor;

import java.util.Map;

/**
 * Replacement for the Vimeo extractor library: the streams read from a video's player config.
 */
public class VimeoVideo {
    private final Map<String, String> streams;

    VimeoVideo(Map<String, String> streams) {
        this.streams = streams;
    }

    /**
     * Quality (as the config names it, such as "720p") to stream URL; empty when there are none.
     */
    public Map<String, String> getStreams() {
        return streams;
    }
}
