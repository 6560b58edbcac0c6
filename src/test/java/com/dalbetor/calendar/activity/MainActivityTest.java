package com.dalbetor.calendar.activity;

import com.dalbetor.calendar.Pages;
import com.dalbetor.calendar.ui.CalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerRowShowsItsPage() {
        MainActivity activity = Pages.start();
        assertTrue(Pages.show(activity, 101) instanceof CalendarFragment);
    }
}
