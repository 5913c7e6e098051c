package pelrinia;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMidlet extends MIDlet
{
  private Assets menu;
  private GameCanvas game;

  protected void startApp()
  {
    // The menu canvas fills ScreenSize, which every other screen reads when it is built.
    if (menu == null)
    {
      menu = new Assets(this);
      game = new GameCanvas(this);
    }
    Display.getDisplay(this).setCurrent(menu);
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
  }

  final void showGameScreen()
  {
    // This host hides a screen that is shown again, and hiding the game pauses it.
    if (Display.getDisplay(this).getCurrent() != game)
      Display.getDisplay(this).setCurrent(game);
  }

  final void goBack()
  {
    Display.getDisplay(this).setCurrent(menu);
  }

  /**
   * A new game from the first stage: the fifth clear leaves score 1, which blocks every later
   * startLevel, and a game over by hit points leaves the stage counter standing.
   */
  final void playAgain()
  {
    GameCanvas.score = 0;
    GameCanvas.stage = 0;
    game.startLevel();
    showGameScreen();
  }
}
