package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/** The plain view the live-match screens share: titled rows, details wrapped below, Back to returnScreen. */
public abstract class ListScreen extends RequestScreen implements AdCapableScreen {
    private static final int TOP = 5;
    private static final int BAR_COLOR = 0x3B5998;
    /** The rows shown, ResultEntry each; null until a reply has been read. */
    public Vector items;
    /** The first display line shown. */
    public int scrollIndex;
    /** The row Select and FIRE open, when rows can be chosen. */
    protected int selected;
    /** Set by the screens whose rows open something. */
    protected boolean selectable;
    /** The display lines of the rows, built on the first paint after the rows change. */
    private String[] lineText;
    private int[] lineRow;
    private boolean[] lineTitle;

    /** The height of one display line. */
    private static int lineHeight() {
        return Math.max(FontHolder.getBoldFont().getHeight(), FontHolder.getPlainFont().getHeight()) + 4;
    }

    /** How many display lines fit above the soft keys. */
    private static int visibleLines() {
        return Math.max(1, (contentHeight() - TOP) / lineHeight());
    }

    /** The type some replies put before the list (2 match info, 3 commentary); -1 for none. */
    protected int leadingType() {
        return -1;
    }

    /** Whether a new reply keeps the selection and scroll position. */
    protected boolean keepPosition() {
        return false;
    }

    /** Adds rows shown above the reply's rows. */
    protected void addHeader(Vector rows) {
    }

    /** Runs the row chosen with Select, FIRE or a second tap. */
    protected void open(ResultEntry row) {
    }

    /** Where Back leads; null leads to the main menu. */
    protected BaseScreen backTarget() {
        return returnScreen;
    }

    /**
     * A list reply is int 1, int n, n x (int id, String title, String detail), after leadingType()
     * where the endpoint puts one; another first int starts an info reply (int code, String title,
     * String text, plus a String for codes 12 and 22), shown as a dialog.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        int code = reader.readInt(in);
        if (code == leadingType()) {
            code = reader.readInt(in);
        }
        read(reader, in, code);
    }

    /** Reads a list or info reply, as onDataReceived does without the leading type, and shows it. */
    public void load(StreamReader reader, InputStream in) {
        read(reader, in, reader.readInt(in));
    }

    /** Reads the rest of a reply whose first int was code. */
    private void read(StreamReader reader, InputStream in, int code) {
        CricketApp app = CricketApp.getInstance();
        loadingTask = null;
        app.getSplashScreen().hide();
        if (code != 1) {
            app.getMenuOptions().showInfo(in);
            return;
        }
        Vector rows = new Vector();
        addHeader(rows);
        int count = reader.readInt(in);
        for (int i = 0; i < count; i++) {
            ResultEntry row = new ResultEntry();
            row.id = reader.readInt(in);
            row.label = reader.readString(in);
            row.detail = reader.readString(in);
            rows.addElement(row);
        }
        setRows(rows, keepPosition());
        app.navigator.clear();
        app.mainCanvas.setScreen(this, 0);
    }

    /** Replaces the rows; without keep the view returns to the first row. */
    protected void setRows(Vector rows, boolean keep) {
        items = rows;
        lineText = null;
        if (!keep) {
            selected = 0;
            scrollIndex = 0;
        }
        dirty = true;
    }

    /** Splits the rows into display lines: the title's, then the detail's, wrapped to the width. */
    private void layout() {
        Vector text = new Vector();
        Vector rows = new Vector();
        Vector titles = new Vector();
        int width = getScreenWidth() - 16;
        for (int r = 0; r < items.size(); r++) {
            ResultEntry row = (ResultEntry) items.elementAt(r);
            FontHolder.getBoldFont().setStyle(1);
            String[] parts = TextRenderer.wrapText(row.label, FontHolder.getBoldFont(), width);
            for (int i = 0; i < parts.length; i++) {
                text.addElement(parts[i]);
                rows.addElement(new Integer(r));
                titles.addElement(Boolean.TRUE);
            }
            parts = TextRenderer.isEmpty(row.detail) ? new String[0] : TextRenderer.wrapText(row.detail, FontHolder.getPlainFont(), width);
            for (int i = 0; i < parts.length; i++) {
                text.addElement(parts[i]);
                rows.addElement(new Integer(r));
                titles.addElement(Boolean.FALSE);
            }
        }
        lineText = new String[text.size()];
        lineRow = new int[text.size()];
        lineTitle = new boolean[text.size()];
        for (int i = 0; i < lineText.length; i++) {
            lineText[i] = (String) text.elementAt(i);
            lineRow[i] = ((Integer) rows.elementAt(i)).intValue();
            lineTitle[i] = ((Boolean) titles.elementAt(i)).booleanValue();
        }
        selected = Math.min(selected, Math.max(0, items.size() - 1));
        scrollIndex = Math.max(0, Math.min(scrollIndex, lineText.length - visibleLines()));
    }

    /** The first display line of row. */
    private int rowStart(int row) {
        int i = 0;
        while (i < lineRow.length && lineRow[i] < row) {
            i++;
        }
        return i;
    }

    /** One past the last display line of row. */
    private int rowEnd(int row) {
        return rowStart(row + 1);
    }

    protected Image render(Graphics g) {
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        CricketApp.fillBackground(g);
        CricketApp.getInstance().navigator.clear();
        int width = getScreenWidth();
        int line = lineHeight();
        if (items == null || items.size() == 0) {
            FontHolder.current = FontHolder.getPlainFont();
            FontHolder.current.setStyle(0);
            String text = items == null ? "Loading..." : "No data available.";
            TextRenderer.drawText(text, (width - FontHolder.current.stringWidth(text)) / 2, TOP + line, g);
        } else {
            if (lineText == null) {
                layout();
            }
            int visible = visibleLines();
            int y = TOP;
            for (int i = scrollIndex; i < lineText.length && i < scrollIndex + visible; i++) {
                boolean bar = lineTitle[i] && (!selectable || lineRow[i] == selected);
                if (lineTitle[i] && i > 0 && lineRow[i - 1] != lineRow[i]) {
                    g.setColor(BAR_COLOR);
                    g.drawLine(0, y - 1, width, y - 1);
                }
                if (bar) {
                    g.setColor(BAR_COLOR);
                    g.fillRect(0, y, width - 6, line);
                }
                FontHolder.current = lineTitle[i] ? FontHolder.getBoldFont() : FontHolder.getPlainFont();
                FontHolder.current.setStyle(bar ? 1 : 0);
                TextRenderer.drawText(lineText[i], 5, y + (line - FontHolder.current.getHeight()) / 2, g);
                y += line;
            }
            if (lineText.length > visible) {
                // The thumb's share of the track is the share of the lines shown.
                int track = visible * line;
                int thumb = Math.max(4, track * visible / lineText.length);
                g.setColor(BAR_COLOR);
                g.fillRect(width - 4, TOP + (track - thumb) * scrollIndex / (lineText.length - visible), 3, thumb);
            }
        }
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    protected void update() {
        CricketApp app = CricketApp.getInstance();
        setSoftKeys(selectable && items != null && items.size() > 0 ? app.selectCommand : null, app.backCommand);
    }

    protected void handleCommand(Command cmd) {
        CricketApp app = CricketApp.getInstance();
        if (cmd == app.backCommand) {
            goBack();
        } else if (cmd == app.selectCommand) {
            openSelected();
        } else if (cmd == app.cancelCommand) {
            // Cancel closes a dialog, or else stops the request under way.
            if (app.mainCanvas.menuOpen) {
                app.mainCanvas.menuOpen = false;
            } else {
                app.getSplashScreen().goBack();
                releaseCallback();
            }
            dirty = true;
            app.mainCanvas.repaintScreen();
        } else if (cmd == app.okCommand) {
            app.mainCanvas.menuOpen = false;
            dirty = true;
            app.mainCanvas.repaintScreen();
            // A message that came instead of the rows leaves nothing to show here.
            if (items == null && app.mainCanvas.currentScreen == this) {
                goBack();
            }
        } else {
            super.handleCommand(cmd);
        }
    }

    /** Drops the pending request and shows backTarget(), refreshing a live scorecard. */
    protected void goBack() {
        CricketApp app = CricketApp.getInstance();
        // a delayed refresh started for this list (ScorecardScreen.goBack) must not reopen it
        app.lastSyncTime = System.currentTimeMillis();
        if (loadingTask != null) {
            loadingTask.active = false;
            loadingTask = null;
        }
        app.navigator.clear();
        ListRows.goBack(backTarget());
    }

    private void openSelected() {
        if (selectable && items != null && selected < items.size()) {
            open((ResultEntry) items.elementAt(selected));
        }
    }

    protected void onKey(int keyCode) {
        CricketApp app = CricketApp.getInstance();
        if (app.mainCanvas.menuOpen || app.getSplashScreen().visible || dirty || lineText == null) {
            return;
        }
        int visible = visibleLines();
        int maxScroll = Math.max(0, lineText.length - visible);
        switch (app.mainCanvas.getGameAction(keyCode)) {
            case Canvas.UP:
                if (!selectable || rowStart(selected) < scrollIndex) {
                    scrollIndex = Math.max(0, scrollIndex - 1);
                } else if (selected > 0) {
                    selected--;
                    scrollIndex = Math.min(scrollIndex, rowStart(selected));
                }
                break;
            case Canvas.DOWN:
                if (!selectable || rowEnd(selected) > scrollIndex + visible) {
                    scrollIndex = Math.min(maxScroll, scrollIndex + 1);
                } else if (selected < items.size() - 1) {
                    selected++;
                    if (rowEnd(selected) > scrollIndex + visible) {
                        scrollIndex = Math.min(rowStart(selected), rowEnd(selected) - visible);
                    }
                }
                break;
            case Canvas.FIRE:
                openSelected();
                return;
            default:
                return;
        }
        dirty = true;
        app.mainCanvas.repaintScreen();
    }

    protected void onKeyRepeated(int keyCode) {
        onKey(keyCode);
    }

    /** A tap selects its row; a tap on the selected row opens it. */
    protected void onPointerReleased(int x, int y) {
        if (CricketApp.getInstance().mainCanvas.menuOpen || dirty || lineText == null || y < TOP) {
            return;
        }
        int line = scrollIndex + (y - TOP) / lineHeight();
        if (!selectable || line >= lineText.length || line >= scrollIndex + visibleLines()) {
            return;
        }
        if (lineRow[line] == selected) {
            openSelected();
        } else {
            selected = lineRow[line];
            dirty = true;
            CricketApp.getInstance().mainCanvas.repaintScreen();
        }
    }

    /** A drag moves the lines one step: down shows earlier lines, up later ones. */
    protected void onDrag(int y, int pressY) {
        if (lineText == null || y == pressY) {
            return;
        }
        if (y > pressY) {
            scrollIndex = Math.max(0, scrollIndex - 1);
        } else {
            scrollIndex = Math.min(Math.max(0, lineText.length - visibleLines()), scrollIndex + 1);
        }
        dirty = true;
    }
}
