/*
 * Runs one screen of a side-scrolling shooter on a full-screen canvas, with ad banners above and
 * below the play area. The constructor sizes every image to the screen and builds the sprites, and
 * startLevel resets the per-level state and schedules a GameTickTask every 100 ms. paint routes by
 * mode to game drawing, the GameOverScreen or the FullScreenAd overlay. In paintGame a spawn phase
 * of projectiles gives way to an enemy wave once hits is a multiple of 10, and five enemy defeats
 * end the wave. Taps and key presses set static direction, fire and pause flags, which
 * updatePosition and paintGame read.
 */
package pelrinia;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Backdrop;
import unnamed.Projectile;

/**
 * Most game state is static, so it is shared by every instance and visible to other classes;
 * constructing a canvas resets the static stage and hits.
 */
public final class GameCanvas extends Canvas {

    /**
     * Gates the game step in paintGame. Pausing, hideNotify, level clear, game over and a wrong
     * orientation clear it; startLevel, an unpausing tap and key 5 release set it.
     */
    public static boolean running;
    /**
     * Only the static block and startLevel write it in this class; both zero it.
     */
    static int counter;
    /**
     * Created on the first startLevel only, so later restarts reuse the one scheduled GameTickTask
     * instead of adding another.
     */
    private Timer timer;
    /**
     * Stages cleared so far; the fifth clear ends the game. The mode values below are assigned in
     * the static block: game 1, game over 2, ad 3.
     */
    public static int stage;
    public static int MODE_GAME;
    public static int MODE_GAME_OVER;
    public static int MODE_AD;
    /**
     * firstIndex and lastIndex bound the selection cycle. With both banners enabled the cycle is
     * 0, 1, 2.
     */
    private int firstIndex;
    private int lastIndex;
    /**
     * Row of the game between the two banners. Up and down keys pause whenever selection moves off
     * this row.
     */
    private int gameIndex = 1;
   
    private int selection = gameIndex; // 0: top banner, gameIndex: game, gameIndex + 1: bottom banner
    /**
     * paint, keyPressed and pointerPressed all branch on this value.
     */
    public static int mode;
    MainMidlet midlet;
    private GameOverScreen gameOverScreen;
    public static boolean restartFlag;
    /**
     * 15 on screens up to 320 px tall, else 0. It moves the top banner line up and the bottom band
     * down by that amount, for example 50 - 15 = 35 at 240x320.
     */
    public static int hudOffset;
    /**
     * Index 0 is the top banner and index 1 the bottom banner. Both are true from the static
     * block.
     */
    private static boolean[] sideEnabled;
    /**
     * Starts at 1 and rises by one for each painted frame in which the shot overlaps a projectile.
     * It is printed beside the life icon, and the enemy wave begins when it reaches a multiple of
     * 10.
     */
    public static int hits;
    public static int score;
    private FullScreenAd fullScreenAd;
    private Projectile[] projectiles;
    /**
     * Written by sizeChanged. While false, paint shows only the orientation message and key and
     * pointer input is ignored.
     */
    private static boolean orientationOk;
    public static boolean paused;
    public static boolean gameOver;
    private static Image gameOverImage;
    public static Image road;
    private int screenHeight;
    private int screenWidth;
    private int midX;
    /**
     * Orientation-independent dimensions, used to size the on-screen controls and the ad.
     */
    private int shortSide;
    private int longSide;
    public boolean showReady;
    public static Image cloud;
    private Backdrop backdrop;
    /**
     * Vertical patrol direction of the enemy in updateEnemy. startLevel sets movingDown.
     */
    private boolean movingDown;
    private boolean movingUp;
    private Image actorImage;
    public static int bulletCount;
    public static Image actor;
    public static Sprite hero;
    public static Sprite bombSprite;
    public static Sprite shotSprite;
    /**
     * Frame sequences into eight-frame strips. The hero walks on 0-4 and fires on 5-6. The evil
     * strip uses 0-4 for the approaching enemy and 5-6 for the fighting one. altFrames 0-1 serves
     * the dead enemy and the second life sprite.
     */
    private int[] heroFrames;
    private int[] firingFrames;
    private int[] idleFrames;
    private int[] spriteFrames;
    private int[] singleFrame;
    private int[] bumerangFrames;
    private int[] flyFrames;
    private int[] altFrames;
    /**
     * Origin of the player's shot. It follows the hero whenever no shot is in flight.
     */
    private int bulletX;
    private int bulletY;
    /**
     * Enemy defeats in the current wave; the fifth ends the wave and resets the count to 0.
     */
    public int rounds;
    private int heroX;
    private int heroY;
    public static boolean right;
    public static boolean left;
    public static boolean up;
    public static boolean down;
    private static Image finishImage;
    private static Sprite finish;
    public Sprite firingHero;
    public boolean fire;
    public boolean shooting;
    private Image bombImage;
    private Image enemyBulletImage;
    private int enemyX;
    private int enemyY;
    private int enemyState;
    public static Image bulletImage;
    /**
     * HP values are bar widths in pixels. At width 240, startLevel gives heroHP 120 with hpSegment
     * 24, and enemyHP 80 with enemyHPSegment 20.
     */
    private int heroHP;
    private int maxHP;
    private int hpSegment;
    private int enemyHP;
    private int enemyMaxHP;
    private int enemyHPSegment;
    private Sprite idleSprite;
    private Image readyImage;
    private Image pauseImage;
    private Image upArrowImage;
    private Image downArrowImage;
    private Sprite lifeSprite;
    private Sprite altLifeSprite;
    private Image lifeImage;
    /**
     * While true, paintGame draws the projectiles and charges the hero for touching them.
     */
    private boolean spawnPhase;
    /**
     * While true, paintGame calls updateEnemy each frame.
     */
    private boolean waveActive;
    public Sprite evilSprite;
    private Image evilImage;
    public Sprite enemySprite;
    public Sprite enemyDeadSprite;
    private int enemyBulletDistance;
    private int enemyBulletY;
    private boolean enemyBulletRestarted;
    private Sprite enemyBulletSprite;
    /**
     * Set after the fifth enemy defeat. It draws the go marker and clears showStart.
     */
    private boolean showGo;
    /**
     * While true, paint draws the finish marker. Once false, paint forces right on every frame, so
     * the hero keeps walking.
     */
    private boolean showStart;
    /**
     * Set when heroX reaches the screen width. paintGame then draws the level-clear image and
     * stops running.
     */
    public boolean levelClear;
    private Image levelClearImage;
    private Image shotImage;
    private Image goImage;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private Image okImage;

    static {
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        running = false;
        counter = 0;
        stage = 0;
        MODE_GAME = 1;
        MODE_GAME_OVER = 2;
        MODE_AD = 3;
        mode = MODE_GAME;
        hudOffset = 0;
        // Both banner rows start enabled, so the constructor picks the full 0..2 selection range.
        sideEnabled = new boolean[]{true, true};
        hits = 1;
        orientationOk = true;
        paused = false;
        // Assigned here so it is set before any constructor sizes the projectiles array from it.
        bulletCount = 4;
    }

    /**
     * Reads the screen size once from ScreenSize and keeps it. sizeChanged later compares new
     * sizes against the same values.
     */
    public GameCanvas(MainMidlet m) {
        heroFrames = new int[]{0, 1, 2, 3, 4};
        firingFrames = new int[]{5, 6};
        idleFrames = new int[]{7};
        spriteFrames = new int[]{0, 1};
        singleFrame = new int[]{0};
        bumerangFrames = new int[]{0, 1, 2, 3, 4};
        flyFrames = new int[]{5, 6};
        altFrames = new int[]{0, 1};
        rounds = 0;
        screenHeight = ScreenSize.height;
        screenWidth = ScreenSize.width;
        shortSide = 0;
        longSide = 0;
        showReady = false;
        enemyState = 0;
        spawnPhase = false;
        waveActive = false;
        enemyBulletDistance = 0;
        enemyBulletY = 0;
        enemyBulletRestarted = false;

        setFullScreenMode(true);

        // Short screens pull both banners 15 px toward the play area.
        if (this.screenHeight <= 320) {
            hudOffset = 15;
        } else {
            hudOffset = 0;
        }

        // For example, 240x320 and 320x240 both give shortSide 240 and longSide 320.
        if (screenWidth < screenHeight) {
            shortSide = screenWidth;
            longSide = screenHeight;
        } else {
            shortSide = screenHeight;
            longSide = screenWidth;
        }

        this.midlet = m;
        // Both collaborators must exist before loadImages, which calls fullScreenAd.setScreenSize.
        this.gameOverScreen = new GameOverScreen(this, m);
        this.fullScreenAd = new FullScreenAd(m);

        orientationOk = true;
        loadImages();

        stage = 0;
        hits = 1;

        // A disabled banner is left out of the selection cycle. Without the top banner the range
        // starts at the game row, 1.
        if (sideEnabled[0]) {
            firstIndex = 0;
        } else {
            firstIndex = 1;
        }
        if (sideEnabled[1]) {
            lastIndex = gameIndex + 1;
        } else {
            lastIndex = gameIndex;
        }
    }

    /**
     * Scales each asset to a fraction of the screen, then cuts the strips into sprites. The try
     * covers only the first image block, so setScreenSize, the other loaders and the sprite setup
     * run even after an IOException.
     */
    private void loadImages() {
        try {
            // The cloud fills the screen and the road spans the full width at half the height.
            cloud = ImageLoader.scale(
                    Image.createImage("/res/item/backgrounds/cloud.png"),
                    screenWidth, screenHeight);

            road = ImageLoader.scale(
                    Image.createImage("/res/item/backgrounds/road.png"),
                    screenWidth, screenHeight / 2);

           // At 240x320 the finish marker is 12 px wide and 106 px tall.
           finishImage = ImageLoader.scale(
    Image.createImage("/res/item/backgrounds/finish.png"),
    (int)(screenWidth * 0.05),
    screenHeight / 3);
            bulletImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/bullet.png"),
                    (int)(screenWidth * 0.0625),  // 6.25% of screen width
                    (int)(screenHeight * 0.01875)); // 1.875% of screen height
            shotImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/bullet_1.png"),
                    (int)(screenWidth * 0.0625),  // 6.25% of screen width
                    (int)(screenHeight * 0.01875)); // 1.875% of screen height
            enemyBulletImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/bullet1.png"),
                    (int)(screenWidth * 0.08333333333333331), // 8.33% of screen width
                    (int)(screenHeight * 0.0375));  // 3.75% of screen height

            readyImage = ImageLoader.scale(
                    Image.createImage("/res/item/decorator/ready.png"),
                    (int) (screenWidth * 0.8333333333333334),
                    (int) (screenHeight * 0.25));

            gameOverImage = ImageLoader.scale(
                    Image.createImage("/res/item/decorator/gameover.png"),
                    (int) (screenWidth * 0.8333333333333334),
                    (int) (screenHeight * 0.25));

            pauseImage = ImageLoader.scale(
                    Image.createImage("/res/item/decorator/pause.png"),
                    (int) (screenWidth * 0.8333333333333334),
                    (int) (screenHeight * 0.25));

            // The up and down arrows halve the truncated height, for example 16x18 at 240x320. The
            // left and right arrows come out 13x22 there. pointerPressed derives its tap zones
            // from these sizes.
            upArrowImage = ImageLoader.scale(
                    Image.createImage("/res/item/control/up_1.png"),
                    (int) (shortSide * 0.1375 / 2),
                    (int) (longSide * 0.115625) / 2);

            downArrowImage = ImageLoader.scale(
                    Image.createImage("/res/item/control/down_1.png"),
                    (int) (shortSide * 0.1375 / 2),
                    (int) (longSide * 0.115625) / 2);

            leftArrowImage = ImageLoader.scale(
                    Image.createImage("/res/item/control/left_1.png"),
                    (int) (shortSide * 0.115625 / 2),
                    (int) (longSide * 0.1375) / 2);

            rightArrowImage = ImageLoader.scale(
                    Image.createImage("/res/item/control/right_1.png"),
                    (int) (shortSide * 0.115625 / 2),
                    (int) (longSide * 0.1375) / 2);

            okImage = ImageLoader.scale(
                    Image.createImage("/res/item/control/ok.png"),
                    (int) (shortSide * 0.16666666666666663 / 2),
                    (int) (longSide * 0.125 / 2));

            levelClearImage = ImageLoader.scale(
                    Image.createImage("/res/item/decorator/levelclear.png"),
                    (int) (screenWidth * 0.8333333333333334),
                    (int) (screenHeight * 0.3125));
            goImage = ImageLoader.scale(
                    Image.createImage("/res/item/backgrounds/go.png"),
                    (int) (screenWidth * 0.35),
                    (int) (screenHeight * 0.09375));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The ad receives the orientation-independent sizes, not the raw width and height.
        this.fullScreenAd.setScreenSize(shortSide, longSide);
        loadLifeImage();
        loadPlayerImage();
        loadActorImage();
        loadBombImage();
        loadEvilImage();
        this.backdrop = new Backdrop();
        // One Projectile per bulletCount slot, 4 by default. Each is created here and initialised
        // by startLevel.
        projectiles = new Projectile[bulletCount];
      int i;
        for (i = 0; i < bulletCount; i++) {
            projectiles[i] = new Projectile();
        }
    
        backdrop.init();
        // A single-frame sprite covering the whole finish image, so hero collisions test its full
        // size.
        finish = new Sprite(finishImage, finishImage.getWidth(), finishImage.getHeight());

        // Dividing the strip width by 8 gives one frame. hero, firingHero and idleSprite share
        // actorImage and evilSprite, enemySprite and enemyDeadSprite share evilImage, each through
        // its own frame sequence.
        hero = new Sprite(actorImage, actorImage.getWidth() / 8, actorImage.getHeight());
        hero.setFrameSequence(heroFrames);
        evilSprite = new Sprite(evilImage, evilImage.getWidth() / 8, evilImage.getHeight());
        evilSprite.setFrameSequence(bumerangFrames);
        enemySprite = new Sprite(evilImage, evilImage.getWidth() / 8, evilImage.getHeight());
        enemySprite.setFrameSequence(flyFrames);
        enemyDeadSprite = new Sprite(evilImage, evilImage.getWidth() / 8, evilImage.getHeight());
        enemyDeadSprite.setFrameSequence(altFrames);
        // The life image holds two frames side by side, hence the division by 2.
        lifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / 2, lifeImage.getHeight());
        lifeSprite.setFrameSequence(spriteFrames);
        altLifeSprite = new Sprite(lifeImage, lifeImage.getWidth() / 2, lifeImage.getHeight());
        altLifeSprite.setFrameSequence(altFrames);

        firingHero = new Sprite(actorImage, actorImage.getWidth() / 8, actorImage.getHeight());
        firingHero.setFrameSequence(firingFrames);
        idleSprite = new Sprite(actorImage, actorImage.getWidth() / 8, actorImage.getHeight());
        idleSprite.setFrameSequence(idleFrames);
        new Sprite(bulletImage, bulletImage.getWidth(), bulletImage.getHeight());
        bombSprite = new Sprite(bombImage, bombImage.getWidth() / 8, bombImage.getHeight());
        bombSprite.setFrameSequence(spriteFrames);
        shotSprite = new Sprite(shotImage, shotImage.getWidth(), shotImage.getHeight());
        shotSprite.setFrameSequence(singleFrame);
        enemyBulletSprite = new Sprite(enemyBulletImage, enemyBulletImage.getWidth(), enemyBulletImage.getHeight());
        enemyBulletSprite.setFrameSequence(singleFrame);

        // Each projectile receives the per-frame size of the actor strip and the size of the
        // bullet image.
        for (i = 0; i < bulletCount; i++) {
        	 projectiles[i].setFrameSize(actor.getWidth() / 8, actor.getHeight());
                 projectiles[i].setSize(bulletImage.getWidth(), bulletImage.getHeight());
        }
    }

    /**
     * Resets the per-level state. The hero starts at the left edge, the enemy at x = screenWidth
     * just off the right edge, and the start and ready markers show. Static flags, HP and
     * projectiles are reset too.
     */
    public final void startLevel() {
    	
        paused = false;
        restartFlag = false;
        this.midX = screenWidth / 2;
        heroX = 0;
        rounds = 0;
        counter = 0;
        spawnPhase = true;
        fire = false;
        shooting = false;
        showGo = false;
        levelClear = false;
        waveActive = false;
        enemyY = screenHeight / 2;
        movingDown = true;
        // paintGame clamps this on its first running frame, for example from 160 to 176 at height
        // 320.
        heroY = screenHeight / 2;
        running = true;
        gameOver = false;

        bulletX = heroX;
        showStart = true;
        bulletY = heroY;
        right = false;
        left = false;
        up = false;
        down = false;
        showReady = true;

        mode = MODE_GAME;
        // At width 240 this gives hero HP 120 in five segments of 24, and enemy HP 80.
        heroHP = 2 * screenWidth / 4;
        maxHP = 2 * screenWidth / 4;
        hpSegment = heroHP / 5;
        enemyHP = 2 * screenWidth / 6;
        enemyMaxHP = 2 * screenWidth / 6;
        enemyHPSegment = heroHP / 6;

        // The first task run is 100 ms after this call, then every 100 ms.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new GameTickTask(this), 100, 100);
        }

        hits = 1;
      
        // updateEnemy walks the enemy in from here 1 px per call.
        enemyX = screenWidth;

        backdrop.reset();
        backdrop.scroll();
        int i;
        for (i = 0; i < bulletCount; i++) {
            // Each projectile is reset and then launched, in that order, for the new level.
            projectiles[i].reset();
            projectiles[i].launch();
        }
        // Kept hidden until updateEnemy reaches its attack state and shows the bullet again.
        enemyBulletSprite.setVisible(false);
    }

    /**
     * The hero, firingHero and idleSprite share this strip and pick frames 0-4, 5-6 and 7.
     */
    private void loadActorImage() {
        try {
            // At 240x320 one frame is 60x36, so the strip is scaled to 480x36.
            int frameWidth = (int) (screenWidth * 0.25);
            int frameHeight = (int) (screenHeight * 0.1125);
            actorImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/2.png"),
                    frameWidth * 8,
                    frameHeight);
        } catch (Exception e) {
        }
    }

    private void loadEvilImage() {
        try {
            int frameWidth = (int) (screenWidth * 0.31666666666666665);
            // At height 320 each enemy frame is 40 px tall.
            int frameHeight = (int) (screenHeight * 0.125);
            evilImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/evil.png"),
                    frameWidth * 8,
                    frameHeight);
        } catch (Exception e) {
        }
    }

    private void loadBombImage() {
        try {
            int frameWidth = (int) (screenWidth * 0.08333333333333331);
            // At height 320 the bomb strip is 32 px tall.
            int frameHeight = (int) (screenHeight * 0.1);
            bombImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/bomb.png"),
                    frameWidth * 8,
                    frameHeight);
        } catch (Exception e) {
        }
    }

    private void loadPlayerImage() {
        try {
            int frameWidth = (int) (screenWidth * 0.25);
            // At 240x320 each frame of the actor strip is 60x40; loadImages sizes the projectile
            // frames from this image.
            int frameHeight = (int) (screenHeight * 0.125);
            actor = ImageLoader.scale(
                    Image.createImage("/res/item/actor/1.png"),
                    frameWidth * 8,
                    frameHeight);
        } catch (Exception e) {
        }
    }

    private void loadLifeImage() {
        try {
            // At 240x320 this gives 16x16 frames, so lifeImage is 32x16.
            int lifeW = (int) (screenWidth * 0.06666666666666667);
            int lifeH = (int) (screenHeight * 0.05);
            lifeImage = ImageLoader.scale(
                    Image.createImage("/res/item/actor/Life.png"),
                    lifeW * 2,
                    lifeH);
            ImageLoader.scale(
                    Image.createImage("/res/item/actor/enemy.png"),
                    lifeW * 2,
                    lifeH);
            ImageLoader.scale(
                    Image.createImage("/res/item/actor/birds_1.png"),
                    0, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Draws the backdrop, the start marker, the active mode, the banner highlights and the back
     * icon. When orientationOk is false it draws only the message.
     */
    protected final void paint(Graphics g) {
        if (orientationOk) {
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);

            this.backdrop.draw(g);

            // The finish marker sits at (w/3, h/2 + h/10), which is (80, 192) at 240x320.
            if (showStart) {
                finish.setFrame(0);
                finish.setPosition(screenWidth / 3, screenHeight / 2 + screenHeight / 10);
                finish.paint(g);
            } else {
                // Holding right makes updatePosition move the hero right on each call. updateEnemy
                // clears it later in this paint while the enemy fights.
                right = true;
            }

            // Restores a full-screen clip before the mode drawing.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(255, 255, 255);

            if (mode == MODE_GAME) {
                this.paintGame(g);
            } else if (mode == MODE_GAME_OVER) {
                this.gameOverScreen.drawScreen(g);
            } else if (mode == MODE_AD) {
                // In ad mode the game is drawn first so the ad overlays it.
                this.paintGame(g);
                this.fullScreenAd.drawAd(g);
            }

            try {
                // A 2 px yellow line marks the top banner while it is selected.
                if (selection == 0) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, 50 - hudOffset, Assets.bottomIcon.getWidth(), 2);
                }
                if (selection == gameIndex + 1) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, screenHeight - 50 - 2 + hudOffset, Assets.topIcon.getWidth(), Assets.topIcon.getHeight());
                }
                // Anchor 36 is BOTTOM|LEFT, so the top icon sits above y = 50 - hudOffset. Anchor
                // 20 is TOP|LEFT, so the bottom icon hangs below the bottom band line. Exceptions
                // from the banner assets are ignored.
                if (sideEnabled[0]) {
                    g.drawImage(Assets.topIcon, 0, 50 - hudOffset, 36);
                }
                if (sideEnabled[1]) {
                    g.drawImage(Assets.bottomIcon, 0, screenHeight - 50 + hudOffset, 20);
                }
            } catch (Exception e) {
            }

            // The icon is pinned to the bottom-right corner; pointerPressed tests the same
            // rectangle.
            g.drawImage(ImageLoader.backIcon,
                    screenWidth - ImageLoader.backIcon.getWidth(),
                    screenHeight - ImageLoader.backIcon.getHeight(),
                    20);

        } else {
            // Stops the game until sizeChanged sees the original size again. Anchor 17
            // (TOP|HCENTER) centres each line on x = w/2.
            running = false;

            g.setColor(25, 25, 25);
            g.fillRect(0, 0, screenWidth, screenHeight);

            g.setColor(255, 255, 255);

            g.drawString("screen orientation change", screenWidth / 2, 55, 17);
            g.drawString("is not supported", screenWidth / 2, 75, 17);
            g.drawString("Please switch back to", screenWidth / 2, 95, 17);
            g.drawString("previous screen orientation", screenWidth / 2, 115, 17);
        }
    }

    /**
     * The enemy walks left 1 px per call until enemyX equals 3w/4 minus half a frame (the strip
     * width / 16). The equality test works because it starts at screenWidth and steps by 1. State
     * 1 then fights, and state 2 shows the dead sprite. State 2 lasts only the call that set it,
     * because the next call still finds enemyX at its stop and returns to state 1.
     */
    private void updateEnemy(Graphics g) {
        if (enemyX == screenWidth * 3 / 4 - evilImage.getWidth() / 16) {
            enemyState = 1;
        } else {
            enemyX--;
            enemyState = 0;
        }

        if (enemyState == 0) {
            evilSprite.setPosition(enemyX, enemyY);
            evilSprite.paint(g);
        }

        if (enemyState == 1) {
            // paint set right to true earlier in the same frame, so clearing it here keeps the
            // hero still while the enemy fights.
            right = false;
            // enemyBulletDistance is the enemy bullet's distance left of the enemy, growing 10 px
            // per call. Once the bullet would pass x = 0, it restarts at the enemy and enemyBulletY
            // takes the enemy's current row. The bullet keeps that row for its whole flight even
            // while the enemy patrols.
            enemyBulletDistance += 10;
            enemyBulletRestarted = false;

            // For example, with enemyX 150 and distance 160 the bullet would be at -10, so it
            // restarts at distance 0.
            if (enemyX - enemyBulletDistance < 0) {
                enemyBulletDistance = 0;
                enemyBulletRestarted = true;
            }

            if (movingUp) {
                enemyY -= 5;
                if (enemyY <= screenHeight / 2 + screenHeight / 20) {
                    movingDown = true;
                    movingUp = false;
                }
            } else if (movingDown) {
                enemyY += 5;
                // The enemy patrols in 5 px steps between the hero's top limit (screenHeight/2 +
                // screenHeight/20) and just above the bottom banner band. If neither movingUp nor
                // movingDown is set, it stays put; startLevel sets movingDown.
                if (enemyY >= screenHeight - (50 - hudOffset + evilImage.getHeight() + 1)) {
                    movingUp = true;
                    movingDown = false;
                }
            }

            if (enemyBulletRestarted) {
                enemyBulletY = enemyY;
            }

            enemySprite.setPosition(enemyX, enemyY);
            enemySprite.paint(g);

            enemyBulletSprite.setVisible(true);
            // The bullet is drawn half an enemy height below the row it fired from.
            enemyBulletSprite.setPosition(enemyX - enemyBulletDistance, enemyBulletY + evilImage.getHeight() / 2);
            enemyBulletSprite.paint(g);

            if (shooting && shotSprite.collidesWith(enemySprite, true)) {
                enemyHP--;
            }

            // Defeat needs HP to go below zero, so enemyMaxHP + 1 overlapping frames. Every
            // painted frame in which the shot overlaps counts as one hit. Each defeat restores the
            // HP, and once rounds reaches 5 the wave ends and the go marker shows.
            if (enemyHP < 0) {
                enemyState = 2;
                enemyHP = enemyMaxHP;
                rounds++;
                if (rounds == 5) {
                    // Sending the enemy to -w/2 puts it off screen. The dead sprite for this call
                    // is drawn there.
                    enemyX = -screenWidth / 2;
                    rounds = 0;
                    waveActive = false;
                    showGo = true;
                }
            }
        }

        if (enemyState == 2) {
            right = true;
            enemyDeadSprite.setPosition(enemyX, enemyY);
            enemyDeadSprite.paint(g);
        }

        // The bar sits one bullet height above the enemy. It is filled to enemyHP pixels inside an
        // outline of enemyMaxHP. At width 240, ticks fall at 20, 40 and 60 px.
        int barX = enemyX;
        int barY = enemyY - bulletImage.getHeight();
        int barH = (int) (screenHeight * 0.02);

        g.setColor(0xFF, 0x00, 0x00);
        g.fillRect(barX, barY, enemyHP, barH);

        g.setColor(0x00, 0x00, 0x00);
        g.drawRect(barX, barY, enemyMaxHP, barH);

        for (int i = 1; i < enemyMaxHP / enemyHPSegment; i++) {
            int xx = barX + (i * enemyHPSegment);
            g.setColor(0x00, 0x00, 0x00);
            g.drawRect(xx, barY, 0, (int) (screenHeight * 0.002));
        }
    }

    /**
     * Hiding the canvas stops the game and marks it paused, so the pause image shows. A key 5
     * release or a tap in the play area resumes it.
     */
    protected final void hideNotify() {
        running = false;
        paused = true;
    }

    /**
     * While running, clamps the hero, draws it and the HUD, runs the spawn or wave phase and moves
     * the shot. The phase switch and the overlays are checked even when not running.
     */
    private void paintGame(Graphics g) {
        if (running) {
            // The hero stays between h/2 + h/20 and h - 1.5 hero heights - hudOffset, which is 176
            // to 251 at 240x320 with 36 px frames. x is only floored at 0, because reaching the
            // right edge clears the level.
            if (heroY <= screenHeight / 2 + screenHeight / 20) {
                heroY = screenHeight / 2 + screenHeight / 20;
            }
            if (heroY >= screenHeight - hero.getHeight() - hero.getHeight() / 2 - hudOffset) {
                heroY = screenHeight - hero.getHeight() - hero.getHeight() / 2 - hudOffset;
            }
            if (heroX <= 0) {
                heroX = 0;
            }
int i;
            for (i = 0; i < bulletCount; i++) {
                // fire chooses the firing frames over the walking ones; idleSprite stays hidden
                // either way.
                if (fire == true) {
                    idleSprite.setVisible(false);
                    hero.setVisible(false);
                    firingHero.setVisible(true);
                    firingHero.setPosition(heroX, heroY);
                    firingHero.paint(g);
                } else if (fire == false) {
                    firingHero.setVisible(false);
                    idleSprite.setVisible(false);
                    hero.setVisible(true);
                    hero.setPosition(heroX, heroY);
                    hero.paint(g);
                }
            }

            // Costs 1 HP for every painted frame of overlap.
            if (hero.collidesWith(enemyBulletSprite, true)) {
                heroHP--;
            }

            if (heroX >= screenWidth) {
                levelClear = true;
            }

            // The hero bar sits top left at x = w/24. At width 240, maxHP 120 with hpSegment 24
            // gives ticks at 24, 48, 72 and 96 px.
            int hpBarX = screenWidth / 24;
            int hpBarY = 50 - hudOffset;
            int hpBarHeight = (int) (screenHeight * 0.04);

            g.setColor(0xFF, 0x00, 0x00);
            g.fillRect(hpBarX, hpBarY, heroHP, hpBarHeight);

            g.setColor(0x00, 0x00, 0x00);
            g.drawRect(hpBarX, hpBarY, maxHP, hpBarHeight);

            for (i = 1; i < maxHP / hpSegment; i++) {
                int segmentX = hpBarX + (i * hpSegment);
                g.setColor(0x00, 0x00, 0x00);
                g.drawRect(segmentX, hpBarY, 0, hpBarHeight);
            }

            // The life icon sits two life-image widths from the right edge, and the hits count is
            // drawn half an image width to its right.
            lifeSprite.setPosition(screenWidth - 2 * lifeImage.getWidth(), 50 - hudOffset);
            lifeSprite.paint(g);

            g.setColor(0, 0, 0);
            g.drawString(hits + "",
                    screenWidth - (lifeImage.getWidth() + lifeImage.getWidth() / 2),
                    50 - hudOffset, 20);

            // Only sets the flag; the game-over switch happens at the end of this call.
            if (heroHP <= 0) {
                gameOver = true;
            }

            if (spawnPhase) {
                for (i = 0; i < bulletCount; i++) {
                	 projectiles[i].draw(g);
                               }

                if (hero.collidesWith(finish, true) || firingHero.collidesWith(finish, true)) {
                    // Touching the finish marker drops the walk-right flag.
                    right = false;
                }

                for (i = 0; i < bulletCount; i++) {
                    // Each overlapping projectile costs 1 HP per frame.
                    if (hero.collidesWith(projectiles[i].hitSprite,
                            true)) {
                        heroHP--;
                    }
                }
            }

            if (waveActive) {
                updateEnemy(g);
            }

            if (shooting) {
                for (i = 0; i < bulletCount; i++) {
                    // Each frame of overlap blanks that projectile's first frame entry and adds a
                    // hit.
                    if (shotSprite.collidesWith(projectiles[i].sprite, true)) {
                        System.out.println("Collision");
                        projectiles[i].frames[0] = 0;
                        hits++;
                    }
                }
           
                if (shooting == true) {
                    // The shot moves 15 px per frame and is drawn ahead of bulletX by half a hero
                    // frame plus a shot width. It ends once bulletX passes heroX + w/2; at width
                    // 240 with the hero still, it ends on the ninth frame, at 135 > 120.
                    bulletX += 15;
                    shotSprite.setPosition(bulletX + actorImage.getWidth() / 16 + shotImage.getWidth(),
                            bulletY + shotImage.getHeight());
                    shotSprite.paint(g);

                    if (bulletX > heroX + screenWidth / 2) {
                        bulletX = heroX;
                        bulletY = heroY;
                        shooting = false;
                    }
                }
            } else {
                // With no shot in flight, the shot origin tracks the hero.
                bulletX = heroX;
                bulletY = heroY;
            }

            if (Assets.controlsVisible) {
                // Up sits at the left and down at the right, four arrow heights above the bottom
                // band. Left and right sit directly on the band, and OK is centred 1.5 of its
                // heights above it. pointerPressed mirrors these positions.
                g.drawImage(upArrowImage, 0, screenHeight - 50 + hudOffset - 4 * upArrowImage.getHeight(), 20);
                g.drawImage(downArrowImage, screenWidth - downArrowImage.getWidth(),
                        screenHeight - 50 + hudOffset - 4 * downArrowImage.getHeight(), 20);
                g.drawImage(leftArrowImage, 0, screenHeight - 50 + hudOffset - leftArrowImage.getHeight(), 20);
                g.drawImage(rightArrowImage, screenWidth - rightArrowImage.getWidth(),
                        screenHeight - 50 + hudOffset - rightArrowImage.getHeight(), 20);

                int okY = screenHeight - 50 + hudOffset - okImage.getHeight() - okImage.getHeight() / 2;
                g.drawImage(okImage, screenWidth / 2 - okImage.getWidth() / 2, okY, 20);
            }
        }

        // hits starts at 1, so the wave begins after 9 hits, at 10.
        if (hits % 10 == 0) {
            spawnPhase = false;
            waveActive = true;
        }

        if (showGo) {
            // Clearing showStart makes paint hold right from then on, walking the hero toward
            // levelClear.
            showStart = false;
        }

        if (showGo) {
            // Drawn with its top-left corner at (midX, 3h/4), where midX is w/2 from startLevel.
            g.drawImage(goImage, midX, screenHeight * 3 / 4, 20);
        }

        if (levelClear) {
            // Anchor 3 (HCENTER|VCENTER) centres the image.
            g.drawImage(levelClearImage, screenWidth / 2, screenHeight / 2 - readyImage.getHeight() / 2, 3);
            running = false;
        }

        if (showReady) {
            // The ready image takes priority over the pause image.
            g.drawImage(readyImage, screenWidth / 2, screenHeight / 2 - readyImage.getHeight() / 2, 3);
        } else if (paused) {
            g.drawImage(pauseImage, getWidth() / 2, getHeight() / 2, 3);
            running = false;
        }

        // Switching to MODE_GAME_OVER stops paint from routing here in that mode, so the
        // game-over image and ExitTask start once per game over.
        if (gameOver) {
            running = false;
            mode = MODE_GAME_OVER;
            g.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, 3);
            new Thread(new ExitTask(this)).start();
        }
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the frame is drawn before this
     * returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * The raw negative codes -5, -1, -2 and -7 select, move the banner selection and go back.
     * Number keys set direction or fire in game mode. Other modes hand the key to their screen,
     * and every handled press triggers a synchronous refresh.
     */
    protected final void keyPressed(int keyCode) {
        if (orientationOk) {
            if (mode == MODE_GAME) {
            	
                switch (keyCode) {
                    case -5: {
                        activateSelection();
                        break;
                    }
                    case -1: {
                        // Moving off the game row pauses, and landing on it resumes. The pause
                        // check runs before the wrap, so from 0 the value -1 pauses and then wraps
                        // to lastIndex.
                        selection--;
                        if (selection != gameIndex) {
                            running = false;
                            paused = true;
                        }
                        if (selection == gameIndex) {
                            running = true;
                            paused = false;
                        }
                        if (selection < firstIndex) {
                            selection = lastIndex;
                        }
                        break;
                    }
                    case -2: {
                        // Moving down wraps past lastIndex back to firstIndex, for example 2 to 3
                        // to 0.
                        selection++;
                        if (selection != gameIndex) {
                            running = false;
                            paused = true;
                        }
                        if (selection == gameIndex) {
                            running = true;
                            paused = false;
                        }
                        if (selection > lastIndex) {
                            selection = firstIndex;
                        }
                        break;
                    }
                    // The number keys are the ones pointerPressed feeds in. Each direction press
                    // clears the other three.
                    case Canvas.KEY_NUM8: {
                        up = false;
                        down = true;
                        left = false;
                        right = false;
                        break;
                    }
                    case Canvas.KEY_NUM2: {
                        up = true;
                        down = false;
                        left = false;
                        right = false;
                        break;
                    }
                    case -7: {
                        this.midlet.goBack();
                        break;
                    }
                    case Canvas.KEY_NUM4:{
                         left = true;
                         right = false;
                         up = false;
                        down = false;
                        break;
                    }
                    case Canvas.KEY_NUM6: {
                        right = true;
                        up = false;
                        down = false; 
                        left = false;
                        break;
                    }

                    case Canvas.KEY_NUM5: {
                        // Sets fire only; keyReleased does not clear it.
                        fire = true;
                        break;
                    }

                }

            } else if (mode == MODE_GAME_OVER) {
                this.gameOverScreen.handleKey(keyCode);
            } else {
                // Any mode other than game or game over is the ad.
                this.fullScreenAd.handleKey(keyCode);
            }
            this.refresh();
        }
    }

    /**
     * Releasing a number key clears only its own direction. Releasing 5 resumes a paused game.
     * This runs in every mode and orientation and only queues a repaint.
     */
    protected final void keyReleased(int keyCode) {
        switch (keyCode) {

            case Canvas.KEY_NUM6: {
                right = false;
                break;
            }
            case Canvas.KEY_NUM4: {
                left = false;
                break;
            }
            case Canvas.KEY_NUM2: {
                up = false;
                break;
            }
            case Canvas.KEY_NUM8: {
                down = false;
                break;
            }
            case Canvas.KEY_NUM5: {
                if (paused) {
                    paused = false;
                    running = true;
                }
                break;
            }

        }
        this.repaint();
    }

    /**
     * Pauses the game first so it stands still while the platform handles the store link. Failures
     * of platformRequest are ignored.
     */
    private void openAdLink() {
        paused = true;
        try {
            this.midlet.platformRequest(Assets.storeUrl);
        } catch (Exception e) {
        }
    }

    /**
     * orientationOk is true only when the new size matches the size captured at start.
     */
    protected final void sizeChanged(int w, int h) {
        if (w == ScreenSize.width && h == ScreenSize.height) {
            orientationOk = true;
        } else {
            orientationOk = false;
        }
    }

    /**
     * Tests the regions in order. The back icon comes first because its corner lies inside the
     * bottom band, then the bottom band, then the top band. Arrow and OK taps turn into keyPressed
     * calls, whose nested refresh is followed by one more.
     */
    protected final void pointerPressed(int x, int y) {
        if (orientationOk) {
            if (mode == MODE_GAME) {
                if (x > screenWidth - ImageLoader.backIcon.getWidth()
                        && y > screenHeight - ImageLoader.backIcon.getHeight()) {
                    running = false;
                    this.midlet.goBack();
                } else if (y >= screenHeight - 50 + hudOffset) {
                    System.out.println("Bottum ADS");
                    selection = gameIndex + 1;
                    activateSelection();
                } else if (y < 50 - hudOffset) {
                    System.out.println("top ADS");
                    selection = 0;
                    activateSelection();
                } else if (x < 3 * upArrowImage.getWidth()
                        && y > screenHeight - 50 + hudOffset - 4 * upArrowImage.getHeight()
                        && y < screenHeight - 50 + hudOffset - 3 * upArrowImage.getHeight()) {

                    this.keyPressed(Canvas.KEY_NUM2);
                } else if (x < 3 * leftArrowImage.getWidth()
                        && y > screenHeight - 50 + hudOffset - leftArrowImage.getHeight()
                        && y < screenHeight - 50 + hudOffset) {

                    this.keyPressed(Canvas.KEY_NUM4);
                } else if (x > screenWidth - 3 * leftArrowImage.getWidth()
                        && y > screenHeight - 50 + hudOffset - 4 * downArrowImage.getHeight()
                        && y < screenHeight - 50 + hudOffset - 3 * downArrowImage.getHeight()) {

                    this.keyPressed(Canvas.KEY_NUM8);
                } else if (x > screenWidth - 3 * leftArrowImage.getWidth()
                        && y > screenHeight - 50 + hudOffset - rightArrowImage.getHeight()
                        && y < screenHeight - 50 + hudOffset) {

                    this.keyPressed(Canvas.KEY_NUM6);
                } else if (x > screenWidth / 2 - okImage.getWidth() / 2
                        && x < screenWidth / 2 + okImage.getWidth() / 2
                        && y > screenHeight - 50 + hudOffset - okImage.getHeight()
                                - okImage.getHeight() / 2
                        && y < screenHeight - 50 + hudOffset
                                - okImage.getHeight() / 2) {

                    this.keyPressed(Canvas.KEY_NUM5);
                    // This keeps the selection on the game row after a tap on OK.
                    selection = gameIndex;
                }

                this.refresh();
            } else if (mode == MODE_GAME_OVER) {
                this.gameOverScreen.handlePointer(x, y);
            }
        }
    }

    /**
     * Releasing the pointer releases all five control keys, so whatever a tap pressed stops. In
     * game or game-over mode a release strictly inside the fixed 50 px margins also resumes a
     * paused game.
     */
    protected final void pointerReleased(int x, int y) {
        if (orientationOk) {
            if (mode == MODE_GAME || mode == MODE_GAME_OVER) {
                this.keyReleased(Canvas.KEY_NUM2);
                this.keyReleased(Canvas.KEY_NUM4);
                this.keyReleased(Canvas.KEY_NUM8);
                this.keyReleased(Canvas.KEY_NUM6);
                this.keyReleased(Canvas.KEY_NUM5);

                if (x > 0 && x < screenWidth && y > 50 && y < screenHeight - 50 && paused) {
                    paused = false;
                    running = true;
                }
            } else if (mode == MODE_AD) {
                this.fullScreenAd.handlePointer(x, y);
            }
        }
    }

    /**
     * Drags are ignored.
     */
    protected final void pointerDragged(int x, int y) {

    }

    /**
     * Either banner row opens the store link. The game row only pauses.
     */
    private void activateSelection() {
        if (selection == 0) {
            openAdLink();
        } else if (selection == gameIndex + 1) {
            openAdLink();
        } else {
            paused = true;
        }
    }

    /**
     * Moves one axis per call by 5 px, with priority right, left, down, up. If right and up are
     * both set, only x changes. Limits are applied later in paintGame.
     */
    public final void updatePosition() {
        if (right) {
            heroX += 5;
        } else if (left) {
            heroX -= 5;
        } else if (down) {
            heroY += 5;
        }

        else if (up) {
            heroY -= 5;
        }

    }
}
