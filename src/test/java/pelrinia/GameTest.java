/*
 * Drives the real game canvas in the headless harness on a 236×320 screen, calling its key and
 * pointer handlers directly and reading or forcing private state by reflection. Each test starts
 * with playLevel, which goes through playAgain to reset score and stage to 0. The tests then poll
 * with waitFor until the state they expect appears. chase steers the hero in a loop to line it up
 * with a moving sprite while firing. The static game fields, such as stage, hits, score and mode,
 * are shared by every test in the class.
 */
package pelrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Projectile;

/**
 * The game on a screen 236 px wide, not a multiple of the hero's 5 px step.
 */
public class GameTest extends MidletHarness
{
  private static final int W = 236;
  /**
   * At 320 px tall the bands shrink by 15 px, so the top banner ends at y = 50 - 15 = 35 and the
   * bottom one starts at 320 - 50 + 15 = 285.
   */
  private static final int H = 320;

  @BeforeClass
  public static void startMidlet()
  {
    // The emulator gets this size before the MIDlet starts, so the menu canvas stores 236×320 in
    // ScreenSize before the game canvas is built.
    start(W, H);
  }

  private static void playLevel()
  {
    midlet.playAgain();
    waitFor(() -> current() == game);
    // playAgain runs startLevel before showGameScreen, so the ready banner is expected to be up as
    // soon as the game canvas is current.
    assertTrue(game.showReady);
    waitFor(() -> GameCanvas.running && !game.showReady);
  }

  private static int heroHP()
  {
    return ((Integer)field(game, "heroHP")).intValue();
  }

  private static void waitForPause()
  {
    // A pause is recognised only when both flags agree: paused is set and running is cleared.
    waitFor(() -> GameCanvas.paused && !GameCanvas.running);
  }

  /** Steers the hero with 2 and 8 until its top is offset below the target's, firing with 5. */
  private static void chase(Sprite target, int offset, BooleanSupplier done)
  {
    // The limit is 60 s, twice waitFor's 30 s, because lining up with a moving target can take
    // many passes.
    long end = System.currentTimeMillis() + 60000;
    while (!done.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // dy is how far the hero's top must move to sit offset px below the target's top; a positive
      // value means down.
      int dy = target.getY() + offset - GameCanvas.hero.getY();
      // The key for the opposite direction is released first, so the two are never held together.
      game.keyReleased(dy > 0 ? Canvas.KEY_NUM2 : Canvas.KEY_NUM8);
      // Beyond 4 px the key toward the target is held; within 4 px it is released as well, so the
      // hero stops close to the line. For example, dy = 12 holds 8 and dy = 3 releases both keys.
      if (Math.abs(dy) > 4)
        game.keyPressed(dy > 0 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2);
      else
        game.keyReleased(dy > 0 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2);
      // 5 is pressed again only once both fire and shooting are clear.
      if (!game.fire && !game.shooting)
        game.keyPressed(Canvas.KEY_NUM5);
      sleep(30);
    }
    // Both direction keys are released at the end, so the hero does not keep moving into the
    // test's next step.
    game.keyReleased(Canvas.KEY_NUM2);
    game.keyReleased(Canvas.KEY_NUM8);
  }

  @Test
  public void aLevelShowsReadyThenTheHeroMovesAndFires()
  {
    playLevel();
    int y = GameCanvas.hero.getY();
    game.keyPressed(Canvas.KEY_NUM8);
    waitFor(() -> GameCanvas.hero.getY() > y);
    game.keyReleased(Canvas.KEY_NUM8);
    int x = GameCanvas.hero.getX();
    // A press at (226, 275), near the right edge, is expected to move the hero right, and its
    // release to clear right.
    game.pointerPressed(W - 10, H - 45);
    waitFor(() -> GameCanvas.hero.getX() > x);
    game.pointerReleased(W - 10, H - 45);
    assertFalse(GameCanvas.right);
    // A press at (118, 265) is expected to set fire at once, with shooting following.
    game.pointerPressed(W / 2, H - 55);
    assertTrue(game.fire);
    waitFor(() -> game.shooting);
  }

  @Test
  public void projectilesHurtTheHeroAndShotsOnThemCountUpToTheEnemyWave()
  {
    playLevel();
    Projectile[] projectiles = (Projectile[])field(game, "projectiles");
    int hp = heroHP();
    // chase also stops once fire is set, so it is repeated until a hit point is lost, aiming the
    // hero 15 px above the harmful part's top.
    while (heroHP() == hp)
      chase(projectiles[0].hitSprite, -15, () -> heroHP() < hp || game.fire);
    // Then the hero tracks the second projectile's body, 25 px lower, firing until the wave
    // starts; by then at least 10 hits are expected.
    chase(projectiles[1].sprite, 25, () -> ((Boolean)field(game, "waveActive")).booleanValue());
    assertTrue(GameCanvas.hits >= 10);
    assertFalse(((Boolean)field(game, "spawnPhase")).booleanValue());
  }

  @Test
  public void theEnemySlidesInPatrolsFiresAndOnceShotDownTheHeroWalksToTheNextStage()
  {
    playLevel();
    // Ten hits are set directly, so the enemy wave comes without a round of shooting projectiles.
    GameCanvas.hits = 10;
    Sprite enemyBullet = (Sprite)field(game, "enemyBulletSprite");
    waitFor(() -> enemyBullet.isVisible());
    // The enemy is expected centred on the three-quarter line: 236 * 3 / 4 = 177, minus half its
    // width.
    assertEquals(W * 3 / 4 - game.enemySprite.getWidth() / 2, game.enemySprite.getX());
    int y = game.enemySprite.getY();
    int bulletX = enemyBullet.getX();
    // Both the enemy's y and its bullet's x must change, to show that it moves and fires.
    waitFor(() -> game.enemySprite.getY() != y && enemyBullet.getX() != bulletX);
    BooleanSupplier showGo = () -> ((Boolean)field(game, "showGo")).booleanValue();
    setField(game, "enemyHP", Integer.valueOf(1));
    // With one hit point left, one shot defeats it; the loop ends when its HP is back above 1 or
    // go shows, and the assert requires the first.
    chase(game.enemySprite, 0, () -> ((Integer)field(game, "enemyHP")).intValue() > 1 || showGo.getAsBoolean());
    assertFalse("one defeat ended the wave", showGo.getAsBoolean());
    // With rounds at 4, the next defeat is expected to raise showGo.
    game.rounds = 4;
    setField(game, "enemyHP", Integer.valueOf(1));
    chase(game.enemySprite, 0, showGo);
    // After go, the hero is expected to walk right on its own until the level clears and stage
    // reaches 1.
    int x = GameCanvas.hero.getX();
    waitFor(() -> GameCanvas.hero.getX() > x);
    waitFor(() -> game.levelClear);
    waitFor(() -> GameCanvas.stage == 1);
    // After the clear, either the next ready banner or the full-screen ad may be showing.
    assertTrue(game.showReady || (GameCanvas.mode == GameCanvas.MODE_AD));
  }

  @Test
  public void losingAllHitPointsShowsTheScoreWhereSelectOpensHelpAndBackPlaysAgain()
  {
    playLevel();
    // Forcing heroHP to 0 is expected to end the game in MODE_GAME_OVER.
    setField(game, "heroHP", Integer.valueOf(0));
    waitFor(() -> GameCanvas.mode == GameCanvas.MODE_GAME_OVER);
    assertFalse(GameCanvas.running);
    // On the game-over screen, -5 is expected to open the help link and -7 to start a running game
    // again.
    game.keyPressed(-5);
    waitForOpened(Assets.helpUrl);
    game.keyPressed(-7);
    assertEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
    waitFor(() -> GameCanvas.running && !game.showReady);
  }

  @Test
  public void theFifthClearEndsTheGameAndPlayingAgainStartsFromTheFirstStage()
  {
    playLevel();
    GameCanvas.stage = 4;
    // Stage 4 with heroX at W stands for reaching the end of the fifth stage, which leaves score
    // 1.
    setField(game, "heroX", Integer.valueOf(W));
    waitFor(() -> GameCanvas.mode == GameCanvas.MODE_GAME_OVER);
    assertEquals(1, GameCanvas.score);
    // On the game-over screen, the same corner tap that leaves a running game is expected to play
    // again from stage 0.
    game.pointerPressed(W - 1, H - 1);
    assertEquals(0, GameCanvas.score);
    assertEquals(0, GameCanvas.stage);
    assertTrue(game.showReady);
  }

  @Test
  public void selectTheBannerRowsTheFiveKeyATapAndHidingPauseAndResume()
  {
    playLevel();
    // -5 pauses and releasing 5 resumes; -1 pauses and -2 resumes; a tap mid-screen resumes;
    // hideNotify pauses.
    game.keyPressed(-5);
    waitForPause();
    game.keyReleased(Canvas.KEY_NUM5);
    assertTrue(GameCanvas.running);
    game.keyPressed(-1);
    waitForPause();
    game.keyPressed(-2);
    assertTrue(GameCanvas.running);
    game.keyPressed(-5);
    waitForPause();
    game.pointerReleased(W / 2, H / 2);
    assertTrue(GameCanvas.running);
    game.hideNotify();
    waitForPause();
  }

  @Test
  public void theBannerRowsOpenTheStoreLink()
  {
    playLevel();
    // y = 10 lies inside the top banner, which ends at y = 35, and the tap is expected to open the
    // store link.
    game.pointerPressed(W / 2, 10);
    waitForOpened(Assets.storeUrl);
    // Keys reach the same link: -2 twice, then -5.
    game.keyPressed(-2);
    game.keyPressed(-2);
    game.keyPressed(-5);
    waitForOpened(Assets.storeUrl);
    game.keyPressed(-1);
  }

  @Test
  public void backOrTheCornerButtonLeavesTheGameForTheMenu()
  {
    playLevel();
    // Both -7 and a tap on the bottom-right corner are expected to show the menu and leave the
    // game paused.
    game.keyPressed(-7);
    waitFor(() -> current() == menu);
    waitForPause();
    playLevel();
    game.pointerPressed(W - 1, H - 1);
    waitFor(() -> current() == menu);
    waitForPause();
  }

  @Test
  public void theFullScreenAdAfterALevelClearOpensOrClosesToThePausedGame()
  {
    FullScreenAd ad = (FullScreenAd)field(game, "fullScreenAd");
    playLevel();
    // The clear is forced only after an ad image has arrived.
    waitFor(() -> FullScreenAd.adImage != null);
    setField(game, "heroX", Integer.valueOf(W));
    waitFor(() -> GameCanvas.mode == GameCanvas.MODE_AD);
    game.keyPressed(-2);
    assertEquals(Integer.valueOf(2), field(ad, "state"));
    game.keyPressed(-1);
    game.keyPressed(-5);
    waitForOpened("http://localhost/ad/");
    assertEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
    // After the ad, the game is back in MODE_GAME but paused, and releasing 5 resumes it.
    waitForPause();
    game.keyReleased(Canvas.KEY_NUM5);
    assertFalse(GameCanvas.paused);

    playLevel();
    waitFor(() -> FullScreenAd.adImage != null);
    setField(game, "heroX", Integer.valueOf(W));
    waitFor(() -> GameCanvas.mode == GameCanvas.MODE_AD);
    // The close icon sits at the left edge, above the ad, and reaches into the top banner row.
    game.pointerPressed(25, 40);
    game.pointerReleased(25, 40);
    // After a second, nothing is expected to be opened: the close tap drops the ad image and
    // returns to the paused game.
    sleep(1000);
    assertTrue(opened.isEmpty());
    assertEquals(GameCanvas.MODE_GAME, GameCanvas.mode);
    assertEquals(null, FullScreenAd.adImage);
    waitForPause();
  }

  @Test
  public void aChangedScreenSizeStopsTheGameAndItsKeysUntilTheSizeIsBack()
  {
    playLevel();
    // Swapping width and height is expected to stop the game and make it ignore movement keys
    // until the original size returns.
    game.sizeChanged(H, W);
    game.keyPressed(Canvas.KEY_NUM6);
    assertFalse(GameCanvas.right);
    waitFor(() -> !GameCanvas.running);
    game.sizeChanged(W, H);
    game.keyPressed(Canvas.KEY_NUM6);
    assertTrue(GameCanvas.right);
    game.keyReleased(Canvas.KEY_NUM6);
  }
}
