package files

import java.io.File

class FileLoader {
    /** Receives a loaded file with its request; [onReady] runs once both are set. */
    class Slave {
        var request: FileRequest? = null
        var file: File? = null
        var onReady: Runnable? = null
    }
}
