package pelrinia;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main menu canvas: Start Game, Help and Exit between the two banner bands. It also shows the
 * help screen, and loads the banners and corner button that every screen draws.
 */
public final class Assets extends Canvas
{
  static final int MENU = 0;
  static final int HELP = 1;
  private static final String[] ITEMS = { "Start Game", "Help", "Exit" };
  public static Image topIcon;
  public static Image bottomIcon;
  public static String helpUrl = "http://localhost/help";
  public static String storeUrl = "http://localhost/store";
  public static boolean controlsVisible;
  MainMidlet midlet;
  int currentScreen = MENU;
  int previousScreen = MENU;
  int scrollOffset;
  private int selected = 0;
  // Each item has a 30 px row, from itemsTop down; the selected one is framed.
  private int itemsTop;
  private SpriteText text;
  private HelpScreen help;

  public Assets(MainMidlet midlet)
  {
    this.midlet = midlet;
    setFullScreenMode(true);
    ScreenSize.width = getWidth();
    ScreenSize.height = getHeight();
    // The same rule as GameCanvas's hudOffset: the bands shrink by 15 px up to 320 px tall.
    scrollOffset = ScreenSize.height <= 320 ? 15 : 0;
    itemsTop = ScreenSize.height / 2 - 45;
    controlsVisible = hasPointerEvents();
    try
    {
      topIcon = ImageLoader.scale(Image.createImage("/res/banner/top.png"), ScreenSize.width, 50);
      bottomIcon = ImageLoader.scale(Image.createImage("/res/banner/bottom.png"), ScreenSize.width, 50);
      ImageLoader.backIcon = Image.createImage("/res/back.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    text = new SpriteText();
    help = new HelpScreen(this);
    // Nothing else repaints this canvas; the help text scrolls a step on each draw.
    new Timer().schedule(new ViewRepaintTask(this), 100, 100);
  }

  protected final void paint(Graphics g)
  {
    g.setColor(25, 25, 25);
    g.fillRect(0, 0, ScreenSize.width, ScreenSize.height);
    g.drawImage(topIcon, 0, 50 - scrollOffset, Graphics.BOTTOM | Graphics.LEFT);
    g.drawImage(bottomIcon, 0, ScreenSize.height - 50 + scrollOffset, Graphics.TOP | Graphics.LEFT);
    if (currentScreen == HELP)
    {
      help.drawScreen(g);
      return;
    }
    g.setColor(246, 234, 46);
    g.drawRect(ScreenSize.width / 4, itemsTop + 30 * selected + 4, ScreenSize.width / 2, 22);
    for (int i = 0; i < ITEMS.length; i++)
      text.drawText(g, ITEMS[i], ScreenSize.width / 2, itemsTop + 30 * i + 7, 1, 1);
  }

  protected final void keyPressed(int keyCode)
  {
    if (currentScreen == HELP)
      help.handleKey(keyCode);
    else if (keyCode == -1)
      selected = (selected + ITEMS.length - 1) % ITEMS.length;
    else if (keyCode == -2)
      selected = (selected + 1) % ITEMS.length;
    else if (keyCode == -5)
      activate(selected);
  }

  protected final void pointerPressed(int x, int y)
  {
    if (currentScreen == HELP)
      help.handlePointer(x, y);
    else if ((y >= itemsTop) && (y < itemsTop + 30 * ITEMS.length))
      activate((y - itemsTop) / 30);
  }

  private void activate(int item)
  {
    selected = item;
    if (item == 0)
      midlet.playAgain();
    else if (item == 1)
    {
      previousScreen = currentScreen;
      currentScreen = HELP;
    }
    else
    {
      midlet.destroyApp(true);
      midlet.notifyDestroyed();
    }
  }
}
