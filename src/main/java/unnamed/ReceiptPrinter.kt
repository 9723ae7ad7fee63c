package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothSocket
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.OutputStream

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

    fun close() {
        socket?.close()
        socket = null
        outputStream = null
        connected = false
    }
}

/** Closes the receipt printer off the main thread. */
class PrinterCallable(private val printer: ReceiptPrinter) : java.util.concurrent.Callable<Any> {
    override fun call(): Any {
        printer.close()
        return Unit
    }
}
