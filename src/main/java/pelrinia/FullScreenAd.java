/*
 * Shows a full-screen ad with click and close buttons and holds up to two ads. The constructor
 * starts a poller thread that calls checkAdLoaded, and ads arrive in receiveAd, which fills
 * pendingImage and moves it into adImage when that is free. adImage is static and read elsewhere
 * to decide when to show the ad. Drawing and input need adImage to be non-null and need the icons
 * loaded by setScreenSize. Opening the link or closing the ad clears adImage and returns to a
 * paused game.
 */
package pelrinia;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.AdListener;
import unnamed.AdLoader;

public final class FullScreenAd
  implements AdListener
{
  private MainMidlet midlet;
  private int screenHeight;
  private int screenWidth;
  /**
   * Focus state, 1 or 2, swapped by key codes -1 and -2. Key -5 opens the link in state 1 and
   * closes the ad otherwise.
   */
  private int state = 1;
  private AdLoader loader;
  public static Image adImage = null;
  private static Image pendingImage = null;
  private String adUrl = "";
  private String pendingUrl = "";
  private static Image clickIcon;
  private static Image closeIcon;
  private static Image clickIconPressed;
  private static Image closeIconPressed;

  public FullScreenAd(MainMidlet midlet)
  {
    this.midlet = midlet;
    // screenWidth and screenHeight still hold their default 0 here, since only setScreenSize
    // assigns them.
    this.loader = new AdLoader(this.midlet, ScreenSize.adSlot, this.screenWidth, this.screenHeight, this, "other", "true");
    new Thread(new AdPoller(this)).start();
  }

  public final void checkAdLoaded()
  {
    // Requests while either slot is empty, so the poller keeps asking every 10 seconds until an ad
    // and a spare are both held.
    if ((adImage == null) || (pendingImage == null))
    {
      this.loader.requestAd();
      System.out.println("IN GETAD");
    }
  }

  public final void setScreenSize(int width, int height)
  {
    this.screenHeight = height;
    this.screenWidth = width;
    try
    {
      clickIcon = ImageLoader.scale(Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
      closeIcon = ImageLoader.scale(Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
      clickIconPressed = ImageLoader.scale(Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
      closeIconPressed = ImageLoader.scale(Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
    }
    catch (Exception e)
    {
      System.out.println("Full Screen Ad Image Load Error");
    }
  }

  public final void drawAd(Graphics g)
  {
    System.out.println("IN AD DRAW");
    g.drawImage(adImage, this.screenWidth / 2, this.screenHeight / 2, 3);
    if (this.state == 1)
    {
      // Anchor 24 is TOP|RIGHT and 36 is BOTTOM|LEFT. With a 320 px screen, a 200 px ad (rows 60
      // to 260) and 50 px icons, the click icon's top sits at row 235 and the close icon's bottom
      // at row 85.
      g.drawImage(clickIcon, this.screenWidth, (this.screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, 24);
      g.drawImage(closeIconPressed, 0, (this.screenHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, 36);
    }
    else
    {
      g.drawImage(clickIconPressed, this.screenWidth, (this.screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2, 24);
      g.drawImage(closeIcon, 0, (this.screenHeight - adImage.getHeight() + clickIcon.getHeight()) / 2, 36);
    }
  }

  public final void handleKey(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      return;
    case -6:
      return;
    case -5:
      if (this.state == 1)
      {
        openAdLink();
        return;
      }
      closeAd();
      break;
    case -2:
      if (this.state == 1)
      {
        this.state = 2;
        break;
      }
      this.state = 1;
      return;
    case -1:
      if (this.state == 1)
      {
        this.state = 2;
        break;
      }
      this.state = 1;
      return;
    default:
      break;
    }
  }

  public final void handlePointer(int x, int y)
  {
    // The click hit box matches the drawn icon, rows 235 to 285 in that example, while the close
    // box spans rows 35 to 110. Both tests always run.
    if ((x < this.screenWidth) && (x > this.screenWidth - clickIcon.getWidth()) && (y > (this.screenHeight + adImage.getHeight() - clickIcon.getHeight()) / 2) && (y < (this.screenHeight + adImage.getHeight() + clickIcon.getHeight()) / 2))
      openAdLink();
    if ((x < closeIconPressed.getWidth()) && (x > 0) && (y > (this.screenHeight - adImage.getHeight() - clickIcon.getHeight()) / 2) && (y < (this.screenHeight - adImage.getHeight()) / 2 + clickIcon.getHeight()))
      closeAd();
  }

  private void openAdLink()
  {
    try
    {
      // The game is paused before the link opens. adImage is cleared only if
      // platformRequest does not throw.
      GameCanvas.mode = GameCanvas.MODE_GAME;
      GameCanvas.running = false;
      GameCanvas.paused = true;
      this.midlet.showGameScreen();
      this.midlet.platformRequest(this.adUrl);
      adImage = null;
    }
    catch (ConnectionNotFoundException e)
    {
      e.printStackTrace();
    }
  }

  private void closeAd()
  {
    GameCanvas.mode = GameCanvas.MODE_GAME;
    GameCanvas.running = false;
    GameCanvas.paused = true;
    this.midlet.showGameScreen();
    adImage = null;
  }

  public final void notifyAdReady()
  {
  }

  public final void receiveAd(Vector ad)
  {
    // Element 0 is the image and element 1 the URL. A new ad is dropped while a spare is held, and
    // the spare then moves up if no ad is showing.
    if (pendingImage == null)
    {
      pendingImage = (Image)ad.elementAt(0);
      this.pendingUrl = (String)ad.elementAt(1);
    }
    if ((pendingImage != null) && (adImage == null))
    {
      adImage = pendingImage;
      this.adUrl = pendingUrl;
      pendingImage = null;
      this.pendingUrl = "";
    }
    System.out.println("addImg :" + adImage);
    System.out.println("addImg1 :" + pendingImage);
  }
}
