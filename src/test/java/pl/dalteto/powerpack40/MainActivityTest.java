package pl.dalteto.powerpack40;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.dalteto.powerpack40.fragments.PowerPackHomeFragment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithHomeAsTheRootOfTheStack() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertTrue(RuntimeEnvironment.getApplication() instanceof PowerPackApp);
        // The theme has no action bar, so the one there is the toolbar, with its title hidden.
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        Fragment root = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(root instanceof PowerPackHomeFragment);
        assertNotNull(activity.getConnectManager());
        assertNotNull(activity.getModbusManager());
    }
}
