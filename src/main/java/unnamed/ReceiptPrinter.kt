package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothSocket
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.OutputStream
import java.util.UUID

/** The receipt's Bluetooth printer link: paired devices, the open socket and its messages. */
class ReceiptPrinter {
    var disposeBag = CompositeDisposable()
    var adapter: BluetoothAdapter? = null
    val devices = ArrayList<BluetoothDevice>()
    var device: BluetoothDevice? = null
    var socket: BluetoothSocket? = null
    var outputStream: OutputStream? = null
    var characteristic: BluetoothGattCharacteristic? = null
    var connected = false

    /** String resources to show to the user. */
    val messageRelay = LiveEvent<Int>()
    val statusEvents: Observable<Boolean> = messageRelay.map { connected }
    val errorEvents: Observable<Int> = messageRelay

    /** Opens a serial socket to the paired device at [index]. */
    fun connect(index: Int) {
        val target = devices.getOrNull(index) ?: return
        val newSocket = target.createRfcommSocketToServiceRecord(SERIAL_PORT)
        newSocket.connect()
        device = target
        socket = newSocket
        outputStream = newSocket.outputStream
        connected = true
    }

    fun close() {
        socket?.close()
        socket = null
        outputStream = null
        connected = false
    }

    companion object {
        val SERIAL_PORT: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}

/** Closes the receipt printer off the main thread. */
class PrinterCallable(private val printer: ReceiptPrinter) : java.util.concurrent.Callable<Any> {
    override fun call(): Any {
        printer.close()
        return Unit
    }
}
