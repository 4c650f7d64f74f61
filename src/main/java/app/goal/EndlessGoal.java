package app.goal;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ScoreManager;
import app.booster2.endless.EndlessMode;
import engine.core.ui.UiFactory;

/**
 * Score-target goal. count is the live ScoreManager score. A level is won at its score target;
 * endless play ends through EndlessMode's own END_TURN check, so there the goal never completes.
 */
public class EndlessGoal implements Goal {
   public static EndlessGoal instance = new EndlessGoal();

   public int value;

   // region static
   public static EndlessGoal getInstance() {
      return instance;
   }
   // endregion

   // region public
   @Override
   public Actor getIcon() {
      return UiFactory.image("icon_endless_target")
            .scale(0.9f)
            .build();
   }

   @Override
   public float getProgress() {
      // If value is 0, a positive score gives Infinity.
      return getCount() / (float) getTotal();
   }

   @Override
   public void reset() {
   }

   // count
   @Override
   public int getTotal() {
      return value;
   }

   @Override
   public int getCount() {
      return ScoreManager.instance.score;
   }

   @Override
   public boolean isComplete() {
      return !EndlessMode.get().isActive() && getCount() >= value;
   }

   @Override
   public int getStars() {
      // lerp is not clamped. Progress 0.5 gives 1.5, which rounds to 2 stars, and a score above
      // value can give more than 3.
      return MathUtils.round(MathUtils.lerp(0, 3, getProgress()));
   }

   public void setValue(int value) {
      this.value = value;
   }
   // endregion

   // region GoalImpl
   @Override
   public void onLevelStart() {
   }
   // endregion
}
