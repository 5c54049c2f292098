/*
 * Runs a Russian-roulette revolver game on a full-screen SurfaceView, with an ad banner layout
 * laid over it. onCreate loads one round into a six-chamber boolean magazine, shuffles SortCounter
 * into a random firing order and loads the sounds. resume() starts a render thread that loads and
 * scales the bitmaps, then draws a frame about every 50 ms, stepping through animations with
 * ActionStep according to TouchType and the flags that onTouchEvent sets on the UI thread. The
 * render thread asks for its sounds and vibration through mHandler messages 0, 1 and 2, and both
 * threads lock mHolder while they change the counters.
 */
package oops.russianroulette;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Holds the four samples loaded in onCreate; their ids are kept in addBullet, spinMagazine,
	 * shoot and tic.
	 */
	private SoundPool pool;
	private MyGameView mGameView;
	/**
	 * Number of loaded rounds, 0 to 6; it picks which bulletN overlay is drawn and drops by one
	 * when a loaded chamber fires.
	 */
	private int ShootCounter = 0;
	/**
	 * Trigger pulls made in the current round, 0 to 6; it indexes SortCounter, and the on-screen
	 * counter shows 6 minus this value.
	 */
	private int ShootCounterChooser = 0;
	/**
	 * One flag per chamber, true when loaded; loading always fills from index 0 upward, and
	 * SortCounter supplies the randomness.
	 */
	private boolean [] Magazine;
	/**
	 * A permutation of 0..5 giving the order in which chambers are checked as the trigger is
	 * pulled.
	 */
	private int [] SortCounter;
	private Vibrator mVib;
	private int addBullet;
	private int spinMagazine;
	private int shoot;
	private int tic;
	private boolean isActionGun = false;
	private boolean isActionGun2 = false;
	/**
	 * Chooses the render branch: 1 alternates basic and spin frames, 2 shows bolt frames, 3 runs
	 * the firing frames, and 0 draws one plain frame.
	 */
	private int TouchType = 0;
	/**
	 * While true, taps in the trigger zone are ignored; the spin and bolt taps set it, and the
	 * render thread clears it.
	 */
	private boolean StopShootGun = false;
	private int screenWidth;
	/**
	 * 87.5% of the screen height, for example 1920 becomes 1680; every bitmap is scaled to
	 * screenWidth by this height.
	 */
	private int screen7over8;
	/**
	 * Frame index 1 to 6 of the running animation; each branch resets it to 1 when its sequence
	 * ends.
	 */
	private int ActionStep = 1;
	/**
	 * Counts frames after the sixth pull before the automatic reload.
	 */
	private int reloadDelay = 0;
	/**
	 * Set when an add-bullet tap wraps from 6 to 0, so that the automatic reload leaves the
	 * magazine empty.
	 */
	private boolean setNothing = false;
	

	private AdView adView;

	/**
	 * Loads a banner into adView2, which lives in the inflated overlay layout, so this must run
	 * after addContentView, or findViewById finds nothing.
	 */
	void comeOnAdmob() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		adView = findViewById(R.id.adView2);
		AdRequest adrequest = new AdRequest.Builder().build();
		adView.loadAd(adrequest);
	}
	
/**
 * Built while the activity is constructed on the main thread, so handleMessage runs on the main
 * looper even though the render thread sends the messages.
 */
Handler mHandler = new Handler() { 

	public void handleMessage(Message msg) { 

		if (msg.what == 0) {  // 0번 메시지를 받았을 때 처리할 동작 수행
			pool.play(spinMagazine,1f,1f,0,0,1f);
		}
		else if (msg.what == 1) {  // 1번 메시지를 받았을 때 처리할 동작 수행
            pool.play(shoot,1f,1f,0,0,1f);
            // VibrationEffect exists only from API 26, so older devices use the plain 200 ms
            // vibrate call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            	mVib.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            }else{
                mVib.vibrate(200);
            }
		}
		else if (msg.what == 2) {  // 2번 메시지를 받았을 때 처리할 동작 수행
			pool.play(tic,1f,1f,0,0,1f);
		}

	}     
};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 그래픽 명령어 처리하는 쓰레드 생성
		mGameView = new MyGameView(this);
		
		// 소스 코드로 옵션 설정
		Window win = getWindow(); 
		// requestWindowFeature must come before any content is set, which is why it precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		win.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		// The game view is the base content, and the inflated layout is added above it as a second
		// layer.
		win.setContentView(mGameView);
		LayoutInflater mInflater = (LayoutInflater) 
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout layout = mInflater != null ? (LinearLayout)mInflater.inflate(R.layout.activity_main, null) : null;
		LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,  
				LinearLayout.LayoutParams.FILL_PARENT);  

		win.addContentView(layout, Param);

		// Screen is always ON
		win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);	

		screenWidth = outMetrics.widthPixels;
		screen7over8 = (int)(outMetrics.heightPixels * 0.875);

		// A new game starts with a single round in chamber 0; the shuffle below decides when it
		// comes up.
		Magazine = new boolean[6]; // 6개 방의 탄창을 만들고 1발만 들어간다
		Magazine[0]=true;

		ShootCounter=1; // 재장전 - 한발만 들어간 상태
		ShootCounterChooser=0; // 0번 째 탄창 부터 시작한다

		SortCounter = new int[6]; 
		for(int i = 0; i<6; i++) SortCounter[i]=i;
		Random rand = new Random();   // 랜덤 생성 
		int temp,n1;

		rand.setSeed(System.currentTimeMillis());
		// Fisher–Yates shuffle: each position i swaps with a random position from i to 5. For
		// example, if i=0 draws 3, positions 0 and 3 swap, and the result is always a permutation
		// of 0..5.
		for(int i =0; i < 6; i++)
		{ 
			n1=i+rand.nextInt(6-i);

			temp=SortCounter[i];   // 스왑
			SortCounter[i]=SortCounter[n1];
			SortCounter[n1]=temp;
		}

		// Used by mHandler on message 1 to buzz when a loaded chamber fires.
		mVib = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		// 볼륨을 미디어로 지정 
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// SDK 레베루에 따른 처리
		// SoundPool.Builder exists only from API 21.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			createNewSoundPool();
		} else  {
			createOldSoundPool();
		}

		// 사운드 로드
		addBullet = pool.load(this,R.raw.load,1);
		spinMagazine = pool.load(this,R.raw.spin,1);
		shoot = pool.load(this,R.raw.shoot,1);
		tic = pool.load(this,R.raw.tic,1);
		// Called last, once the ad layout is already part of the window.
		comeOnAdmob();		
	}

	// SDK 버전 21 이후
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool() {
		// Up to five samples can play at the same time.
		pool = new SoundPool.Builder()
				.setMaxStreams(5)
				.build();
	}



	// SDK 버전 21 이전 
	protected void createOldSoundPool() {
		// Pre-21 constructor: five streams on the music stream, and 0 for the unused quality
		// argument.
		pool=new SoundPool(5,AudioManager.STREAM_MUSIC,0);		
	}

	public void onStop() {
		super.onStop(); 
	}
	public void onStart() {
		super.onStart();
	}
	public void onRestart() {
		super.onRestart();
	}
	/**
	 * Releases the ad view, cancels any vibration and frees the sound pool; the pool cannot play
	 * after release.
	 */
	public void onDestroy() {
		if ( adView != null ) {
            adView.destroy();
     }
		super.onDestroy(); 
		mVib.cancel();
		pool.release();
	}
	public void onResume() {	
		super.onResume(); 
		// Starts a fresh render thread each time the activity comes to the front.
		mGameView.resume();

		if (adView != null) {
			adView.resume();
		}
	}
	public void onPause() {	
		if (adView != null) {
            adView.pause();
        }
		super.onPause();
		// Blocks until run() returns; run() recycles every bitmap on exit, so the next resume()
		// reloads them.
		mGameView.pause();
	}	
	public void onSaveInstanceState (Bundle savedInstanceState) {		
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// Back closes the activity instead of only passing the key on.
		if(KeyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(KeyCode, event);
	}
	
	/**
	 * Surface whose own thread owns every bitmap and does all drawing, while onTouchEvent only
	 * changes the shared state that the thread reads.
	 */
	class MyGameView extends SurfaceView implements Runnable {
		Context mContext;
		Thread mThread = null;

		/**
		 * Written by the UI thread in resume() and pause() and read by the render loop, so
		 * volatile makes the change visible across threads.
		 */
		volatile boolean running = false;
		SurfaceHolder mHolder;		
		// 총 이미지의 가로 세로 크기
		private int gunWidth;
		private int gunHeight;
		//background immages
		private Bitmap basic;
		private Bitmap empty;
		private Bitmap shoot;
		private Bitmap spin;
		private Bitmap over;
		private Bitmap bolt;
		private Bitmap bolt2;
		Paint paint;
		// BULLETS
		private Bitmap bullet0;
		private Bitmap bullet1;
		private Bitmap bullet2;
		private Bitmap bullet3;
		private Bitmap bullet4;
		private Bitmap bullet5;
		private Bitmap bullet6;
		/**
		 * Sleep between frames in milliseconds, about 20 frames per second at most; it also sets
		 * the speed of each six-frame animation.
		 */
		static final int DELAY = 50;

		public MyGameView(Context context) {
			super(context);
			mHolder = getHolder();
			mContext = context;
		}
		public void resume() {
			running = true;
			// A Java thread cannot be restarted, so each resume creates a new one.
			mThread = new Thread(this);
			mThread.start();
		}
		public void pause() {
			running = false;
			// Retries join after any exception until the render thread has really ended.
			while(true) {
				try {					
					mThread.join();					
					break;
				}catch(Exception e) {
				}
			}
		}
		@SuppressWarnings("deprecation")
		@Override
		public void run() {
            InputStream open = null;
			// The touch zones in onTouchEvent are fractions of these sizes, which stay 0 until
			// this thread has started.
			gunWidth=screenWidth;
			gunHeight=screen7over8;

			// Pivot for the recoil rotation applied to the shoot frame.
			int centerX = gunWidth/2;
			int centerY = gunHeight/2;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at 16 bits per pixel to keep the eighteen full-screen bitmaps small.
			options.inPreferredConfig = Bitmap.Config.RGB_565; 
			options.inSampleSize = 1; // 50 % 줄기 1 : 원본 해상도
			AssetManager assmag = getApplicationContext().getAssets();

			//백 그라운드 이미지 입출력을 위한 Stream 호출
			//백그라운드 이미지 inputstream --> open			
			try { open = assmag.open("basic.png");} catch (IOException e) { open = null; } 
			Bitmap tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			// Every image is stretched to the whole gun area and drawn at 0,0, so the images stack
			// as full-size layers.
			basic = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			// createScaledBitmap may return its source when the size already matches, so the
			// source is recycled only when it is a different object.
			if( tempView != basic ) tempView.recycle();

			try { open = assmag.open("empty.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			empty = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != empty ) tempView.recycle();

			try { open = assmag.open("shoot.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			shoot = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != shoot ) tempView.recycle();

			try { open = assmag.open("spin.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			spin = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != spin ) tempView.recycle();

			try { open = assmag.open("over.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			over = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != over ) tempView.recycle();

			try { open = assmag.open("bolt.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bolt = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bolt ) tempView.recycle();

			try { open = assmag.open("bolt2.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bolt2 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bolt2 ) tempView.recycle();
			
			//총알 6개와 빈총알 1개의 inputstream 비트맵
			try { open = assmag.open("bullet0.png");} catch (IOException e) { open = null; } 
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet0 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet0 ) tempView.recycle();

			try { open = assmag.open("bullet1.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet1 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet1 ) tempView.recycle();

			try { open = assmag.open("bullet2.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet2 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet2 ) tempView.recycle();

			try { open = assmag.open("bullet3.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet3 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet3 ) tempView.recycle();

			try { open = assmag.open("bullet4.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet4 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet4 ) tempView.recycle();

			try { open = assmag.open("bullet5.png");} catch (IOException e) { open = null; } 				
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet5 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet5 ) tempView.recycle();

			try { open = assmag.open("bullet6.png");} catch (IOException e) { open = null; } 			
			tempView = BitmapFactory.decodeStream(open,null,options);			
			try { open.close();	} catch (IOException e) {}			
			bullet6 = Bitmap.createScaledBitmap(tempView, gunWidth, gunHeight, false);
			if( tempView != bullet6 ) tempView.recycle();

			// 배경을 그리기 위한 paint 사용
			paint = new Paint();
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

			// Text is 10% of the gun height, for example 168 px when screen7over8 is 1680.
			paint.setTextSize((int)(screen7over8 *0.1));
			String nGoal = "6/6";
			// Right-aligns the counter using the width of "6/6"; with a 1080 px screen and 300 px
			// of text it starts at x 780.
			int TextX = screenWidth - (int)paint.measureText(nGoal);
			int TextY = (int)(screen7over8 * 0.1);

			while(running) {
				Canvas canvas = mHolder.lockCanvas();
				// lockCanvas gives null while the surface is not ready; that frame is skipped but
				// the loop still sleeps.
				if(canvas != null) {
					try {
						// Same lock as the add-bullet tap, so a reload by tap and this frame's
						// counter updates never interleave.
						synchronized(mHolder) {
							paint.setColor(0xff000000);
							canvas.drawRect(0, 0, screenWidth, screen7over8, paint);
							
							if( isActionGun == true ) {
								if( TouchType == 0 ) { 
									canvas.drawBitmap(basic,0,0,paint); 
									isActionGun = false;
								} else
								if( TouchType == 1 ) { 
									// Six frames alternating basic and spin, with the spin sound
									// at the start, about 300 ms in all; the last frame re-enables
									// the trigger.
									if( ActionStep == 1 ) {
										mHandler.sendEmptyMessage(0);
										canvas.drawBitmap(basic,0,0,paint); 
										ActionStep = 2;
									} else if ( ActionStep == 2 ) {
										canvas.drawBitmap(spin,0,0,paint); 
										ActionStep = 3;
									} else if ( ActionStep == 3 ) {
										canvas.drawBitmap(basic,0,0,paint); 
										ActionStep = 4;
									} else if ( ActionStep == 4 ) {
										canvas.drawBitmap(spin,0,0,paint); 
										ActionStep = 5;
									} else if ( ActionStep == 5 ) {
										canvas.drawBitmap(basic,0,0,paint); 
										ActionStep = 6;
									} else if ( ActionStep == 6 ) {
										canvas.drawBitmap(spin,0,0,paint); 
										ActionStep = 1;
										isActionGun = false; 
										StopShootGun=false;
									} 
								} else
								if( TouchType == 2 ) { 
									// The bolt frame stays on screen while TouchType is 2 because
									// isActionGun is not cleared here; only a trigger tap moves it
									// on to TouchType 3.
									canvas.drawBitmap(bolt,0,0,paint); 
									if( isActionGun2 == true )
									{
										if( ActionStep == 1 ) {
											mHandler.sendEmptyMessage(0);
											canvas.drawBitmap(bolt2,0,0,paint); 
											ActionStep = 2;
										} else if ( ActionStep == 2 ) {
											canvas.drawBitmap(bolt,0,0,paint); 
											ActionStep = 3;
										} else if ( ActionStep == 3 ) {
											canvas.drawBitmap(bolt2,0,0,paint); 
											ActionStep = 4;
										} else if ( ActionStep == 4 ) {
											canvas.drawBitmap(bolt,0,0,paint); 
											ActionStep = 5;
										} else if ( ActionStep == 5 ) {
											canvas.drawBitmap(bolt2,0,0,paint); 
											ActionStep = 6;
										} else if ( ActionStep == 6 ) {
											canvas.drawBitmap(bolt,0,0,paint); 
											ActionStep = 1;
											isActionGun2 = false; 
										} 
									}
									// Cleared on every bolt frame, so the trigger can be pulled as
									// soon as the bolt is shown.
									StopShootGun=false;
								} else
								if( TouchType == 3 ) {
									// A nonzero reloadDelay means the round is over and waiting to
									// reload, so the trigger does nothing.
									if( reloadDelay != 0 ) { // 리로딩 중...
										canvas.drawBitmap(basic,0,0,paint); 
										isActionGun = false;
									} else
									if( ActionStep == 1 ) {
										// Two empty frames come first, and the third frame
										// resolves the shot.
										canvas.drawBitmap(empty,0,0,paint); 
										ActionStep = 2;
									} else if ( ActionStep == 2 ) {
										canvas.drawBitmap(empty,0,0,paint); 
										ActionStep = 3;
									} else if ( ActionStep == 3 ) {
										// Consumes the next chamber in shuffled order; for
										// example, with SortCounter {4,0,…} the first pull tests
										// Magazine[4] and the second tests Magazine[0].
										if( Magazine[SortCounter[ShootCounterChooser++]] == true ) {
											mHandler.sendEmptyMessage(1);
								            // Tilts the shoot frame 5 degrees about the centre for
								            // recoil, then restores the canvas so that later
								            // layers draw upright.
								            canvas.save(); 
								            canvas.rotate(5,centerX,centerY); 
											canvas.drawBitmap(shoot,0,0,paint); 
								            canvas.restore(); 
											ShootCounter--;
										} else {
											mHandler.sendEmptyMessage(2);
											canvas.drawBitmap(basic,0,0,paint);
										}
										ActionStep = 1;
										isActionGun = false; 
									} 
								}
							} else {
								canvas.drawBitmap(basic,0,0,paint); 
							}

							// 남은 탄창 수 표시
							paint.setColor(0xFFcccccc);
							canvas.drawText((6-ShootCounterChooser)+"/6",TextX,TextY,paint);

							// After the sixth pull, the bullet overlay is forced to 0, and
							// reloadDelay counts one per frame. Because the test uses the value
							// before the increment, reload happens on the 12th such frame, about
							// 600 ms later.
							if( ShootCounterChooser == 6 ) { // 총알이 다 쏘아졌으면, 대전을 하면서 다음 게임 재장전
								ShootCounter = 0;
								// 잠시 뒤에 리로딩 한다
								if( reloadDelay++ > 10 ) {
									reloadDelay = 0;
									ShootCounterChooser=0;
									// 모두 지운다
									for(int i = 0; i<6; i++) Magazine[i]=false;

									// Reloads one round into chamber 0 and reshuffles, unless the
									// last add-bullet tap emptied the gun on purpose.
									if( setNothing == false ) {
										// 하나 채운다
										ShootCounter = 1;
										Magazine[0] = true;
										Random rand = new Random();   // 랜덤 생성 
										int temp,n1;

										rand.setSeed(System.currentTimeMillis());
										for(int i =0; i < 6; i++)
										{ 
											n1=i+rand.nextInt(6-i);

											temp=SortCounter[i];   // 스왑
											SortCounter[i]=SortCounter[n1];
											SortCounter[n1]=temp;
										}
									}
								}
							}

							// 총알 시작
							if( ShootCounter == 0 ) {
								canvas.drawBitmap(bullet0,0,0,paint);
							} else if( ShootCounter == 1 ) {
								canvas.drawBitmap(bullet1,0,0,paint);
							} else if( ShootCounter == 2 ) {
								canvas.drawBitmap(bullet2,0,0,paint);
							} else if( ShootCounter == 3 ) {
								canvas.drawBitmap(bullet3,0,0,paint);
							} else if( ShootCounter == 4 ) {
								canvas.drawBitmap(bullet4,0,0,paint);
							} else if( ShootCounter == 5 ) {
								canvas.drawBitmap(bullet5,0,0,paint);
							} else if( ShootCounter == 6 ) {
								canvas.drawBitmap(bullet6,0,0,paint);
							}

							// Drawn last, so it sits above the gun and the bullet layers.
							canvas.drawBitmap(over,0,0,paint);
						} 						
					}finally {			
						mHolder.unlockCanvasAndPost(canvas);
					}
				}
				try {
					Thread.sleep(DELAY);
				}catch(Exception e) {}
			}
			// Frees every bitmap once the loop ends; a later resume() runs this method again and
			// decodes them afresh.
			if (basic != null && !basic.isRecycled()) {
				basic.recycle();
				basic=null;
			}
			if (empty != null && !empty.isRecycled()) {
				empty.recycle();
				empty=null;
			}
			if (shoot != null && !shoot.isRecycled()) {
				shoot.recycle();
				shoot=null;
			}
			if (spin != null && !spin.isRecycled()) {
				spin.recycle();
				spin=null;
			}
			if (over != null && !over.isRecycled()) {
				over.recycle();
				over=null;
			}
			if (bolt != null && !bolt.isRecycled()) {
				bolt.recycle();
				bolt=null;
			}
			if (bolt2 != null && !bolt2.isRecycled()) {
				bolt2.recycle();
				bolt2=null;
			}
			if (bullet0 != null && !bullet0.isRecycled()) {
				bullet0.recycle();
				bullet0=null;
			}
			if (bullet1 != null && !bullet1.isRecycled()) {
				bullet1.recycle();
				bullet1=null;
			}
			if (bullet2 != null && !bullet2.isRecycled()) {
				bullet2.recycle();
				bullet2=null;
			}
			if (bullet3 != null && !bullet3.isRecycled()) {
				bullet3.recycle();
				bullet3=null;
			}
			if (bullet4 != null && !bullet4.isRecycled()) {
				bullet4.recycle();
				bullet4=null;
			}
			if (bullet5 != null && !bullet5.isRecycled()) {
				bullet5.recycle();
				bullet5=null;
			}
			if (bullet6 != null && !bullet6.isRecycled()) {
				bullet6.recycle();
				bullet6=null;
			}
		}
		/**
		 * Only ACTION_DOWN is handled. Returning true keeps this view receiving the rest of each
		 * gesture.
		 */
		public boolean onTouchEvent(MotionEvent event) {
			if (event. getAction() == MotionEvent.ACTION_DOWN) {
				int touchX = (int) event.getX();
				int touchY = (int) event.getY();

				// While an action is running, only two zones respond: the upper band starts the
				// bolt frames, and the trigger zone switches to firing unless StopShootGun is set.
				if( isActionGun == true )
				{
					if( isActionGun2 == false ) {
						// The upper band lies between 0.153 and 0.5 of gunHeight; with a gunHeight
						// of 1680 that is y from about 257 to 840.
						if( touchY < gunHeight/2 ) {
							if( touchY > gunHeight * 0.15337423312883436 ) {
								if( touchX >= gunWidth * 0.45 && touchX <= gunWidth * 0.65 ) {
									isActionGun2 = true; 
									StopShootGun=true;
								} 
							}
						} else 	if( touchY < gunHeight * 0.6901840490797546 ) {
							if( touchX >= gunWidth * 0.5 && touchX <= gunWidth * 0.7 ) {
								if( StopShootGun == false ) {
									TouchType = 3;
									isActionGun2 = false;									
								}
							} 
						}
					}
				}
				else	
				{
					// When idle, x from 45% to 65% of the width starts the spin, and x from 65% to
					// 80% plays the tic and shows the bolt; other taps only reset TouchType to 0.
					if( touchY < gunHeight/2 ) {
						if( touchY > gunHeight * 0.15337423312883436 ) {
							if( touchX >= gunWidth * 0.45 && touchX <= gunWidth * 0.65 ) {
								TouchType = 1;
								isActionGun = true; 
								StopShootGun=true;
								return true;
							}
							else if( touchX > gunWidth * 0.65 && touchX <= gunWidth * 0.8 ) {
								mHandler.sendEmptyMessage(2);
								TouchType = 2;
								isActionGun = true; 
								StopShootGun=true;
							} else TouchType = 0;
						} else TouchType = 0;
					}
					else
					{
						if( touchY < gunHeight * 0.6901840490797546 ) {
							if( touchX >= gunWidth * 0.5 && touchX <= gunWidth * 0.7 ) {
								// Firing needs StopShootGun to be clear; after the bolt has been
								// shown, the render thread clears it on each frame.
								if( StopShootGun == false ) {
									TouchType = 3;
									isActionGun = true;
								}
							} else TouchType = 0;
						} else TouchType = 0;
						// The bottom-left corner, at y ≥ 0.767 of gunHeight and x ≤ 37.5% of
						// gunWidth, is the add-bullet button; this check runs even after a trigger
						// tap in the same event.
						if( touchY >= gunHeight * 0.7668711656441718 ) {
							if( touchX <= gunWidth * 0.375 ) {
								// Each tap adds one bullet, cycling 0..6 and wrapping from 6 to 0,
								// and restarts the round.
								// The render thread changes these counters too, under the same lock.
								synchronized(mHolder) {
									// For example, 2 becomes 3 and marks chambers 0 to 2 as
									// loaded, and the reshuffle below scatters them across the
									// firing order; a tap at 6 empties the gun instead.
									if( ShootCounter < 6 ) {
										ShootCounter++;
										setNothing = false;
									} else {
										ShootCounter = 0;
										setNothing = true;
									}
									// Played directly because this runs on the UI thread, unlike
									// the render thread's sounds that go through mHandler.
									pool.play(addBullet,1f,1f,0,0,1f);

									// Starts a new round: nothing has been fired yet, and any
									// pending automatic reload is cancelled.
									reloadDelay = 0;
									ShootCounterChooser=0;

									// 맞는 값에 맞게 나머지를 지운다
									for(int i = 0; i<6; i++) Magazine[i]=false;
									// 맞는 값에 맞게 나머지를 채운다
									for(int i = 0; i<ShootCounter; i++) Magazine[i]=true;

									Random rand = new Random();   // 랜덤 생성 
									int temp,n1;

									rand.setSeed(System.currentTimeMillis());
									for(int i =0; i < 6; i++)
									{ 
										n1=i+rand.nextInt(6-i);

										temp=SortCounter[i];   // 스왑
										SortCounter[i]=SortCounter[n1];
										SortCounter[n1]=temp;
									}
								}
							}
						}
					}
				}
			}

			return true;
		}
	}
}
