package unnamed;

/** Hears how an AdsDownloader run ended. */
public interface StatusListener {
    void onStatus(String status);
}
