/*
 * Drives the title, the main menu and the instruction pages with emulated key presses from Phone,
 * checking the MIDlet's menu fields after each press; every test starts from a freshly launched
 * MIDlet showing the title.
 */
package zendalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends Phone {

    @Test
    public void titleShowsThenAnyKeyOpensTheMenu() throws Exception {
        assertTrue(display.getCurrent() instanceof zendalio_2.MenuCanvas);
        assertEquals(pixel(Image.createImage("/title.png"), 88, 110), pixel(screen(), 88, 110));
        press(KEY_5);
        assertEquals(100, game.menuState);
    }

    @Test
    public void menuMovesTheCursorAndStepsTheLevelWithinTheUnlockedOnes() throws Exception {
        press(KEY_5);
        // Three presses each way expect the cursor to stop at 2 going down and at 0 going up.
        for (int i = 0; i < 3; i++) {
            press(DOWN);
        }
        assertEquals(2, game.menuCursor);
        for (int i = 0; i < 3; i++) {
            press(UP);
        }
        assertEquals(0, game.menuCursor);
        // On a fresh in-memory record store, LEFT from level 1 wraps to 2 and RIGHT wraps back to
        // 1.
        press(LEFT);
        assertEquals(2, game.level);
        press(RIGHT);
        assertEquals(1, game.level);
        press(DOWN);
        // On row 1 the left soft key steps the level forward, wrapping from 2 to 1.
        press(LEFT_SOFT);
        assertEquals(2, game.level);
        press(LEFT_SOFT);
        assertEquals(1, game.level);
    }

    @Test
    public void instructionsTurnSixPagesAndGoBackToTheMenu() throws Exception {
        press(KEY_5);
        press(DOWN);
        press(DOWN);
        press(LEFT_SOFT);
        assertEquals(1, game.menuState);
        press(UP);
        assertEquals(1, game.menuState);
        // The seventh DOWN stays on page 6.
        for (int page = 2; page <= 7; page++) {
            press(DOWN);
            assertEquals(Math.min(page, 6), game.menuState);
        }
        press(LEFT_SOFT);
        assertEquals(100, game.menuState);
    }
}
