/*
 * Starts the app from its launcher intent under Robolectric, follows the activities it opens by
 * itself for at most five hops, and reports the last screen still showing. Each hop builds the
 * activity from the intent's component, runs its lifecycle to resumed, and idles the main looper
 * so posted work and replies land. It then takes the next started intent. The chosen screen's
 * visible texts are printed, sorted by position, and its decor view is drawn into a PNG, which
 * relies on the native graphics mode set on the class.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: boots the app (MainApplication, with the server stand-in running) and its launcher activity
 * as the manifest declares them, follows the screens the app opens by itself, then prints what the screen shows
 * (visible texts, top to bottom) and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            // The class comes from the intent's component, so any activity the app starts by name
            // can be followed.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            // A screen that finishes itself is replaced by the next one; the first screen is kept
            // regardless, so there is always one to report.
            if (!activity.isFinishing() || shown == null) shown = activity;
            intent = shadowOf(app).getNextStartedActivity();
            // Intents started through the application and through the activity are queued apart,
            // so both queues are checked.
            if (intent == null) intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getName());
        for (String text : visibleTexts(root)) System.out.println(text);
        File png = new File("target/start-screen.png");
        // The bitmap matches the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idling with 25 ms pauses give other threads about half a second to
            // post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Texts of the shown text views, top to bottom, then left to right. */
    static List<String> visibleTexts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        views.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            // Sorts by y position, then by x. List.sort is stable, so views at the same point keep
            // their tree order.
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            CharSequence t = ((TextView) v).getText();
            // Empty fields show their hint, which is what the screen displays in its place.
            if (t.length() == 0) t = ((TextView) v).getHint();
            if (t != null && t.toString().trim().length() > 0) texts.add(t.toString().trim());
        }
        return texts;
    }

    private static void collect(View view, List<View> out) {
        // isShown checks the view and all its ancestors, so hidden subtrees are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
