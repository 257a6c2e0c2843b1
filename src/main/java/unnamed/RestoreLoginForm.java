/*
 * Lists the accounts already registered for the user, with name and points, and lets the user pick
 * one to restore. onDataReceived reads the accounts and shows this screen. render draws a wrapped
 * notice, two column headers and the visible rows, each with a checkbox, and records the account
 * at selectedIndex as selectedItem. Up and down keys move the selection and scroll. The restore
 * command sends selectedItem's id to ServerRequests.fetchUserProfile, so the chosen account is the
 * selected row as it was last drawn. Taps, drags and key repeats are ignored.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

public final class RestoreLoginForm extends BaseScreen implements AdCapableScreen {

        /**
         * Absolute index into items; render reads it to mark and record the chosen account.
         */
        private int selectedIndex = 0;
        private Vector items = null;
        /**
         * Row currently being drawn; it is only meaningful inside render's loop.
         */
        private AccountInfo currentItem = null;
        /**
         * Set only by render, to the account drawn at selectedIndex; it is null before that row
         * has been drawn.
         */
        private AccountInfo selectedItem = null;
        private Scroller scroller = null;
        /**
         * Example: a 14 px bold font gives 16 px rows.
         */
        private static final int rowHeight = FontHolder.getBoldFont().getHeight() + (2 ); //(fontHeight + padding)
        /**
         * Wrapped once in the constructor into messageLines, which render draws on every redraw.
         */
        private String registeredMessage = "Dear User, you are already registered with Cricket Companion. Please choose an account from the list below to restore it."; 
        private String[] messageLines = null;

  private ConnectionTask callback = null;
        
        /**
         * Wrap width is screen width minus 13, for example 227 px on a 240 px screen.
         */
        public RestoreLoginForm(){
                title = "Restore Login";
                messageLines = TextRenderer.wrapText(registeredMessage, FontHolder.getPlainFont(), getScreenWidth() - 5 - (4 * 2));
        }
        /**
         * Restore on the left soft key, back on the right.
         */
        public void update(){
                CricketApp.getInstance().mainCanvas.setSoftKeys(CricketApp.getInstance().restoreCommand, CricketApp.getInstance().backCommand, true);
                
        }
        public void renderOverlay(Graphics g){
        }

        /**
         * Gated like the list screen: no movement while the menu is open, the splash is visible or
         * a redraw is pending. Up scrolls when the selection goes above firstVisible. Down scrolls
         * only with a visible scrollbar once the selection reaches the exclusive lastVisible: with
         * rows 0..5 shown (lastVisible 6), moving to 6 scrolls.
         */
        protected void onKey(int keyCode){
                if(!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().visible){
                        if(!dirty){
                                switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)){
                                        case Canvas.UP:
                                                if(selectedIndex > 0){
                                                        selectedIndex--;
                                                        if (selectedIndex < scroller.firstVisible) {
                                                                scroller.scrollUp();
                                                        }
                                                        dirty = true;
                                                        getCanvas().repaintScreen();
                                                }
                                                break;
                                        case Canvas.DOWN:
                                                if(selectedIndex < scroller.itemCount - 1){
                                                        selectedIndex++;
                                                        if (selectedIndex >= scroller.lastVisible - 1){
                                                                if (scroller.scrollbarVisible) {
                                                                        if (selectedIndex >= scroller.lastVisible) {
                                                                                scroller.scrollDown();
                                                                        }
                                                                }
                                                        }
                                                        dirty = true;
                                                        getCanvas().repaintScreen();
                                                }
                                                break;
                                }
                        }
                }
        }

        /**
         * Key repeats, taps and drags have no effect on this screen.
         */
        protected void onKeyRepeated(int keyCode) {
        }

        protected void onPointerReleased(int x, int y){
        }

        protected void onDrag(int y, int pressY){
        }

        /**
         * Restore starts the profile request with the registration screen as target (it keeps the
         * restored id); back returns to the registration screen.
         */
        protected void handleCommand(Command c){
                if(c == CricketApp.getInstance().restoreCommand){
        ServerRequests.fetchUserProfile(CricketApp.getInstance().getProfileScreen(), selectedItem.id);
                }
                else if(c == CricketApp.getInstance().backCommand){
                        CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().getProfileScreen(), 0);
                }
        }
        /**
         * Draws only when dirty is set. Otherwise the shared offscreen image is returned
         * unchanged, so it still holds the last frame.
         */
        protected Image render(Graphics g){
                if(dirty){
                        // Layout starts 3 px from the top, and each section advances currentY.
                        int currentY = 3;
                        g.setColor(0x6A3434);
                        g.fillRect(0, 0, getScreenWidth(), getScreenHeight());
                        // Measured with the bold font and used both to place the Points column and
                        // to cut names short before it.
                        int pointsWidth = FontHolder.getBoldFont().stringWidth("Points");


               FontHolder.current = FontHolder.getPlainFont();
               FontHolder.current.setStyle(1);
               for(int i = 0; i < messageLines.length; i++)
               {
                   TextRenderer.drawText(messageLines[i], 5, currentY, g);
                   // Notice lines are spaced one font height plus 1 px apart.
                   currentY += FontHolder.current.getHeight() + 1;
               }
               
               currentY += 3;
               FontHolder.current = FontHolder.getBoldFont();
               FontHolder.current.setStyle(1);
               // The Account header starts just past the checkbox image; the Points header sits
               // pointsWidth plus 13 px from the right edge.
               TextRenderer.drawText("Account", 5 + CricketApp.getInstance().getResources().getCheckboxImage().getWidth() + 2, currentY, g);
               TextRenderer.drawText("Points", getScreenWidth() - pointsWidth - 8 - 5, currentY, g);
               currentY += FontHolder.current.getHeight() + 2;
               // Top of the list area, which is also where the scrollbar track starts.
               int startY = currentY;
               if (scroller == null) {
                  // Created once, from the height left under the headers. For example, a 320 px
                  // screen with currentY at 80 and 16 px rows gives 240/16 = 15 rows.
                  scroller = new Scroller(items.size(), getScreenHeight() - currentY, (getScreenHeight() - currentY) / rowHeight);
               }
               for (int i = scroller.firstVisible; i < scroller.lastVisible; i++) {
                  currentItem = (AccountInfo)items.elementAt(i);
                  // Rewritten for every visible row, so only the row at selectedIndex is checked.
                  currentItem.checked = i == selectedIndex;
                  if(i == selectedIndex){
                     selectedItem = currentItem;
                     FontHolder.current = FontHolder.getBoldFont();
                     FontHolder.current.setStyle(1);
                     // The clip limits the name to the space between the checkbox and the points
                     // column; the selected row's name is drawn in bold.
                     g.setClip(5 + CricketApp.getInstance().getResources().getCheckboxImage().getWidth() / 2 + 5, currentY, getScreenWidth() - (CricketApp.getInstance().getResources().getCheckboxImage().getWidth() / 2 + 5) - pointsWidth - 8, rowHeight);
                     TextRenderer.drawText(currentItem.name, 5 + CricketApp.getInstance().getResources().getCheckboxImage().getWidth() + 5, currentY + (rowHeight - FontHolder.current.getHeight()) / 2, g);
                     g.setClip(0, 0, getScreenWidth(), getScreenHeight());
                     // Points are drawn from screen width minus pointsWidth plus 3, under the
                     // Points header.
                     TextRenderer.drawText(Integer.toString(currentItem.points), getScreenWidth() - pointsWidth + 3, currentY + (rowHeight - FontHolder.current.getHeight()) / 2, g);
                  }
                  else{
                     FontHolder.current = FontHolder.getPlainFont();
                     FontHolder.current.setStyle(1);
                     g.setClip(5 + CricketApp.getInstance().getResources().getCheckboxImage().getWidth() / 2 + 5, currentY, getScreenWidth() - (CricketApp.getInstance().getResources().getCheckboxImage().getWidth() / 2 + 5) - pointsWidth - 8, rowHeight);
                     TextRenderer.drawText(currentItem.name, 5 + CricketApp.getInstance().getResources().getCheckboxImage().getWidth() + 5, currentY + (rowHeight - FontHolder.current.getHeight()) / 2, g);
                     g.setClip(0, 0, getScreenWidth(), getScreenHeight());
                     TextRenderer.drawText(Integer.toString(currentItem.points), getScreenWidth() - pointsWidth + 3, currentY + (rowHeight - FontHolder.current.getHeight()) / 2, g);
                     
                  }
                  // the checkbox image holds both states side by side, 12 pixels wide each
                  if(currentItem.checked){
                     // Checked rows place the image at x 5, so the 12 px clip shows its left half.
                     g.setClip(5,currentY + 1, 12, CricketApp.getInstance().getResources().getCheckboxImage().getHeight() + 2);
                     g.drawImage(CricketApp.getInstance().getResources().getCheckboxImage(), 5, currentY + 3, 0);
                     g.setClip(0,0,CricketApp.getInstance().mainCanvas.getWidth(), CricketApp.getInstance().mainCanvas.getHeight());
                  }
                  else{
                     g.setClip(5,currentY + 1, 12, CricketApp.getInstance().getResources().getCheckboxImage().getHeight() + 2);
                     // Shifting the image 12 px left brings its right half into the same clip.
                     g.drawImage(CricketApp.getInstance().getResources().getCheckboxImage(), 5 - 12, currentY + 3, 0);
                     g.setClip(0,0,CricketApp.getInstance().mainCanvas.getWidth(), CricketApp.getInstance().mainCanvas.getHeight());
                  }
                  // Rows advance by rowHeight with no separator, matching the row count the
                  // scroller was given.
                  currentY += rowHeight;
               }

               if (scroller.scrollbarVisible) {
                  CricketApp.getInstance().drawTiledBackground(g, getScreenWidth() - 4, startY, scroller.trackHeight, scroller.thumbLength, scroller.thumbBottom);
               }
                                
                // Cleared only once the frame is fully drawn.
                dirty = false; 
                        }                
                return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        /** Reads int n, then n accounts (int id, String name, String points), and shows them. */
        public void onDataReceived(InputStream in) {
                StreamReader reader = new StreamReader();
                int n = reader.readInt(in);
                items = new Vector();
                for (int i = 0; i < n; i++) {
                        AccountInfo account = new AccountInfo();
                        account.id = reader.readInt(in);
                        account.name = reader.readString(in);
                        // Points arrive as a string; a non-numeric value throws
                        // NumberFormatException out of this method.
                        account.points = Integer.parseInt(reader.readString(in));
                        items.addElement(account);
                }
                // Shown without checking the task's active flag.
                CricketApp.getInstance().mainCanvas.setScreen(this, 0);
        }
  
      /**
       * With a task held, records the current time as lastSyncTime, then deactivates and drops the
       * task. With none held, nothing changes.
       */
      public void releaseCallback() {
          if (callback != null) {
              CricketApp.getInstance().lastSyncTime = System.currentTimeMillis();
              callback.active = false;
              callback = null;
          }
      }
  
      public void setLoader(ConnectionTask callback) {
          this.callback = callback;
      }

}
