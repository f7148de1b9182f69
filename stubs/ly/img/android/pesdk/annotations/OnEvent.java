// Stand-in for the runtime's annotation that the processor reads in the sources that use it.
package ly.img.android.pesdk.annotations;

public @interface OnEvent {

    String[] value();

}
