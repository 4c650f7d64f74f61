/*
 * Single-ball goal: reset finds the first tile in HexGrid.getAllTiles holding a spin ball, keeps
 * it in spinBall and calls initSpin. The goal counts as met once that ball's cell has no
 * neighbors. Total is fixed at 1, so count, progress and stars are all-or-nothing: 0 stars or 3.
 */
package app.goal;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.game.ball.Ball;
import app.hex.grid.Hex;
import app.hex.grid.HexGrid;

import extend.gameplay.model.BallUtil;

public class SpinGoal implements Goal {
   public static SpinGoal instance = new SpinGoal();

   public Ball spinBall;

   // region static
   public static SpinGoal getInstance() {
      return instance;
   }
   // endregion

   // region public
   @Override
   public Actor getIcon() {
      return CageGoal.createPugIcon();
   }

   @Override
   public float getProgress() {
      return getCount() / (float) getTotal();
   }

   @Override
   public void reset() {
      // reset must run before isComplete or onLevelStart, which dereference spinBall; with no spin
      // ball on the board findSpinBall returns null.
      spinBall = findSpinBall();
      spinBall.initSpin();
   }

   // count
   @Override
   public int getTotal() {
      return 1;
   }

   @Override
   public int getCount() {
      return isComplete() ? 1 : 0;
   }

   @Override
   public boolean isComplete() {
      return HexGrid.getNeighbors(spinBall.cell).size == 0;
   }

   public Ball findSpinBall() {
      for (Hex hex : HexGrid.getAllTiles()) {
         if (BallUtil.isSpinBall(hex.getTile().subIds)) {
            return hex.getTile();
         }
      }
      return null;
   }

   @Override
   public int getStars() {
      return MathUtils.round(MathUtils.lerp(0, 3, getProgress()));
   }
   // endregion

   // region GoalImpl
   @Override
   public void onLevelStart() {
      HexGrid.removeTileImpl(spinBall.cell, true, false, false);
   }
   // endregion
}
