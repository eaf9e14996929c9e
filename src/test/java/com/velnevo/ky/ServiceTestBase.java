package com.velnevo.ky;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnevo.ky.Entity.User;
import com.velnevo.ky.utils.SimpleHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServiceStub;

/** Starts the service stand-in once on the port of the app's service_url and resets it before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {
    protected static ServiceStub stub;

    @Before
    public void resetService() {
        if (stub == null) {
            stub = ServiceStub.start(Uri.parse(app().getString(R.string.service_url)).getPort());
        } else {
            stub.reset();
        }
        BaseActivity.user = new User();
    }

    /**
     * Closes the SimpleHUD box while its test's looper still holds the box's pending work: the
     * box is kept in a static, and dismissing it in the next test, after Robolectric has
     * cleared the looper, fails.
     */
    @After
    public void closeHud() {
        SimpleHUD.dismiss();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The message of the SimpleHUD box that shows now, or null. */
    protected static String hud() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        List<String> texts = texts(dialog.getWindow().getDecorView());
        return texts.isEmpty() ? null : texts.get(texts.size() - 1);
    }

    /** Waits for the SimpleHUD box to show this message. */
    protected static void waitForHud(String message) {
        waitUntil(() -> message.equals(hud()));
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the visible, clickable view of the screen that shows exactly this text. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable()
                && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Logs the demo account in the way LoginActivity leaves it: the account stored. */
    protected static void storeDemoLogin() {
        app().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("id", "1").putString("phone", "13800138000").putString("pwd", "123456")
                .putString("name", "李明").commit();
    }
}
