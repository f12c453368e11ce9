/*
 * Runs GameActivity under Robolectric and judges it by the calls Engine records, each a function
 * code and three ints, answered from what a test queues with Engine.reply. Each test ends by
 * destroying the activity, which stops its polling timer. launch cancels that timer before resume,
 * so time moves only through tick, which runs the timer task and drains the main looper where its
 * work lands. Renderer, EGL chooser and factory are read from the view by reflection and driven
 * directly.
 */
package com.talvafen.zerozero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import engine.Engine;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * GameActivity as Robolectric launches it, with the stand-ins of stubs/; the tests play the host's
 * part: GL thread, EGL driver, touches, back, poll ticks and the device's state.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
	final Context app = RuntimeEnvironment.getApplication();
	ActivityController<GameActivity> controller;
	GameActivity activity;

	@Before
	public void clearEngine()
	{
		Engine.calls.clear();
		Engine.replies.clear();
	}

	@After
	public void destroy()
	{
		// Tests that destroy the activity themselves null controller, so it is not destroyed
		// twice.
		if (controller != null)
		{
			controller.destroy();  // stops the activity's timer
		}
	}

	GameActivity setup()
	{
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return activity = controller.get();
	}

	/** Launches with the timer stopped before resume, so that each test plays the ticks itself. */
	void launch() throws InterruptedException
	{
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		// The task object stays in timerTask after cancel, and tick runs it by hand.
		activity.timer.cancel();
		Thread.sleep(20);  // a tick under way is posted, and runs while not resumed
		idle();
		controller.start().postCreate(null).resume().visible();
	}

	void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tick()
	{
		activity.timerTask.run();
		idle();
	}

	void command(int ad)
	{
		// The tick's function 9 call takes this answer, which the activity acts on: command(3)
		// opens the store page, command(1) builds and loads the ad.
		Engine.reply(9, ad);
		tick();
	}

	/** The calls with this function code, as (p1, p2, p3). */
	List<List<Integer>> calls(int function)
	{
		List<List<Integer>> found = new ArrayList<List<Integer>>();
		for (int[] c : Engine.calls)
		{
			if (c[0] == function)
			{
				found.add(Arrays.asList(c[1], c[2], c[3]));
			}
		}
		return found;
	}

	void installPlayServices()
	{
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(gms);
	}

	void networkDown()
	{
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void launchStartsEngineViewAndTimer() throws Exception
	{
		setup();
		// The expected p1 is (85 + 83) << 8, that is 168 × 256 = 43008; with qualifiers "en" and
		// no country it drops to 0.
		assertArrayEquals(new int[] { 0, (85 + 83) << 8, 0, 0 }, Engine.calls.get(0));  // "US"
		assertSame(activity.gameView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(ReflectionHelpers.getField(activity.gameView, "mEGLContextFactory") instanceof GameContextFactory);
		assertTrue(ReflectionHelpers.getField(activity.gameView, "mEGLConfigChooser") instanceof RgbaConfigChooser);
		assertTrue(ReflectionHelpers.getField(activity.gameView, "mRenderer") instanceof GameRenderer);
		// Real time, so the running timer fires and posts at least one poll, function 7, for idle
		// to run.
		Thread.sleep(400);
		idle();
		assertFalse(calls(7).isEmpty());

		controller.destroy();
		Engine.calls.clear();
		RuntimeEnvironment.setQualifiers("en");
		setup();
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, Engine.calls.get(0));
	}

	@Test
	public void missingLibraryToastsAndFinishes()
	{
		// With it false the activity toasts and finishes without calling the engine; finally
		// restores the static flag for later tests.
		GameLib.initialized = false;
		try
		{
			setup();
			assertEquals("Please re-install this app. An installation error occurred.", ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
			controller.pause().stop().destroy();
			controller = null;
			assertTrue(Engine.calls.isEmpty());
		} finally
		{
			GameLib.initialized = true;
		}
	}

	@Test
	public void surfaceSendsPathAssetThenSizeOnce() throws Exception
	{
		launch();
		Engine.calls.clear();
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.gameView, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		// Two size changes, but only the first, 800 by 480, reaches the engine as function 1; the
		// one frame sends function 3.
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onSurfaceChanged(null, 480, 800);
		renderer.onDrawFrame(null);

		List<int[]> expected = new ArrayList<int[]>();
		byte[] path = app.getFilesDir().getAbsolutePath().getBytes("UTF-8");
		// Bytes go one per function 6 call from the last index down to 0, p3 -1 for the files path
		// and 0 for the asset: a path "/d" gives (6, 'd', 1, -1) then (6, '/', 0, -1).
		for (int i = path.length - 1; i >= 0; i--)
		{
			expected.add(new int[] { 6, path[i], i, -1 });
		}
		// Read relative to the working directory, so the test must run from the module's folder.
		byte[] asset = Files.readAllBytes(Paths.get("src/main/assets/assets"));
		for (int i = asset.length - 1; i >= 0; i--)
		{
			expected.add(new int[] { 6, asset[i], i, 0 });
		}
		expected.add(new int[] { 1, 800, 480, 0 });
		expected.add(new int[] { 3, 0, 0, 0 });
		assertArrayEquals(expected.toArray(), Engine.calls.toArray());
	}

	@Test
	public void eglMakesEs2ContextOnFirstExact565Config() throws Exception
	{
		launch();
		// Both report red 5, green 6, blue 5 below; only exact reports depth 16, so the chooser
		// must pass over close, which comes first.
		final EGLConfig close = new EGLConfig() {};  // 565 without depth
		final EGLConfig exact = new EGLConfig() {};
		final EGLConfig[][] configs = { { close, exact } };
		final EGLContext context = (EGLContext) EGL10.class.getClassLoader()  // where EGL10 finds it
				.loadClass("com.google.android.gles_jni.EGLContextImpl").getConstructor(long.class).newInstance(1L);
		final Map<String, Object[]> driver = new HashMap<String, Object[]>();
		EGL10 egl = (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class },
				(proxy, method, args) ->
		{
			driver.put(method.getName(), args);
			if (method.getName().equals("eglChooseConfig"))
			{
				// A null array asks only for the count, which args[4] always receives.
				if (args[2] != null)
				{
					System.arraycopy(configs[0], 0, args[2], 0, configs[0].length);
				}
				((int[]) args[4])[0] = configs[0].length;
			} else if (method.getName().equals("eglGetConfigAttrib"))
			{
				int attrib = (Integer) args[2];
				((int[]) args[3])[0] = attrib == EGL10.EGL_RED_SIZE || attrib == EGL10.EGL_BLUE_SIZE ? 5
						: attrib == EGL10.EGL_GREEN_SIZE ? 6 : attrib == EGL10.EGL_DEPTH_SIZE && args[1] == exact ? 16 : 0;
			}
			return method.getName().equals("eglCreateContext") ? context : true;
		});
		GLSurfaceView.EGLConfigChooser chooser = ReflectionHelpers.getField(activity.gameView, "mEGLConfigChooser");
		GLSurfaceView.EGLContextFactory factory = ReflectionHelpers.getField(activity.gameView, "mEGLContextFactory");
		EGLDisplay display = new EGLDisplay() {};
		EGLConfig chosen = chooser.chooseConfig(egl, display);
		assertSame(exact, chosen);

		// The factory must pass the chosen config, no shared context and the ES 2 list, and
		// destroy exactly what it created.
		factory.destroyContext(egl, display, factory.createContext(egl, display, chosen));
		assertArrayEquals(new Object[] { display, chosen, EGL10.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE } },
				driver.get("eglCreateContext"));
		assertArrayEquals(new Object[] { display, context }, driver.get("eglDestroyContext"));

		// With only close offered, the chooser gives null rather than the nearest match.
		configs[0] = new EGLConfig[] { close };
		assertNull(chooser.chooseConfig(egl, display));
	}

	@Test
	public void onePointerTouchGoesToEngineMoreAreConsumed() throws Exception
	{
		launch();
		// Down at 10.7, 20.2 reaches the engine as function 5 with 10, 20, the coordinates cut to
		// ints.
		assertTrue(activity.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10.7f, 20.2f, 0)));
		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		assertTrue(activity.gameView.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0)));
		assertEquals(Arrays.asList(Arrays.asList(MotionEvent.ACTION_DOWN, 10, 20)), calls(5));
	}

	@Test
	public void backGoesToEngineWhichFinishesThroughPoll() throws Exception
	{
		launch();
		activity.onBackPressed();
		// Back only tells the engine, function 8; the activity stays open until a poll answers 1.
		assertEquals(1, calls(8).size());
		assertFalse(activity.isFinishing());
		Engine.reply(7, 1);
		tick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseStopsPollingAndResumeRestartsIt() throws Exception
	{
		launch();
		controller.pause();
		// Pause sends function 2 once, and a tick while paused sends no poll.
		assertEquals(1, calls(2).size());
		tick();
		assertTrue(calls(7).isEmpty());
		controller.resume();
		tick();
		assertEquals(1, calls(7).size());
	}

	@Test
	public void networkIsToldOnFirstTickThenEverySixtieth() throws Exception
	{
		launch();
		for (int i = 0; i < 61; i++)
		{
			tick();
		}
		// Index 0 is the start call and 1 the first tick's poll, so 2 is that tick's network
		// report, p1 1 for connected.
		assertArrayEquals(new int[] { 11, 1, 0, 0 }, Engine.calls.get(2));  // first tick: after start and poll 7
		assertEquals(2, calls(11).size());

		networkDown();
		// These are ticks 62 to 121, so tick 121 would report again, yet the count stays 2: a down
		// network sends no function 11.
		for (int i = 0; i < 60; i++)
		{
			tick();
		}
		assertEquals(2, calls(11).size());
	}

	@Test
	public void adIsBuiltLoadedAndShownForTheEngine() throws Exception
	{
		installPlayServices();
		launch();
		// Functions 24 to 27 answer 12, 345, 67 and 8, whose digits the expected ad unit ID
		// carries in that order.
		Engine.reply(24, 12);
		Engine.reply(25, 345);
		Engine.reply(26, 67);
		Engine.reply(27, 8);
		// The load is posted and runs in tick's idle; its success shows as one function 21 call.
		command(1);
		assertEquals("ca-app-pub-012345/678", ReflectionHelpers.getField(activity.interstitialAd, "adUnitId"));
		assertEquals(1, calls(21).size());
		command(2);
		// Showing the loaded ad gives one function 23 call; each command got one function 20
		// answer.
		assertEquals(1, calls(23).size());
		assertEquals(2, calls(20).size());
	}

	@Test
	public void adIsBuiltOnceLoadedOnlyWhenNotLoadedAndFailureReported() throws Exception
	{
		installPlayServices();
		launch();
		command(1);
		Object ad = activity.interstitialAd;
		command(1);
		assertSame(ad, activity.interstitialAd);
		assertEquals(1, calls(21).size());

		// Showing cleared loaded, so the next command 1 loads again, and with the network down it
		// fails as function 22.
		command(2);
		networkDown();
		command(1);
		assertEquals(1, calls(22).size());
	}

	@Test
	public void everyPositiveCommandIsAnsweredEvenWithoutPlayServices() throws Exception
	{
		launch();
		tick();
		command(1);
		command(2);
		command(4);
		assertNull(activity.interstitialAd);
		assertEquals(3, calls(20).size());
	}

	@Test
	public void storePageOpensAndMissingStoreIsIgnored() throws Exception
	{
		launch();
		command(3);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.talvafen.zerozero", intent.getDataString());

		// From here startActivity throws when nothing handles the intent, yet the command is still
		// answered.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		command(3);
		assertEquals(2, calls(20).size());
	}

	@Test
	public void destroyStopsTheTimer() throws Exception
	{
		setup();
		controller.destroy();
		controller = null;
		Engine.calls.clear();
		// Real time in which a still running timer would have posted calls for idle to run.
		Thread.sleep(400);
		idle();
		assertTrue(Engine.calls.isEmpty());
	}
}
