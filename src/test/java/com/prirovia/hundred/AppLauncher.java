/*
 * Captures two app screens as PNG images and text dumps. The launcher activity is found through
 * the package manager rather than named, then built and written out. Next the login flow is
 * driven, and the home screen it reaches is written out the same way. open rebuilds whichever
 * activity an intent names, because Robolectric only records started activities. write draws the
 * window's decor view into a bitmap and walks the view tree for visible text.
 */
package com.prirovia.hundred;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import testsupport.Backend;

/**
 * The start command (see README): starts the stand-in server, opens the app's launcher activity
 * under Robolectric and writes target/start-screen.png and target/start-screen.txt (the visible
 * text); then taps login, logs in with the seed user 13800000001 / 123456 and writes the main
 * screen it reaches to target/main-screen.png and target/main-screen.txt.
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The backend is started first so that the login request below has a server to reach.
        Backend.start();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity in this package that matches MAIN/LAUNCHER. get(0) throws
        // IndexOutOfBoundsException if none is declared.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // views are laid out before they are drawn.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();

        write(activity, "start-screen");

        activity.findViewById(com.lanronex.login.R.id.login).performClick();
        Activity login = open(Shadows.shadowOf(activity).getNextStartedActivity());
        ((EditText) login.findViewById(com.lanronex.login.R.id.phoneNumber)).setText("13800000001");
        ((EditText) login.findViewById(com.lanronex.login.R.id.passWord)).setText("123456");
        login.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        // A one-element array lets the lambda store the intent it finds, because locals captured
        // by a lambda must be effectively final.
        final Intent[] started = new Intent[1];
        // Polls until the login reply arrives and the next activity has been started.
        Backend.waitFor(() -> (started[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null);
        final Activity home = open(started[0]);
        // The home screen is captured only after the add-record label has text, which means its
        // data has loaded.
        Backend.waitFor(() -> ((TextView) home.findViewById(R.id.fg_main_work_addRecord_tv)).length() > 0);
        write(home, "main-screen");
    }

    private static Activity open(Intent intent) throws Exception {
        // Loads the class named in the intent's component. An intent without a component throws
        // NullPointerException here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static void write(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap is sized from the decor view's laid-out size. A zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target directory.
        try (OutputStream out = new FileOutputStream(new File("target/" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The dump starts with the activity's class name, then holds one line per visible,
        // non-empty text view in tree order.
        StringBuilder text = new StringBuilder(activity.getClass().getName()).append('\n');
        collectText(decor, text);
        Files.write(new File("target/" + name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(text);
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so their text is collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // Walks the tree depth-first, so the output follows child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
