/*
 * Lets the user pick local time or GMT and stores the pick as "0" or "1" in string-table slot 15.
 * Up/Down or a tap moves a highlight; Fire or a tap on the highlighted row checks that row's
 * radio, kept one-hot in selected. Input is dropped while dirty is set, and render clears it after
 * redrawing, so each change waits for one repaint. Slot 21 chooses Next/Skip or Save/Back soft
 * keys, and both Save and Next persist through saveSettings.
 */
package unnamed;

import com.rennevan.autumn.main.CricketApp;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This screen presents user the choice of timeZone.
 *
 */
public final class TimeZoneScreen extends BaseScreen {

    /** the items for timezones */
    private String[] velements = { "Local Time", "GMT" };

    /**
     * Highlighted row, kept in 0..velements.length-1; it can differ from the checked row.
     */
    private int vselectedItemIndex = 0;

    /**
     * One-hot flags for the checked radio; every path that changes it clears both entries before
     * setting one.
     */
    private int[] selected = { 0, 0 };

    /**
     * Text saved to slot 15: the checked row index, "0" for Local Time and "1" for GMT.
     */
    private String vselectedItemValue = null;

    private boolean returnToPrompt = false;

    /**
     * Creates a new instance of TimeZoneScreen
     */
    public TimeZoneScreen() {
        title = "Time Zone Settings";

        // Slot 15 sets the first check: empty checks Local Time and writes "0" back at once, "0"
        // also checks Local Time, and any other value checks GMT.
        String timezone = CricketApp.getInstance().stringTable
                .getValue(15);

        if (TextRenderer.isEmpty(timezone)) {
            selected[0] = 1;
           CricketApp.getInstance().stringTable.setValue("0",
                    15);
            vselectedItemValue = "0";
        } else if (timezone.equals("0")) {
            selected[0] = 1;
            vselectedItemValue = "0";
        } else {
            selected[1] = 1;
            vselectedItemValue = "1";
        }
    }

    public final void update() {
        // An empty slot 21 gets Next and Skip; once Skip has written "1" there, Save and Back are
        // shown.
        String flag = CricketApp.getInstance().stringTable
                .getValue(21);
        if (TextRenderer.isEmpty(flag)) {
            CricketApp.getInstance().mainCanvas.setSoftKeys(
                   CricketApp.getInstance().nextCommand,
                    CricketApp.getInstance().skipCommand, true);

        } else {
            CricketApp.getInstance().mainCanvas.setSoftKeys(
                   CricketApp.getInstance().saveCommand,
                   CricketApp.getInstance().backCommand, true);
        }
    }

    public final void renderOverlay(Graphics g) {
        // not used in this screen

    }

    /**
     * Computed once when the class loads: the plain font height plus 2 pixels.
     */
    private static final int rowHeight = FontHolder.getPlainFont().getHeight() + 2;

    protected final void onKey(int vkeyCode) {
        // Keys are ignored while a redraw is pending, so presses between repaint and render are
        // lost, not queued.
        if (CricketApp.getInstance().mainCanvas.menuOpen
                || CricketApp.getInstance().getSplashScreen().visible
                || dirty) {
            return;
        }
        boolean doRepaint = false;

        switch (getCanvas().getGameAction(vkeyCode)) {
            case Canvas.UP:
                // Movement stops at either end without wrapping, and no repaint is requested
                // there.
                if (vselectedItemIndex > 0) {
                    vselectedItemIndex--;
                    doRepaint = true;
                }
                break;
            case Canvas.DOWN:
                if (vselectedItemIndex < velements.length - 1) {
                    vselectedItemIndex++;
                    doRepaint = true;
                }
                break;
            case Canvas.FIRE:
                // Example: with selected {1,0} and row 1 highlighted, this gives {0,1} and value
                // "1"; a repaint follows even when nothing changed.
                if (selected[vselectedItemIndex] != 1) {
                    selected[0] = 0;
                    selected[1] = 0;
                    selected[vselectedItemIndex] = 1;
                    vselectedItemValue = Integer.toString(vselectedItemIndex);
                }
                doRepaint = true;
                break;

            default:
                break;
        }

        if (doRepaint) {
            dirty = true;
            getCanvas().repaintScreen();
        }
    }

    protected final void onKeyRepeated(int keyCode) {

    }

    protected final void handleCommand(Command command) {

        // Save persists the choice, shows the message and returns to the video screen.
        if (command == CricketApp.getInstance().saveCommand) {
            saveSettings();
            CricketApp.getInstance().getMenuOptions().showMessage(
                    5, "Success",
                    "Your prefrences have been saved.", true);
            CricketApp.getInstance().mainCanvas.setScreen(
                   CricketApp.getInstance().getVideoScreen(),
                    0);
        } else if (command == CricketApp.getInstance().backCommand) {
            // Back drops the app's reference to this screen without saving, so slot 15 keeps its
            // earlier value.
            CricketApp.getInstance().timeZoneScreen = null;
            CricketApp.getInstance().display
                    .setCurrent(CricketApp.getInstance().mainCanvas);
            CricketApp.getInstance().mainCanvas.setScreen(
                   CricketApp.getInstance().getVideoScreen(),
                    0);
        } else if (command == CricketApp.getInstance().okCommand) {
            // Ok closes the menu and always repaints.
            CricketApp.getInstance().mainCanvas.menuOpen = false;
            // The screen returns to the prompt screen only when returnToPrompt is set.
            if (returnToPrompt) {
                returnToPrompt = false;
                CricketApp.getInstance().mainCanvas.setScreen(
                       CricketApp.getInstance().getPromptScreen(),
                        0);
            }
            dirty = true;
            getCanvas().repaintScreen();

        } else if (command == CricketApp.getInstance().skipCommand) {
           // Marks slot 21 so that update later shows Save/Back. The time zone itself is
           // not saved here.
           CricketApp.getInstance().stringTable.setValue("1",
                    21);
           CricketApp.getInstance().showMenu();
        } else if (command == CricketApp.getInstance().nextCommand) {

            // Next persists like Save but goes to the prompt screen with no message.
            saveSettings();

            // returnToPrompt is set and then cleared inside the block, so after Next it is false
            // again.
            returnToPrompt = true;

            if (returnToPrompt) {

                returnToPrompt = false;
                CricketApp.getInstance().mainCanvas.setScreen(
                       CricketApp.getInstance().getPromptScreen(),
                        0);

            }

        } else {
            // Any other command goes to the canvas's own handler.
            CricketApp.getInstance().mainCanvas.handleCommand(command);
        }
    }

    protected final Image render(Graphics g) {
        // Until dirty is set, the last offscreen image is returned without drawing.
        if (!dirty) {
            return CricketApp.getInstance().mainCanvas.offscreenImage;
        }
        // Rows start at y 8; text sits right of the icon at x 14 plus the icon width, centred in
        // rowHeight.
        CricketApp.getInstance().navigator.show();
        int top = 8;
        CricketApp.fillBackground(g);
        Resources r = CricketApp.getInstance().getResources();

        FontHolder.current = FontHolder.getPlainFont();
        FontHolder.current.setStyle(Font.STYLE_PLAIN);
        for (int i = 0; i < velements.length; i++) {

            if (i == vselectedItemIndex) {
                FontHolder.current = FontHolder.getPlainFont();
            } else {
                FontHolder.current = FontHolder.getAltFont();
            }
            FontHolder.current.setStyle(Font.STYLE_PLAIN);
            TextRenderer.drawText(velements[i], 14 + r.getRadioIcon().getWidth(),
                   top + (rowHeight - FontHolder.current.getHeight()) / 2, g);
            if (selected[i] == 1) {
                // The 12-pixel-wide clip at x 14 shows one slice of the radio image: drawn at x 14
                // it shows columns 0 to 11 for a checked row, drawn at x 2 it shows columns 12 to
                // 23 for an unchecked one.
                g.setClip(14, top, 12, r.getRadioIcon().getHeight() + 2);
                g.drawImage(r.getRadioIcon(), 14, top, 0);
                g.setClip(0, 0, getScreenWidth(), getScreenHeight());
            } else {
                g.setClip(14, top, 12, r.getRadioIcon().getHeight() + 2);
                g.drawImage(r.getRadioIcon(), 2,
                       top, 0);
                g.setClip(0, 0, getScreenWidth(), getScreenHeight());
            }

            // Each row advances by rowHeight plus 1, then by the shadow height plus 5; with
            // rowHeight 16 and a 4-pixel shadow, the next row starts 26 pixels lower.
            top = top + rowHeight + 1;
            try {
                g.drawImage(r.getShadowImage(),
                        (getScreenWidth() - r.getShadowImage().getWidth())
                                / 2, top, 0);
            } catch (Exception ex) {
            }
            top = top + r.getShadowImage().getHeight() + 5;

        }
        // Clearing dirty here is what re-enables key and pointer input.
        dirty = false;
        return CricketApp.getInstance().mainCanvas.offscreenImage;
    }

    private void saveSettings() {
        // Besides writing slot 15, nulls the utils shareUrl and bannerImage and the app's
        // matchScreen; Save and Next both rely on this.
        CricketApp.getInstance().stringTable.setValue(
                vselectedItemValue, 15);
       CricketApp.getInstance().getUtils().shareUrl = null;
       CricketApp.getInstance().getUtils().bannerImage = null;
       CricketApp.getInstance().matchScreen = null;
    }

    protected final void onPointerReleased(int x, int y) {

        if (CricketApp.getInstance().mainCanvas.menuOpen
                || CricketApp.getInstance().getSplashScreen().visible
                || dirty) {
            return;
        }

        int pos = 3;
        Resources r = CricketApp.getInstance().getResources();

        // Rows count as rowHeight plus shadow height plus 5 pixels tall, measured from 3 pixels
        // down; an index past the list is ignored.
        int index = GameCanvas.computeItemIndex(x, y - (pos),
                getScreenWidth(), getScreenHeight() - (pos),
                rowHeight + r.getShadowImage().getHeight() + 5,
                rowHeight + r.getShadowImage().getHeight() + 5,
                vselectedItemIndex, true);
        if (index < velements.length) {
            // A tap on the highlighted row checks it; a tap elsewhere only moves the highlight, so
            // choosing a new row takes two taps.
            if (index == vselectedItemIndex) {
                if (selected[vselectedItemIndex] != 1) {
                    selected[0] = 0;
                    selected[1] = 0;
                    selected[vselectedItemIndex] = 1;
                    vselectedItemValue = Integer.toString(vselectedItemIndex);
                }
                dirty = true;
                getCanvas().repaintScreen();
            } else if (index < velements.length) {
                vselectedItemIndex = index;
                dirty = true;
                getCanvas().repaintScreen();
            }
        }
    }

    protected final void handlePointerReleased(int x, int y) {

    }

}
