/*
 * Breaks text into display lines: each '!'-ended segment is wrapped word by word, greedily,
 * against the font's pixel width, and the lines are collected in order.
 */
package pelrinia;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper
{
  /**
   * Splits text into lines that fit width in font. A '!' ends a line; words are split at spaces.
   */
  public static String[] wrap(String text, Font font, int width)
  {
    Vector lines = new Vector();
    int start = 0;
    while (start < text.length())
    {
      int end = text.indexOf('!', start);
      if (end < 0)
        end = text.length();
      String line = "";
      int i = start;
      while (i < end)
      {
        int space = text.indexOf(' ', i);
        if ((space < 0) || (space > end))
          space = end;
        String word = text.substring(i, space);
        i = space + 1;
        // Runs of spaces give empty words, which are skipped, so "four  five" becomes "four five".
        if (word.length() == 0)
          continue;
        // The first word of a line is always taken, so a word wider than width still gets a line
        // of its own.
        if (line.length() == 0)
          line = word;
        else if (font.stringWidth(line + " " + word) > width)
        {
          lines.addElement(line);
          line = word;
        }
        else
          line = line + " " + word;
      }
      // An empty segment, as between "!!" or after a final '!', adds no blank line.
      if (line.length() > 0)
        lines.addElement(line);
      start = end + 1;
    }
    String[] result = new String[lines.size()];
    lines.copyInto(result);
    return result;
  }
}
