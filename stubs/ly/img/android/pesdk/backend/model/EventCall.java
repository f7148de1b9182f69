// Stand-in for the runtime that the generated event call classes import; only the members they use.
package ly.img.android.pesdk.backend.model;

public interface EventCall {

    void call(EventSetInterface eventCall, boolean isRevert);

    void callInMainThread(EventSetInterface eventCall, boolean isRevert);

    void callOnWorkerThread(EventSetInterface eventCall, boolean isRevert);

}
