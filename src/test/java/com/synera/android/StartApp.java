package com.synera.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.synera.android.ui.activities.SplashActivity;

import org.junit.Assume;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README), not a test: starts the local store server, launches SplashActivity
 * as the launcher would (with -Dlink=... as a VIEW link), lets it route, and prints what the user
 * sees on the resulting screen. On x86 it also writes target/screenshots/start.png.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppHarness {
    private static final boolean X86 = System.getProperty("os.arch").matches("amd64|x86_64");

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startWithScreenshot() throws Exception {
        Assume.assumeTrue(X86);
        screenshot(run());
    }

    @Test
    public void startWithoutScreenshot() {
        Assume.assumeFalse(X86);
        run();
    }

    private Activity run() {
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity splash = launch(SplashActivity.class, intent);
        Activity screen = follow(splash);
        settle();
        if (org.robolectric.Shadows.shadowOf(screen).peekNextStartedActivity() != null) {
            screen = follow(screen); // a link routed on from home
            settle();
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (store at " + server.url() + ")");
        for (String text : visibleTexts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        return screen;
    }

    private void screenshot(Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file.getAbsolutePath());
    }
}
