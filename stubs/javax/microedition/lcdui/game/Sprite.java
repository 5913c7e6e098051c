package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Host stand-in for MIDP's Sprite, with only what the game calls. MicroEmulator's own Sprite finds
 * a frame's place in the image wrongly in pixel-level collidesWith and throws for any frame past
 * the first of a one-row strip. This class stands ahead of the emulator jar on the class path when
 * the game is started and in the tests; it is not packed into the suite jar.
 */
public class Sprite extends Layer
{
  private Image image;
  private int columns;
  private int[] sequence;
  private int index;

  public Sprite(Image image, int frameWidth, int frameHeight)
  {
    super(0, 0, frameWidth, frameHeight, true);
    this.image = image;
    columns = image.getWidth() / frameWidth;
    sequence = new int[columns * (image.getHeight() / frameHeight)];
    for (int i = 0; i < sequence.length; i++)
      sequence[i] = i;
  }

  public void setFrameSequence(int[] frames)
  {
    sequence = new int[frames.length];
    System.arraycopy(frames, 0, sequence, 0, frames.length);
    index = 0;
  }

  public void setFrame(int frame)
  {
    if ((frame < 0) || (frame >= sequence.length))
      throw new IndexOutOfBoundsException();
    index = frame;
  }

  public void nextFrame()
  {
    index = (index + 1) % sequence.length;
  }

  /** The reference pixel is the top-left corner. */
  public void setRefPixelPosition(int x, int y)
  {
    setPosition(x, y);
  }

  public void paint(Graphics g)
  {
    if (isVisible())
      g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Visible sprites whose bounds overlap collide; at pixel level, only where both current frames
   * have an opaque pixel.
   */
  public final boolean collidesWith(Sprite other, boolean pixelLevel)
  {
    if (!isVisible() || !other.isVisible())
      return false;
    int left = Math.max(getX(), other.getX());
    int top = Math.max(getY(), other.getY());
    int width = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
    int height = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
    if ((width <= 0) || (height <= 0))
      return false;
    if (!pixelLevel)
      return true;
    int[] mine = pixels(left, top, width, height);
    int[] theirs = other.pixels(left, top, width, height);
    for (int i = 0; i < mine.length; i++)
      if (((mine[i] >>> 24) != 0) && ((theirs[i] >>> 24) != 0))
        return true;
    return false;
  }

  private int frameX()
  {
    return (sequence[index] % columns) * getWidth();
  }

  private int frameY()
  {
    return (sequence[index] / columns) * getHeight();
  }

  private int[] pixels(int x, int y, int width, int height)
  {
    int[] rgb = new int[width * height];
    image.getRGB(rgb, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
    return rgb;
  }
}
