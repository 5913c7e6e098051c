package pelrinia;

import java.util.TimerTask;

final class ViewRepaintTask extends TimerTask
{
  private GameView view;

  public ViewRepaintTask(GameView view)
  {
    this.view = view;
  }

  public final void run()
  {
    GameView view = this.view;
    view.repaint();
    // serviceRepaints waits for the queued paint, so each tick finishes one frame before
    // returning.
    view.serviceRepaints();
  }
}
