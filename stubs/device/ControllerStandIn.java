package device;

import com.ghgande.j2mod.modbus.ModbusException;
import com.ghgande.j2mod.modbus.procimg.SimpleProcessImage;
import com.ghgande.j2mod.modbus.procimg.SimpleRegister;
import com.ghgande.j2mod.modbus.slave.ModbusSlave;
import com.ghgande.j2mod.modbus.slave.ModbusSlaveFactory;

/**
 * Stand-in for the hydraulic unit's controller, a device: a Modbus TCP server on this machine for
 * unit 1 holding the registers 0x3000 to 0x307E, all 0 unless set. It keeps what is written and
 * serves reads; nothing more.
 *
 * Usage: ControllerStandIn [port] [0xADDRESS=value ...]
 */
public class ControllerStandIn {
    public static final int UNIT_ID = 1;
    public static final int FIRST_REGISTER = 0x3000;
    public static final int LAST_REGISTER = 0x307E;

    private final SimpleProcessImage mImage = new SimpleProcessImage(UNIT_ID);
    private final ModbusSlave mSlave;

    public ControllerStandIn(int port) throws ModbusException {
        for (int address = FIRST_REGISTER; address <= LAST_REGISTER; address++) mImage.addRegister(address, new SimpleRegister(0));
        mSlave = ModbusSlaveFactory.createTCPSlave(port, 5);
        mSlave.addProcessImage(UNIT_ID, mImage);
        mSlave.open();
    }

    public void set(int address, int value) {
        mImage.getRegister(address).setValue(value);
    }

    public int get(int address) {
        return mImage.getRegister(address).toShort();
    }

    public void close() {
        ModbusSlaveFactory.close(mSlave);
    }

    public static void main(String[] args) throws ModbusException {
        int port = 502;
        for (String arg : args) if (!arg.contains("=")) port = Integer.decode(arg);
        ControllerStandIn controller = new ControllerStandIn(port);
        for (String arg : args) {
            if (!arg.contains("=")) continue;
            String[] pair = arg.split("=");
            controller.set(Integer.decode(pair[0]), Integer.decode(pair[1]));
        }
        System.out.println("Controller stand-in: unit " + UNIT_ID + " on port " + port);
    }
}
