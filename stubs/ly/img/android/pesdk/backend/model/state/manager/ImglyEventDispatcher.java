// Stand-in for the runtime that the generated event call classes import; only the members they use.
package ly.img.android.pesdk.backend.model.state.manager;

import java.util.HashMap;

import ly.img.android.pesdk.backend.model.EventCall;

public class ImglyEventDispatcher {

    public static HashMap<String, EventCall> eventInterfaces = new HashMap<>();

}
