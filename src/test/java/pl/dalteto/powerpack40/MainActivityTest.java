/*
 * Robolectric tests of MainActivity's screen stack: home as the root in R.id.content, and a
 * toolbar whose navigation icon and background change with depth. They also check that up and back
 * pop one level and that the stack outlives a recreation. Fragment transactions commit
 * asynchronously, so each navigation is followed by idle, which runs the main looper before
 * anything is checked.
 */
package pl.dalteto.powerpack40;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import pl.dalteto.powerpack40.fragments.Press1Fragment;
import pl.dalteto.powerpack40.fragments.Press2Fragment;
import pl.dalteto.powerpack40.fragments.PowerPackHomeFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalteto.powerpack40.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithHomeAsTheRootOfTheStack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof PowerPackApp);
        // The theme has no action bar, so the one there is the toolbar, with its title hidden.
        ActionBar actionBar = activity.getSupportActionBar();
        // Masking with DISPLAY_SHOW_TITLE gives zero only when the title flag is cleared.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof PowerPackHomeFragment);
        assertNotNull(activity.getConnectManager());
        assertNotNull(activity.getModbusManager());
    }

    @Test
    public void upAndBackPopOneLevelButNeverTheRoot() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        assertTrue(openScreen(activity, 0) instanceof Press1Fragment);
        // One screen above home shows ic_home on the dark primary background. The icon turns to
        // ic_back only from two screens deep, as the next push shows.
        assertEquals(R.drawable.ic_home, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimaryDark), ((ColorDrawable) toolbar.getBackground()).getColor());

        activity.pushFragment(new Press2Fragment());
        idle();
        assertEquals(R.drawable.ic_back, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        // Up from depth two pops one level, back to Press1Fragment, and the icon returns to
        // ic_home.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(content(activity) instanceof Press1Fragment);
        assertEquals(R.drawable.ic_home, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        activity.onBackPressed();
        idle();
        assertTrue(content(activity) instanceof PowerPackHomeFragment);
        // Back on home, the toolbar background becomes the transparent colour.
        assertEquals(ContextCompat.getColor(activity, R.color.colorTransparent), ((ColorDrawable) toolbar.getBackground()).getColor());

        // Up on the root pops nothing and leaves the activity running. Only back finishes it, as
        // the last step checks.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(content(activity) instanceof PowerPackHomeFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theStackSurvivesRecreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openScreen(controller.get(), 0);

        // recreate saves state and builds a new activity, so Press1Fragment comes back from the
        // saved stack. The back step that follows shows that home is still below it.
        controller.recreate();
        idle();
        MainActivity activity = controller.get();
        assertTrue(content(activity) instanceof Press1Fragment);

        activity.onBackPressed();
        idle();
        assertTrue(content(activity) instanceof PowerPackHomeFragment);
        assertFalse(activity.isFinishing());
    }

    private static Object content(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }
}
