package unnamed;

import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import com.rennevan.autumn.main.CricketApp;

/**
 * Slides the banner's image up from the bottom edge, 2 px a tick, until it reaches targetY. While
 * the ad is up GameCanvas paints nothing, so each step is drawn over the last frame.
 */
final class SlideTask extends TimerTask {
    private final AdBanner banner;
    private final int targetY;
    private final Graphics graphics;

    SlideTask(AdBanner banner, int targetY, Graphics graphics) {
        this.banner = banner;
        this.targetY = targetY;
        this.graphics = graphics;
    }

    public void run() {
        if (banner.image != null && AdBanner.getAdY(banner) > targetY) {
            AdBanner.decrementAdY(banner, 2);
            graphics.drawImage(banner.image, AdBanner.getAdX(banner), Math.max(AdBanner.getAdY(banner), targetY), Graphics.TOP | Graphics.LEFT);
            CricketApp.getInstance().mainCanvas.repaint();
        }
    }
}
