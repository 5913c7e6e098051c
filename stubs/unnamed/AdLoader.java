package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad network library's loader (the library can't be had here; ad services are
 * not rebuilt). No network and no ad content: each request hands the listener a blank image and
 * a click URL on this machine.
 */
public class AdLoader
{
  private AdListener listener;
  private int width;
  private int height;
  private String url;

  public AdLoader(MIDlet midlet, String slot, int width, int height, AdListener listener, String category, String fullScreen)
  {
    this.listener = listener;
    // A caller that does not know its screen size yet passes 0: a plain size stands in.
    this.width = width > 0 ? width : 200;
    this.height = height > 0 ? height : 200;
    this.url = "http://localhost/ad/" + slot;
  }

  public void requestAd()
  {
    Vector ad = new Vector();
    ad.addElement(Image.createImage(width, height));
    ad.addElement(url);
    listener.notifyAdReady();
    listener.receiveAd(ad);
  }
}
