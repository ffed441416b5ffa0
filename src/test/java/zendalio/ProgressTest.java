/*
 * Checks that unlocked levels persist: finishing level 2 lets RIGHT in the menu step to 3, and
 * quitting from the menu stores the unlocked level so that a new MIDlet, built on another thread,
 * reads 7 back.
 */
package zendalio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ProgressTest extends Phone {

    @Test
    public void completingTheHighestUnlockedLevelUnlocksTheNext() throws Exception {
        newGame(2);
        enterVortex();
        press(RIGHT_SOFT);
        waitFor(zendalio_2.MenuCanvas.class);
        press(RIGHT);
        assertEquals(3, game.level);
    }

    @Test
    public void quitSavesTheUnlockedLevelAndTheNextStartReadsIt() throws Exception {
        game.unlockedLevel = 7;
        press(KEY_5);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(RIGHT_SOFT);
        waitUntil(() -> MIDletBridge.getCurrentMIDlet() != game);
        zendalio_2[] again = new zendalio_2[1];
        Thread phone = new Thread(() -> again[0] = new zendalio_2());
        phone.start();
        phone.join();
        assertEquals(7, again[0].unlockedLevel);
    }
}
