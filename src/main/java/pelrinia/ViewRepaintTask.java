/*
 * Timer task that repaints the view and waits until the repaint is served.
 */
package pelrinia;

import java.util.TimerTask;

final class ViewRepaintTask extends TimerTask
{
  private Assets view;

  public ViewRepaintTask(Assets view)
  {
    this.view = view;
  }

  public final void run()
  {
    view.repaint();
    view.serviceRepaints();
  }
}
