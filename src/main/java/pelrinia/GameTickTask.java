/*
 * Advances the game by one timer tick: it steps the counters for the level-clear, ready and firing
 * delays, animates the sprites, moves objects and asks the canvas to redraw.
 */
package pelrinia;

import java.util.TimerTask;

final class GameTickTask extends TimerTask
{
  private GameCanvas game;
  private int fireTicks = 0;
  private int readyTicks = 0;
  private int levelClearTicks = 0;

  public GameTickTask(GameCanvas game)
  {
    this.game = game;
  }

  public final void run()
  {
    if (game.rounds ==0)
      game.rounds++;
    if (game.rounds==30)
         game.rounds = 0;
    if (game.levelClear) {


      this.levelClearTicks += 1;
    }

    // Ten ticks after levelClear the stage advances, and reaching stage 5 ends the game and sets
    // score to 1, which stops startLevel below. A ready ad takes precedence and switches to ad
    // mode, even at game over.
    if (this.levelClearTicks == 10)

    {
      game.levelClear= false;
      levelClearTicks=0;
      GameCanvas.stage = GameCanvas.stage + 1;
      if (GameCanvas.stage==5)
      {
          GameCanvas.running = false;
          GameCanvas.gameOver = true;
          System.out.println("gameover"+GameCanvas.gameOver);
          GameCanvas.score = 1;
          GameCanvas.stage = 0;
      }
      if (FullScreenAd.adImage != null) {

        GameCanvas.running = false;
        GameCanvas.mode = GameCanvas.MODE_AD;

      }
      else if (GameCanvas.score != 1) {
        game.startLevel();
      }

    }
    // showReady holds the game stopped for 15 ticks, then resumes it.
    if (game.showReady)
    {
      GameCanvas.running = false;
      this.readyTicks += 1;
    }
    if (this.readyTicks == 15)
    {
      GameCanvas.running = true;
      game.showReady = false;
      this.readyTicks = 0;
    }
    if (game.fire) {
      this.fireTicks += 1;
    }
    // Shooting starts three ticks after fire is set.
    if (fireTicks == 3)
    {
      game.fire= false;
      game.shooting = true;
      this.fireTicks = 0;
    }
    if ((GameCanvas.right) || (GameCanvas.left) || (GameCanvas.down) || (GameCanvas.up))
      GameCanvas.hero.nextFrame();
    else {
      // Without a held direction the hero rests on frame 2.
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
