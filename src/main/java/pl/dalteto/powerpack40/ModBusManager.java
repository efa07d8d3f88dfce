/*
 * Polls a Modbus TCP controller (unit 1) for two blocks of holding registers and writes single
 * registers on command. connect() sets the connection parameters, and a successful init starts a
 * Timer. Each tick reads the block starting at 0x3064 into mRegisters1 and the block at 0x3000
 * into mRegisters2, then notifies listeners. Getters index into the last stored arrays and return
 * 0, -1 or false until a read succeeds. Setters go through write(), which ignores the outcome, so
 * their effect shows only after a later poll.
 */
package pl.dalteto.powerpack40;

import android.util.Log;

import com.zgkxzx.modbus4And.requset.ModbusParam;
import com.zgkxzx.modbus4And.requset.ModbusReq;
import com.zgkxzx.modbus4And.requset.OnRequestBack;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModBusManager {
    private static final String TAG = ModBusManager.class.getSimpleName();

    /**
     * CopyOnWriteArrayList lets listeners be added or removed from other threads while the timer
     * thread iterates over a snapshot.
     */
    private List<ModBusManagerListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Set only by the init callbacks: true after a successful init, false after a failed one.
     */
    private boolean mConnected;
    private Timer mListenerTimer;
    /**
     * Null until the first successful read; each reply replaces the whole array rather than
     * updating it in place.
     */
    private short[] mRegisters1, mRegisters2;

    public void connect() {
        // 2000 ms timeout and no retries, so a lost reply fails at once. The host is the system
        // property powerpack.controller.host, the real unit's address by default.
        ModbusReq.getInstance().setParam(new ModbusParam()
                .setHost(System.getProperty("powerpack.controller.host", "192.168.1.128"))
                .setPort(502)
                .setEncapsulated(false)
                .setKeepAlive(true)
                .setTimeout(2000)
                .setRetries(0)
        ).init(new OnRequestBack<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "onSuccess " + s);
                mConnected = true;
                startListening();
            }

            @Override
            public void onFailed(String msg) {
                Log.d(TAG, "onFailed " + msg);
                mConnected = false;
            }
        });
    }

    private void startListening()
    {
        // First run is immediate, then every 500 ms on the Timer's own thread. A repeated connect
        // replaces the earlier timer.
        stopListening();
        // A new Timer is needed each time because a cancelled Timer cannot be scheduled again.
        mListenerTimer = new Timer();
        mListenerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This reads 0x1A registers from 0x3064, which the getters use as indexes 0x00 to
                // 0x19. For example, getFilterTestProgress reads index 0x19, which is register
                // 0x307D.
                ModbusReq.getInstance().readHoldingRegisters(new OnRequestBack<short[]>() {
                    @Override
                    public void onSuccess(short[] shorts) {
                        mRegisters1 = shorts;
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.d(TAG, "d" + msg);
                    }
                },1,0x3064,0x1A);

                // Index 0 here is register 0x3000, the same register setMainPumpOn writes, so
                // isMainPumpOn reads back the written value.
                ModbusReq.getInstance().readHoldingRegisters(new OnRequestBack<short[]>() {
                    @Override
                    public void onSuccess(short[] shorts) {
                        mRegisters2 = shorts;
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.d(TAG, "d" + msg);
                    }
                },1,0x3000,0x19);
                // Listeners run on the timer thread once both read calls return, and they see
                // whatever arrays the getters hold at that moment.
                for (ModBusManagerListener l : mListeners) l.modbusDidUpdate(ModBusManager.this);
            }

        }, 0, 500);
    }

    /**
     * Stops polling, when the activity that owns this manager is destroyed.
     */
    public void stopListening() {
        // The timer is null until the first successful connect, and cancelling an already
        // cancelled Timer has no effect.
        if (mListenerTimer != null) mListenerTimer.cancel();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void addListener(ModBusManagerListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ModBusManagerListener listener) {
        mListeners.remove(listener);
    }

    public boolean isMainPumpOn() {
        // Only a register value of exactly 1 counts as on; any other value reads as false.
        return mRegisters2 != null && mRegisters2[0] == 1;
    }

    public void setMainPumpOn(boolean mainPumpOn) {
        write(0x3000,mainPumpOn ? 1 : 0);
    }

    public void startFilterTest() {
        // The pulse runs on its own thread so the one-second sleep does not block the caller. If
        // the sleep is interrupted, 0 is written at once.
        new Thread(() -> {
            write(0x307E, 1);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            write(0x307E, 0);
        }).start();
    }

    public void setFilterNorm(int norm)
    {
        // Register 0x3079 is index 0x15 of the 0x3064 block (0x3064 + 0x15), which getFilterNorm
        // reads back.
        write(0x3079, norm);
    }

    public int getFilterTestProgress() {
        // A short widens to int with its sign, so a register value above 0x7FFF comes back
        // negative.
        return mRegisters1 != null ? mRegisters1[0x19] : 0;
    }

    public int getFilterNorm() {
        return mRegisters1 != null ? mRegisters1[0x15] : -1;

    }

    public int getFilterMessage() {
        return mRegisters1 != null ? mRegisters1[0x17] : 0;
    }

    public int getFrac4() {
        // The eight fraction getters read consecutive indexes 0x0d to 0x14 of the 0x3064 block.
        return mRegisters1 != null ? mRegisters1[0x0d] : -1;
    }

    public int getFrac6() {
        return mRegisters1 != null ? mRegisters1[0x0e] : -1;
    }

    public int getFrac14() {
        return mRegisters1 != null ? mRegisters1[0x0f] : -1;
    }

    public int getFrac21() {
        return mRegisters1 != null ? mRegisters1[0x10] : -1;
    }

    public int getFrac25() {
        return mRegisters1 != null ? mRegisters1[0x11] : -1;
    }

    public int getFrac38() {
        return mRegisters1 != null ? mRegisters1[0x12] : -1;
    }

    public int getFrac50() {
        return mRegisters1 != null ? mRegisters1[0x13] : -1;
    }

    public int getFrac68() {
        return mRegisters1 != null ? mRegisters1[0x14] : -1;
    }

    public int getISO1() {
        // ISO1, ISO2, ISO3, NAS and SAE read indexes 0x08 to 0x0c; like the filter values, they
        // return -1 before the first read.
        return mRegisters1 != null ? mRegisters1[0x08] : -1;
    }

    public int getISO2() {
        return mRegisters1 != null ? mRegisters1[0x09] : -1;
    }

    public int getISO3() {
        return mRegisters1 != null ? mRegisters1[0x0a] : -1;
    }

    public int getNAS() {
        return mRegisters1 != null ? mRegisters1[0x0b] : -1;
    }

    public int getSAE() {
        return mRegisters1 != null ? mRegisters1[0x0c] : -1;
    }

    public void setActuatorOpen(boolean b) {
        // Open and close are separate registers, written independently, so both can hold 1 at the
        // same time.
        write(0x3002, b ? 1 : 0);
    }

    public void setActuatorClose(boolean b) {
        write(0x3003, b ? 1 : 0);
    }

    public void setActuatorAutoOn(boolean autoOn) {
        // Register 0x3001 is index 1 of the 0x3000 block, which isActuatorOn reads.
        write(0x3001, autoOn ? 1 : 0);
    }

    public boolean isActuatorOn() {
        return mRegisters2 != null && mRegisters2[0x01] == 1;
    }

    public int getOilTemp() {
        // Sensor values return 0 before the first read, where the filter and fraction values
        // return -1.
        return mRegisters1 != null ? mRegisters1[0x04] : 0;
    }

    public boolean getOilTempOut1() {
        // The Out flags sit at indexes 0x0D to 0x16 of the 0x3000 block.
        return mRegisters2 != null && mRegisters2[0x11] == 1;
    }

    public boolean getOilTempOut2() {
        return mRegisters2 != null && mRegisters2[0x12] == 1;
    }

    public int getOilLevel() {
        return mRegisters1 != null ? mRegisters1[0x05] : 0;
    }

    public boolean getOilLevelOut1() {
        return mRegisters2 != null && mRegisters2[0x13] == 1;
    }

    public boolean getOilLevelOut2() {
        return mRegisters2 != null && mRegisters2[0x14] == 1;
    }

    public int getPress1() {
        return mRegisters1 != null ? mRegisters1[0x01] : 0;
    }

    public int getPress2() {
        return mRegisters1 != null ? mRegisters1[0x02] : 0;
    }

    public boolean getPress1Out1() {
        return mRegisters2 != null && mRegisters2[0x0D] == 1;
    }

    public boolean getPress1Out2() {
        return mRegisters2 != null && mRegisters2[0x0E] == 1;
    }

    public boolean getPress2Out1() {
        return mRegisters2 != null && mRegisters2[0x0F] == 1;
    }

    public boolean getPress2Out2() {
        return mRegisters2 != null && mRegisters2[0x10] == 1;
    }

    public int getPress3() {
        return mRegisters1 != null ? mRegisters1[0x03] : 0;
    }

    public int getHumidity() {
        return mRegisters1 != null ? mRegisters1[0x00] : 0;
    }

    public int getFlowTemp() {
        return mRegisters1 != null ? mRegisters1[0x07] : 0;
    }

    public int getFlow() {
        return mRegisters1 != null ? mRegisters1[0x06] : 0;
    }

    public boolean getFlowOut2() {
        return mRegisters2 != null && mRegisters2[0x16] == 1;
    }

    public boolean getFlowOut1() {
        return mRegisters2 != null && mRegisters2[0x15] == 1;
    }

    private void write(int address, int value) {
        // The write uses unit 1 and an empty callback, so a failure goes unreported and the caller
        // sees the result only through a later poll.
        ModbusReq.getInstance().writeRegister(new OnRequestBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String msg) {

            }
        }, 1, address, value);
    }

    /**
     * The callback runs on the Timer thread, so view updates must be posted to the main thread.
     */
    public interface ModBusManagerListener {
        public void modbusDidUpdate(ModBusManager controller);
    }
}
