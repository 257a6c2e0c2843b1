package unnamed;

/**
 * One row of a TextRenderer popup menu, optionally opening a submenu beside it. The menus act
 * on the row position and the label, so the id and key given to the constructors are not kept.
 */
public class MenuItem {
    /** The row of this item in its menu; set by TextRenderer.setItems. */
    int row;
    private final String label;
    private final TextRenderer submenu;

    public MenuItem(String label, int id, int key, boolean hasSub) {
        this(label, id, key, hasSub, null);
    }

    public MenuItem(String label, int id, int key, boolean hasSub, TextRenderer submenu) {
        this.label = label;
        this.submenu = hasSub ? submenu : null;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasSubmenu() {
        return submenu != null;
    }

    public TextRenderer getSubmenu() {
        return submenu;
    }

    /** The number of rows above this item in its menu, where its submenu starts. */
    public int getRowSpan() {
        return row;
    }
}
