package jobs.desktop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import app.booster2.BoardConfig;
import app.game.ball.BallType;
import core.lib.util.CsvLoader;
import core.lib.util.DataFiles;
import extend.gameplay.model.Level;
import extend.logic.dto.BallDTO;

/** The rules the data tables and level files are read by: bad rows and missing files. */
public class DataRulesTest {
    @BeforeClass
    public static void start() throws Exception {
        GameHarness.start();
    }

    static FileHandle file(String text) throws Exception {
        FileHandle file = new FileHandle(Files.createTempFile("data", ".txt").toFile());
        file.writeString(text, false, "UTF-8");
        return file;
    }

    /** A short row keeps the defaults and a quoted cell keeps its comma; an unknown column is skipped unless strict; a bad number and a missing table fail. */
    @Test
    public void csvRows() throws Exception {
        FileHandle csv = file("id,texture,ballType,extra\n1,\"ball,red\",NORMAL,x\n\n2\n");
        ObjectMap<Integer, BallDTO> rows = CsvLoader.load(csv, BallDTO[].class, "id", false);
        assertEquals(2, rows.size);
        assertEquals("ball,red", rows.get(1).texture);
        assertEquals(BallType.NORMAL, rows.get(1).ballType);
        assertEquals(2, rows.get(2).id);
        assertNull(rows.get(2).texture);
        assertThrows(GdxRuntimeException.class, () -> CsvLoader.load(csv, BallDTO[].class, "id", true));
        assertThrows(NumberFormatException.class, () -> CsvLoader.load(file("id,texture\none,ball_red\n"), BallDTO[].class, "id", false));
        assertThrows(GdxRuntimeException.class, () -> CsvLoader.load(DataFiles.open("data/none.csv"), BallDTO[].class, "id", false));
    }

    /** A missing or unreadable level file gives the default board under the asked id; zero counts take the defaults. */
    @Test
    public void levelFallbacks() throws Exception {
        Level missing = GameHarness.call(() -> Level.load(999));
        assertEquals(999, missing.levelId);
        assertEquals(Level.Mode.NORMAL, missing.mode);
        assertEquals(10, missing.ballIds.length);
        assertEquals(BoardConfig.defaultBallCount, missing.ballCount);
        assertEquals(BoardConfig.defaultStarTarget, missing.starTarget);

        FileHandle broken = file("{\"mode\":\"SPIN\",\"ballCount\":");
        assertEquals(10, GameHarness.call(() -> Level.load(broken)).ballIds.length);

        FileHandle zero = file("{\"mode\":\"SPIN\",\"ballCount\":0,\"starTarget\":-2,\"ballIds\":[[\"1\",\"2\"]]}");
        Level level = GameHarness.call(() -> Level.load(zero));
        assertEquals(Level.Mode.SPIN, level.mode);
        assertArrayEquals(new String[] {"1", "2"}, level.ballIds[0]);
        assertEquals(BoardConfig.defaultBallCount, level.ballCount);
        assertEquals(BoardConfig.defaultStarTarget, level.starTarget);
    }
}
