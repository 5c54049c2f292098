package oops.russianroulette;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game: mvn -B -q test -Dtest=Play -Dtaps="x,y x,y ..." taps those fractions of the
 * game area one after another, prints the sounds each tap brings, and writes the last frame to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		Screen screen = new Screen();
		MainActivity game = screen.game.get();
		ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(game, "pool"));
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.isEmpty()) continue;
			String[] xy = tap.split(",");
			screen.tap(Double.parseDouble(xy[0]), Double.parseDouble(xy[1]));
			screen.waitFrames(20);
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder heard = new StringBuilder();
			for (int sound : new int[] { R.raw.load, R.raw.spin, R.raw.shoot, R.raw.tic }) {
				if (sounds.wasResourcePlayed(sound)) heard.append(' ').append(game.getResources().getResourceEntryName(sound));
			}
			sounds.clearPlayed();
			System.out.println("tap " + tap + ", sounds:" + heard);
		}
		screen.save("target/screen.png");
		System.out.println("screen: target/screen.png");
		screen.game.pause().stop().destroy();
	}
}
