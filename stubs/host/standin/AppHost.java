/*
 * Stand-in for the device that hosts the app. Run as `mvn test -Dtest=AppHost`, it starts the
 * stand-in API server, launches the manifest's launcher activity under Robolectric, follows the
 * activities that the app starts, waits for their network answers, then prints the screen it
 * rests on with the texts it shows and writes a PNG of it to target/screen.png. Its static
 * methods are the host's part that the tests use too.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Each sound or track lasts this long on the host. */
    public static final int TRACK_MILLIS = 2000;

    /** The host's part: the API server, the media that plays, and the device's id. */
    public static void prepare() throws Exception {
        ApiServer.start();
        // Every source reports 2000 ms whatever the file, unlike a device, where the duration
        // comes from the media itself.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        Context context = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, where a device reports its own. SettingsTest looks for this id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device-1");
    }

    /** Runs the main looper, its clock in step with real time, until the condition holds. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        return awaitDrawing(null, condition, millis);
    }

    /** The same, drawing the view at each step as the device's display would. */
    public static boolean awaitDrawing(View view, BooleanSupplier condition, long millis) throws InterruptedException {
        Canvas canvas = view == null ? null
                : new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (long waited = 0; waited < millis; waited += 20) {
            if (condition.getAsBoolean()) return true;
            if (view != null) view.draw(canvas);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }

    @Test
    public void run() throws Exception {
        prepare();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = start(launch);
        // Follow the screens that the app opens until none opens for four seconds.
        while (true) {
            Activity current = screen;
            Intent[] next = new Intent[1];
            if (!await(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null, 4000)) break;
            screen = start(next[0]);
        }

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText();
            // An empty field shows its hint.
            if (shown.length() == 0 && view instanceof EditText) shown = "[" + text.getHint() + "]";
            if (shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
