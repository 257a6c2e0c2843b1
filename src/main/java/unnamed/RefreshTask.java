package unnamed;

import java.util.TimerTask;

import com.rennevan.autumn.main.CricketApp;

/**
 * AdBanner's timer task (every 60 s): once a request has succeeded (ConnectionTask.state 3) it
 * downloads the ad list and shows the next ad in the banner, its link on the left key.
 */
public final class RefreshTask extends TimerTask implements StatusListener {
    private final AdBanner banner;
    private AdsDownloader downloader;
    private int next;

    public RefreshTask(AdBanner banner) {
        this.banner = banner;
    }

    public void run() {
        if (ConnectionTask.state == 3) {
            downloader = new AdsDownloader("banner", 33, this, null);
            downloader.run();
        }
    }

    public void onStatus(String status) {
        AdEntry[] ads = downloader.getAds();
        if (ads != null && ads.length > 0) {
            AdEntry ad = ads[next++ % ads.length];
            AdsDownloader.adId = Integer.toString(ad.id);
            CricketApp.getInstance().getAboutScreen().url = ad.link;
            banner.showDialog(null, ad.text);
        }
    }
}
