/*
 * Draws a string with a bitmap font, one 6x8 sprite frame per character, centred horizontally on x
 * and placed 4 px below y.
 */
package pelrinia;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class SpriteText
{
  private int textX;
  private int textY;
  private static Image fontImage;
  private Sprite glyphSprite;
  private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz~!#$%^*()~_+-\\|{}[]:;\"\"<>&,./?=@ 0123456789'";

  public SpriteText()
  {
    try
    {
      fontImage = Image.createImage("/res/Text.png");
    }
    catch (Exception e)
    {
    }
    glyphSprite = new Sprite(fontImage, 6, 8);
  }

  public final void drawText(Graphics g, String text, int x, int y, int scaleX, int scaleY)
  {
    // anchor and alignment are fixed locals, so only the y + 4 and centred branches run: "SCORE"
    // drawn at x = 100 starts at x = 85.
    int anchor = 6;
    int alignment = 5;
    if (anchor == 1)
      textY = y;
    else if (anchor == 2)
      textY = y + 8;
    else if (anchor == 6)
      textY = y + 4;
    if (alignment == 3)
      textX = x;
    else if (alignment == 4)
      textX = x - text.length() * 6;
    else if (alignment == 5)
      textX = x - text.length() * 6 / 2;
    // Each glyph is one 6x8 frame of the font sprite, indexed by its position in the charset.
    for (int i = 0; i < text.length(); i++)
    {
      int c = text.charAt(i);
      // A duplicated character maps to its first position. A character missing from charset gives
      // -1, which setFrame rejects with an IndexOutOfBoundsException.
      int charIndex = charset.indexOf(c);
      glyphSprite.setRefPixelPosition(textX + i * 6, textY);
      glyphSprite.setFrame(charIndex);
      glyphSprite.paint(g);
    }
  }
}
