package unnamed;

import java.util.Vector;

/**
 * Stand-in for the ad network library's listener interface (the library can't be had here; ad
 * services are not rebuilt). receiveAd gets the ad's Image at element 0 and its click URL at 1.
 */
public interface AdListener
{
  void notifyAdReady();

  void receiveAd(Vector ad);
}
