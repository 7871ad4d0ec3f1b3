// Stand-in for the Bluetooth LE TPMS receiver, a device that cannot be had here. Through
// Robolectric's Bluetooth shadows it advertises in the service's scan under the receiver's
// default name, answers the GATT connection with service 0000fff0 and characteristic 0000fff4,
// sends the frames it is given as notifications, and can drop the link.
package tpms;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import com.evdezo.tirepressuredetectioncar.BlueTooth.BlueToothDefine;

import java.nio.charset.StandardCharsets;

public class TpmsReceiver {
    public static final String ADDRESS = "00:11:22:33:44:55";

    public final BluetoothDevice device;
    public BluetoothGatt gatt;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic rx;

    /** Switches the phone's Bluetooth on and puts the receiver in range. */
    public TpmsReceiver(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(BlueToothDefine.BlueToothDefaultName);
        service = new BluetoothGattService(BlueToothDefine.RX_SERVICE_UUID1, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        rx = new BluetoothGattCharacteristic(BlueToothDefine.RX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        rx.addDescriptor(new BluetoothGattDescriptor(BlueToothDefine.CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            shadowOf(newGatt).addDiscoverableService(service);
            shadowOf(newGatt).allowCharacteristicNotification(rx);
            shadowOf(newGatt).notifyConnection(address);
        });
        advertise();
    }

    public TpmsReceiver() {
        this(ADDRESS);
    }

    /** Its advertisement, which each scan started from now on sees when its filters match. */
    private void advertise() {
        byte[] name = BlueToothDefine.BlueToothDefaultName.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[4 + 2 + name.length];
        // AD structures: complete list of 16-bit service UUIDs (0xfff0), then the complete name.
        record[0] = 3;
        record[1] = 0x03;
        record[2] = (byte) 0xf0;
        record[3] = (byte) 0xff;
        record[4] = (byte) (name.length + 1);
        record[5] = 0x09;
        System.arraycopy(name, 0, record, 6, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), -50, SystemClock.elapsedRealtimeNanos());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(result);
    }

    /** Sends one frame as a notification of 0000fff4, as the receiver does for each reading. */
    public void send(byte[] frame) {
        rx.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx, frame);
    }

    /** Reads a frame written as hex, e.g. "10 01 2C 1E 00". */
    public static byte[] frame(String hex) {
        String digits = hex.replaceAll("\\s", "");
        byte[] frame = new byte[digits.length() / 2];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return frame;
    }

    /** The receiver goes out of range. */
    public void dropLink() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }
}
