package vimeoextractor;

/**
 * Replacement for the Vimeo extractor library: the outcome of one fetch, told on the fetching
 * thread.
 */
public interface OnVimeoExtractionListener {
    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);
}
