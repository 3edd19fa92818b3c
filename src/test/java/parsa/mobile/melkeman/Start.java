/*
 * Boots the app the way a launcher would and dumps what the first screen shows, so that screen can
 * be inspected without a device. The single test starts StubServer and resolves the launcher
 * activity. It lets the activity settle, prints every visible text, and draws the decor view into
 * a PNG before stopping the server.
 */
package parsa.mobile.melkeman;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.StubServer;

/**
 * The app's start on this machine: the stand-in server, then the manifest's launcher activity under
 * Robolectric. Prints the texts on the screen and writes target/screen.png. Run it with
 * mvn test -Dtest=Start (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// The activity is looked up from the manifest through the package manager rather than
		// named in code, so whichever activity the manifest marks as launcher is the one that
		// runs.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity from create through resume and makes it visible, so its window
		// is laid out and has a size to draw.
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		// Work running on other threads gets 1.5 seconds of real time before the main looper is
		// idled to run what that work posted.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("== " + main.getSimpleName());
		printTexts(root);

		// The bitmap takes the decor view's laid-out size. PNG compression ignores the quality
		// argument.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory.
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== screen: " + png.getAbsolutePath());
		StubServer.stop();
	}

	/**
	 * Prints texts in a depth-first walk that follows child order. A view that is INVISIBLE or
	 * GONE cuts off its whole subtree, and a TextView with empty text prints nothing.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
