/*
 * The goal is met when enough slots in row 0 of the hex grid are empty, with target set through
 * setTarget. Each count recomputes those empty slots and marks them in GameContext's rowState, so
 * getCount and isComplete both rewrite that state as a side effect. It listens for END_TURN and
 * GAME_WIN but acts only while GameController's rules point at this instance.
 */
package app.goal;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ball.Ball;
import app.booster2.BoardConfig;
import app.booster2.GameContext;
import app.game.GameController;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

import engine.core.ui.UiFactory;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;

public class RubyCatGoal implements Goal, EventListener {
   public static RubyCatGoal instance = new RubyCatGoal();

   public int target;

   public RubyCatGoal() {
      EventBus.register(this, //
            EventType.END_TURN, //
            EventType.GAME_WIN);
   }

   // region static
   public static RubyCatGoal getInstance() {
      return instance;
   }
   // endregion

   // region public
   @Override
   public Actor getIcon() {
      return UiFactory.image("RUBY CAT_")
            .scale(0.5f)
            .build();
   }

   @Override
   public float getProgress() {
      return getCount() / (float) getTotal();
   }

   @Override
   public void reset() {
      EndlessGoal.getInstance().reset();
   }

   // count
   @Override
   public int getTotal() {
      return target;
   }

   @Override
   public int getCount() {
      // Capped at target so progress never exceeds 1: with target 3 and 5 free slots, count is 3.
      return Math.min(countFreeSlots(), getTotal());
   }

   @Override
   public boolean isComplete() {
      int count = countFreeSlots();
      // Uncapped; a target of 0 is always complete.
      return count >= target;
   }

   public int countFreeSlots() {
      GameContext.getInstance()
            .rowState
            .clearSlots();
      int freeSlot = 0;
      // count how many free slot in row 0
      for (int i = 0; i < BoardConfig.columns; i++) {
         int col = HexGrid.toColumn(i, 0);
         Hex tile = HexGrid.getTileAt(col, 0);
         if (tile != null) {
            continue;
         }
         freeSlot++;
         // mark the free slot
         GameContext.getInstance()
               .rowState
               .markSlot(i);
      }
      return freeSlot;
   }

   @Override
   public int getStars() {
      // 1 of 3 slots gives lerp 1.0, so 1 star; 2 of 3 gives 2.
      return MathUtils.round(MathUtils.lerp(0, 3, getProgress()));
   }

   public RubyCatGoal setTarget(int target) {
      this.target = target;
      return this;
   }
   // endregion

   // region event
   @Override
   public void onEvent(Event e) {
      if (GameController.getInstance().rules != this) {
         return;
      }
      switch (e.type) {
         case END_TURN:
            GameController controller = GameController.getInstance();
            controller.onDispose();
            break;

         case GAME_WIN:
            GameContext.getInstance()
                  .rowState
                  .finish();
            break;
      }
   }
   // endregion

   // region GoalImpl
   @Override
   public void onLevelStart() {
   }
   // endregion
}
