/*
 * Builds a CircleLayoutMenu of four 20 px items under Robolectric, lays it out in a 200 px square,
 * and checks that each item's centre sits on the circle in the order the items were added, and
 * that a click reaches the listener passed with that item.
 */
package epd.floating.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleLayoutMenuTest {

    @Test
    public void laysItemsOnTheCircleFromTheFirstAngleToTheLast() {
        CircleLayoutMenu menu = new CircleLayoutMenu(RuntimeEnvironment.getApplication());
        // as FunctionViewGroup sets it for 4 items: from the top, clockwise, 90 degrees apart
        menu.setmFromDegrees(-90);
        // 270 - 360 / 4 = 180, so the four items land at -90, 0, 90 and 180 degrees.
        menu.setmToDegrees(270f - 360f / 4);
        final List<Integer> clicked = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            View item = new View(RuntimeEnvironment.getApplication());
            item.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
            final int idx = i;
            menu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clicked.add(idx);
                }
            });
        }
        menu.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 200, 200);

        // radius (200 - 20) / 2 = 90 round the centre (100, 100): top, right, bottom, left
        int[][] centres = {{100, 10}, {190, 100}, {100, 190}, {10, 100}};
        for (int i = 0; i < 4; i++) {
            View item = menu.getChildAt(i);
            assertEquals(20, item.getWidth());
            // The centre is taken from the laid-out edges, e.g. left 90 and right 110 give (90 +
            // 110) / 2 = 100.
            assertEquals(centres[i][0], (item.getLeft() + item.getRight()) / 2);
            assertEquals(centres[i][1], (item.getTop() + item.getBottom()) / 2);
        }
        // The third child, at the bottom, must record index 2, which shows that each listener
        // stays paired with its own item.
        menu.getChildAt(2).performClick();
        assertEquals(2, (int) clicked.get(0));
    }
}
