package oops.russianroulette;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the game view's surface. Robolectric's SurfaceView gives no canvas, so the
 * game view gets a holder whose lockCanvas() gives a Canvas over a screen-sized Bitmap; of each
 * posted frame the gun colour (centre of the game area) and the bullet strip colour are kept.
 * Taps go to the game view as ACTION_DOWN events at fractions of the game area.
 */
class Screen {
	final ActivityController<MainActivity> game;
	final MainActivity.MyGameView view;
	final SurfaceHolder holder;
	final Bitmap surface;
	final int width;
	final int height;
	/** For each posted frame: { gun colour, bullet strip colour }. */
	final List<int[]> frames = new ArrayList<>();

	/** Creates MainActivity, gives its game view this surface, resumes it and waits for a frame. */
	Screen() throws InterruptedException {
		game = Robolectric.buildActivity(MainActivity.class).create();
		DisplayMetrics metrics = new DisplayMetrics();
		game.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = (int) (metrics.heightPixels * 0.875);
		surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
		view = (MainActivity.MyGameView) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
		// The game calls only lockCanvas() and unlockCanvasAndPost().
		holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) return new Canvas(surface);
					if (method.getName().equals("unlockCanvasAndPost")) posted();
					return null;
				});
		view.mHolder = holder;
		game.start().postCreate(null).resume().visible();
		waitFrames(1);
	}

	private synchronized void posted() {
		frames.add(new int[] { surface.getPixel(width / 2, height / 2), surface.getPixel(width / 20, height * 86 / 100) });
		notifyAll();
	}

	/** Waits until n more frames are posted, with a generous time-out for a loaded machine. */
	synchronized void waitFrames(int n) throws InterruptedException {
		int until = frames.size() + n;
		long end = System.currentTimeMillis() + 30000;
		while (frames.size() < until) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no frame drawn for 30 s");
			wait(1000);
		}
	}

	synchronized int count() {
		return frames.size();
	}

	synchronized int[] last() {
		return frames.get(frames.size() - 1);
	}

	/** Taps between two frames; the game draws while it holds its holder. */
	void tap(double x, double y) {
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, (float) (x * width), (float) (y * height), 0);
		synchronized (holder) {
			view.dispatchTouchEvent(event);
		}
		event.recycle();
	}

	/** The counter at the top right of the last frame. */
	Bitmap counter() {
		synchronized (holder) {
			return Bitmap.createBitmap(surface, width / 2, 0, width / 2, height * 13 / 100);
		}
	}

	void save(String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			synchronized (holder) {
				surface.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
