/*
 * Checks the menu canvas on a 240×320 screen: its art, choices by key and tap, the help screen and
 * exit. The tests run in name order because each one leaves the menu where the next one starts,
 * and exit must come last.
 */
package pelrinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends MidletHarness
{
  // Rows of the three items on a 320 px tall screen: Start Game, Help, Exit.
  private static final int START_ROW = 130;
  /**
   * itemsTop is 320 / 2 - 45 = 115 with 30 px per row, so (130 - 115) / 30 = 0, (160 - 115) / 30 =
   * 1 and (190 - 115) / 30 = 2.
   */
  private static final int HELP_ROW = 160;
  private static final int EXIT_ROW = 190;

  @BeforeClass
  public static void startMidlet()
  {
    start(240, 320);
  }

  @Test
  public void a_startShowsTheMenuWithItsArt()
  {
    assertSame(menu, current());
    assertEquals(Assets.MENU, menu.currentScreen);
    menu.paint(Image.createImage(240, 320).getGraphics());
  }

  @Test
  public void b_menuKeysAndTapsChooseItems()
  {
    // -2 moves the selection to Help, -5 activates it, and -7 is expected to return from help.
    menu.keyPressed(-2);
    menu.keyPressed(-5);
    assertEquals(Assets.HELP, menu.currentScreen);
    menu.keyPressed(-7);
    assertEquals(Assets.MENU, menu.currentScreen);
    menu.pointerPressed(120, START_ROW);
    waitFor(() -> current() == game);
    assertTrue(game.showReady);
    midlet.goBack();
    waitFor(() -> current() == menu);
  }

  @Test
  public void c_helpShowsWrappedTextAndGoesBackOrOpensTheHelpLink()
  {
    menu.pointerPressed(120, HELP_ROW);
    assertEquals(Assets.HELP, menu.currentScreen);
    menu.paint(Image.createImage(240, 320).getGraphics());
    // On a short screen the text scrolls up, and starts again once it has passed the header.
    HelpScreen help = (HelpScreen)field(menu, "help");
    help.screenHeight = 160;
    int[] scrollY = { 0 };
    // The assignment stores the new scrollY after the comparison, so the wait ends only when
    // scrollY falls below its last reading, that is, when the scroll restarts.
    waitFor(() -> scrollY[0] > (scrollY[0] = ((Integer)field(help, "scrollY")).intValue()));
    help.screenHeight = 320;
    menu.keyPressed(-5);
    waitForOpened(Assets.helpUrl);
    menu.pointerPressed(120, 10);
    waitForOpened(Assets.helpUrl);
    // The corner tap is expected to return from help to the menu.
    menu.pointerPressed(239, 319);
    assertEquals(Assets.MENU, menu.currentScreen);
  }

  @Test
  public void textIsWrappedToTheWidthAndBrokenAtEachBang()
  {
    Font font = Font.getDefaultFont();
    String[] lines = TextWrapper.wrap("one two three!four  five!", font, font.stringWidth("one two"));
    assertArrayEquals(new String[] { "one two", "three", "four five" }, lines);
  }

  @Test
  public void z_exitEndsTheMidlet()
  {
    // Exit calls destroyApp and notifyDestroyed, after which the emulator stops reporting this
    // MIDlet as current.
    menu.pointerPressed(120, EXIT_ROW);
    waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
  }
}
