package com.zgkxzx.modbus4And.requset;

import com.ghgande.j2mod.modbus.facade.ModbusTCPMaster;
import com.ghgande.j2mod.modbus.procimg.Register;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the modbus4And library, which no registry serves: Modbus TCP through j2mod. Every
 * request runs in the order made on one background thread and answers there through its
 * OnRequestBack; any failure reaches onFailed with its message.
 */
public class ModbusReq {
    private static final ModbusReq INSTANCE = new ModbusReq();

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "modbus");
        thread.setDaemon(true);
        return thread;
    });
    private ModbusParam mParam;
    private ModbusTCPMaster mMaster;

    public static ModbusReq getInstance() {
        return INSTANCE;
    }

    public ModbusReq setParam(ModbusParam param) {
        mParam = param;
        return this;
    }

    /**
     * Opens the connection with the parameters set, closing any earlier one first.
     */
    public void init(OnRequestBack<String> onRequestBack) {
        ModbusParam param = mParam;
        run(onRequestBack, () -> {
            if (mMaster != null) mMaster.disconnect();
            mMaster = null;
            ModbusTCPMaster master = new ModbusTCPMaster(param.host, param.port, param.timeout, !param.keepAlive, param.encapsulated);
            master.setRetries(param.retries);
            master.connect();
            mMaster = master;
            return "init success";
        });
    }

    /**
     * Function 3: count holding registers from start.
     */
    public void readHoldingRegisters(OnRequestBack<short[]> onRequestBack, int slaveId, int start, int count) {
        run(onRequestBack, () -> {
            Register[] registers = connectedMaster().readMultipleRegisters(slaveId, start, count);
            short[] values = new short[registers.length];
            for (int i = 0; i < values.length; i++) values[i] = registers[i].toShort();
            return values;
        });
    }

    /**
     * Function 6: one holding register.
     */
    public void writeRegister(OnRequestBack<String> onRequestBack, int slaveId, int address, int value) {
        run(onRequestBack, () -> {
            connectedMaster().writeSingleRegister(slaveId, address, new SimpleRegister(value));
            return "write success";
        });
    }

    private ModbusTCPMaster connectedMaster() {
        if (mMaster == null) throw new IllegalStateException("not initialized");
        return mMaster;
    }

    private <T> void run(OnRequestBack<T> onRequestBack, Request<T> request) {
        mExecutor.execute(() -> {
            T result;
            try {
                result = request.run();
            } catch (Exception e) {
                onRequestBack.onFailed(String.valueOf(e.getMessage()));
                return;
            }
            onRequestBack.onSuccess(result);
        });
    }

    private interface Request<T> {
        T run() throws Exception;
    }
}
