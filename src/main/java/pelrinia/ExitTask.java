package pelrinia;

/**
 * Started once per game over: repaints the canvas, which then shows the game-over screen.
 */
final class ExitTask implements Runnable
{
  private GameCanvas game;

  ExitTask(GameCanvas game)
  {
    this.game = game;
  }

  public final void run()
  {
    game.refresh();
  }
}
