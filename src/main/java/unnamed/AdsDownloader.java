/*
 * Fetches a list of ads over HTTP on a background thread and reports the outcome to a
 * StatusListener as a text message. run builds a GET query from the screen size and the app and
 * device details held by the app singleton. It then picks one of two endpoints, depending on
 * whether an event type was given, opens the request through openRequest, and decodes the binary
 * reply with parseAds or parseEventAds. A class-wide running flag lets only one download proceed
 * at a time across all instances. adType, adsUrl and adId are static, so a run uses the ad type of
 * the most recently constructed instance. Callers read the result with getAds once the listener
 * reports.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Displayable;

import com.rennevan.autumn.main.CricketApp;

public final class AdsDownloader implements Runnable {

    /**
     * Set by openRequest and kept here so the finally block in run can close it after the stream.
     */
    private HttpConnection connection = null;
    /**
     * Chosen in run for each download before openRequest appends the query string to it.
     */
    private static String adsUrl;
    private StatusListener listener;
    public int spId = 33; // set to 34 for event ads
    private AdEntry[] ads = null;
    /**
     * Checked and set under the class lock in run, and cleared again on every exit path so the
     * next download can start.
     */
    private static volatile boolean running = false;
    private static String adType;
    /**
     * Sent as the adid parameter; it starts at "-1" and nothing in this class changes it.
     */
    public static String adId = "-1";
    /**
     * A non-null value selects the event endpoint. It is cleared after a successful event parse,
     * so a second run on the same instance goes to the normal endpoint, with sp_id then 34.
     */
    private String eventType = null;

    /**
     * Builds an event-ad download; spId keeps its default until run switches it to 34.
     */
    public AdsDownloader(String type, String etype, StatusListener statusListener,  Displayable current){
        eventType = etype;
        adType = type;
        listener = statusListener;
    }

    /**
     * Builds a normal ad download with an explicit sp id; eventType stays null, so run uses the
     * fixed ad server.
     */
    public AdsDownloader(String type, int sp_Id, StatusListener statusListener, Displayable current){
        spId = sp_Id;
        adType = type;
        listener = statusListener;
    }

        /**
         * Null before any finished download, and also null when the server's response code was not
         * 1.
         */
        public AdEntry[] getAds(){
                return ads;
        }
        
        /**
         * Reads a big-endian int response code, and only code 1 means ads follow: an int count and
         * then that many entries, each decoded by AdEntry.read. Any other code returns null
         * without reading further. A negative count throws IOException, and a count of 0 yields an
         * empty array. For example, the ints 1 and 2 followed by two entries give an array of
         * length 2.
         */
        private static AdEntry[] parseAds(InputStream io) throws IOException{
                DataInputStream dis = new DataInputStream(io);
                
                AdEntry[] ads = null;
                int responseCode = dis.readInt();
                System.out.println("response code for getAdsDetails===================>"+responseCode);
                if(responseCode == 1){
                        int length = dis.readInt();
                        if(length < 0){
                                throw new IOException("Invalid ad count: " + length);
                        }
                        Vector list = new Vector();
                        for(int i=0;i<length; i++){
                                AdEntry ad = new AdEntry();
                                ad.read(dis);
                                list.addElement(ad);
                        }
                        ads = new AdEntry[list.size()];
                        list.copyInto(ads);
                }
                return ads;
        }
        
        /**
         * Same layout as parseAds, but each entry is decoded with AdEntry.readEvent.
         */
        private static AdEntry[] parseEventAds(InputStream io, String eventType) throws IOException{
                DataInputStream dis = new DataInputStream(io);
                
                AdEntry[] ads = null;
                int responseCode = dis.readInt();
                if(responseCode == 1){
                        int length = dis.readInt();
                        if(length < 0){
                                throw new IOException("Invalid ad count: " + length);
                        }
                        Vector list = new Vector();
                        for(int i=0;i<length; i++){
                                AdEntry ad = new AdEntry();
                                ad.readEvent(dis);
                                list.addElement(ad);
                                
                        }
                        ads = new AdEntry[list.size()];
                        list.copyInto(ads);
                }
                return ads;
        }
        
        /**
         * Runs one download end to end and always finishes with exactly one listener message,
         * either success or failure.
         */
        public void run() {
                // Doing the check and the set under the class lock keeps two threads from both
                // seeing running as false and starting together.
                synchronized (AdsDownloader.class) {
                if(running) return;//only one download at a time
                running = true;
                }
                // Base query: display width_height, ad type, the first string-table value, channel
                // name, adId, device variant and app version.
                String command = "jc=45&res=" + CricketApp.getInstance().mainCanvas.getWidth() + "_" + CricketApp.getInstance().mainCanvas.getHeight() + "&type=" + adType + "&uc=" + CricketApp.getInstance().stringTable.getValue(0) + "&telco=" + CricketApp.getInstance().getChannelName() + "&adid=" + adId + "&ivu=" + CricketApp.deviceVariant + "&v=" + CricketApp.getInstance().getVersion();
                // When the variant is null or "N", brand and device fields are appended. The
                // channel and version are sent again as telco and ver, and phone and dist are
                // added only when they are non-empty.
                if ((CricketApp.deviceVariant == null) || (TextRenderer.sameText(CricketApp.deviceVariant, "N"))) {
                        StringBuffer stringBuf = new StringBuffer();
                        stringBuf.append("&brandId=");
                        stringBuf.append(CricketApp.getInstance().brandId);
                        stringBuf.append("&telco=");
                        stringBuf.append(CricketApp.getInstance().getChannelName());
                        stringBuf.append("&ver=");
                        stringBuf.append(CricketApp.getInstance().getVersion());
                        stringBuf.append("&brand=");
                        stringBuf.append(CricketApp.getInstance().getFlavor());
                        
                        if ((CricketApp.getInstance().getPhone() != null) && (!CricketApp.getInstance().getPhone().equals(""))) {
                        stringBuf.append("&phone=");
                        stringBuf.append(CricketApp.getInstance().getPhone());
                        }
                        if ((CricketApp.getInstance().getBuildTag() != null) && (!CricketApp.getInstance().getBuildTag().equals(""))) {
                        stringBuf.append("&dist=");
                        stringBuf.append(CricketApp.getInstance().getBuildTag());
                        }
                        stringBuf.append("&model=");
                        stringBuf.append(CricketApp.getInstance().getDeviceModel());

                        command = command + stringBuf.toString();
                }
                // The event branch builds its URL from ServerRequests.baseUrl and forces spId to
                // 34 without sending it. The else branch uses the fixed ad server and sends sp_id.
                if(eventType != null){
                        adsUrl = ServerRequests.baseUrl + "/adds/events-ad-request.action";
                        command = command + "&etype=" + eventType;
                        spId = 34;
                }
                else{
                    adsUrl = "http://ads.sports-portal.example/adsServer/betaAdsReqAction";
                    command = command + "&sp_id=" + spId;
                }
                InputStream in = null;
                try {
                        in = openRequest(command);
                        // A null stream is turned into an IOException so that it takes the same
                        // failure path as network errors.
                        if (in != null) {
                        if(eventType != null){                    
                            ads = parseEventAds(in, eventType);
                            eventType = null;
                        }
                        else{
                            ads = parseAds(in);                    
                        }

                }
                else {
                        throw new IOException("InputStream is NULL");
                        
                }

                }
                catch (Exception e){
                        // Any exception, including a malformed reply, is reported with its
                        // message. The return skips the success message, and the finally block
                        // still runs.
                        running = false;
                        e.printStackTrace();
                        listener.onStatus("Download failed Exception:" + e.getMessage());
                        return;
                                                
                }
                finally {
                        // Closes the stream before the connection. Errors while closing are
                        // swallowed so they cannot replace the reported outcome.
                        running = false;
                        try {
                                if (in != null) {
                                        in.close();
                                }
                                if (connection != null) {
                                	connection.close();
                                }
                        }
                        catch (Exception e) {

                        }
                        
                }
                running = false;
                // Reached only when nothing threw; ads may still be null if the server's response
                // code was not 1.
                listener.onStatus("Download successfully");
                return;

        }
    /**
     * Opens adsUrl?command as a GET with timeout exceptions enabled and returns the body stream
     * only for HTTP 200. Any other status throws IOException carrying the server's reason phrase.
     * Caught exceptions are rethrown with only their message, keeping the IOException versus
     * Exception distinction.
     */
    private InputStream openRequest (String command) throws Exception {
        try {
                            
                    String finalUrl = adsUrl + "?" + command;
                    connection = (HttpConnection) Connector.open(finalUrl, Connector.READ_WRITE, true);
                    connection.setRequestMethod(HttpConnection.GET);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    connection.setRequestProperty("User-Agent", "Profile/MIDP-2.0 Configuration/CLDC-1.1");
    
                    // getResponseCode is what actually sends the request and waits for the status
                    // line.
                    if (connection.getResponseCode() == HttpConnection.HTTP_OK) {
                            System.out.println("adsCommand: " + command);
                            return connection.openInputStream();
                    }
                    else {
                            
                            throw new IOException(connection.getResponseMessage());
                    }
            }
            catch (IOException e) {
                    throw new IOException(e.getMessage());
            }
            catch (Exception e) {
                    throw new Exception(e.getMessage());
            }
    
}
}
