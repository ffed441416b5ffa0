/*
 * Checks gameplay in two ways: some tests build a GameThread on the launched MIDlet and call its
 * update steps one at a time on hand-set fields, while others start a level from the title with
 * newGame and poll the running loop until the expected screen or state appears. Phone supplies the
 * key presses, the painting and polling that gives up after about five seconds.
 */
package zendalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest extends Phone {

    @Test
    public void newGameShowsLevelOneWithTheHintUntilTheFirstMove() throws Exception {
        newGame(1);
        assertEquals(1, game.gameState);
        press(RIGHT);
        waitUntil(() -> game.gameState == 2);
    }

    @Test
    public void wallsBounceTheShipAndTooMuchHeatCrashesIt() throws Exception {
        // Building a GameThread loads the current level into the game's fields, which the hand-set
        // positions below depend on.
        zendalio_2.GameThread thread = new zendalio_2.GameThread(game);
        game.velX = -5;
        // The move into the wall is applied by hand, and updateMovement is then expected to put
        // the ship back at 50, turn the velocity to +2 and add one heat.
        game.worldX += game.velX;
        thread.updateMovement();
        assertEquals(50, game.worldX);
        assertEquals(2, game.velX);
        assertEquals(1, game.heat);
        // the wall is drawn just left of the ship, where it bounced
        game.gameState = 2;
        game.subTileX = game.worldX % game.tileWidth;
        game.subTileY = game.worldY % game.tileHeight;
        Image screen = Image.createImage(game.screenWidth, game.screenHeight);
        new zendalio_2.GameCanvas(game).paint(screen.getGraphics());
        assertEquals(pixel(game.images[5], 0, 0), pixel(screen, game.centerX - 20, game.centerY));
        assertEquals(pixel(game.images[0], 0, 0), pixel(screen, game.centerX, game.centerY));

        newGame(3);
        // Forcing heat to 26 mid-level should end in a crash; the left soft key then replays the
        // same level with heat back at 0.
        game.heat = 26;
        waitFor(zendalio_2.EndingCanvas.class);
        assertEquals(1, game.crashed);
        press(LEFT_SOFT);
        waitFor(zendalio_2.GameCanvas.class);
        assertEquals(3, game.level);
        assertEquals(0, game.heat);
    }

    @Test
    public void theLastChipcardOpensTheVortexWhichEndsTheLevel() throws Exception {
        game.level = 9;
        zendalio_2.GameThread thread = new zendalio_2.GameThread(game);
        // Each chip is taken by placing the ship 12 and 7 pixels into it, and the exit cell is
        // expected to stay 0 until the last one.
        for (int c = 0; c < game.chipCount; c++) {
            assertEquals(0, game.tiles[game.exitCol][game.exitRow]);
            game.worldX = game.chipX[c] + 12;
            game.worldY = game.chipY[c] + 7;
            thread.updateEnemies();
        }
        assertEquals(7, game.tiles[game.exitCol][game.exitRow]);

        newGame(1);
        enterVortex();
        assertEquals(0, game.crashed);
        // After a clean finish the left soft key goes on to the next level, and the right soft key
        // returns to the menu.
        press(LEFT_SOFT);
        waitFor(zendalio_2.GameCanvas.class);
        assertEquals(2, game.level);
        enterVortex();
        press(RIGHT_SOFT);
        waitFor(zendalio_2.MenuCanvas.class);
        assertEquals(100, game.menuState);

        // On level 25 the left soft key replays 25 instead of advancing.
        newGame(25);
        enterVortex();
        press(LEFT_SOFT);
        waitFor(zendalio_2.GameCanvas.class);
        assertEquals(25, game.level);
    }

    @Test
    public void pauseContinuesOrQuitsToTheMenu() throws Exception {
        newGame(2);
        // The left soft key and FIRE both pause (state 10), a second left soft key resumes, and
        // the right soft key quits from the pause.
        press(LEFT_SOFT);
        assertEquals(10, game.gameState);
        press(LEFT_SOFT);
        assertEquals(2, game.gameState);
        press(FIRE);
        assertEquals(10, game.gameState);
        press(RIGHT_SOFT);
        waitFor(zendalio_2.MenuCanvas.class);
    }

    /**
     * Returns the first enemy slot of the given type and fails the test if there is none.
     */
    static int find(zendalio_2 game, int type) {
        for (int e = 0; e < game.enemyCount; e++) {
            if (game.enemyType[e] == type) {
                return e;
            }
        }
        throw new AssertionError("no enemy of type " + type);
    }

    @Test
    public void guardVehiclesTurnAtWallsAndTouchingThemHeats() throws Exception {
        game.level = 2;
        zendalio_2.GameThread thread = new zendalio_2.GameThread(game);
        int guard = find(game, 0);
        // The guard starts 30 pixels left of the right border column, so one update turns it to -1
        // without heating the ship, while one overlapping update raises heat to 2.
        game.enemyX[guard] = (game.mapCols - 1) * game.tileWidth - 30;
        thread.updateEnemies();
        assertEquals(-1, game.enemyVel[guard]);
        assertEquals(0, game.heat);
        game.worldX = game.enemyX[guard] + 10;
        game.worldY = game.enemyY[guard] + 5;
        thread.updateEnemies();
        assertEquals(2, game.heat);
    }

    @Test
    public void towersFireTowardsTheShipEvery90Frames() throws Exception {
        game.level = 7;
        zendalio_2.GameThread thread = new zendalio_2.GameThread(game);
        int up = find(game, 2);
        int down = find(game, 3);
        game.worldX = game.enemyX[up] + 100;
        // A timer of 89 makes this update fire, and each tower's shot lands in the slot right
        // after it.
        game.animTimer = 89;
        thread.updateEnemies();
        assertEquals(5, game.enemyType[up + 1]);
        assertEquals(1, game.enemyVel[up + 1]);
        assertEquals(6, game.enemyType[down + 1]);
        game.animTimer = 0;
        int x = game.enemyX[up + 1];
        int y = game.enemyY[up + 1];
        thread.updateEnemies();
        assertEquals(x + 1, game.enemyX[up + 1]);
        assertEquals(y - 1, game.enemyY[up + 1]);
    }

    @Test
    public void fencesSwap() throws Exception {
        newGame(5);
        int col = 0;
        int row = 0;
        // Scans down each column, moving one column right each time the row wraps to 0, until it
        // reaches the first cell holding 3.
        while (game.tiles[col][row] != 3) {
            row = (row + 1) % game.mapRows;
            col += row == 0 ? 1 : 0;
        }
        final int c = col, r = row;
        waitUntil(() -> game.tiles[c][r] == 1);
        waitUntil(() -> game.tiles[c][r] == 3);
    }

    @Test
    public void everyLevelLoadsAndKeepsTheRules() {
        String all = "";
        for (int level = 1; level <= 25; level++) {
            String data = game.levelData[level];
            // Each level string is 13 by 28 cells, holds the code 7 exactly once, and yields 1 to
            // 5 chips, an empty pair of cells at column 1 rows 3 and 4, and code 2 down both
            // border columns.
            assertEquals(13 * 28, data.length());
            assertTrue(data.indexOf(7) >= 0);
            assertEquals(data.indexOf(7), data.lastIndexOf(7));
            game.level = level;
            new zendalio_2.GameThread(game);
            assertTrue(game.chipCount >= 1 && game.chipCount <= 5);
            assertEquals(0, game.tiles[1][3] + game.tiles[1][4]);
            for (int row = 0; row < game.mapRows; row++) {
                assertEquals(2, game.tiles[0][row]);
                assertEquals(2, game.tiles[game.mapCols - 1][row]);
            }
            all += data;
        }
        // The octal escapes list the codes that the levels together must use at least once.
        for (char code : "\0\1\2\3\4\5\6\10\11\12\13\20".toCharArray()) {
            assertTrue(all.indexOf(code) >= 0);
        }
    }
}
