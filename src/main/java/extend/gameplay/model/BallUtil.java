/*
 * Static helpers for balls: circle-overlap tests on ball centres, parsing slash-separated ids into
 * a ball id and sub ids, numeric tests that classify those ids, a colour table, and a frame cache
 * used to build frame-by-frame actors. The id tests build on one another: the two-argument
 * isCagedBall uses checkValidSubType, and checkIsNormalColor combines the caged and sit tests with
 * the ball's kind and state. All state is static, including the two scratch circles and the frame
 * cache, so every caller shares it.
 */
package extend.gameplay.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;

import app.game.ball.Ball;
import app.game.ball.behavior.kind.BallKind;
import app.game.ball.behavior.kind.impl.MainKind;
import app.game.ball.behavior.kind.impl.NormalKind;
import app.game.ball.behavior.kind.impl.RootKind;
import app.game.ball.behavior.kind.impl.ThroughKind;
import app.booster2.BoardConfig;
import game.play.view.frame.FrameActor;
import game.play.view.frame.FrameNames;

import asset.AssetManager;
import engine.core.util.ColorUtil;

public class BallUtil {
	public static String DEFAULT_BALL_TEXTURE = "ball_red";
	public static float RADIUS = BoardConfig.ballRadius;
	/**
	 * A fifth of the ball radius; PATH_BALL_DISTANCE truncates it to an int, so a radius of 32
	 * gives 6.4 and then 6.
	 */
	public static float LINE_CHECK_RADIUS = RADIUS * 0.2f;
	public final static int PATH_BALL_DISTANCE = (int) LINE_CHECK_RADIUS;

	// shared circles reused by the collision checks
	public static Circle circle1 = new Circle();
	public static Circle circle2 = new Circle();

	/**
	 * Index 0 is white; getColorById reads from this table.
	 */
	public static Color[] colors = {
		Color.WHITE, ColorUtil.fromHex("c03b35"), ColorUtil.fromHex("57ca1a"), ColorUtil.fromHex("1d5bd4"), ColorUtil.fromHex("eb8f26"),
		ColorUtil.fromHex("8a26dc"), ColorUtil.fromHex("2399dd"), ColorUtil.fromHex("d347bd")
	};

	/**
	 * Overlap means the centres are closer than the sum of the radii, here 2 × RADIUS, so balls
	 * that only touch do not collide. Both shared circles are overwritten on each call.
	 */
	public static boolean checkCollide(Ball ball1, Ball ball2) {
		circle1.set(ball1.getX(Align.center), ball1.getY(Align.center), RADIUS);
		circle2.set(ball2.getX(Align.center), ball2.getY(Align.center), RADIUS);

		return Intersector.overlaps(circle1, circle2);
	}

	/**
	 * Same test with caller-given radii: centres 10 apart overlap with r1 = r2 = 6 (sum 12) but
	 * not with r1 = r2 = 5.
	 */
	public static boolean checkCollide(Ball ball1, Ball ball2, float r1, float r2) {
		circle1.set(ball1.getX(Align.center), ball1.getY(Align.center), r1);
		circle2.set(ball2.getX(Align.center), ball2.getY(Align.center), r2);

		return Intersector.overlaps(circle1, circle2);
	}

	/**
	 * "1/3/2" gives ["1", "3", "2"]; an id without a slash gives a single part.
	 */
	public static String[] getPartsId(String id) {
		return id.split("/");
	}

	// ball id + sub id (e.g: 1/3/2) : 1 => ball id; 3, 2 => sub id
	public static int getBallId(String[] partsId) {
		// Throws NumberFormatException when the first part is not an integer.
		return Integer.parseInt(partsId[0]);
	}

	/**
	 * Parses every part after the first; a lone "5" gives an empty array, so loops over the sub
	 * ids do nothing.
	 */
	public static int[] getSubIds(String[] partsId) {
		int[] subIds = new int[partsId.length - 1];
		for (int i = 0; i < subIds.length; i++) {
			subIds[i] = Integer.parseInt(partsId[i + 1]);
		}

		return subIds;
	}

	//region Ball Kind
	public static boolean isMainChestNut(int id) {
		return id == 32;
	}

	public static boolean isNormalBall(int id) {
		return id >= 1 && id <= 7;
	}

	public static boolean isCagedBall(int id) {
		// Sub ids 1, 2 and 4 count as caged; 2 also counts as a sit ball in isSitBall.
		return id == 1 || id == 4 || id == 2;
	}

	/**
	 * Ball id 32 counts as caged on its own; otherwise a caged sub id counts only on a normal
	 * ball, so ball 3 with sub id 1 is caged but ball 10 with sub id 1 is not.
	 */
	public static boolean isCagedBall(int ballId, int[] subIds) {
		if (BallUtil.isMainChestNut(ballId)) return true;
		for (int i = 0; i < subIds.length; i++) {
			if (BallUtil.isCagedBall(subIds[i]) && checkValidSubType(ballId, subIds[i]))
				return true;
		}
		return false;
	}

	public static boolean isSpinBall(int[] subIds) {
		for (int i = 0; i < subIds.length; i++) {
			if (isSpinBall(subIds[i])) return true;
		}
		return false;

	}

	public static boolean isSpinBall(int id) {
		return id == 3;
	}

	public static boolean isSitBall(int[] subIds) {
		for (int i = 0; i < subIds.length; i++) {
			if (subIds[i] == 2) return true;
		}
		return false;

	}

	/**
	 * Rejects only a caged sub id on a ball outside 1 to 7; every other pair is valid.
	 */
	public static boolean checkValidSubType(int ballId, int subId) {
		if (isCagedBall(subId) && !isNormalBall(ballId)) return false;
		return true;
	}
	//endregion

	//region draw
	public static Color getColorById(int id) {
		// Ids past the end of the table give white; the clamp then maps negative ids to index 0,
		// which is also white.
		if (id >= colors.length) return Color.WHITE;

		id = MathUtils.clamp(id, 0, colors.length - 1);
		return BallUtil.colors[id];
	}

	/**
	 * The cache is keyed by token alone, so the first request for a token fixes its frame range,
	 * and later calls get the same array whatever range they ask for.
	 */
	public static ObjectMap<String, TextureRegionDrawable[]> mapAnimRegions = new ObjectMap<>();

	public static TextureRegionDrawable[] getAnimRegions(String token, int toFrame) {
		return getAnimRegions(token, 0, toFrame);
	}

	public static TextureRegionDrawable[] getAnimRegions(String token, int fromFrame, int toFrame) {
		if (!mapAnimRegions.containsKey(token)) {
			// The range is inclusive: frames 2 to 5 give 4 regions with suffixes 2, 3, 4 and 5.
			TextureRegionDrawable[] animRegions = new TextureRegionDrawable[toFrame - fromFrame + 1];
			for (int i = 0; i < animRegions.length; i++) {
				animRegions[i] = new TextureRegionDrawable(AssetManager.getTextureRegion(token + FrameNames.suffix(i + fromFrame)));
			}
			mapAnimRegions.put(token, animRegions);
		}

		return mapAnimRegions.get(token);
	}

	public static FrameActor getFbfActor(String path, int endFrame, float duration, boolean loop) {
		return getFbfActor(path, 0, endFrame, duration, loop);
	}

	/**
	 * Starts at frame 0 and loops.
	 */
	public static FrameActor getFbfActor(String path, int endFrame, float duration) {
		return getFbfActor(path, endFrame, duration, true);
	}

	public static FrameActor getFbfActor(String path, int startFrame, int endFrame, float duration, boolean loop) {
		FrameActor actor = new FrameActor();
		TextureRegionDrawable[] animRegions = getAnimRegions(path, startFrame, endFrame);
		// Actors built from the same path share one cached drawable array.
		actor.animation.set(animRegions, duration, loop);
		return actor;
	}

	public static boolean isMainHandlerRootBall(Ball ball) {
		BallKind kind = ball.role.kind;
		return kind instanceof MainKind || kind instanceof RootKind;
	}

	public static boolean canThrough(Ball ball) {
		return ball.role.kind instanceof ThroughKind;
	}

	/**
	 * Locked balls and open NormalKind balls pass at once. Any other ball passes only when it is
	 * both caged and has sit sub id 2: ball 3 with sub ids [2] passes, but with [1] it fails.
	 */
	public static boolean checkIsNormalColor(Ball ball) {
		if (ball.isLocked()) return true;
		if (ball.role.kind instanceof NormalKind && ball.role.isOpen()) return true;

		if (!isCagedBall(ball.ballInfo.id, ball.subIds)
			|| !BallUtil.isSitBall(ball.subIds)) return false;

		return true;
	}

	//endregion
}
