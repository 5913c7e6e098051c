package pelrinia;

import java.util.TimerTask;

final class GameTickTask extends TimerTask
{
  private GameCanvas game;
  private int fadeTicks = 0;
  private int pauseTicks = 0;
  private int gameOverTicks = 0;

  public GameTickTask(GameCanvas game)
  {
    this.game = game;
  }

  public final void run()
  {
    // rounds is moved off 0 here and wrapped back to 0 once it reaches 30.
    if (game.rounds ==0)
      game.rounds++;
    if (game.rounds==30)
         game.rounds = 0;
    if (game.levelClear) {


      this.gameOverTicks += 1;
    }

    // Ten ticks after a level clear, the stage advances. The fifth clear ends the game, and score
    // 1 then blocks startLevel.
    if (this.gameOverTicks == 10)

    {
      game.levelClear= false;
      gameOverTicks=0;
      GameCanvas.MODE_BOOT = GameCanvas.MODE_BOOT + 1;
      if (GameCanvas.MODE_BOOT==5)
      {
          GameCanvas.running = false;
          GameCanvas.gameOver = true;
          System.out.println("gameover"+GameCanvas.gameOver);
          GameCanvas.score = 1;
          GameCanvas.MODE_BOOT = 0;
      }
      // A loaded ad is shown instead of starting the next level.
      if (FullScreenAd.adImage != null) {

        GameCanvas.running = false;
        GameCanvas.mode = GameCanvas.MODE_OPTIONS;

      }
      else if (GameCanvas.score != 1) {
        game.startLevel();
      }

    }
    // showReady holds the game paused for 15 ticks.
    if (game.showReady)
    {
      GameCanvas.running = false;
      this.pauseTicks += 1;
    }
    if (this.pauseTicks == 15)
    {
      GameCanvas.running = true;
      game.showReady = false;
      this.pauseTicks = 0;
    }
    // A fire request turns into shooting after 3 ticks.
    if (game.fire) {
      this.fadeTicks += 1;
    }
    if (fadeTicks == 3)
    {
      game.fire= false;
      game.shooting = true;
      this.fadeTicks = 0;
    }
    if ((GameCanvas.right) || (GameCanvas.left) || (GameCanvas.down) || (GameCanvas.up))
      GameCanvas.hero.nextFrame();
    else {
      // Frame 2 is the idle pose while no direction is held.
      GameCanvas.hero.setFrame(2);
    }
    game.firingHero.nextFrame();
    GameCanvas.bombSprite.nextFrame();
    GameCanvas.shotSprite.nextFrame();
    game.evilSprite.nextFrame();
    game.enemySprite.nextFrame();
    game.enemyDeadSprite.nextFrame();
    game.updatePosition();
    game.refresh();
  }
}
