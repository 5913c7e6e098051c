package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import pelrinia.GameCanvas;
import pelrinia.ScreenSize;

/**
 * The level's background: the sky, and the road along the bottom half, which scrolls left while
 * the game runs.
 */
public final class Backdrop
{
  private Image sky;
  private Image road;
  private int roadX;
  private boolean scrolling;

  public final void init()
  {
    sky = GameCanvas.cloud;
    road = GameCanvas.road;
  }

  public final void reset()
  {
    roadX = 0;
    scrolling = false;
  }

  public final void scroll()
  {
    scrolling = true;
  }

  public final void draw(Graphics g)
  {
    if (scrolling && GameCanvas.running)
      roadX = (roadX - 5) % road.getWidth();
    g.drawImage(sky, 0, 0, Graphics.TOP | Graphics.LEFT);
    // A second copy follows the first, so no gap shows while it wraps.
    g.drawImage(road, roadX, ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT);
    g.drawImage(road, roadX + road.getWidth(), ScreenSize.height / 2, Graphics.TOP | Graphics.LEFT);
  }
}
