/*
 * Walks the app's screens from AppRun.launch onward: each activity's class name is printed, and
 * its decor view is drawn into a bitmap saved as a PNG under target/screens, named by step and
 * simple class name (a third screen of class ACT_Next gives 3-ACT_Next.png); a null intent from
 * AppRun.next ends the walk.
 */
package fly.secret.holiday;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): builds the manifest's launcher activity, follows the screens it opens,
 * prints each screen's class and saves a screenshot of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		File folder = new File("target/screens");
		folder.mkdirs();
		Activity screen = AppRun.launch();
		for (int i = 1; screen != null; i++) {
			String name = screen.getClass().getName();
			System.out.println("screen " + i + ": " + name);
			File file = new File(folder, i + "-" + screen.getClass().getSimpleName() + ".png");
			View view = screen.getWindow().getDecorView();
			// A decor view with zero width or height makes createBitmap throw, so each screen must
			// already be laid out when it is captured.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("  screenshot: " + file);
			Intent next = AppRun.next(screen, 5000);
			screen = next == null ? null : AppRun.start(next);
		}
	}
}
