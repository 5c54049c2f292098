/*
 * Drives MainActivity through Robolectric as a player would and checks it only through what a
 * player sees and hears. A Screen records two pixels of each posted frame. GUN maps the first
 * pixel to a letter and STRIP maps the second to a bullet count. The shadow sound pool counts
 * playbacks per sound resource. Each test starts from a fresh launch. act notes the frame count
 * before a tap, then turns every frame drawn since into a string of gun letters, which tests match
 * with regular expressions. The game draws on its own thread, so those patterns allow an optional
 * leading frame drawn before the tap took effect.
 */
package oops.russianroulette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** The jobs of shared/JOBS.md, played on MainActivity as a player does, read from frames and sounds. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.Streams.class)
public class MainActivityTest {
	/** Keeps the number of sounds the pool may play at once, which the host's shadow drops. */
	@Implements(SoundPool.class)
	public static class Streams extends ShadowSoundPool {
		/**
		 * Static because the test reads it through the class, not through the shadow instance;
		 * each pool created overwrites it, so it holds the last value.
		 */
		static int max;

		@Implementation
		protected int native_setup(int maxStreams, Object attributes, String opPackageName) {
			max = maxStreams;
			return 0;
		}
	}

	// The placeholder art's colours: a letter for each gun image, and the bullet strip for 0..6.
	static final Map<Integer, String> GUN = Map.of(0xff707070, "b", 0xff2060ff, "s", 0xffff8000, "c",
			0xffffd000, "k", 0xff9040c0, "e", 0xffe02020, "x");
	/**
	 * Indexed by bullet count: STRIP[2] is the strip colour shown with two bullets loaded.
	 */
	static final int[] STRIP = { 0xff505050, 0xff30c030, 0xff20b0b0, 0xff3080ff, 0xffc040ff, 0xffff40a0, 0xffffe040 };
	// Tap points, as fractions of the game area.
	static final double[] LOAD = { 0.2, 0.9 }, SPIN = { 0.55, 0.3 }, BOLT = { 0.72, 0.3 }, TRIGGER = { 0.6, 0.6 };

	Screen screen;
	MainActivity game;
	ShadowSoundPool sounds;
	Bitmap full;

	@Before
	public void launch() throws Exception {
		screen = new Screen();
		game = screen.game.get();
		// pool is a private field read by reflection; its shadow records every playback by
		// resource id.
		sounds = shadowOf((SoundPool) ReflectionHelpers.getField(game, "pool"));
		// Counter snapshot at launch; later tests compare against it to tell whether the round is
		// back at its start.
		full = screen.counter();
	}

	@After
	public void close() {
		// The pause test destroys the activity itself, so only a live one is torn down here.
		if (!game.isDestroyed()) screen.game.pause().stop().destroy();
	}

	int played(int sound) {
		// Runs pending main-looper tasks first, so playbacks queued there are counted too.
		shadowOf(Looper.getMainLooper()).idle();
		return sounds.getResourcePlaybacks(sound).size();
	}

	void tap(double[] at) {
		screen.tap(at[0], at[1]);
	}

	/** Taps, waits for the frames of an action, and returns the gun images drawn from the tap on. */
	String act(double[] at, int frames) throws InterruptedException {
		int from = screen.count();
		tap(at);
		screen.waitFrames(frames);
		return guns(from);
	}

	String guns(int from) {
		StringBuilder seen = new StringBuilder();
		// posted() appends from the drawing thread under this same monitor, so the list cannot
		// grow during the copy.
		synchronized (screen) {
			// An unmapped colour appends "null", which no pattern in these tests accepts.
			for (int[] frame : screen.frames.subList(from, screen.frames.size())) seen.append(GUN.get(frame[0]));
		}
		return seen.toString();
	}

	void assertStrip(int bullets) throws InterruptedException {
		// The first frame posted after a tap may have been drawn before it.
		screen.waitFrames(2);
		// Hex strings make a failure message show both colours.
		assertEquals(Integer.toHexString(STRIP[bullets]), Integer.toHexString(screen.last()[1]));
	}

	@Test
	public void launchShowsTheIdleGunFullCounterOneBulletAndTheAdBanner() throws Exception {
		assertTrue(game.findViewById(R.id.adView2) instanceof AdView);
		int flags = game.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(game.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		// A click and the spin that follows it both play, as on devices before API 21.
		assertEquals(5, Streams.max);
		screen.waitFrames(2);
		assertEquals("b", GUN.get(screen.last()[0]));
		assertStrip(1);
		// A black bitmap of the counter's size; full must differ from it, so something was drawn
		// there.
		Bitmap blank = Bitmap.createBitmap(full.getWidth(), full.getHeight(), Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.BLACK);
		assertFalse(full.sameAs(blank));
	}

	@Test
	public void aTapOutsideEveryAreaChangesNothing() throws Exception {
		// Both points miss the load, spin, bolt and trigger areas, so all five frames keep the
		// idle gun.
		assertEquals("bbbbb", act(new double[] { 0.2, 0.3 }, 5));
		assertEquals("bbbbb", act(new double[] { 0.9, 0.6 }, 5));
		assertEquals(0, played(R.raw.load) + played(R.raw.spin) + played(R.raw.shoot) + played(R.raw.tic));
		assertStrip(1);
		assertTrue(screen.counter().sameAs(full));
	}

	@Test
	public void loadingAddsABulletWrapsFromSixToNoneAndRestartsTheRound() throws Exception {
		tap(LOAD);
		assertEquals(1, played(R.raw.load));
		assertStrip(2);
		// Starting from 2 bullets, four more loads reach 6.
		for (int i = 0; i < 4; i++) tap(LOAD);
		assertStrip(6);
		// With every chamber loaded the pull fires, so the strip drops to 5 and the counter
		// changes.
		act(TRIGGER, 4);
		assertStrip(5);
		assertFalse(screen.counter().sameAs(full));
		// Loading restarts the round: the strip shows 6 again and the counter returns to its
		// launch state.
		tap(LOAD);
		assertStrip(6);
		assertTrue(screen.counter().sameAs(full));
		// A seventh bullet wraps the count to 0, and the next load makes it 1.
		tap(LOAD);
		assertStrip(0);
		tap(LOAD);
		assertStrip(1);
	}

	@Test
	public void spinAnimatesAndBlocksTheTriggerUntilItEnds() throws Exception {
		int from = screen.count();
		// Holding the holder keeps the drawing thread from posting between the two taps, so the
		// trigger arrives as the spin begins.
		synchronized (screen.holder) {
			tap(SPIN);
			tap(TRIGGER);
		}
		screen.waitFrames(10);
		String seen = guns(from);
		// Only alternating spin frames appear and no "ee" trigger frames, so the trigger was
		// ignored.
		assertTrue(seen, seen.matches("b?bsbsbsb+"));
		assertEquals(1, played(R.raw.spin));
		assertEquals(0, played(R.raw.shoot) + played(R.raw.tic));
		assertTrue(screen.counter().sameAs(full));

		seen = act(TRIGGER, 5);
		// Either x (shot) or b (click) may follow, because which chamber holds the bullet varies.
		assertTrue(seen, seen.matches("b?ee[xb]b+"));
		assertEquals(1, played(R.raw.shoot) + played(R.raw.tic));
	}

	@Test
	public void cockingClicksKeepsTheBoltAnimatesOnSpinAndAllowsTheTrigger() throws Exception {
		int from = screen.count();
		tap(BOLT);
		assertEquals(1, played(R.raw.tic));
		screen.waitFrames(8);
		String seen = guns(from);
		assertTrue(seen, seen.matches("b?c+"));
		seen = act(SPIN, 10);
		assertTrue(seen, seen.matches("c?kckckc+"));
		assertEquals(1, played(R.raw.spin));
		seen = act(TRIGGER, 5);
		assertTrue(seen, seen.matches("c?ee[xb]b+"));
		// One tic comes from cocking and one from the pull's shot or click.
		assertEquals(2, played(R.raw.tic) + played(R.raw.shoot));
	}

	@Test
	public void pullingTheTriggerTriesTheNextChamber() throws Exception {
		String seen = act(TRIGGER, 5);
		assertTrue(seen, seen.matches("b?ee[xb]b+"));
		assertEquals(1, played(R.raw.shoot) + played(R.raw.tic));
		assertFalse(screen.counter().sameAs(full));
	}

	@Test
	public void withSixBulletsEveryPullFiresVibratesAndTheStripCountsDown() throws Exception {
		// 1 bullet at launch plus 5 loads fills all six chambers.
		for (int i = 0; i < 5; i++) tap(LOAD);
		for (int left = 5; left >= 0; left--) {
			String seen = act(TRIGGER, 4);
			assertTrue(seen, seen.matches("b?eexb*"));
			assertStrip(left);
		}
		assertEquals(6, played(R.raw.shoot));
		assertEquals(0, played(R.raw.tic));
		ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
		assertEquals(200, vibrator.getMilliseconds());
		assertTrue(vibrator.isVibrating());
	}

	@Test
	public void withNoBulletsEveryPullClicksAndTheReloadKeepsTheCylinderEmpty() throws Exception {
		// Six loads from 1 go 2, 3, 4, 5, 6 and then wrap to 0.
		for (int i = 0; i < 6; i++) tap(LOAD);
		assertStrip(0);
		for (int i = 0; i < 6; i++) {
			String seen = act(TRIGGER, 4);
			assertTrue(seen, seen.matches("b?eeb+"));
		}
		assertEquals(6, played(R.raw.tic));
		assertEquals(0, played(R.raw.shoot));
		// Waits as long as the reload delay used below; the strip still reads 0 afterwards.
		screen.waitFrames(14);
		assertStrip(0);
		assertTrue(screen.counter().sameAs(full));
	}

	@Test
	public void sixPullsEmptyTheStripAndTheReloadBringsOneBulletBackAfterItsDelay() throws Exception {
		// One bullet in six chambers gives exactly one shot and five clicks.
		for (int i = 0; i < 6; i++) act(TRIGGER, 4);
		assertEquals(1, played(R.raw.shoot));
		assertEquals(5, played(R.raw.tic));
		assertStrip(0);
		// The trigger does nothing while the reload is pending.
		String seen = act(TRIGGER, 14);
		assertTrue(seen, seen.matches("b+"));
		assertEquals(1, played(R.raw.shoot));
		assertEquals(5, played(R.raw.tic));
		assertStrip(1);
		assertTrue(screen.counter().sameAs(full));
	}

	@Test
	public void backFinishesTheActivity() {
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseStopsTheFramesResumeReloadsTheImagesDestroyCancelsVibration() throws Exception {
		for (int i = 0; i < 5; i++) tap(LOAD);
		act(TRIGGER, 4);
		screen.game.pause();
		// Pausing must end the view's drawing thread.
		assertFalse(screen.view.mThread.isAlive());
		screen.game.resume();
		screen.waitFrames(2);
		assertEquals("b", GUN.get(screen.last()[0]));
		assertStrip(5);
		// Lets the vibration request queued on the main looper run before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
		assertTrue(vibrator.isVibrating());
		screen.game.pause().stop().destroy();
		assertFalse(vibrator.isVibrating());
	}
}
