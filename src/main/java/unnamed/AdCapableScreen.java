package unnamed;

import java.io.InputStream;

/**
 * A screen that a ServerRequests call fills: it holds the running task, receives the reply and
 * is released when the request fails.
 */
public interface AdCapableScreen {
    void setLoader(ConnectionTask task);

    void onDataReceived(InputStream in);

    void releaseCallback();
}
