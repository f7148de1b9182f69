// Stand-in for the runtime that the generated event call classes import; only the members they use.
package ly.img.android.pesdk.backend.model;

public interface EventSetInterface {

    boolean readLock();

    Object get(int index);

    void readUnlock();

}
