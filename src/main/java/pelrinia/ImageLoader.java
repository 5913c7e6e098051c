package pelrinia;

import javax.microedition.lcdui.Image;

public final class ImageLoader
{
  /** The bottom-right corner button, loaded by the menu canvas before any screen paints. */
  public static Image backIcon;

  /**
   * Nearest-neighbour scaling that keeps alpha. A width or height of 0 throws.
   */
  public static Image scale(Image src, int width, int height)
  {
    int srcWidth = src.getWidth();
    int srcHeight = src.getHeight();
    int[] srcPixels = new int[srcWidth * srcHeight];
    src.getRGB(srcPixels, 0, srcWidth, 0, 0, srcWidth, srcHeight);
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++)
        pixels[y * width + x] = srcPixels[(y * srcHeight / height) * srcWidth + x * srcWidth / width];
    return Image.createRGBImage(pixels, width, height, true);
  }
}
