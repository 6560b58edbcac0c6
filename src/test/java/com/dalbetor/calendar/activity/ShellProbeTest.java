package com.dalbetor.calendar.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dalbetor.calendar.Pages;
import com.dalbetor.philippines.calendar.renew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellProbeTest {
    @Test
    public void probe() {
        MainActivity activity = Pages.start();
        DrawerLayout layout = activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.lvwDrawerMenu);
        System.out.println("PROBE size " + layout.getWidth() + "x" + layout.getHeight() + " drawer " + drawer.getWidth() + " left " + drawer.getLeft());
        shadowOf(activity).clickMenuItem(R.id.action_dashboard);
        Pages.idle();
        System.out.println("PROBE after idle open=" + layout.isDrawerOpen(drawer) + " vis=" + layout.isDrawerVisible(drawer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("PROBE after idleFor open=" + layout.isDrawerOpen(drawer) + " vis=" + layout.isDrawerVisible(drawer) + " left " + drawer.getLeft());
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 5; i++) { activity.getWindow().getDecorView().draw(new Canvas(b)); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }
        System.out.println("PROBE after decor draw open=" + layout.isDrawerOpen(drawer) + " vis=" + layout.isDrawerVisible(drawer) + " left " + drawer.getLeft());
        for (int i = 0; i < 5; i++) { layout.computeScroll(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); }
        System.out.println("PROBE after computeScroll open=" + layout.isDrawerOpen(drawer) + " vis=" + layout.isDrawerVisible(drawer) + " left " + drawer.getLeft());
    }
}
