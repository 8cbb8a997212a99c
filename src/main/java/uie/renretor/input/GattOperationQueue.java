package uie.renretor.input;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Runs GATT operations one at a time, as Android's GATT client allows: a characteristic is read,
 * a descriptor is written. The next operation starts when the GATT callback reports the current
 * one through complete().
 */
class GattOperationQueue {
    private static final GattOperationQueue instance = new GattOperationQueue();

    private final Queue<Runnable> queue = new ArrayDeque<>();
    private boolean busy = false;

    static GattOperationQueue getInstance() {
        return instance;
    }

    void enqueue(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        add(new Runnable() {
            @Override
            public void run() {
                if (!gatt.readCharacteristic(characteristic)) {
                    complete();
                }
            }
        });
    }

    void enqueue(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor) {
        add(new Runnable() {
            @Override
            public void run() {
                if (!gatt.writeDescriptor(descriptor)) {
                    complete();
                }
            }
        });
    }

    void complete() {
        Runnable next;
        synchronized (this) {
            next = queue.poll();
            busy = next != null;
        }
        if (next != null) {
            next.run();
        }
    }

    synchronized void clear() {
        queue.clear();
        busy = false;
    }

    private void add(Runnable op) {
        synchronized (this) {
            if (busy) {
                queue.add(op);
                return;
            }
            busy = true;
        }
        op.run();
    }
}
