/*
 * Draws the end-of-game screen with the score from GameCanvas.hits and handles its input. The back
 * key or the back icon starts a new game through the midlet, while the -5 key or a tap on the top
 * or bottom strip opens Assets.helpUrl.
 */
package pelrinia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameOverScreen
{
  private Font font;
  private int screenWidth;
  private int screenHeight;
  private GameCanvas game;
  private MainMidlet midlet;
  private int state = 1;

  public GameOverScreen(GameCanvas game, MainMidlet midlet)
  {
    screenHeight = ScreenSize.height;
    screenWidth = ScreenSize.width;
    font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    this.game = game;
    this.midlet = midlet;
  }

  final void drawScreen(Graphics g)
  {
    g.setFont(font);
    g.setColor(0, 0, 0);
    g.drawImage(GameCanvas.cloud, 0, 0, 20);
    g.drawString("Your Score is :", screenWidth / 2, screenHeight / 2 - font.getHeight(), 17);
    g.drawString(GameCanvas.hits+"", screenWidth / 2, screenHeight / 2, 17);
    g.drawString("Press Back to Play Again", screenWidth / 2, screenHeight - Assets.topIcon.getHeight() - 2 * font.getHeight(), 17);
    try
    {
      if (Assets.bottomIcon != null)
      {
        g.setColor(246, 234, 46);
        // The 2 px yellow rule sits just above the bottom icon, shifted by hudOffset. Any
        // exception while drawing it is ignored so the rest of the screen still shows.
        g.fillRect(0, screenHeight - Assets.bottomIcon.getHeight() - 2 + GameCanvas.hudOffset, screenWidth, 2);
      }
    }
    catch (Exception e)
    {
    }
  }

  protected final void handleKey(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      midlet.playAgain();
      return;
    case -6:
      return;
    case -5:
      // A failed platformRequest is swallowed and nothing else happens.
      try
      {
        game.midlet.platformRequest(Assets.helpUrl);
        return;
      }
      catch (Exception e)
      {
      }
      break;
    case -2:
      return;
    case -1:
      return;
    default:
      break;
    }
  }

  protected final void handlePointer(int x, int y)
  {
    if ((x > screenWidth - ImageLoader.backIcon.getWidth()) && (y > screenHeight - ImageLoader.backIcon.getHeight()))
    {
      midlet.playAgain();
      return;
    }
    // The two rectangles together cover the bottom strip of topIcon height except the back icon's
    // corner, which the first test has already taken.
    if (((x > 0) && (x < screenWidth) && (y > screenHeight - Assets.topIcon.getHeight()) && (y < screenHeight - ImageLoader.backIcon.getHeight()))
        || ((x > 0) && (x < screenWidth - ImageLoader.backIcon.getWidth()) && (y > screenHeight - Assets.topIcon.getHeight()) && (y < screenHeight)))
    {
      handleKey(-5);
      return;
    }
    if ((x > 0) && (x < screenWidth) && (y > 0) && (y < Assets.topIcon.getHeight()))
      handleKey(-5);
  }
}
