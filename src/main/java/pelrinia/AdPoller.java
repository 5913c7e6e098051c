package pelrinia;

final class AdPoller implements Runnable
{
  private final FullScreenAd ad;

  AdPoller(FullScreenAd ad)
  {
    this.ad = ad;
  }

  // Polls for a new ad every 10 seconds, for as long as the app runs.
  public final void run()
  {
    while (true)
      try
      {
        // Any exception, including an interrupted sleep, is swallowed, so polling never stops.
        ad.checkAdLoaded();
        Thread.sleep(10000L);
      }
      catch (Exception e)
      {
      }
  }
}
