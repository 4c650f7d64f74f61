package game.play.view.frame;

/**
 * Region names of frame-by-frame animations: the token followed by the two-digit frame number,
 * e.g. "ELECTRIC_" + suffix(3) = "ELECTRIC_03".
 */
public class FrameNames {
    public static String suffix(int frame) {
        return String.format("%02d", frame);
    }
}
