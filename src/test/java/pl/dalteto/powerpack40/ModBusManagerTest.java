/*
 * Runs ModBusManager against a ControllerStandIn on MODBUS_PORT. The tests check how both polled
 * register blocks map to getters, that setters write single registers, that polling ends with the
 * activity, and what getters return before any data arrives. Polling and delivery happen off the
 * test thread, so each check waits with waitFor or fixed sleeps. tearDown closes the controller so
 * that the port is free for the next test.
 */
package pl.dalteto.powerpack40;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import device.ControllerStandIn;

import static org.junit.Assert.*;
import static pl.dalteto.powerpack40.TestSupport.*;

@RunWith(RobolectricTestRunner.class)
public class ModBusManagerTest {
    private ControllerStandIn mController;

    @After
    public void tearDown() {
        // JUnit builds a new instance for each test, so in the test that opens no controller the
        // field is still null here.
        if (mController != null) mController.close();
    }

    @Test
    public void pollsBothBlocksAndWritesSingleRegisters() throws Exception {
        mController = new ControllerStandIn(MODBUS_PORT);
        // Block 1 from 0x3064: every register its own value.
        for (int address = 0x3064; address <= 0x307D; address++) mController.set(address, address - 0x3000);
        // Block 2 from 0x3000: flags on and off in turn, so that neighbours tell apart.
        int[] on = {0x3000, 0x300D, 0x300F, 0x3011, 0x3013, 0x3016};
        for (int address : on) mController.set(address, 1);

        ModBusManager manager = new ModBusManager();
        AtomicInteger updates = new AtomicInteger();
        manager.addListener(controller -> updates.incrementAndGet());
        manager.connect();
        // A nonzero filter test progress, read from 0x307D, shows that block 1 has arrived. More
        // than one update is also awaited before the flags are checked.
        waitFor(() -> manager.isConnected() && manager.getFilterTestProgress() != 0 && updates.get() > 1);

        // Each register was set to its address minus 0x3000, so 0x3064 gives 0x64 for humidity.
        // The getters follow in address order, with 0x307A and 0x307C unchecked.
        assertEquals(0x64, manager.getHumidity());
        assertEquals(0x65, manager.getPress1());
        assertEquals(0x66, manager.getPress2());
        assertEquals(0x67, manager.getPress3());
        assertEquals(0x68, manager.getOilTemp());
        assertEquals(0x69, manager.getOilLevel());
        assertEquals(0x6A, manager.getFlow());
        assertEquals(0x6B, manager.getFlowTemp());
        assertEquals(0x6C, manager.getISO1());
        assertEquals(0x6D, manager.getISO2());
        assertEquals(0x6E, manager.getISO3());
        assertEquals(0x6F, manager.getNAS());
        assertEquals(0x70, manager.getSAE());
        assertArrayEquals(new int[]{0x71, 0x72, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78}, new int[]{manager.getFrac4(), manager.getFrac6(),
                manager.getFrac14(), manager.getFrac21(), manager.getFrac25(), manager.getFrac38(), manager.getFrac50(), manager.getFrac68()});
        assertEquals(0x79, manager.getFilterNorm());
        assertEquals(0x7B, manager.getFilterMessage());
        assertEquals(0x7D, manager.getFilterTestProgress());
        // The flags come from 0x3000, 0x3001 and 0x300D to 0x3016, in that order. Only the
        // addresses in on were set, so the pairs read on/off until 0x3015 off and 0x3016 on.
        assertArrayEquals(new boolean[]{true, false, true, false, true, false, true, false, true, false, false, true}, new boolean[]{
                manager.isMainPumpOn(), manager.isActuatorOn(), manager.getPress1Out1(), manager.getPress1Out2(), manager.getPress2Out1(),
                manager.getPress2Out2(), manager.getOilTempOut1(), manager.getOilTempOut2(), manager.getOilLevelOut1(),
                manager.getOilLevelOut2(), manager.getFlowOut1(), manager.getFlowOut2()});

        // Waiting on the getters as well as the controller means a later poll has read the written
        // values back. Norm 3 lands at 0x3079 and the pump flag at 0x3000.
        manager.setFilterNorm(3);
        manager.setMainPumpOn(false);
        waitFor(() -> manager.getFilterNorm() == 3 && !manager.isMainPumpOn());
        assertEquals(3, mController.get(0x3079));
        assertEquals(0, mController.get(0x3000));
    }

    @Test
    public void pollingOutlivesListenerChangesAndEndsWithTheActivity() throws Exception {
        mController = new ControllerStandIn(MODBUS_PORT);
        // On the unit's SSID, the activity's home screen starts the link by itself in updateView.
        setWifiNetwork("\"POWER PACK 4.0\"");
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        ModBusManager manager = activity.get().getModbusManager();
        AtomicInteger updates = new AtomicInteger();
        // A listener added while a poll goes through the list, as a screen does when it resumes.
        manager.addListener(controller -> {
            // Adding a listener inside the first callback changes the list during delivery.
            // Updates must still pass two afterwards, so polling and delivery go on.
            if (updates.incrementAndGet() == 1) controller.addListener(c -> {});
        });
        waitFor(() -> updates.get() > 2);

        // A second connect, then the activity's end: no timer is left polling.
        manager.connect();
        // The first sleep lets the second connect take effect. The sleep after destroy lets any
        // poll in flight finish, and only then is the counter reset, so the last sleep is a clean
        // window in which any update would fail the test.
        Thread.sleep(1000);
        activity.pause().stop().destroy();
        Thread.sleep(600);
        updates.set(0);
        Thread.sleep(1100);
        assertEquals(0, updates.get());
    }

    @Test
    public void withNothingListeningTheLinkStaysDownAndGettersHaveNoData() throws Exception {
        ModBusManager manager = new ModBusManager();
        AtomicInteger updates = new AtomicInteger();
        manager.addListener(controller -> updates.incrementAndGet());

        // Nothing listens on the port here, so connect cannot succeed and no update is ever
        // delivered.
        manager.connect();
        Thread.sleep(1500);

        assertFalse(manager.isConnected());
        assertEquals(0, updates.get());
        // Without data the getters keep their starting values: 0 for a pressure, -1 for the filter
        // norm and fractions, and false for the pump.
        assertEquals(0, manager.getPress1());
        assertEquals(-1, manager.getFilterNorm());
        assertEquals(-1, manager.getFrac4());
        assertFalse(manager.isMainPumpOn());
    }
}
