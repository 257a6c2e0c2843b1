package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The images of the layout, loaded from the PNG resources on first use and cached until
 * clearCache. The fields hold images built or loaded by the callers themselves.
 */
public class Resources {
    private static final String[] NAMES = {
        "soft_key", "soft_key_wide", "soft_key_bar", "background", "logo", "tab", "tab_selected",
        "tab_edge", "top_shadow", "bottom_shadow", "shadow", "ball_row", "top_bar", "team_icon",
        "bowler_icon", "sprite_sheet", "icon_a", "icon_b", "check_box", "radio"
    };
    /** The selected tab's middle strip, built by CricketApp.drawTab. */
    public Image selectedTabFill;
    /** The plain tab's middle strip, built by CricketApp.drawTab. */
    public Image tabFill;
    /** The recent-ball icon, loaded by ScorecardScreen. */
    public Image ballImage;
    private final Hashtable cache = new Hashtable();

    private Image get(String name) {
        Image image = (Image) cache.get(name);
        if (image == null) {
            image = TextRenderer.loadImage("/" + name + ".png");
            if (image != null) {
                cache.put(name, image);
            }
        }
        return image;
    }

    /** Loads every image now. */
    public void loadImages() {
        for (int i = 0; i < NAMES.length; i++) {
            get(NAMES[i]);
        }
    }

    /** Drops the loaded images; each is loaded again when next asked for. */
    public void clearCache() {
        cache.clear();
    }

    /** The soft key background; wide is the larger key for long labels. */
    public Image getSoftkeyImage(boolean wide) {
        return get(wide ? "soft_key_wide" : "soft_key");
    }

    public Image getSoftkeyBar() {
        return get("soft_key_bar");
    }

    /** The picture an ImageScreen shows centred on the canvas. */
    public Image getImage() {
        return get("background");
    }

    public Image getLogo() {
        return get("logo");
    }

    public Image getTab() {
        return get("tab");
    }

    public Image getSelectedTab() {
        return get("tab_selected");
    }

    public Image getTabEdge() {
        return get("tab_edge");
    }

    /** The scrollbar track's tile. */
    public Image getTopShadow() {
        return get("top_shadow");
    }

    /** The scrollbar thumb's tile. */
    public Image getBottomShadow() {
        return get("bottom_shadow");
    }

    /** The separator under a row. */
    public Image getShadowImage() {
        return get("shadow");
    }

    public Image getBallRow() {
        return get("ball_row");
    }

    public Image getTopBar() {
        return get("top_bar");
    }

    /** The plain team icon, shown when a team has no flag. */
    public Image getTeamIcon() {
        return get("team_icon");
    }

    public Image getBowlerIcon() {
        return get("bowler_icon");
    }

    /** The team flags side by side, 20 pixels each, in CricketApp.getTeamCode order. */
    public Image getSpriteSheet() {
        return get("sprite_sheet");
    }

    public Image getIconA() {
        return get("icon_a");
    }

    public Image getIconB() {
        return get("icon_b");
    }

    /** Two 12-pixel frames: checked, then unchecked. */
    public Image getCheckboxImage() {
        return get("check_box");
    }

    /** Two 12-pixel frames: selected, then not selected. */
    public Image getRadioIcon() {
        return get("radio");
    }
}
