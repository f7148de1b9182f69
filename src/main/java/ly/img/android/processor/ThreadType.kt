/*
 * Lists the three call threads, giving each generated interface name and method-name suffix.
 */
package ly.img.android.processor

enum class ThreadType(val id: String, val suffixName: String, val interfaceName: String) {
    Synchrony("synchrony", "", "Synchrony"),
    MainThread("mainThread", "_MAIN_TREAD", "MainThread"),
    WorkerThread("workerThread", "_WORKER_THREAD", "WorkerThread"),

}
