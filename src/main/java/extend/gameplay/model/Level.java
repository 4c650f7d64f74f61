/*
 * Holds one level (ball count, star target, a grid of ball id strings and a mode) and loads it
 * from JSON, using a default level when reading or parsing fails. Ball counts and star targets
 * that are zero or negative are replaced by BoardConfig defaults, with a warning.
 */
package extend.gameplay.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import app.GameApp;
import core.lib.util.JsonParser;
import core.lib.util.TextReader;

import app.booster2.BoardConfig;
import app.goal.CageGoal;

public class Level {
	public int levelId;
	public int ballCount;
	public int starTarget;
	public String[][] ballIds;
	public Mode mode;

	/**
	 * Builds a 10 × 11 grid filled with "2" and 30 balls; starTarget stays 0, so load replaces it
	 * and warns.
	 */
	public static Level defaultLevel (int id) {
		Level level = new Level();
		level.mode = Mode.NORMAL;
		level.levelId = id;
		level.ballCount = 30;
		level.ballIds = new String[10][11];
		for (int i = 0; i < level.ballIds.length; i++) {
			for (int j = 0; j < level.ballIds[i].length; j++) {
				level.ballIds[i][j] = "2";
			}
		}

		return level;
	}

	/**
	 * An explicit STAR mode wins; otherwise caged balls take precedence over spin balls.
	 */
	public static Mode getAutoMode (Level level) {
		if(level.mode == Mode.STAR) return Mode.STAR;

		if(CageGoal.countCagedBalls(level) > 0) return Mode.CAGED;
		if(CageGoal.countSpinBalls(level) > 0) return Mode.SPIN;

		return Mode.NORMAL;
	}

	public static Level load(int levelId) {
		// levelId is set only after parsing, so the validity warnings show the id read from the
		// file, or 1 when the default level was used.
		Level data = load(Gdx.files.internal("level/level_" + levelId + ".json"));
		data.levelId = levelId;
		return data;
	}

	public static Level load (FileHandle file) {
		Level data;

		try {
			data = JsonParser.parse(TextReader.read(file), Level.class);
		} catch (Exception ex) {
			data = defaultLevel(1);
		}

		if (data.ballCount <= 0) {
			data.ballCount = BoardConfig.defaultBallCount;
			GameApp.getInstance().getSettings().warn("Level Ball Count Not Valid: " + data.levelId);
		}

		if (data.starTarget <= 0) {
			data.starTarget = BoardConfig.defaultStarTarget;
			GameApp.getInstance().getSettings().warn("Level Star Target Not Valid: " + data.levelId);
		}

		return data;
	}

	public enum Mode {
		NORMAL,
		CAGED,
		STAR,
		SPIN
	}
}
