package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

/**
 * The Match Pulse screen (ServerRequests.fetchMatchPulse): each row of the reply as a bold title
 * with its detail below. Back returns to returnScreen.
 */
public final class ApiClient extends BaseScreen implements AdCapableScreen {
    public BaseScreen returnScreen;
    private ConnectionTask task;
    private String[] lines = new String[0];

    public ApiClient() {
        title = "Match Pulse";
    }

    public void setLoader(ConnectionTask task) {
        this.task = task;
    }

    public void releaseCallback() {
        if (task != null) {
            task.active = false;
            task = null;
        }
        CricketApp.getInstance().lastSyncTime = 0L;
    }

    /**
     * A list: int 1, int n, n x (int id, title, detail). Otherwise an info reply: int code, title,
     * text, plus the link for codes 12 and 22.
     */
    public void onDataReceived(InputStream in) {
        StreamReader reader = new StreamReader();
        if (reader.readInt(in) != 1) {
            int code = reader.readInt(in);
            String head = reader.readString(in);
            String text = reader.readString(in);
            if (code == 12) {
                CricketApp.platformUrl = reader.readString(in);
            } else if (code == 22) {
                CricketApp.getInstance().mainCanvas.statusText = reader.readString(in);
            }
            releaseCallback();
            CricketApp.getInstance().getMenuOptions().showMessage(code, head, text, true);
            return;
        }
        String[] rows = new String[2 * reader.readInt(in)];
        for (int i = 0; i < rows.length; i += 2) {
            reader.readInt(in);
            rows[i] = reader.readString(in);
            rows[i + 1] = reader.readString(in);
        }
        lines = rows;
        dirty = true;
        if (task != null && task.active) {
            task = null;
            CricketApp.getInstance().mainCanvas.setScreen(this, 0);
        }
    }

    protected void update() {
        CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().backCommand, true);
    }

    protected void handleCommand(Command command) {
        if (command == CricketApp.getInstance().backCommand) {
            if (returnScreen != null) {
                CricketApp.getInstance().mainCanvas.setScreen(returnScreen, 0);
            } else {
                CricketApp.getInstance().resetToMenu();
            }
        } else {
            CricketApp.getInstance().mainCanvas.handleCommand(command);
        }
    }

    protected Image render(Graphics g) {
        if (dirty) {
            g.setColor(0x00EAEDF5);
            g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
            int y = 5;
            for (int i = 0; i < lines.length; i++) {
                FontHolder.current = i % 2 == 0 ? FontHolder.getBoldFont() : FontHolder.getPlainFont();
                String[] wrapped = TextRenderer.wrapText(lines[i], FontHolder.current, getScreenWidth() - 10);
                for (int j = 0; j < wrapped.length; j++) {
                    TextRenderer.drawText(wrapped[j], 5, y, g);
                    y += FontHolder.current.getHeight() + 2;
                }
            }
            dirty = false;
        }
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }
}
