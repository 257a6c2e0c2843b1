package unnamed;

import javax.microedition.lcdui.Image;

/** Cached share link and images that a time-zone change discards. */
public class Utils {
    public String shareUrl;
    public Image bannerImage;
    public Image cachedImage;
}
