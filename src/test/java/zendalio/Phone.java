package zendalio;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator without a window, and presses the phone's keys. */
abstract class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = 53;

    zendalio_2 game;
    Display display;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "zendalio.zendalio_2"});
        game = (zendalio_2) MIDletBridge.getCurrentMIDlet();
        display = Display.getDisplay(game);
        sync();
    }

    @After
    public void stop() {
        game.gameState = 2;
        game.destroyApp(true);
    }

    /** Presses and releases a key as the emulator does, then paints the screen it leads to. */
    void press(int keyCode) throws Exception {
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyPressed(keyCode);
        MIDletBridge.getMIDletAccess(game).getDisplayAccess().keyReleased(keyCode);
        sync();
        screen();
    }

    /** Waits for the events queued so far, and for those they queue in turn. */
    void sync() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        display.callSerially(() -> display.callSerially(done::countDown));
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    Image screen() throws Exception {
        Image image = Image.createImage(game.screenWidth, game.screenHeight);
        Displayable current = display.getCurrent();
        current.getClass().getMethod("paint", Graphics.class).invoke(current, image.getGraphics());
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    void waitFor(Class<?> screen) throws InterruptedException {
        waitUntil(() -> screen.isInstance(display.getCurrent()));
    }

    /** From the title: New Game on the given level, as far as the first frame. */
    void newGame(int level) throws Exception {
        press(KEY_5);
        game.level = level;
        press(LEFT_SOFT);
        waitFor(zendalio_2.GameCanvas.class);
        waitUntil(() -> game.gameState > 0);
    }

    /** Flies the running game into its open vortex. */
    void enterVortex() throws InterruptedException {
        waitUntil(() -> {
            game.tiles[game.exitCol][game.exitRow] = 7;
            game.worldX = game.exitCol * game.tileWidth + 10;
            game.worldY = game.exitRow * game.tileHeight - 4;
            return display.getCurrent() instanceof zendalio_2.EndingCanvas;
        });
    }
}
