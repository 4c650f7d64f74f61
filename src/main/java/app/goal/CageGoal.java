/*
 * Counts rescued caged balls against the caged balls in a level. setLevel must run first: it
 * resets count, takes total from the level's ball ids and picks the cage type that getIcon
 * switches on. Each BALL_RESCUE_EXPLOSE event from the EventBus plays the pet-free sound and adds
 * one to count. Progress, completion and stars all come from count over total.
 */
package app.goal;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import app.hex.grid.HexGrid;
import app.sound.SoundManager;
import engine.core.ui.UiFactory;

import extend.gameplay.model.BallUtil;
import extend.gameplay.model.Level;

import app.event.Event;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventType;

public class CageGoal implements Goal, EventListener {
   /**
    * Built when the class loads, and the constructor registers it with the EventBus; any other
    * instance made with new registers as well.
    */
   public static CageGoal instance = new CageGoal();

   public int total;
   public int count = 0;
   public CageType type;

   // region CageType
   public enum CageType {
      CAGE,
      SIT,
      CAGE2
   }
   // endregion

   // region ctr
   public CageGoal() {
      EventBus.register(this, EventType.BALL_RESCUE_EXPLOSE);
   }
   // endregion

   // region static
   public static int countCagedBalls(Level level) {
      int count = 0;
      for (int i = 0; i < level.ballIds.length; i++) {
         // A cell whose column reaches HexGrid.rowEnd(i) ends the scan of that row, so later ids
         // in the row are not counted; the spin and cage-type scans below have no such cutoff.
         int lastCol = HexGrid.rowEnd(i);
         for (int j = 0; j < level.ballIds[i].length; j++) {
            int col = HexGrid.toColumn(j, i);
            if (col >= lastCol) {
               break;
            }
            String[] parts = BallUtil.getPartsId(level.ballIds[i][j]);
            int ballId = BallUtil.getBallId(parts);
            int[] subIds = BallUtil.getSubIds(parts);
            if (BallUtil.isCagedBall(ballId, subIds)) {
               count++;
            }
         }
      }
      return count;
   }

   public static int countSpinBalls(Level level) {
      int count = 0;
      for (int i = 0; i < level.ballIds.length; i++) {
         for (int j = 0; j < level.ballIds[i].length; j++) {
            String[] parts = BallUtil.getPartsId(level.ballIds[i][j]);
            int[] subIds = BallUtil.getSubIds(parts);
            if (BallUtil.isSpinBall(subIds)) {
               count++;
            }
         }
      }
      return count;
   }

   public static CageGoal getInstance() {
      return instance;
   }

   public static Actor createPugIcon() {
      Group result = UiFactory.group().build();
      UiFactory.image("Pug_icon_target").parent(result).build();
      return result;
   }

   public static int findCageTypeId(Level level) {
      for (int i = 0; i < level.ballIds.length; i++) {
         for (int j = 0; j < level.ballIds[i].length; j++) {
            String[] parts = BallUtil.getPartsId(level.ballIds[i][j]);
            int[] subIds = BallUtil.getSubIds(parts);
            int ballId = BallUtil.getBallId(parts);
            if (BallUtil.isCagedBall(ballId, subIds)) {
               // The first caged ball in row-major order decides the type for the whole level; an
               // empty subIds here would throw, which setLevel catches.
               return subIds[0];
            }
         }
      }
      return -1;
   }
   // endregion

   // region public
   @Override
   public Actor getIcon() {
      Actor result = null;
      // type stays null until setLevel runs, and a switch on a null enum throws
      // NullPointerException. SIT sits in a group with a y offset of -2; CAGE2 uses the same pug
      // image as CAGE but wrapped in a group.
      switch (type) {
         case SIT:
            result = UiFactory.group().build();
            UiFactory.image("Chihuahua_icon_target")
                  .parent((Group) result)
                  .scale(1f)
                  .offsetY(-2f)
                  .build();
            break;
         case CAGE:
            result = UiFactory.image("Pug_icon_target")
                  .scale(1f)
                  .build();
            break;
         case CAGE2:
            result = createPugIcon();
            break;
      }
      return result;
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
      return total;
   }

   @Override
   public int getCount() {
      return count;
   }

   @Override
   public boolean isComplete() {
      // This is an exact equality check, so a level with no caged balls (total 0) is complete from
      // the start.
      return count == total;
   }

   @Override
   public int getStars() {
      // Stars floor progress times three: 5 of 8 freed gives 1.875, which is 1 star; only freeing
      // every caged ball gives 3.
      return MathUtils.floor(MathUtils.lerp(0, 3, getProgress()));
   }

   /**
    * 1 maps to CAGE, 2 to SIT and 4 to CAGE2. Every other value, including -1 from findCageTypeId,
    * maps to CAGE.
    */
   public final CageType typeFor(int cageTypeId) {
      CageType result;
      switch (cageTypeId) {
         case 1:
            result = CageType.CAGE;
            break;
         case 2:
            result = CageType.SIT;
            break;
         case 4:
            result = CageType.CAGE2;
            break;
         default:
            result = CageType.CAGE; // pug is default
            break;
      }
      return result;
   }
   // endregion

   // region event
   @Override
   public void onEvent(Event e) {
      switch (e.type) {
         case BALL_RESCUE_EXPLOSE:
            // Counts on every such event, whether or not this is the active goal. Needs
            // SoundManager.init to have run, because getInstance returns the field set there.
            SoundManager.getInstance()
                  .petFreeSound
                  .play();
            count++; // pet free
            break;
      }
   }
   // endregion

   // region GoalImpl
   @Override
   public void onLevelStart() {
   }

   public CageGoal setLevel(Level level) {
      // The shared instance keeps listening between levels, so count must be cleared here.
      count = 0;
      total = countCagedBalls(level);
      try {
         // Any exception in the cage-type lookup falls back to CAGE; total is already set by then.
         int cageTypeId = findCageTypeId(level);
         type = typeFor(cageTypeId);
      } catch (Exception e) {
         type = CageType.CAGE; // default to pug
      }
      return this;
   }
   // endregion

}
