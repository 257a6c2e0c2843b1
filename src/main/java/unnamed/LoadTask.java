package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import com.rennevan.autumn.main.CricketApp;

/**
 * One ServerRequests call on its own thread: waits timeout ms, POSTs the form parameters to the
 * URL and hands the reply to the screen while the task is still wanted (active, and for a screen
 * other than the dialog its syncTime still CricketApp.lastSyncTime). Without a screen the reply is
 * an info block shown as a dialog.
 */
public class LoadTask extends ConnectionTask implements Runnable {
    /** Delay in ms before the request is sent. */
    public long timeout;
    /** Shows the loading splash while the exchange runs. */
    public boolean showProgress;
    private final int jobCode;
    private final String params;
    private final String url;
    private final long syncTime;
    private AdCapableScreen screen;

    public LoadTask(int jobCode, String params, String url, long syncTime) {
        this.jobCode = jobCode;
        this.params = params;
        this.url = url;
        this.syncTime = syncTime;
    }

    public void setScreen(AdCapableScreen screen) {
        this.screen = screen;
    }

    public void start() {
        activeTask = this;
        new Thread(this).start();
    }

    /** A screen's reply is wanted while its syncTime is current; a dialog's reply always. */
    private boolean wanted() {
        return active && (screen == null || screen instanceof MenuOptions || syncTime == CricketApp.getInstance().lastSyncTime);
    }

    public void run() {
        CricketApp app = CricketApp.getInstance();
        try {
            if (timeout > 0) {
                Thread.sleep(timeout);
            }
        } catch (InterruptedException e) {
        }
        if (!wanted()) {
            return;
        }
        pendingCount++;
        if (showProgress) {
            app.getSplashScreen().visible = true;
            repaint();
        }
        byte[] reply = null;
        try {
            reply = post(url, params);
            state = 3;
        } catch (Exception e) {
        }
        if (pendingCount > 0) {
            pendingCount--;
        }
        try {
            if (reply == null) {
                throw new IOException("No reply to job " + jobCode);
            }
            if (wanted()) {
                if (screen != null) {
                    screen.onDataReceived(new ByteArrayInputStream(reply));
                } else {
                    // an info reply: int status, then an info block
                    InputStream in = new ByteArrayInputStream(reply);
                    new StreamReader().readInt(in);
                    app.getSplashScreen().hide();
                    app.getMenuOptions().showInfo(in);
                }
            }
        } catch (Exception e) {
            if (wanted()) {
                if (screen != null) {
                    screen.releaseCallback();
                }
                app.getSplashScreen().hide();
                app.getMenuOptions().showMessage(5, "Info", "Data is not available. Please retry later.", true);
            }
        }
        if (showProgress && pendingCount == 0) {
            app.getSplashScreen().hide();
        }
        repaint();
    }

    /** Redraws the soft keys for the splash state, once a canvas exists. */
    private static void repaint() {
        if (CricketApp.getInstance().mainCanvas != null) {
            CricketApp.getInstance().mainCanvas.repaint();
        }
    }

    /** POSTs params to url and returns the whole reply body, counting the bytes both ways. */
    static byte[] post(String url, String params) throws IOException {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE, true);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
            byte[] body = params == null ? new byte[0] : params.getBytes("UTF-8");
            OutputStream out = connection.openOutputStream();
            out.write(body);
            out.close();
            CricketApp.getInstance().uploadBytes += body.length;
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException(connection.getResponseMessage());
            }
            in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                reply.write(chunk, 0, n);
            }
            CricketApp.getInstance().downloadBytes += reply.size();
            return reply.toByteArray();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
