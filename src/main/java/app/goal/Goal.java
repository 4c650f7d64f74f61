/*
 * Goal contract: count against total drives progress, stars and completion; getFailTarget defaults
 * to what remains, total minus count.
 */
package app.goal;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface Goal {
  public Actor getIcon();

  public void reset();

  public float getProgress();

  public int getTotal();

  public int getCount();

  public int getStars();

  public boolean isComplete();

  public void onLevelStart();

  default int getTarget() {
    return getTotal();
  }

  default int getFailTarget() {
    return getTotal() - getCount();
  }
}
