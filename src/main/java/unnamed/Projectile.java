package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import pelrinia.GameCanvas;
import pelrinia.ScreenSize;

/**
 * A projectile that flies in from the right: sprite is the body the hero's shot hits, hitSprite
 * the part that hurts the hero. frames is the body's frame sequence, applied on each draw.
 */
public final class Projectile
{
  private static Random random = new Random();
  public Sprite sprite;
  public Sprite hitSprite;
  public int[] frames;
  private int x;
  private int y;

  public final void setFrameSize(int width, int height)
  {
    sprite = new Sprite(GameCanvas.actor, width, height);
  }

  public final void setSize(int width, int height)
  {
    hitSprite = new Sprite(GameCanvas.bulletImage, width, height);
  }

  public final void reset()
  {
    frames = new int[] { 1 };
  }

  /**
   * Off the right edge, at a height inside the band the hero can reach, above the bottom band.
   */
  public final void launch()
  {
    int top = ScreenSize.height / 2 + ScreenSize.height / 20;
    int bottom = ScreenSize.height - 50 + GameCanvas.hudOffset - sprite.getHeight();
    x = ScreenSize.width + random.nextInt(ScreenSize.width);
    y = top + random.nextInt(bottom - top);
  }

  public final void draw(Graphics g)
  {
    x -= 4;
    if (x < -sprite.getWidth())
      launch();
    sprite.setFrameSequence(frames);
    sprite.setPosition(x, y);
    sprite.paint(g);
    hitSprite.setPosition(x, y + (sprite.getHeight() - hitSprite.getHeight()) / 2);
    hitSprite.paint(g);
  }
}
