/*
 * Shows a help text that scrolls upward between a header band and a footer band, both shifted by
 * the owner's scrollOffset. Its input either sends the user back to the owner's previous screen or
 * opens Assets.helpUrl. Only scrollY carries over between draws; the wrapped lines and the draw
 * position are rebuilt each time.
 */
package pelrinia;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen
{
  private String helpText = "How to use application : !1. Launch application by clicking the app ico n. ! 2. Select start game to  begin. ! 3. Press 2,8,4,6 key or touch the screen controls to  move. ! 4.Press 5 or touch ok button to fire. !";
  private Assets owner;
  int screenHeight = ScreenSize.height;
  private int screenWidth = ScreenSize.width;
  private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private String[] lines;
  private int textY;
  private int lineIndex;
  private int scrollY = 0;

  public HelpScreen(Assets owner)
  {
    this.owner = owner;
  }

  final void drawScreen(Graphics g)
  {
    this.lines = TextWrapper.wrap(this.helpText, this.font, this.screenWidth);
    this.textY = 55;
    this.lineIndex = 0;
    g.setFont(this.font);
    g.setColor(255, 255, 255);
    // The clip keeps the text between the two 55 px bands: with a 320 px screen and scrollOffset 0
    // it covers rows 55 to 265.
    g.setClip(0, 55 - this.owner.scrollOffset, this.screenWidth, this.screenHeight - 2 * (55 - this.owner.scrollOffset));
    while (this.lineIndex < this.lines.length)
    {
      g.drawString(this.lines[this.lineIndex], 2, this.textY - this.scrollY, 0);
      this.textY += this.font.getHeight();
      this.lineIndex += 1;
    }
    // While the text runs past the footer, scrollY grows by 5 px each draw, and starts again at 0
    // once the last line has passed above the header.
    if (this.textY > this.screenHeight - 50 + this.owner.scrollOffset)
    {
      this.scrollY += 5;
      if (this.textY - this.scrollY < 55 - this.owner.scrollOffset)
        this.scrollY = 0;
    }
    // The clip is reset to the full screen so the bands and the back icon are not cut off.
    g.setClip(0, 0, this.screenWidth, this.screenHeight);
    try
    {
      if (Assets.topIcon != null)
      {
        g.setColor(246, 234, 46);
        // The header rule sits at row 50 and the footer rule 2 px above row screenHeight - 50,
        // each shifted by scrollOffset.
        g.fillRect(0, 50 - this.owner.scrollOffset, this.screenWidth, 2);
      }
      if (Assets.bottomIcon != null)
      {
        g.setColor(0, 0, 0);
        g.fillRect(0, this.screenHeight - 50 + this.owner.scrollOffset - 2, this.screenWidth, 2);
      }
    }
    catch (Exception e)
    {
    }
    g.drawImage(ImageLoader.backIcon, this.screenWidth - ImageLoader.backIcon.getWidth(), this.screenHeight - ImageLoader.backIcon.getHeight(), 20);
  }

  protected final void handleKey(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      // Back restores whichever screen the owner recorded as previous.
      this.owner.currentScreen = this.owner.previousScreen;
      return;
    case -6:
      return;
    case -5:
      try
      {
        this.owner.midlet.platformRequest(Assets.helpUrl);
        return;
      }
      catch (Exception e)
      {
        System.out.println("Add");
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
    // Taps are tested in order: first the bottom 50 px strip outside the back icon's corner, then
    // the top 50 px strip, both of which open the help link, then the corner itself, which goes
    // back.
    if (((x > 0) && (x < this.screenWidth) && (y > this.screenHeight - 50) && (y < this.screenHeight - ImageLoader.backIcon.getHeight()))
        || ((x > 0) && (x < this.screenWidth - ImageLoader.backIcon.getWidth()) && (y > this.screenHeight - 50) && (y < this.screenHeight)))
    {
      handleKey(-5);
      return;
    }
    if ((x > 0) && (x < this.screenWidth) && (y > 0) && (y < 50))
    {
      handleKey(-5);
      return;
    }
    if ((x > this.screenWidth - ImageLoader.backIcon.getWidth()) && (y > this.screenHeight - ImageLoader.backIcon.getHeight()))
      this.owner.currentScreen = this.owner.previousScreen;
  }
}
