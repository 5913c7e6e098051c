package pelrinia;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MainMidlet headless in MicroEmulator, with the Sprite stand-in ahead of the
 * emulator's on the class path. Each test class runs in a JVM of its own.
 */
abstract class MidletHarness
{
  static MainMidlet midlet;
  static Assets menu;
  static GameCanvas game;
  /** What the MIDlet asked the host to open. */
  static final Vector opened = new Vector();

  static void start(int width, int height)
  {
    Message.addListener(new MessageListener()
    {
      public void showMessage(int level, String title, String text, Throwable throwable)
      {
        opened.addElement(text);
      }
    });
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "" + width, "" + height, "pelrinia.MainMidlet" });
    midlet = (MainMidlet)MIDletBridge.getCurrentMIDlet();
    waitFor(() -> current() instanceof Assets);
    menu = (Assets)current();
    game = (GameCanvas)field(midlet, "game");
  }

  static Displayable current()
  {
    return Display.getDisplay(midlet).getCurrent();
  }

  static void waitFor(BooleanSupplier condition)
  {
    long end = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      sleep(20);
    }
  }

  static void waitForOpened(String url)
  {
    waitFor(() -> opened.toString().contains(url));
    opened.removeAllElements();
  }

  static void sleep(long millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
      throw new RuntimeException(e);
    }
  }

  /** A private field of owner, or a static one when owner is a Class. */
  static Object field(Object owner, String name)
  {
    try
    {
      return declared(owner, name).get(owner);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  static void setField(Object owner, String name, Object value)
  {
    try
    {
      declared(owner, name).set(owner, value);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }

  private static Field declared(Object owner, String name) throws NoSuchFieldException
  {
    Field f = (owner instanceof Class ? (Class)owner : owner.getClass()).getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }
}
