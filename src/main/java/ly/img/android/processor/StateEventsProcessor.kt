/*
 * Generates a Java class for each distinct event name found in OnEvent annotations; the class
 * registers itself with the event dispatcher and passes a call on to each listener object. process
 * scans each round's root elements, derives an identifier-safe name per event and writes the
 * writeEventCallInterfaces template through the Filer. Each generated call method holds the read
 * lock, walks listeners until the first null and casts the event set to the nested interface of
 * its ThreadType.
 */
package ly.img.android.processor

import com.sun.source.util.Trees
import javax.annotation.processing.AbstractProcessor
import javax.annotation.processing.RoundEnvironment
import javax.lang.model.SourceVersion
import javax.lang.model.element.Element
import javax.lang.model.element.TypeElement

/**
 * Maps each element and joins the results with separateBy (nothing when null), prefixed with
 * startWith; an empty input yields an empty string without the prefix. Example: listOf(1, 2) with
 * startWith "[", separateBy "," and it.toString() gives "[1,2".
 */
inline fun <T> Iterable<T>.combineToString(
        startWith: String = "",
        separateBy: String? = null,
        operation: (elem: T) -> String
) = if (count() > 0) {
    startWith +
            map { operation(it) }
                    .reduce { acc, s -> acc + (separateBy ?: "") + s }
} else {
    ""
}

/**
 * Array form of the same join; ThreadType.values() uses it with no separator to concatenate the
 * nested interface blocks.
 */
inline fun <T> Array<T>.combineToString(
        startWith: String = "",
        separateBy: String? = null,
        operation: (elem: T) -> String
) = if (isNotEmpty()) {
    startWith +
            map { operation(it) }
                    .reduce { acc, s -> acc + (separateBy ?: "") + s }
} else {
    ""
}

/**
 * True when every element of elements occurs in this, and always true for an empty elements. Other
 * iterables are checked one element at a time with the standard single-element contains.
 */
fun <T> Iterable<T>.contains(elements: Collection<T>): Boolean {
    if (this is Collection)
        return this.containsAll(elements)
    return elements.fold(true, { acc, next -> acc && this.contains(next) })
}

/**
 * Tests only the printed type name, so any type whose name ends in String, such as
 * java.lang.String, counts.
 */
fun Element.isString() = asType().toString().endsWith("String")

class StateEventsProcessor : AbstractProcessor() {

    // Asking for every annotation type makes the compiler call process in each round, even for
    // sources without annotations.
    override fun getSupportedAnnotationTypes() = setOf("*")

    override fun getSupportedSourceVersion(): SourceVersion = SourceVersion.latestSupported()

    override fun process(annotations: MutableSet<out TypeElement>, roundEnv: RoundEnvironment): Boolean {
        val trees = Trees.instance(processingEnv)
        val scanner = OnEventAnnotationTreeScanner()
        // Each round gets a fresh scanner, so only events found in that round's root elements are
        // generated.
        roundEnv.rootElements.forEach { scanner.scan(trees.getPath(it), trees) }
        // Characters not legal in Java identifiers become underscores, e.g. id a.b-c gives a_b_c,
        // which is used in the file, class and method names while the raw id stays the registry
        // key.
        scanner.events.distinct().forEach { id ->
            val eventInfo = EventInfo(id, id.map { if (Character.isJavaIdentifierPart(it)) it else '_' }.joinToString(""))
            processingEnv.filer.createSourceFile("ly.img.android.events.${'$'}EventCall_${eventInfo.normalized_id}").openWriter().use {
                // The lambda is invoked at once, and trimMargin strips everything up to each
                // line's leading pipe before writing.
                it.write(writeEventCallInterfaces(eventInfo)().trimMargin())
            }
        }
        // Returning false leaves the annotations unclaimed for any other processor.
        return false
    }

    // Builds the java source of the event call class (margin not yet trimmed)
    fun writeEventCallInterfaces(eventInfo: EventInfo): () -> String = {
            """
            |package ly.img.android.events;
            |import ly.img.android.pesdk.backend.model.EventCall;
            |import ly.img.android.pesdk.backend.model.EventSetInterface;
            |import ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher;
            |public class ${'$'}EventCall_${eventInfo.normalized_id} implements EventCall {
            |    static {
            |        ImglyEventDispatcher.eventInterfaces.put("${eventInfo.id}", new ${'$'}EventCall_${eventInfo.normalized_id}());
            |    }
            |    
            |    @Override
            |    public void call(EventSetInterface eventCall, boolean isRevert) {
            |        if (eventCall.readLock()) try {
            |            int i = 0;
            |            while (true) {
            |                Object object = eventCall.get(i++);
            |                if (object != null) {
            |                    ((${ThreadType.Synchrony.interfaceName})eventCall).${'$'}callEvent_${eventInfo.normalized_id}${ThreadType.Synchrony.suffixName}(object, isRevert);
            |                } else break;
            |            }
            |        } finally {
            |            eventCall.readUnlock();
            |        }
            |    }
            |
            |    @Override
            |    public void callInMainThread(EventSetInterface eventCall, boolean isRevert) {
            |        if (eventCall.readLock()) try {
            |            int i = 0;
            |            while (true) {
            |                Object object = eventCall.get(i++);
            |                if (object != null) {
            |                    ((${ThreadType.MainThread.interfaceName})eventCall).${'$'}callEvent_${eventInfo.normalized_id}${ThreadType.MainThread.suffixName}(object, isRevert);
            |                } else break;
            |            }
            |        } finally {
            |            eventCall.readUnlock();
            |        }
            |    }
            |    @Override
            |    public void callOnWorkerThread(EventSetInterface eventCall, boolean isRevert) {
            |        if (eventCall.readLock()) try {
            |            int i = 0;
            |            while (true) {
            |                Object object = eventCall.get(i++);
            |                if (object != null) {
            |                    ((${ThreadType.WorkerThread.interfaceName})eventCall).${'$'}callEvent_${eventInfo.normalized_id}${ThreadType.WorkerThread.suffixName}(object, isRevert);
            |                } else break;
            |            }
            |        } finally {
            |            eventCall.readUnlock();
            |        }
            |    }
            
            ${
            ThreadType.values().combineToString {
                """
            |    public interface ${it.interfaceName}<T>{
            |        void ${"$"}callEvent_${eventInfo.normalized_id}${it.suffixName}(T object, boolean isRevert);
            |    }
                    """
            }
            }
            |}
            """
    }

    data class EventInfo(val id: String, val normalized_id: String)

}
