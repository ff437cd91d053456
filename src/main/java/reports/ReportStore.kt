package reports

import java.io.File

class ReportStore {
    /** Told when a report file is ready. */
    interface Callback {
        fun onFileReady(file: File)
    }
}
