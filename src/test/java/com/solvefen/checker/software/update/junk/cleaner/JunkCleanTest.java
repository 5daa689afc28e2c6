/*
 * Drives the junk-cleaning flow through Robolectric. The detail screen shows a unit-less total and
 * three sizes in "N MB" form. Toggling a category hides and restores its radio button. The clean
 * button passes the total to CleanJunk, whose GIF stops after about 9.5 seconds and which toasts
 * and returns home about 2 seconds later. The second test leaves CleanJunk early and checks that
 * neither delayed step runs. Time moves only when the paused main looper is idled, so each idleFor
 * call decides which delayed callbacks have fired.
 */
package com.solvefen.checker.software.update.junk.cleaner;

import static com.solvefen.checker.software.update.junk.cleaner.HomeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.solvefen.checker.software.update.junk.cleaner.activities.CleanJunk;
import com.solvefen.checker.software.update.junk.cleaner.activities.HomeActivity;
import com.solvefen.checker.software.update.junk.cleaner.activities.JunkDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import pl.droidsonroids.gif.GifDrawable;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    /**
     * Strips the " MB" suffix and parses the rest, so "23 MB" gives 23. A label in any other form
     * makes parseInt throw NumberFormatException and fails the test.
     */
    private static int megabytes(JunkDetailActivity activity, int id) {
        return Integer.parseInt(text(activity, id).replace(" MB", ""));
    }

    @Test
    public void junkIsSummedToggledAndCleanedBeforeGoingHome() {
        JunkDetailActivity junk = Robolectric.buildActivity(JunkDetailActivity.class).setup().get();
        // The total label carries no unit, unlike the category labels, so it is parsed as it
        // stands.
        int total = Integer.parseInt(text(junk, R.id.totalJunk_textView));
        int memory = megabytes(junk, R.id.memory_textView);
        int system = megabytes(junk, R.id.system_textView);
        int storage = megabytes(junk, R.id.storage_textView);
        // memory = p1+p2+p3, system = p2+p3+p4, storage = p4
        assertEquals(total, memory + storage);
        // From the parts named above, total equals p1+p2+p3+p4, and system minus storage leaves
        // p2+p3. Only these ranges are checked, not exact sizes.
        assertTrue(total >= 40 && total <= 126 && system - storage >= 25 && system - storage <= 68);

        // Clicking a category's radio button hides it and shows click_image. Clicking click_image
        // brings the button back.
        junk.findViewById(R.id.memory_radioButton).performClick();
        assertEquals(View.INVISIBLE, junk.findViewById(R.id.memory_radioButton).getVisibility());
        assertEquals(View.VISIBLE, junk.findViewById(R.id.click_image).getVisibility());
        junk.findViewById(R.id.click_image).performClick();
        assertEquals(View.VISIBLE, junk.findViewById(R.id.memory_radioButton).getVisibility());

        junk.findViewById(R.id.clean_button).performClick();
        Intent clean = shadowOf(junk).getNextStartedActivity();
        CleanJunk cleaning = Robolectric.buildActivity(CleanJunk.class, clean).setup().get();
        assertEquals(total + " MB", text(cleaning, R.id.totalJunk_textView));
        // The cast holds because the stubbed GifImageView wraps any image it is given in a
        // GifDrawable.
        GifDrawable gif = (GifDrawable) ((ImageView) cleaning.findViewById(R.id.clean_gif)).getDrawable();
        assertTrue(gif.isRunning());

        // At 9500 ms the animation has stopped and the message has replaced the total. The
        // activity is not yet finishing, so the return home is a later step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9500));
        assertFalse(gif.isRunning());
        assertEquals(View.VISIBLE, cleaning.findViewById(R.id.message).getVisibility());
        assertEquals(View.INVISIBLE, cleaning.findViewById(R.id.totalJunk_textView).getVisibility());
        assertFalse(cleaning.isFinishing());

        // Another 2000 ms (11500 ms in all) lets the toast, the HomeActivity start and finish()
        // happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("Junk Cleaned Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(cleaning).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cleaning.isFinishing());
    }

    @Test
    public void leavingTheCleaningScreenEarlyCancelsTheReturnHome() {
        ActivityController<CleanJunk> controller = Robolectric.buildActivity(CleanJunk.class).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // 11500 ms covers both delays of the first test. An empty toast record and no started
        // activity show that the pending steps were dropped once the activity was destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11500));
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
