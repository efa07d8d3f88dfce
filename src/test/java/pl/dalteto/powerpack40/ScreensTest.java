/*
 * Opens each of home's seven rows and checks how each screen shows and writes controller
 * registers. The screens are the pressures and oil temperature with their out flags, the filter
 * test norms, fractions, progress and messages, the control buttons, and the contact cards. Before
 * each test, setUp puts the Wi-Fi on the unit's SSID and opens a ControllerStandIn on MODBUS_PORT;
 * tearDown closes it. Register values are set before a screen opens, and every check waits,
 * because values reach the views only through polling on another thread.
 */
package pl.dalteto.powerpack40;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.ControllerStandIn;
import pl.dalteto.powerpack40.fragments.ContactsFragment;
import pl.dalteto.powerpack40.fragments.ControlFragment;
import pl.dalteto.powerpack40.fragments.FilterTestFragment;
import pl.dalteto.powerpack40.fragments.Press1Fragment;
import pl.dalteto.powerpack40.fragments.Press2Fragment;
import pl.dalteto.powerpack40.fragments.Press3Fragment;
import pl.dalteto.powerpack40.fragments.TempOilFragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.dalteto.powerpack40.TestSupport.*;

/**
 * Each screen opened from home's list on the unit's Wi-Fi, with values that the controller stand-in
 * holds.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ControllerStandIn mController;
    private View mView;

    @Before
    public void setUp() throws Exception {
        mController = new ControllerStandIn(MODBUS_PORT);
        setWifiNetwork("\"POWER PACK 4.0\"");
    }

    @After
    public void tearDown() {
        mController.close();
    }

    /**
     * Waits for the link before tapping, so data is already arriving when the screen resumes.
     * mView keeps the screen's root for text and the checks.
     */
    private Fragment open(int row) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> activity.getModbusManager().isConnected());
        Fragment screen = openScreen(activity, row);
        mView = screen.getView();
        return screen;
    }

    private TextView text(int id) {
        return mView.findViewById(id);
    }

    /**
     * Compares whole strings, so waiting for an empty string matches only a cleared view.
     */
    private void waitForText(int id, String text) {
        waitFor(() -> text.equals(text(id).getText().toString()));
    }

    @Test
    public void pressure1() {
        mController.set(0x3065, 1234);
        mController.set(0x300D, 1);
        assertTrue(open(0) instanceof Press1Fragment);
        // 1234 at 0x3065 is shown as 12.34[bar]. With 0x300D set, only out1 is selected.
        waitForText(R.id.measurmentTextView, "12.34[bar]");
        assertTrue(mView.findViewById(R.id.out1ImageView).isSelected());
        assertFalse(mView.findViewById(R.id.out2ImageView).isSelected());
    }

    @Test
    public void pressure2() {
        mController.set(0x3066, 567);
        mController.set(0x3010, 1);
        assertTrue(open(1) instanceof Press2Fragment);
        // 567 at 0x3066 is shown as 5.67[bar]. Here only 0x3010 is set, so out2 is selected and
        // out1 is not.
        waitForText(R.id.measurmentTextView, "5.67[bar]");
        assertFalse(mView.findViewById(R.id.out1ImageView).isSelected());
        assertTrue(mView.findViewById(R.id.out2ImageView).isSelected());
    }

    @Test
    public void pressure3() {
        mController.set(0x3067, 250);
        assertTrue(open(2) instanceof Press3Fragment);
        // 250 gives 2.5, not 2.50, so trailing zeros are dropped.
        waitForText(R.id.measurmentTextView, "2.5[bar]");
    }

    @Test
    public void oilTemperature() {
        mController.set(0x3068, 253);
        mController.set(0x3011, 1);
        assertTrue(open(3) instanceof TempOilFragment);
        // The temperature is shown in tenths: 253 gives 25.3[°C]. 0x3011 selects out1.
        waitForText(R.id.measurmentTextView, "25.3[°C]");
        assertTrue(mView.findViewById(R.id.out1ImageView).isSelected());
        assertFalse(mView.findViewById(R.id.out2ImageView).isSelected());
    }

    @Test
    public void filterTest() {
        mController.set(0x306C, 18);
        mController.set(0x306D, 16);
        mController.set(0x306E, 13);
        // The fractions get 10 to 17 by address, and 0x3072 is then set to -1.
        for (int address = 0x3071; address <= 0x3078; address++) mController.set(address, address - 0x3071 + 10);
        mController.set(0x3072, -1);
        mController.set(0x307B, 129);
        mController.set(0x307D, 457);
        assertTrue(open(4) instanceof FilterTestFragment);

        mView.findViewById(R.id.isoButton).performClick();
        // The ISO line joins 0x306C to 0x306E, and the tap writes norm 1 to 0x3079.
        waitForText(R.id.normTextView, "ISO 4406: 18 / 16 / 13");
        assertEquals(1, mController.get(0x3079));
        assertTrue(mView.findViewById(R.id.isoButton).isSelected());
        assertFalse(mView.findViewById(R.id.nasButton).isSelected());
        int[] fractions = {R.id.frac4, R.id.frac6, R.id.frac14, R.id.frac21, R.id.frac25, R.id.frac38, R.id.frac50, R.id.frac68};
        // The -1 set at 0x3072, the second fraction, is shown as a dash.
        String[] shown = {"10", "-", "12", "13", "14", "15", "16", "17"};
        for (int i = 0; i < fractions.length; i++) assertEquals(shown[i], text(fractions[i]).getText().toString());
        // 457 at 0x307D gives a bar at 45, which is the register over ten, rounded down.
        assertEquals(45, ((ProgressBar) mView.findViewById(R.id.progressBar)).getProgress());
        // Message code 129 has its own text. Codes 1 to 3 are checked in the next test.
        assertEquals("Brak przepływu oleju", text(R.id.messageTextView).getText().toString());

        mView.findViewById(R.id.startTestButton).performClick();
        // The start button writes 1 to 0x307E, and the register then goes back to 0. The two waits
        // look for that pulse in order.
        waitFor(() -> mController.get(0x307E) == 1);
        waitFor(() -> mController.get(0x307E) == 0);
    }

    @Test
    public void filterTestNormsAndMessages() {
        mController.set(0x306F, 7);
        mController.set(0x3070, 5);
        open(4);

        mView.findViewById(R.id.nasButton).performClick();
        // NAS shows 0x306F alone. AS4059E2 shows 0x3070 with A-F appended, and its button writes
        // norm 3.
        waitForText(R.id.normTextView, "NAS: 7");
        mView.findViewById(R.id.asaButton).performClick();
        waitForText(R.id.normTextView, "AS4059E2: 5 A-F");
        assertEquals(3, mController.get(0x3079));
        assertTrue(mView.findViewById(R.id.asaButton).isSelected());
        assertFalse(mView.findViewById(R.id.nasButton).isSelected());

        // Norm 4 matches no button, so the norm text clears and no button stays selected.
        mController.set(0x3079, 4);
        waitForText(R.id.normTextView, "");
        assertFalse(mView.findViewById(R.id.asaButton).isSelected());

        mController.set(0x307B, 1);
        waitForText(R.id.messageTextView, "Gotowość do testu");
        mController.set(0x307B, 2);
        waitForText(R.id.messageTextView, "Testowanie");
        mController.set(0x307B, 3);
        // Code 3 shows an empty message.
        waitForText(R.id.messageTextView, "");
    }

    @Test
    public void control() {
        assertTrue(open(5) instanceof ControlFragment);

        View openButton = mView.findViewById(R.id.openButton);
        // Open and close act only while held. Down writes 1 to 0x3002 and up writes 0. For close
        // at 0x3003, a cancel releases as well, so a gesture taken over elsewhere still clears the
        // register.
        openButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> mController.get(0x3002) == 1);
        openButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> mController.get(0x3002) == 0);

        View closeButton = mView.findViewById(R.id.closeButton);
        closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitFor(() -> mController.get(0x3003) == 1);
        closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        waitFor(() -> mController.get(0x3003) == 0);

        // Auto shows selected while the actuator is off, and a tap asks for the opposite state.
        View autoButton = mView.findViewById(R.id.autoButton);
        // With 0x3001 at 0 the actuator is off, so auto starts selected. Each tap writes the
        // opposite state and the selection follows after a poll.
        assertTrue(autoButton.isSelected());
        autoButton.performClick();
        waitFor(() -> !autoButton.isSelected());
        assertEquals(1, mController.get(0x3001));
        autoButton.performClick();
        waitFor(autoButton::isSelected);
        assertEquals(0, mController.get(0x3001));
    }

    @Test
    public void contacts() {
        assertTrue(open(6) instanceof ContactsFragment);
        // The list is laid out only after the looper runs, and until then
        // findViewHolderForAdapterPosition finds no holders.
        idle();

        RecyclerView list = mView.findViewById(R.id.recyclerView);
        // Three cards, each compared field by field in the order of fields, with exact strings
        // including trailing spaces, and then by the logo's resource.
        assertEquals(3, list.getAdapter().getItemCount());
        int[] logos = {R.drawable.logo_ponar, R.drawable.logo_hydro, R.drawable.logo_ifm};
        String[][] cards = {
                {"+48 00 000 00 01", "+48 00 000 00 02", "office@company-one.example", "www.company-one.example/", "Company One S.A.", "ul. Przykładowa 1", "00-001 Miasto"},
                {"+48 00 000 00 03", "+48 00 000 00 03", "office@company-two.example ", "www.company-two.example", "Company Two Sp. z o.o. ", "ul. Przykładowa 2 ", "00-002 Miasto "},
                {"+48 00 000 00 04", "+48 00 000 00 05", "office@company-three.example", "www.company-three.example", "Company Three sp. z o.o.", "ul. Przykładowa 3", "00-003 Miasto"}};
        int[] fields = {R.id.telTextView, R.id.faxTextView, R.id.emailTextView, R.id.webTextView, R.id.contact1TextView, R.id.contact2TextView, R.id.contact3TextView};
        for (int card = 0; card < cards.length; card++) {
            View row = list.findViewHolderForAdapterPosition(card).itemView;
            for (int field = 0; field < fields.length; field++) {
                assertEquals(cards[card][field], ((TextView) row.findViewById(fields[field])).getText().toString());
            }
            assertEquals(logos[card], shadowOf(((ImageView) row.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());
        }
    }
}
