/*
 * Prints a screen's state for a run by hand. It reuses IndividualLinkActivityTest.start, including
 * its wait for the requests, with values read from system properties, then writes the title, each
 * grid item with its colour, whether the dialog still shows, and whether each ad layout is
 * visible.
 */
package com.garrotra.top.sports.IndividualLinkData;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garrotra.top.sports.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part: starts the screen with -Dmain_id, -Dsub_cat, -Dmain_cat (and -Dad_location, stored first when
 * given) and prints what it shows once its requests have ended. Run by the README's command, not by the plain mvn test.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRunner {

    @Test
    public void run() throws InterruptedException {
        // A property that is not given reads as null. For ad_location, null leaves the stored
        // preference as it is.
        IndividualLinkActivity activity = IndividualLinkActivityTest.start(System.getProperty("main_id"),
                System.getProperty("sub_cat"), System.getProperty("main_cat"), System.getProperty("ad_location"));
        GridView grid = activity.findViewById(R.id.grid_view_individual);
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        // The adapter check in the loop condition handles a screen that set no adapter: then no
        // items are printed.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            TextView item = (TextView) grid.getAdapter().getView(i, null, grid);
            // The mask drops the alpha byte so the colour prints as six hex digits; for example
            // 0xFF1E88E5 prints as #1E88E5.
            System.out.printf("item %d: %s on #%06X%n", i + 1, item.getText(), 0xFFFFFF & ((ColorDrawable) item.getBackground()).getColor());
        }
        System.out.println("progress dialog showing: " + ShadowDialog.getLatestDialog().isShowing());
        System.out.println("admob_ly visible: " + (activity.findViewById(R.id.admob_ly).getVisibility() == View.VISIBLE));
        System.out.println("start_add_ly visible: " + (activity.findViewById(R.id.start_add_ly).getVisibility() == View.VISIBLE));
    }
}
