package pelrinia;

/**
 * The full-screen canvas size, filled in once at start before any screen is built, and the
 * full-screen ad's slot name.
 */
public final class ScreenSize
{
  public static int width;
  public static int height;
  public static String adSlot = "fullscreen";
}
