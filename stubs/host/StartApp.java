// Stand-in for the Android host: starts the configuration server, launches the app's launcher
// activity under Robolectric and lets the app run its own flow, starting each activity that it
// asks for. Then prints the activity it shows and writes target/start-screen.png. Run with
// mvn -Pstart test (README); it makes no input of its own.
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Follows the app for only about 6 seconds, then draws the activity it launched last; Android has
 * no such limit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        HttpServer server = ConfigServer.start(new File("stubs/www"), ConfigServer.PORT);
        try {
            Application application = RuntimeEnvironment.getApplication();
            Activity activity = launch(application.getPackageManager()
                    .getLaunchIntentForPackage(application.getPackageName()));
            long end = System.currentTimeMillis() + 6000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(application).getNextStartedActivity();
                if (next != null) {
                    activity = launch(next);
                }
                Thread.sleep(50);
            }
            System.out.println("The app shows " + activity.getClass().getName());
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Its screen is in target/start-screen.png");
        } finally {
            server.stop(0);
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The earlier activity is left resumed, unlike Android, which pauses and stops it when a
        // new one starts.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
