package zendalio;

import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class zendalio_2 extends MIDlet implements CommandListener {
    
    final int keyFire = (-5);
    final int keyRightSoft = (-7);
    final int keyLeftSoft = (-6);
    
    final int tileWidth = 40;
    final int tileHeight = 20;
    final int spareScale = 2;
    
    int frameDelay = 3;
    
    private List mainMenu;
    private List pauseMenu;

    int screenWidth;
    int screenHeight;
    
    static String recordName = "zendalio";
    static RecordStore recordStore = null;
    
    String[][] infoPages= { {"Information (1/3)", "Find the chipcards", "to open the vortex", "at the end of each", "level."}, {"Information (2/3)", "Avoid hit enemy", "ships, fences, walls,", "and guards."}, {"Information (3/3)", "Manoeuvre carefully!", "Your ship is in low", "gravity space."}, {"Controls", "Manoeuvre your ship", "with the 1-9 keys.", "Left soft key: pause."}, {"Tips for beginners:", "Try to avoid,", "diagonal moves!"}, {"(c) 2003 Example Studio", "www.examplestudio.example", "All rights reserved"} };

    String[] hintLines = {"Find the vortex at", "the end of the level.", "Avoid damaging", "your ship."};

    String[] labels = {"New Game", "Level: ", "Instructions", "Quit", "Continue", "Menu", "Again", "Next", "Back", "Select", "Pause...", "Time: ", " sec"};

    int menuState = 0;
    int exitFlag = 0;
    int level = 1;
    int unlockedLevel = 2;
    int menuCursor =0;

    int[] enemyX = new int[85];
    int[] enemyY = new int[85];
    int[] enemyVel = new int[85];
    int[] enemyType = new int[85];

    int[] chipX = new int[5];
    int[] chipY = new int[5];
    int[] chipActive = new int[5];

    int worldX;
    int worldY;
    int heading;
    
    int centerY;
    int centerX;
    int chipsCollected;
    int chipCount;
    int holdX;
    int holdY;
    int velX;
    int velY;
    int tapX;
    int tapY;
    int shipAnim;
    int animTimer;
    int heat;
    int tileTimer;
    int enemyCount;
    int ghostankTimer;
    int ghostMove;
    int ghostAnim;
    int viewRangeX;
    int viewRangeY;
    
    int exitCol;
    int exitRow;
    int mapRows = 17;
    int mapCols = 28;
    
    int shipCol;
    int shipRow;

    int firstCol;
    int visibleRef;
    int firstRow;
    int visibleRows;
    int landedRef;
    
    int fullTileX;
    int fullTileY;
    
    int subTileX;
    int subTileY;
    
    int[][] tiles = new int[28][18];
    Image[] images = new Image[20];
    
    Random random = new Random();
    
    int gameState;
    
    String[] levelData= {"","","","","","","","","","","","","","","","","","","","","","","","","","" };
    
    private GameCanvas gameCanvas;
    private MenuCanvas menuCanvas;
    private EndingCanvas endingCanvas;
    
    private long launchParam;
    private long clockValue;
    
    private GameThread gameThread;
    
    private boolean launched = true;
    private Display appDisplay;

    public static void main(String[] argv) {

    }

    public zendalio_2() {
        super();
       
        appDisplay = Display.getDisplay(this);
        
        gameCanvas = new GameCanvas(this);
        menuCanvas = new MenuCanvas(this);
        endingCanvas = new EndingCanvas(this);   
       
        try {

            images[0] = Image.createImage("/ship_16.png");
            images[1] = Image.createImage("/title.png");
            images[2] = Image.createImage("/igni.png");
            images[4] = Image.createImage("/back.png");
            images[5] = Image.createImage("/tile.png");
            images[6] = Image.createImage("/vortex.png");
            images[7] = Image.createImage("/chip.png");
            images[8] = Image.createImage("/smallchip.png");
            images[10] = Image.createImage("/en_16.png");
            images[11] = Image.createImage("/en2_16.png");
            images[12] = Image.createImage("/en3_16.png");
            images[13] = Image.createImage("/bullet.png");
            images[15] = Image.createImage("");
            images[16] = Image.createImage("/arrow.png");
           
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error: ").append(e.getMessage()).toString());
        }

        mainMenu = new List("BLACK VORTEX", List.IMPLICIT);        
        mainMenu.append(labels[0], null);
        mainMenu.append(new StringBuffer().append(labels[1]).append(level).toString(), null);
        mainMenu.append(labels[2], null);       
        mainMenu.append(labels[3], null);
        mainMenu.setCommandListener(this);

        pauseMenu = new List("BLACK VORTEX", List.IMPLICIT);
        pauseMenu.append(labels[4], null);
        pauseMenu.append(labels[5], null);
        pauseMenu.setCommandListener(this);
        
         screenWidth = gameCanvas.getWidth();
         screenHeight = gameCanvas.getHeight();
         centerX = screenWidth / 2;
         centerY = screenHeight / 2;
         viewRangeX = centerX + 30;
         viewRangeY = centerY + 20;
         visibleRef = screenWidth / tileWidth + 2;
         firstCol = -1 * (visibleRef / 2 - 1);
         visibleRows = screenHeight / tileHeight + 1;
         firstRow = -1 * (visibleRows / 2 - 1);
         
         appDisplay.setCurrent(menuCanvas);
        
    }
    
    
    protected void startApp() {
       
    }
    
    protected void pauseApp() {

    }

    protected void destroyApp(boolean destroyCond) {
        launched = true;
        saveProgress();

        appDisplay.setCurrent(null);
        notifyDestroyed();
    }
    
    public void loadProgress() {
        try {
            recordStore = RecordStore.openRecordStore(recordName, false);
            try {
                byte[] record = recordStore.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(record);
                DataInputStream dis = new DataInputStream(bis);

                unlockedLevel = dis.readInt();

            } catch (IOException e) {
                System.out.println(e);
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreNotFoundException e) {
            System.out.println(e);
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error: ").append(e.getMessage()).toString());
        }
    }

    public void clearState() {
    }

    public void saveProgress() {

        try {
            recordStore = RecordStore.openRecordStore(recordName, true);

            int numRecords = recordStore.getNumRecords();

            try {

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);

                dos.writeInt(unlockedLevel);
                byte[] record = bos.toByteArray();

                if (numRecords == 0) {
                    recordStore.addRecord(record, 0, record.length);
                } else {
                    recordStore.setRecord(1, record, 0, record.length);
                }
            } catch (IOException e) {
                System.out.println(new StringBuffer().append("IOException: ").append(e).toString());
            }
            recordStore.closeRecordStore();
        } catch (RecordStoreFullException e) {
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e) {
        }
    }

    public void refreshLevelItem(int index) {
        mainMenu.set(1, new StringBuffer().append(labels[1]).append(level).toString(), null);
        mainMenu.setSelectedIndex(index, true);
    }
  
    public void commandAction(Command c, Displayable s) {
        
        if (c == List.SELECT_COMMAND) {
            // Main menu
            if (gameState == 0) {
                switch (mainMenu.getSelectedIndex()) {

                    case 0:
                        startGame();
                        break;

                    case 1:
                        level = (level + 1) % 26;
                        if (level == 0) {
                            level = 1;
                        }
                        refreshLevelItem(1);
                        break;

                    case 2:
                        menuState = 1;
                        appDisplay.setCurrent(menuCanvas);
                        break;

                    case 3:
                        destroyApp(false);
                        break;
                }

            }
            //Pausemenu 
            if (gameState == 10) {
                switch (pauseMenu.getSelectedIndex()) {

                    case 0:
                        gameState = 2;
                        appDisplay.setCurrent(gameCanvas);
                        break;

                    case 1:
                        gameState = 0;
                        exitFlag = 1;
                        appDisplay.setCurrent(mainMenu);
                        break;
                }

            }
        }
        
    } 

    // Start game
    public void startGame() {
        images[4] = Image.createImage(1, 1);
        images[5] = Image.createImage(1, 1);
        System.gc();
        
        try {
            if (level % 2 == 0) {
                images[4] = Image.createImage("/back.png");
                images[5] = Image.createImage("/tile.png");
                
            }
            if (level % 2 == 1) {
                images[4] = Image.createImage("/back.png");
                images[5] = Image.createImage("/tile_2.png");
            }
        } catch (Exception e) {
            System.out.println(new StringBuffer().append("Error: ").append(e.getMessage()).toString());
        }
        System.gc();

        gameState = 0;
        gameThread = new GameThread(this);  

        clockValue = System.currentTimeMillis();
        launchParam = 0L;

        appDisplay.setCurrent(gameCanvas);
        
        launched = false;
        exitFlag = 0;
        gameThread.start();
    }
 
    static class GameThread extends Thread {

        private final zendalio_2 game;

        public GameThread(zendalio_2 game) {
            this.game = game;
            loadLevel();
        }

        void loadLevel() {
            game.worldX = 50;
            game.worldY = 70;
            game.shipCol = game.worldX / game.tileWidth;
            game.shipRow = game.worldY / game.tileHeight;
            game.heat = 0;
            game.landedRef = 0;
            game.heading = 0;
            game.shipAnim = 0;
            game.animTimer = 0;
            game.tileTimer = 0;
            game.subTileX = 0;
            game.subTileY = 0;
            game.holdX = 0;
            game.holdY = 0;
            game.velX = 0;
            game.velY = 0;
            game.fullTileX = 0;
            game.fullTileY = 0;
            game.ghostankTimer = 0;
            game.enemyCount = 0;
            game.chipsCollected = 0;
            game.chipCount = 0;
            for (int col = 0; col < game.mapCols; col++) {
                for (int row = 0; row < game.mapRows; row++) {
                    if (row >= 2 && row <= 14) {
                        if (game.levelData[game.level].charAt(col + game.mapCols * (row - 2)) < 7) {
                            game.tiles[col][row] = game.levelData[game.level].charAt(col + game.mapCols * (row - 2));
                        } else if (game.levelData[game.level].charAt(col + game.mapCols * (row - 2)) == 7) {

                            game.tiles[col][row] = 0;
                            game.exitCol = col;
                            game.exitRow = row;
                        } else if (game.levelData[game.level].charAt(col + game.mapCols * (row - 2)) < 16) {

                            game.tiles[col][row] = 0;
                            game.enemyX[game.enemyCount] = col * game.tileWidth;
                            game.enemyY[game.enemyCount] = row * game.tileHeight - 7;

                            game.enemyVel[game.enemyCount] = 1;
                            game.enemyType[game.enemyCount] = game.levelData[game.level].charAt(col + game.mapCols * (row - 2)) - 8;

                            if (game.enemyType[game.enemyCount] > 1) {
                                if (game.enemyType[game.enemyCount] == 2) {
                                    game.enemyY[game.enemyCount] += 4;
                                }
                                if (game.enemyType[game.enemyCount] == 3) {
                                    game.enemyY[game.enemyCount] -= 6;
                                }

                                // Reserve the next slot for the tower's bullet
                                game.enemyCount++;
                                game.enemyType[game.enemyCount] = 4;

                                game.enemyX[game.enemyCount] = 0;
                                game.enemyY[game.enemyCount] = 0;
                            }

                            game.enemyCount++;

                        } else {
                            game.tiles[col][row] = 0;
                            game.chipX[game.chipCount] = col * game.tileWidth + 10;
                            game.chipY[game.chipCount] = row * game.tileHeight - 11;
                            game.chipActive[game.chipCount] = 1;
                            game.chipCount++;
                        }
                    } else {
                        game.tiles[col][row] = 2;
                    }
                }
            }
        }

        // Collisions with walls and the vortex
        public void updateMovement() {
            if (game.ghostankTimer > 0) {
                game.ghostankTimer++;
                if (game.ghostankTimer == 10) {
                    game.launched = true;
                }
            }

            int centerCol = (game.worldY + 4) / game.tileHeight;
            int frontCol = (game.worldY + 19) / game.tileHeight;
            int leftCol = (game.worldY + 7) / game.tileHeight;
            int rightCol = (game.worldY + 16) / game.tileHeight;
            int tnw = game.tiles[(game.worldX - 3) / game.tileWidth][centerCol];
            int tne = game.tiles[(game.worldX + 12) / game.tileWidth][centerCol];
            int tw = game.tiles[(game.worldX + 15) / game.tileWidth][leftCol];
            int tse = game.tiles[(game.worldX + 15) / game.tileWidth][rightCol];
            int fw = game.tiles[(game.worldX - 3) / game.tileWidth][frontCol];
            int fse = game.tiles[(game.worldX + 12) / game.tileWidth][frontCol];
            int fnw = game.tiles[(game.worldX - 6) / game.tileWidth][leftCol];
            int fsw = game.tiles[(game.worldX - 6) / game.tileWidth][rightCol];

            if (tnw == 7 || tw == 7 || fw == 7 || fnw == 7 || tne == 7 || tse == 7 || fse == 7 || fsw == 7) { // Vortex reached

                if (game.chipsCollected > -1) {
                    game.chipsCollected = -1;
                }

                game.landedRef = 0;
            } else {

                if (tnw > 1 || tne > 1 || fw > 1 || fse > 1) { // If obstructed in N/S components
                    game.worldY += game.velY;
                    if (Math.abs(game.velY) > 3) {
                        game.heat += 1;
                        game.velY = game.velY >> 2;
                    } else if (Math.abs(game.velY) > 1) {
                        game.heat += 1;
                        game.velY = game.velY >> 1;
                    } else if (Math.abs(game.velY) > 0) {
                        game.heat += 1;
                    }

                    if (game.velY == 0 && (tnw > 1 || tne > 1)) {
                        game.worldY += 1;
                    }
                    if (game.velY == 0 && (fw > 1 || fse > 1)) {
                        game.worldY -= 1;
                    }

                    game.velY *= -1;
                }
                if (tw > 1 || tse > 1 || fnw > 1 || fsw > 1) { // If obstructed in E/W components
                    game.worldX -= game.velX;
                    if (Math.abs(game.velX) > 3) {
                        game.heat += 1;
                        game.velX = game.velX >> 2;
                    } else if (Math.abs(game.velX) > 1) {
                        game.heat += 1;
                        game.velX = game.velX >> 1;
                    } else if (Math.abs(game.velX) > 0) {
                        game.heat += 1;
                    }

                    game.velX *= -1;
                }
                if (game.heat > 25) {
                    game.heat = 26;
                }

                if (game.heat > 25 && game.ghostankTimer == 0) {
                    game.landedRef = 1;
                    game.ghostankTimer = 1;
                }
            }

            if (game.chipsCollected < 0) {
                game.chipsCollected--;
            }
            if (game.chipsCollected < -3) {
                game.launched = true;
            }
        }

        public void updateEnemies() {
            for (int e = 0; e < game.enemyCount; e++) {
                int deltaX = Math.abs(game.worldX - (game.enemyX[e] + 10));
                int deltaY = Math.abs(game.worldY - (game.enemyY[e] + 5));

                if (deltaY < 10 && deltaX < 15) {
                    game.heat += 2;
                }

                // Move enemies
                if (game.enemyType[e] == 0) { // Horizontal guardvehicle
                    if (game.tiles[game.enemyX[e] / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1 || game.tiles[(game.enemyX[e] + 30) / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1) {
                        game.enemyVel[e] *= -1;
                    }
                    game.enemyX[e] += game.enemyVel[e];
                }

                if (game.enemyType[e] == 5) {  // Bullet moving up; hidden once it hits a wall
                    game.enemyX[e] += game.enemyVel[e];
                    game.enemyY[e] -= 1;
                    if (game.enemyX[e] > 0 && game.enemyX[e] < 1080 && game.enemyY[e] > 0 && game.enemyY[e] < 340 && (game.tiles[game.enemyX[e] / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1 || game.tiles[(game.enemyX[e] + 30) / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1)) {
                        game.enemyVel[e] = 2;
                    }
                }
                if (game.enemyType[e] == 6) {  // Bullet moving down; hidden once it hits a wall
                    game.enemyX[e] += game.enemyVel[e];
                    game.enemyY[e] += 1;
                    if (game.enemyX[e] > 0 && game.enemyX[e] < 1080 && game.enemyY[e] > 0 && game.enemyY[e] < 340 && (game.tiles[game.enemyX[e] / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1 || game.tiles[(game.enemyX[e] + 30) / game.tileWidth][game.enemyY[e] / game.tileHeight + 1] > 1)) {
                        game.enemyVel[e] = 2;
                    }
                }

                // Fire every 90 frames
                if (game.animTimer == 89) {

                    if (game.enemyType[e] == 2) {  // Shoot upwards
                        game.enemyX[e + 1] = game.enemyX[e] + 6;
                        game.enemyY[e + 1] = game.enemyY[e] + 3;
                        game.enemyType[e + 1] = 5;
                    }
                    if (game.enemyType[e] == 3) { // Shoot downwards
                        game.enemyX[e + 1] = game.enemyX[e] + 6;
                        game.enemyY[e + 1] = game.enemyY[e] - 2;
                        game.enemyType[e + 1] = 6;
                    }
                    if (game.enemyType[e + 1] > 4 && game.worldX - (game.enemyX[e + 1] - 6) < -16) {  // Aim left
                        game.enemyVel[e + 1] = -1;
                    }
                    if (game.enemyType[e + 1] > 4 && game.worldX - (game.enemyX[e + 1] - 6) > 24) {  // Aim right
                        game.enemyVel[e + 1] = +1;
                    }
                    if (game.enemyType[e + 1] > 4 && game.worldX - (game.enemyX[e + 1] - 6) > -17 && game.worldX - (game.enemyX[e + 1] - 6) < 25) {  // Straight
                        game.enemyVel[e + 1] = 0;
                    }

                }
            }

            for (int c = 0; c < game.chipCount; c++) {     // Collect chipcards
                if (game.chipActive[c] == 1) {
                    int deltaX = Math.abs(game.worldX - (game.chipX[c] + 12));
                    int deltaY = Math.abs(game.worldY - (game.chipY[c] + 7));

                    if (deltaY < 13 && deltaX < 17) {
                        game.chipActive[c] = 0;
                        game.chipsCollected++;

                        if (game.chipsCollected == game.chipCount) {
                            game.tiles[game.exitCol][game.exitRow] = 7;
                        }
                    }
                }
            }
            if (game.heat > 25) {  // Limit Heat
                game.heat = 26;
            }
        }

        public void run() {
            if (game.level == 1) {
                game.gameState = 1;
            } else {
                game.gameState = 2;
            }

            game.clockValue = System.currentTimeMillis();
            while (!game.launched && game.exitFlag == 0) {
    
                if (game.gameState == 1 && (game.holdX != 0 || game.holdY != 0 || game.tapX != 0 || game.tapY != 0)) {
                    game.gameState = 2;
                }
                while (game.gameState == 10) {
                    game.gameCanvas.repaint();
                    game.gameCanvas.serviceRepaints();
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
                game.shipAnim = (game.shipAnim + 1) % 2;
                game.animTimer = (game.animTimer + 1) % 90;

                if (game.ghostMove == 0) {
                    game.ghostAnim = 1;
                }
                if (game.ghostMove == 2) {
                    game.ghostAnim = -1;
                }
                game.ghostMove += game.ghostAnim;  // Enemy animation frame
                game.tileTimer = (game.tileTimer + 1) % 45;
                if (game.tileTimer == 0) {
                    for (int c = 0; c < game.mapCols; c++) {
                        for (int r = 0; r < game.mapRows; r++) {
                            if (game.tiles[c][r] == 3) {
                                game.tiles[c][r] = -1;
                            }

                            if (game.tiles[c][r] == 1) {
                                game.tiles[c][r] = -2;
                            }
                            if (game.tiles[c][r] == -1) {
                                game.tiles[c][r] = 1;
                            }
                            if (game.tiles[c][r] == -2) {
                                game.tiles[c][r] = 3;
                            }
                        }
                    }
                }

                if (game.holdX == 1 || game.tapX == 1) { // Manouvering
                    game.velX++;
                }
                if (game.holdX == -1 || game.tapX == -1) {
                    game.velX--;
                }

                if (game.holdY == 1 || game.tapY == 1) {
                    game.velY++;
                }
                if (game.holdY == -1 || game.tapY == -1) {
                    game.velY--;
                }

                if (game.holdX < 0) {
                    game.heading = 1;
                }
                if (game.holdX > 0) {
                    game.heading = 0;
                }

                game.tapX = 0;
                game.tapY = 0; // Taps apply only once

                game.worldX += game.velX;
                game.worldY -= game.velY;
                game.shipCol = game.worldX / game.tileWidth;
                game.shipRow = game.worldY / game.tileHeight;
                game.subTileX = game.worldX % game.tileWidth;
                game.subTileY = game.worldY % game.tileHeight;

                updateMovement();
                updateEnemies();

                if (Math.abs(game.velY) > Math.abs(game.velX)) {
                    if (game.velY > 0) {
                        game.fullTileX = -32;
                        game.fullTileY = -48 * game.heading;
                    }
                    if (game.velY < 0) {
                        game.fullTileX = -32;
                        game.fullTileY = -24 - 48 * game.heading;
                    }
                } else {
                    game.fullTileX = 0;
                    game.fullTileY = -96 * game.heading;
                }
                if (game.ghostankTimer > 0) {  // Crash animation
                    switch (game.ghostankTimer) {
                        case 1:
                        case 2:
                            game.fullTileX = 0;
                            game.fullTileY = -24;
                            break;
                        case 3:
                        case 4:
                            game.fullTileX = 0;
                            game.fullTileY = -48;
                            break;
                        case 5:
                        case 6:
                            game.fullTileX = 0;
                            game.fullTileY = -72;
                            break;
                        case 7:
                        case 8:
                            game.fullTileX = -32;
                            game.fullTileY = -96;
                            break;
                        default:
                            game.fullTileX = 0;
                            game.fullTileY = -120;
                            break;
                    }
                }

                if (game.launched) {  //  Level over

                    if (game.landedRef == 0 && game.unlockedLevel < game.level && game.level < 25) {
                        game.unlockedLevel = game.level + 1;
                    }

                    game.clockValue = System.currentTimeMillis() - game.clockValue;
                    game.appDisplay.setCurrent(game.endingCanvas);
                    return;
                }

                try {
                    Thread.sleep(game.frameDelay);
                } catch (Exception e) {
                }
                game.gameCanvas.repaint();
                game.gameCanvas.serviceRepaints();

            }

            game.appDisplay.setCurrent(game.menuCanvas);

        }
    }

    
    // Gamecanvas
    static class GameCanvas extends FullCanvas {

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        private final zendalio_2 game;

        GameCanvas(zendalio_2 game) {
            this.game = game;
        }

        public void keyPressed(int keyCode) {
            int ga = 0;
            try {
                ga = getGameAction(keyCode);
            } catch (Exception e) {
            }

            if (game.gameState == 10) {   

                if (keyCode == -5 || keyCode == -7) {
                    game.exitFlag = 1;
                    game.gameState = 11;
                } else if (keyCode == -6) {
                    game.gameState = 2;
                }
                return;
            }

            if (ga == Canvas.RIGHT && keyCode != game.keyFire) {
                game.holdX = 1;
                game.tapX = 1;
            } else if (ga == Canvas.LEFT && keyCode != game.keyLeftSoft) {
                game.holdX = -1;
                game.tapX = -1;
            } else if (ga == Canvas.DOWN || keyCode == 53) {
                game.holdY = -1;
                game.tapY = -1;
            } else if (ga == Canvas.UP) {
                game.holdY = 1;
                game.tapY = 1;
            } else if (keyCode == 49) {
                game.holdY = 1;
                game.holdX = -1;
            } else if (keyCode == 51) {
                game.holdY = 1;
                game.holdX = 1;
            } else if (keyCode == 55) {
                game.holdY = -1;
                game.holdX = -1;
            } else if (keyCode == 57) {
                game.holdY = -1;
                game.holdX = 1;
            } else if (keyCode == game.keyLeftSoft || keyCode == game.keyFire) {
                game.gameState = 10;
            }
        }

        public void keyReleased(int keyCode) {
            int ga = 0;
            try {
                ga = getGameAction(keyCode);
            } catch (Exception e) {
            }

            if (ga == Canvas.LEFT || ga == Canvas.RIGHT) {
                game.holdX = 0;
            } else if (ga == Canvas.UP || ga == Canvas.DOWN) {
                game.holdY = 0;
            } else {
                game.holdY = 0;
                game.holdX = 0;
            }
        }
        
        public void paint(Graphics g) {
            int paiY = 0;

            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));

            if (game.gameState == 10) {
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, game.screenWidth, game.screenHeight);
                g.setColor(15724527);
                g.fillRect(0, 1, game.screenWidth, 12);
                g.setColor(14671839);
                g.drawLine(0, 13, game.screenWidth, 13);
                g.setColor(0, 64, 64);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.drawString("BLACK", 5, 1, Graphics.TOP | Graphics.LEFT);
                g.drawString("VORTEX", game.screenWidth / 2, 1, Graphics.TOP | Graphics.LEFT);
                g.setColor(6316287);
                g.drawString(game.labels[10], game.screenWidth / 2, game.screenHeight / 2 - 5, Graphics.TOP | Graphics.HCENTER);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(0, 0, 0);
                g.drawString(game.labels[4], 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString(game.labels[3], game.screenWidth - 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                return;
            }

            
            g.drawImage(game.images[4], -(game.subTileX / 2), -(game.subTileY / 2), Graphics.LEFT | Graphics.TOP);

            for (int f = game.firstCol; f < game.visibleRef; f++) {
                for (int g1 = game.firstRow; g1 < game.visibleRows; g1++) {
                    if (game.shipCol + f > 0 && game.shipCol + f < game.mapCols + 1 && game.shipRow + g1 > 0 && game.shipRow + g1 < game.mapRows + 1) { // Draw if within borders
                        g.setClip(f * game.tileWidth - game.subTileX, g1 * game.tileHeight - game.subTileY, game.tileWidth + 4, game.tileHeight + 4);
                        int si = 44 * (game.tiles[game.shipCol + f - 1][game.shipRow + g1 - 1] % 2);
                        int sj = 24 * (game.tiles[game.shipCol + f - 1][game.shipRow + g1 - 1] / 2);
                        if (sj != 0 || si != 0) {
                            if (sj == 72 && si == 44) {
                                g.drawImage(game.images[6], f * game.tileWidth - game.subTileX, g1 * game.tileHeight + 4 - game.shipAnim * 24 - game.subTileY - 4, Graphics.LEFT | Graphics.TOP);
                            } else {
                                g.drawImage(game.images[5], f * game.tileWidth - si - game.subTileX, g1 * game.tileHeight + 4 - sj - game.subTileY - 4, Graphics.LEFT | Graphics.TOP);
                            }
                        }
                    }
                }
            }

            for (int enemy = 0; enemy < game.enemyCount; enemy++) { // Render enemies: 0=guardvehicle, 1=basemine, 2=down-down, 3=up-down, 5/6=bullets
                if (Math.abs(game.enemyX[enemy] - game.worldX) < game.viewRangeX && Math.abs(game.enemyY[enemy] - game.worldY) < game.viewRangeY) {
                    if (game.enemyType[enemy] == 0) {  // Guardvehicle
                        g.setClip(game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]), 32, 19);
                        if (game.enemyVel[enemy] > 0) {
                            g.drawImage(game.images[11], game.centerX - 32 - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]) - 19 * game.ghostMove, Graphics.LEFT | Graphics.TOP);
                        } else {
                            g.drawImage(game.images[11], game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]) - 19 * game.ghostMove, Graphics.LEFT | Graphics.TOP);
                        }
                    }

                    if (game.enemyType[enemy] == 1) {  // Basemine
                        g.setClip(game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]), 15, 15);
                        g.drawImage(game.images[10], game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]) - 15 * game.ghostMove, Graphics.LEFT | Graphics.TOP);
                    }

                    if (game.enemyType[enemy] == 2) { // Down-down
                        if (game.worldX - game.enemyX[enemy] < -16) {  // Ship to the left
                            paiY = 17;
                        }
                        if (game.worldX - game.enemyX[enemy] > 24) {  // Ship to the right
                            paiY = 34;
                        }
                        if (game.worldX - game.enemyX[enemy] > -17 && game.worldX - game.enemyX[enemy] < 25) {  // Ship straight ahead
                            paiY = 0;
                        }
                        g.setClip(game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]), 21, 17);
                        g.drawImage(game.images[12], game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]) - paiY - 4, Graphics.LEFT | Graphics.TOP);
                    }

                    if (game.enemyType[enemy] == 3) {  // Up-down
                        if (game.worldX - game.enemyX[enemy] < -16) {  // Ship to the left
                            paiY = 17;
                        }
                        if (game.worldX - game.enemyX[enemy] > 24) {  // Ship to the right
                            paiY = 34;
                        }
                        if (game.worldX - game.enemyX[enemy] > -17 && game.worldX - game.enemyX[enemy] < 25) {  // Ship straight ahead
                            paiY = 0;
                        }
                        g.setClip(game.centerX - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]), 21, 17);
                        g.drawImage(game.images[12], game.centerX - 17 - (game.worldX - game.enemyX[enemy]), game.centerY - (game.worldY - game.enemyY[enemy]) - paiY, Graphics.LEFT | Graphics.TOP);
                    }

                    if (game.enemyType[enemy] > 4 && game.enemyVel[enemy] != 2) {           // Bullets still in flight
                        g.setClip(game.centerX - 2 - (game.worldX - game.enemyX[enemy]), game.centerY - 2 - (game.worldY - game.enemyY[enemy]), 9, 9);
                        g.drawImage(game.images[13], game.centerX - 2 - (game.worldX - game.enemyX[enemy]), game.centerY - 2 - (game.worldY - game.enemyY[enemy]), Graphics.LEFT | Graphics.TOP);
                    }

                }
            }

            for (int chip = 0; chip < game.chipCount; chip++) {// Render chipcards
                if (game.chipActive[chip] == 1 && Math.abs(game.chipX[chip] - game.worldX) < game.viewRangeX && Math.abs(game.chipY[chip] - game.worldY) < game.viewRangeY) {
                    g.setClip(game.centerX - (game.worldX - game.chipX[chip]), game.centerY - (game.worldY - game.chipY[chip]), 24, 18);
                    g.drawImage(game.images[7], game.centerX - (game.worldX - game.chipX[chip]), game.centerY - (game.worldY - game.chipY[chip]), Graphics.LEFT | Graphics.TOP);
                }
            }
            
            g.setClip(game.centerX - 14, game.centerY - 10, 32, 24);  // Draw ship
            g.drawImage(game.images[0], game.centerX - 14 + game.fullTileX, game.centerY - 10 + game.fullTileY, Graphics.LEFT | Graphics.TOP);
            if (game.holdX == 1 && game.heading == 0 && game.shipAnim % 2 == 0) {
                g.setClip(game.centerX - 23, game.centerY - 7, 10, 10);
                g.drawImage(game.images[2], game.centerX - 23, game.centerY - 7, Graphics.LEFT | Graphics.TOP);
            }
            if (game.holdX == -1 && game.heading == 1 && game.shipAnim % 2 == 0) {
                g.setClip(game.centerX + 13, game.centerY - 7, 10, 10);
                g.drawImage(game.images[2], game.centerX + 3, game.centerY - 7, Graphics.LEFT | Graphics.TOP);
            }

            int a = 0;                                    // Draw Chipcards collected
            for (a = 0; a < game.chipsCollected; a++) {
                g.setClip(1 + a * 8, 1, 7, 7);
                g.drawImage(game.images[8], a * 8 - 6, 1, Graphics.LEFT | Graphics.TOP);
            }
            for (; a < game.chipCount; a++) {
                g.setClip(1 + a * 8, 1, 7, 7);
                g.drawImage(game.images[8], 1 + a * 8, 1, Graphics.LEFT | Graphics.TOP);
            }

            g.setClip(0, 0, game.screenWidth, game.screenHeight);            // Draw Heatbar
            g.drawImage(game.images[15], game.screenWidth, 0, Graphics.RIGHT | Graphics.TOP);
            if (game.heat < 13) {
                g.setColor(game.heat * 20, 255, 0);
            } else {
                g.setColor(255, 255 - (game.heat - 13) * 19, 0);
            }
            g.fillRect(game.screenWidth - 27, 3, 26 - game.heat, 6);

            if (game.gameState == 1) {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.setColor(64, 64, 64);
                g.fillRect(5, 5, game.screenWidth - 10, game.screenHeight - 20);
                g.setColor(255, 255, 255);
                g.drawRect(5, 5, game.screenWidth - 10, game.screenHeight - 20);
                for (int a1 = 0; a1 < game.hintLines.length; a1++) {
                    g.drawString(game.hintLines[a1], 8, a1 * 11 + 8, Graphics.TOP | Graphics.LEFT);
                }
            }

            return;
        }
    }    
    
    static class EndingCanvas extends FullCanvas {

        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        private final zendalio_2 game;

        EndingCanvas(zendalio_2 game) {
            this.game = game;
        }

        public void keyPressed(int keyCode) {

            int ga = 0;
            try {
                getGameAction(keyCode);
            } catch (Exception e) {
            }

            if (keyCode == -5 || keyCode == -7) {
                if (game.landedRef == 0) {
                    game.clearState();
                }

                game.appDisplay.setCurrent(game.menuCanvas);
            } else if (keyCode == -6) {
                if (game.landedRef == 0) {

                    game.clearState();

                    if (game.level < 25) {
                        game.level++;
                    }
                    game.startGame();
                }
                if (game.landedRef == 1) {
                    game.startGame();
                }
            }
        }

        public void paint(Graphics g) {
            try {
                game.images[1] = Image.createImage(1, 1);
                System.gc();
                if (game.landedRef == 0 && game.level < 25) {
                    game.images[1] = Image.createImage("/ending2.png");
                } else if (game.landedRef == 0 && game.level == 25) {
                    game.images[1] = Image.createImage("/ending3.png");
                }       
                else {
                    game.images[1] = Image.createImage("/ending.png");
                }
                System.gc();
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("Error: ").append(e.getMessage()).toString());
            }

            g.drawImage(game.images[1], 0, 0, Graphics.LEFT | Graphics.TOP);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));

            g.setColor(0, 255, 255);
            if (game.landedRef == 0) {               
                if (game.level == 25){
                    g.drawString(game.labels[6], 2, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);                                    
                }
                else {
                g.drawString(game.labels[7], 2, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT); 
                }
                g.setColor(0, 0, 0);
                for (int a = -1; a < 2; a++) {
                    for (int b = -1; b < 2; b++) {
                        g.drawString(new StringBuffer().append(game.labels[11]).append(game.clockValue / 1000).append(".").append((game.clockValue / 100) % 10).append(game.labels[12]).toString(), game.screenWidth / 2 + a, game.screenHeight - 23 + b, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                g.setColor(255, 255, 255);
                g.drawString(new StringBuffer().append(game.labels[11]).append(game.clockValue / 1000).append(".").append((game.clockValue / 100) % 10).append(game.labels[12]).toString(), game.screenWidth / 2, game.screenHeight - 23, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(game.labels[6], 2, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
            }
            g.setColor(0, 255, 255);           
            g.drawString(game.labels[5], game.screenWidth - 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
    
    // Menucanvas
    static class MenuCanvas extends FullCanvas {
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        private final zendalio_2 game;

        MenuCanvas(zendalio_2 game) {
            this.game = game;
        }

        public void keyPressed(int keyCode) {
            int ga = 0;
            try {
                ga = getGameAction(keyCode);
            } catch (Exception e) {
            }
            
            if (game.menuState == 0) {              
                game.menuState = 100;
                
            } else if (game.menuState == 100) {

                 if (keyCode == -6) {
                if (game.menuCursor == 0) {
                    game.startGame();
                }
                if (game.menuCursor == 1) {
                    game.level = (game.level + 1) % (game.unlockedLevel + 1);
                    if (game.level == 0) {
                        game.level = 1;
                    }
                }
                if (game.menuCursor == 2) {
                    game.menuState = 1;
                }
            }
                
                else if (keyCode == game.keyRightSoft || keyCode == game.keyFire) {
                    game.destroyApp(false);
                }       
           
            else if (ga == Canvas.DOWN) {
                 if (game.menuCursor < 2) {
                         game.menuCursor++; 
                         
                     }
                 
                } else if (ga == Canvas.UP) {
                if (game.menuCursor > 0) {
                    game.menuCursor--;
                }
            }
            else if (ga == Canvas.LEFT) {
               game.level = (game.level - 1) % (game.unlockedLevel + 1);
                        if (game.level < 1) {
                            game.level += game.unlockedLevel;
                        }
                
            }else if (ga == Canvas.RIGHT) { 
               game.level = (game.level + 1) % (game.unlockedLevel + 1);
                        if (game.level == 0) {
                            game.level = 1;
                        }
            }  
               
                
            }
                
              else if (keyCode == game.keyLeftSoft) {
               game.menuState = 100;
                 
            } else if (ga == Canvas.DOWN) {
                if (game.menuState > 0 && game.menuState < game.infoPages.length) {
                    game.menuState++;
                }
            } 
            else if (ga == Canvas.UP) {
                if (game.menuState > 1) {
                    game.menuState--;
                }
            } 
           
            
            game.menuCanvas.repaint();
        }

        public void paint(Graphics g) {          

             g.setColor(255, 255, 255);
            g.fillRect(0, 0, game.screenWidth, game.screenHeight);
            
            g.setColor(0, 0, 0);
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));


            if (game.menuState > 0 && game.menuState < 100) {  // Render help pages
                g.setColor(255, 0, 0);
                g.drawString(game.infoPages[game.menuState - 1][0], 3, 1, Graphics.TOP | Graphics.LEFT);
                g.setColor(4, 32, 255);

                for (int a = 1; a < game.infoPages[game.menuState - 1].length; a++) {
                    g.drawString(game.infoPages[game.menuState - 1][a], 3, 1 + a * 11, Graphics.TOP | Graphics.LEFT);
                }
                if (game.menuState == 1) {
                    g.setClip(game.screenWidth / 2 - 6, game.screenHeight - 7, 11, 6);
                }
                if (game.menuState == game.infoPages.length) {
                    g.setClip(game.screenWidth / 2 - 6, game.screenHeight - 13, 11, 6);
                }
                g.drawImage(game.images[16], game.screenWidth / 2, game.screenHeight - 13, Graphics.TOP | Graphics.HCENTER);
                g.setClip(0, 0, game.screenWidth, game.screenHeight);
                g.setColor(0, 0, 0);
                g.drawString(game.labels[8], 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                return;
                

            } else {

                if (game.menuState == 0) {     // Render title screen
                    g.drawImage(game.images[1], 0, 0, Graphics.LEFT | Graphics.TOP);
                }
                 if (game.menuState == 100) {     // Render main menu
                     
                    g.setColor(15724527);
                    g.fillRect(0, 1, game.screenWidth, 12);
                    g.setColor(14671839);
                    g.drawLine(0, 13, game.screenWidth, 13);
                    g.setColor(0, 64, 64);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                    g.drawString("BLACK", 5, 1, Graphics.TOP | Graphics.LEFT);
                    g.drawString("VORTEX", game.screenWidth / 2, 1, Graphics.TOP | Graphics.LEFT);
                    
                    g.setColor(6316287);
                    g.drawLine(0, 13 + 12 * game.menuCursor, game.screenWidth, 13 + 12 * game.menuCursor);
                    g.setColor(255);
                    g.fillRect(0, 14 + 12 * game.menuCursor, game.screenWidth, 11);
                    g.setColor(192);
                    g.drawLine(0, 24 + 12 * game.menuCursor, game.screenWidth, 24 + 12 * game.menuCursor);
                    g.setColor(0);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));

                   

                    for (int b = 0; b < 3; b++) {

                        if (b == game.menuCursor) {
                            g.setColor(16777215);
                        }

                        g.drawString(game.labels[b], 2, 14 + 12 * b, Graphics.TOP | Graphics.LEFT);

                        if (b == 1) {
                            g.drawString(new StringBuffer().append(" <").append(game.level).append(">").toString(), game.screenWidth-2, 14 + 12 * b, Graphics.TOP | Graphics.RIGHT);                            
                        }

                        if (b == game.menuCursor) {
                            g.setColor(0);
                        }

                    }

                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    g.setColor(0, 0, 0);

                        g.drawString(game.labels[9], 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                        g.drawString(game.labels[3], game.screenWidth - 3, game.screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    return;
                }
            }
        }
    }
}
