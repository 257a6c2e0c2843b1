/*
 * Shows a scrollable list of entries, each with a title and a description, that are loaded through
 * a ConnectionTask. onDataReceived parses the reply into items, resets the scroller and the
 * selection, and shows this screen if the task is still active. An error reply or any exception
 * instead shows a message and returns to the current screen or the menu. render draws only while
 * dirty is set: it builds the Scroller on first use, draws the visible rows, turns the selected
 * row into two text items in the navigator, and then clears dirty. The input handlers move the
 * selection or scroll, set dirty and ask for a repaint.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennevan.autumn.main.CricketApp;

public final class ItemListScreen extends BaseScreen implements AdCapableScreen {

        /**
         * Absolute index into items, not relative to the visible window.
         */
        private int selectedIndex = 0;
        /**
         * Running y position during render; it is reset to the 5 px top margin on each redraw.
         */
        private int drawY = 5;
        /**
         * Height of a collapsed row: bold font height plus 2, for example 16 for a 14 px font.
         */
        private static final int ITEM_HEIGHT = FontHolder.getBoldFont().getHeight() + (2 );
        /**
         * Stays null until the first render after data arrives; onDataReceived sets it back to
         * null so the new item count rebuilds it.
         */
        private Scroller scroller = null;
        /**
         * The loading task. It is marked inactive and dropped on cancel, on error and in
         * releaseCallback, which stops a late reply from switching to this screen.
         */
        private ConnectionTask callback = null;
        /**
         * The selected row takes two row heights, for example 32 when ITEM_HEIGHT is 16.
         */
        private final int expandedHeight = 2 * ITEM_HEIGHT;
        /**
         * Vector of ListItem. It stays null until the first successful reply; a render before then
         * throws inside the try block and takes the "not available" path.
         */
        private Vector items = null;
   
        /**
         * Back resets the scroller, task and selection, then returns to currentScreen. Cancel
         * hides the splash and deactivates the task, so a reply arriving later will not show this
         * screen. OK closes the menu and forces a redraw. Any other command goes to the canvas.
         */
        protected void handleCommand(Command c){
                if(c == CricketApp.getInstance().backCommand){
                        scroller = null;
                        callback = null;
                        selectedIndex = 0;
                        System.gc();
                        Runtime.getRuntime().gc();
                        CricketApp.getInstance().navigator.clear();
                        CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().currentScreen, 0);
                }
                else if(c == CricketApp.getInstance().cancelCommand){
                        CricketApp.getInstance().navigator.clear();
                        CricketApp.getInstance().getSplashScreen().hide();
                        System.gc();
                        Runtime.getRuntime().gc();
                        if (callback != null) {
                           callback.active = false;
                           callback = null;
                        }
                        
                }
                else if(c == CricketApp.getInstance().okCommand){
                        CricketApp.getInstance().mainCanvas.menuOpen = false;  
                        dirty = true;
                        CricketApp.getInstance().mainCanvas.repaintScreen();
                }
                else{
                        CricketApp.getInstance().mainCanvas.handleCommand(c);
                }
        }   
        
        /**
         * Ignored while the menu is open, the splash is visible or a redraw is pending. Up and
         * down move the selection one row and scroll when it leaves the window; any other game
         * action does nothing.
         */
        public void onKey(int keyCode){
                if(!CricketApp.getInstance().mainCanvas.menuOpen && !CricketApp.getInstance().getSplashScreen().visible){
                        if(!dirty){
                                switch (CricketApp.getInstance().mainCanvas.getGameAction(keyCode)){
                                        case Canvas.UP:
                                                if(selectedIndex > 0){
                                                        selectedIndex--;
                                                        
                                                        // firstVisible is the first drawn index, so stepping
                                                        // above it scrolls the window up one row.
                                                        if (selectedIndex < scroller.firstVisible) {
                                                                scroller.scrollUp();
                                                        }
                                                        dirty = true;
                                                        CricketApp.getInstance().mainCanvas.repaintScreen();
                                                        return;
                                                }
                                                break;
                                        case Canvas.DOWN:
                                                if(selectedIndex < scroller.itemCount - 1){
                                                        selectedIndex++;
                                                        
                                                        // lastVisible is exclusive, as in render's loop.
                                                        // With rows 0..4 shown (lastVisible 5) and the
                                                        // scrollbar visible, moving from 4 to 5 gives 5 >= 5
                                                        // and scrolls down.
                                                        if (selectedIndex >= scroller.lastVisible) {
                                                                
                                                                if (scroller.scrollbarVisible) {
                                                                if (selectedIndex >= scroller.lastVisible - 1) {
                                                                        scroller.scrollDown();
                                                                }
                                                                }
                                                        }
                                                        dirty = true;
                                                        CricketApp.getInstance().mainCanvas.repaintScreen();
                                                }
                                                break;
                                }
                        }
                }

        }
        /**
         * A held key repeats the same one-row move.
         */
        protected void onKeyRepeated(int keyCode){
                onKey(keyCode);
        }
        /**
         * Maps a tap to a row with GameCanvas.computeItemIndex. It uses the expanded and collapsed
         * row pitches, each including the separator image and a 2 px gap, measured below the 5 px
         * top margin. The computed index is relative to the window, so firstVisible is added: with
         * firstVisible 3, a result of 1 becomes 4. Tapping the selected row only redraws, another
         * valid row becomes the selection, and a tap past the last item does nothing.
         */
        protected void onPointerReleased(int x, int y){
                if(!CricketApp.getInstance().mainCanvas.menuOpen && !dirty){
                        int index;
                        // Same separator height that render adds after every row, so the tap
                        // geometry matches what is drawn.
                        int separatorHeight = CricketApp.getInstance().getResources().getShadowImage().getHeight();
                        index = GameCanvas.computeItemIndex(x, y - 5, getScreenWidth(), getScreenHeight() - 5, expandedHeight + 2 + separatorHeight, ITEM_HEIGHT + 2 + separatorHeight, selectedIndex, false);
                        if (scroller != null) {
                                index = index + scroller.firstVisible;
                        }
                        if (index == selectedIndex) {
                                dirty = true;
                        }
                        else if(index < items.size()){
                                selectedIndex = index;
                                dirty = true;
                        }else{
                                return;
                        }
                        CricketApp.getInstance().mainCanvas.repaintScreen();
                }                
        }

        /**
         * Acts only while optionsMenuOpen is false. Dragging down (y below pressY) scrolls up one
         * row, dragging up scrolls down one, no movement does nothing.
         */
        protected void onDrag(int y, int pressY){
                if(!CricketApp.getInstance().optionsMenuOpen){
                        if(pressY < y){
                                if(!CricketApp.getInstance().optionsMenuOpen && scroller != null){
                                        // Scrolls only while rows remain above the window.
                                        // selectedIndex does not move, so the selected row can
                                        // scroll out of view, and then no row is expanded.
                                        if(scroller.firstVisible > 0){
                                                scroller.scrollUp();
                                                
                                                dirty = true;                                                        
                                                CricketApp.getInstance().mainCanvas.repaintScreen();
                                        }
                                        
                                }
                        }
                        else if (pressY > y){
                                if(!CricketApp.getInstance().optionsMenuOpen && scroller != null){
                                        // Scrolls only while rows remain below the window, using
                                        // the exclusive lastVisible.
                                        if(scroller.lastVisible < scroller.itemCount){
                                                scroller.scrollDown();
                                                
                                                dirty = true;
                                                CricketApp.getInstance().mainCanvas.repaintScreen();
                                        }
                                }
                        }
                        
                }
        }
        /**
         * No left soft key; back is on the right.
         */
        public void update(){
                CricketApp.getInstance().mainCanvas.setSoftKeys(null, CricketApp.getInstance().backCommand, true);
        }
        /**
         * Nothing is drawn over this screen.
         */
        public void renderOverlay(Graphics g){
        }
        /**
         * Returns the canvas's shared offscreen image; when dirty is false, the image still holds
         * the previous frame.
         */
        protected Image render(Graphics g){
                if(dirty){
                        CricketApp.fillBackground(g);
                        drawY = 5;
                                try{
                                        int totalItems = items.size();
                                        Resources images = CricketApp.getInstance().getResources();
                                        if (scroller == null) {
                                                // Built once per data set. The viewport leaves room
                                                // for one expanded row. With a 320 px screen,
                                                // ITEM_HEIGHT 16, expandedHeight 32 and a 2 px
                                                // shadow, (320-5-32)/(16+2+2) = 283/20 = 14 rows.
                                                scroller = new Scroller(totalItems, getScreenHeight() - drawY - expandedHeight,(getScreenHeight() - drawY - expandedHeight)/ (ITEM_HEIGHT + images.getShadowImage().getHeight() + 2));
                                        }
                                        // Cleared on every redraw so the navigator holds only the
                                        // current selected row's two text items.
                                        CricketApp.getInstance().navigator.clear();
                                     
                                        for (int i = scroller.firstVisible; i < scroller.lastVisible; i++) {
                                                ListItem li = (ListItem)items.elementAt(i);
                                                if(i == selectedIndex){
                                                        // the selected item shows its title and description as text items
                                                        FontHolder.current = FontHolder.getBoldFont();
                                                        FontHolder.current.setStyle(0);
                                                        // These items are placed about 30 px below drawY and
                                                        // are painted later by navigator.show, not here,
                                                        // while drawY advances by expandedHeight for the
                                                        // row.
                                                        TextItem ti = new TextItem(li.title, 5, drawY + 4 + 30, getScreenWidth() - 10, FontHolder.current.getHeight() + 2, FontHolder.current, 0, (byte) 0);
                                                        CricketApp.getInstance().navigator.add(ti);
                                                        ti = new TextItem(li.description, 5, drawY + FontHolder.getBoldFont().getHeight() + 5 + 30, getScreenWidth() - 10, FontHolder.getPlainFont().getHeight() + 2, FontHolder.getPlainFont(), 0, (byte) 0);
                                                        CricketApp.getInstance().navigator.add(ti);
                                                        
                                                drawY += (expandedHeight);
                                                }
                                                else{
                                                        FontHolder.current = FontHolder.getPlainFont();
                                                        FontHolder.current.setStyle(0);
                                                        // The clip keeps a long title within 5 px side
                                                        // margins, and the text is vertically centred in
                                                        // ITEM_HEIGHT. The full-screen clip is restored
                                                        // straight afterwards so later drawing is not cut.
                                                        g.setClip(5, drawY + (ITEM_HEIGHT - 1 - FontHolder.getPlainFont().getHeight()) / 2, getScreenWidth() - 10, FontHolder.current.getHeight() + 2);
                                                        TextRenderer.drawText(li.title, 5, drawY + (ITEM_HEIGHT - FontHolder.getPlainFont().getHeight()) / 2, g);
                                                        g.setClip(0, 0, getScreenWidth(), getScreenHeight());
                                                        drawY += (ITEM_HEIGHT);
                                                }
                        
                        
                                                // A separator image is centred under each row; drawY
                                                // then advances by its height plus 2, which is the
                                                // same step used for scroller sizing and tap
                                                // mapping.
                                                g.drawImage(images.getShadowImage(), (getScreenWidth() - images.getShadowImage().getWidth()) / 2, drawY, 0);
                                                
                                                drawY = drawY + images.getShadowImage().getHeight() + 2;
                                        }
                                        
                                                // Shown after the row loop so the selected row's
                                                // text items are painted over the list.
                                                CricketApp.getInstance().navigator.show();

                                        if (scroller.scrollbarVisible) {
                                                // Scrollbar along the right edge, 4 px in, using the
                                                // scroller's track and thumb values.
                                                CricketApp.getInstance().drawTiledBackground(g, getScreenWidth() - 4, 0, scroller.trackHeight, scroller.thumbLength, scroller.thumbBottom);
                                        }

            
                        }
                        catch(Exception e){
                                // Releases the task and reports message id 5, then returns to
                                // currentScreen or the menu; dirty is still cleared below.
                                CricketApp.debugMode = false;
                                if (callback != null) {
                                   callback.active = false;
                                   callback = null;
                                }
                                System.gc();
                                Runtime.getRuntime().gc();
                                CricketApp.getInstance().getSplashScreen().hide();
                                CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Data is not available. Please retry later.", true);
                                if (CricketApp.getInstance().currentScreen != null) {
                                           CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().currentScreen, 0);
                                        }
                                        else {
                                           CricketApp.getInstance().resetToMenu();
                                        }
                        }
               // Cleared even after a failed draw, so nothing is redrawn until an input or command
               // sets dirty again.
               dirty = false; 
                }
        
                return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        /**
         * Reply format: an int code. Code 1 is followed by an int count and then that many
         * title/description string pairs. Any other code is followed by an int message id, a
         * header and a content string, plus one more string for ids 12 and 22 that is stored in
         * app state as a URL. The non-1 path ends the task, sets lastSyncTime to 0, shows the
         * message and returns to currentScreen or the menu.
         */
        public void onDataReceived(InputStream in) {
                CricketApp.getInstance().navigator.clear();
                Resources images = CricketApp.getInstance().getResources();
                // Images are loaded before parsing so render can measure and draw the separator
                // image.
                images.loadImages();
                try {
                        StreamReader parser = new StreamReader();
                        int retCode = parser.readInt(in);
                        if (retCode == 1) {
                            int size = parser.readInt(in);
                            
                                // Replaces any earlier list; nulling the scroller makes the next
                                // render size it for the new count.
                                items = new Vector<ListItem>();
                                scroller = null;

                            for (int i = 0; i < size; i++) {
                                        ListItem li = new ListItem(this);
                                        li.title = parser.readString(in);
                                        li.description = parser.readString(in);
                                                items.addElement(li);
                                }
                            selectedIndex = 0;
                            // Switches only while the task is still active, so a cancelled load
                            // leaves the display as it is.
                            if (callback != null && callback.active) {
                               CricketApp.getInstance().mainCanvas.setScreen(this, 0);
                            }
                            
                }
                        else {
                        
                                        int infoId = parser.readInt(in);
                                        String header = parser.readString(in);
                                        String content = parser.readString(in);
                                        if (infoId == 12) {
                                                CricketApp.platformUrl = parser.readString(in);
                                        } else if (infoId == 22) {
                                                CricketApp.getInstance().mainCanvas.linkUrl = parser.readString(in);
                                        }
                                        if (callback != null) {
                                           callback.active = false;
                                           // Reset only when a task was still held.
                                           CricketApp.getInstance().lastSyncTime = 0;
                                           callback = null;
                                        }
                                        
                                        CricketApp.getInstance().getMenuOptions().showMessage(infoId, header, content, true);
                                        if (CricketApp.getInstance().currentScreen != null) {
                                                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().currentScreen, 0);
                                        }
                                        else {
                                                CricketApp.getInstance().resetToMenu();
                                        }
                }
                System.gc();
                Runtime.getRuntime().gc();
        
        }
                catch(Exception e){
                        // Any exception, such as a truncated stream, takes the same recovery path
                        // as a failed render.
                        CricketApp.debugMode = false;
                        if (callback != null) {
                           callback.active = false;
                           callback = null;
                        }
                        System.gc();
                        Runtime.getRuntime().gc();
                        CricketApp.getInstance().getSplashScreen().hide();

                        CricketApp.getInstance().getMenuOptions().showMessage(5, "Info", "Data is not available. Please retry later.", true);
                        if(CricketApp.getInstance().currentScreen != null){
                                CricketApp.getInstance().mainCanvas.setScreen(CricketApp.getInstance().currentScreen, 0);
                        }
                        else{
                                CricketApp.getInstance().resetToMenu();
                        }
                }
        
        }
        
        /**
         * Stores the task whose active flag decides whether a successful reply shows this screen.
         */
        public void setLoader(ConnectionTask task) {
                callback = task;
        
        }
        /**
         * Deactivates and drops the task if one is held. lastSyncTime is set to 0 in either case,
         * whereas RestoreLoginForm stores the current time and only when it held a task.
         */
        public void releaseCallback() {
                if (callback != null) {
                        callback.active = false;
                        callback = null;
                }
                CricketApp.getInstance().lastSyncTime = 0;
        
        }
        

}
