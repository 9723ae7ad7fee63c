package unnamed

import java.io.File
import java.io.FileOutputStream

class FileSyncWriter<T>(file: File, st: DataSerializer<T>) : FileAccessScope<T>(file, st), WritingScope<T> {

    override suspend fun writeWith(t: T) {
        check(!closed.get()) { "This scope has already been closed." }

        FileOutputStream(file).use { fos ->
            val stream = NonClosingOutputStream(fos)

            serializer.write(t, stream)

            // Force the written bytes to disk before the stream is closed.
            fos.fd.sync()
        }
    }

}
