package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.rennevan.autumn.main.CricketApp;

/**
 * The dialog drawn over the screen while GameCanvas.menuOpen is set: a bordered box with a title
 * bar and wrapped text that scrolls, and the soft keys for its kind (optionIndex). It also
 * receives the server's answer to a share request, an info block it shows as a dialog.
 */
public class MenuOptions implements AdCapableScreen {
    private static final int MARGIN = 10;
    private static final int TITLE_COLOR = 0x3B5998;
    /** The id of the dialog shown: 12 update, 22 link, 24 registration prompt, others info. */
    public int optionIndex;
    /** The state to resend once the user has registered; set by CricketApp.handleBack. */
    public int pendingState;
    /** The poll id an answer (state 10) is sent for. */
    public int primaryId;
    /** The quiz id an answer (state 11) is sent for. */
    public int secondaryId;
    private final MenuSelection selection = new MenuSelection();
    private String title = "";
    private String text = "";
    private String[] lines;
    private int firstLine;
    private int visibleLines = 1;
    private int boxTop;
    private int boxHeight;
    private ConnectionTask task;

    /** Shows the dialog id with its title and text; with open false only the content changes. */
    public void showMessage(int id, String title, String text, boolean open) {
        CricketApp app = CricketApp.getInstance();
        optionIndex = id;
        this.title = title == null ? "" : title;
        this.text = text == null ? "" : text;
        lines = null;
        firstLine = 0;
        if (id == 12) {
            app.mainCanvas.setSoftKeys(app.updateCommand, app.cancelCommand, false);
        } else if (id == 22) {
            app.mainCanvas.setSoftKeys(app.goToCommand, app.cancelCommand, false);
        } else if (id == 24 || id == 30) {
            app.mainCanvas.setSoftKeys(app.yesCommand, app.noCommand, false);
        } else if (id == 7 || id == 8 || id == 15) {
            app.mainCanvas.setSoftKeys(app.replyCommand, app.cancelCommand, false);
        } else if (id == 26) {
            app.mainCanvas.setSoftKeys(app.quoteReplyCommand, app.cancelCommand, false);
        } else {
            app.mainCanvas.setSoftKeys(app.okCommand, null, false);
        }
        if (open) {
            app.mainCanvas.menuOpen = true;
        }
        app.mainCanvas.repaint();
    }

    public void draw(Graphics g) {
        GameCanvas canvas = CricketApp.getInstance().mainCanvas;
        FontHolder titleFont = FontHolder.getBoldFont();
        FontHolder textFont = FontHolder.getPlainFont();
        int width = canvas.getWidth() - 2 * MARGIN;
        if (lines == null) {
            lines = TextRenderer.wrapText(text, textFont, width - 20);
        }
        int titleHeight = titleFont.getHeight() + 6;
        int lineHeight = textFont.getHeight() + 2;
        int room = canvas.getHeight() - 27 - 2 * MARGIN - titleHeight - 15;
        visibleLines = Math.max(1, Math.min(lines.length, room / lineHeight));
        boxHeight = titleHeight + visibleLines * lineHeight + 15;
        boxTop = (canvas.getHeight() - 27 - boxHeight) / 2;
        GameCanvas.drawBorderedBox(g, MARGIN, boxTop, width + 5, boxHeight, 0, true);

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(MARGIN + 1, boxTop + 1, width - 1, boxHeight - 6);
        g.setColor(TITLE_COLOR);
        g.fillRect(MARGIN + 1, boxTop + 1, width - 1, titleHeight);
        FontHolder.current = titleFont;
        titleFont.setStyle(1);
        TextRenderer.drawText(title, MARGIN + 6, boxTop + 4, g);

        FontHolder.current = textFont;
        textFont.setStyle(0);
        int y = boxTop + titleHeight + 6;
        for (int i = firstLine; i < lines.length && i < firstLine + visibleLines; i++) {
            TextRenderer.drawText(lines[i], MARGIN + 6, y, g);
            y += lineHeight;
        }
        if (lines.length > visibleLines) {
            int trackTop = boxTop + titleHeight + 4;
            int track = visibleLines * lineHeight;
            int thumb = Math.max(4, track * visibleLines / lines.length);
            int thumbTop = trackTop + (track - thumb) * firstLine / (lines.length - visibleLines);
            g.setColor(TITLE_COLOR);
            g.fillRect(MARGIN + width - 6, thumbTop, 3, thumb);
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** UP and DOWN scroll the text, a number key chooses an answer, FIRE acts as the left key. */
    public void handleKey(int keyCode) {
        GameCanvas canvas = CricketApp.getInstance().mainCanvas;
        if (keyCode >= Canvas.KEY_NUM1 && keyCode <= Canvas.KEY_NUM9) {
            selection.key = keyCode - Canvas.KEY_NUM0;
            return;
        }
        int action;
        try {
            action = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (action == Canvas.UP) {
            scroll(-1);
        } else if (action == Canvas.DOWN) {
            scroll(1);
        } else if (action == Canvas.FIRE) {
            canvas.keyPressed(canvas.leftKeyCode);
        }
    }

    /** A tap on the upper half of the box scrolls up, elsewhere down. */
    public void handlePointer(int x, int y) {
        scroll(y < boxTop + boxHeight / 2 ? -1 : 1);
    }

    /** A tap in content coordinates, which start below the 30-pixel title bar. */
    public void handleContentTap(int x, int y) {
        handlePointer(x, y + 30);
    }

    private void scroll(int step) {
        if (lines == null) {
            return;
        }
        int last = Math.max(0, lines.length - visibleLines);
        firstLine = Math.max(0, Math.min(last, firstLine + step));
    }

    /** Clears the dialog and drops a share request still waiting for its reply. */
    public void reset() {
        if (task != null) {
            task.active = false;
            task = null;
        }
        optionIndex = 0;
        title = "";
        text = "";
        lines = null;
        firstLine = 0;
        selection.key = 0;
    }

    public MenuSelection getSelection() {
        return selection;
    }

    public void setLoader(ConnectionTask task) {
        this.task = task;
    }

    /** The reply to a share request: an int status, then an info block (see showInfo). */
    public void onDataReceived(InputStream in) {
        task = null;
        new StreamReader().readInt(in);
        showInfo(in);
    }

    /**
     * Reads an info block, int id, title, text and for id 12 the update link (platformUrl) or
     * for id 22 the GoTo link (linkUrl), and shows it as dialog id.
     */
    void showInfo(InputStream in) {
        StreamReader reader = new StreamReader();
        int id = reader.readInt(in);
        String head = reader.readString(in);
        String body = reader.readString(in);
        if (id == 12) {
            CricketApp.platformUrl = reader.readString(in);
        } else if (id == 22) {
            CricketApp.getInstance().mainCanvas.linkUrl = reader.readString(in);
        }
        showMessage(id, head, body, true);
    }

    public void releaseCallback() {
        task = null;
    }
}
