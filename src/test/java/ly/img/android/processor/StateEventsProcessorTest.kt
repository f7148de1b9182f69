/*
 * Tests two helper extensions and the annotation processor end to end. The first test checks
 * combineToString, which puts the start string before the joined elements and gives an empty
 * string for empty input. The second checks an Iterable.contains overload that needs every element
 * of a list. The third compiles a small source under javac together with the runtime stubs,
 * running the processors found by ServiceLoader. It then loads a generated event call class and
 * drives it through a proxy event set that records the order of calls.
 */
package ly.img.android.processor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.lang.reflect.Proxy
import java.net.URLClassLoader
import java.util.ServiceLoader
import javax.annotation.processing.Processor
import javax.tools.ToolProvider

class StateEventsProcessorTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun combineToStringJoinsAfterStartWith() {
        // The start x comes first, and the separator goes only between elements; with no
        // separator, the elements are joined directly.
        assertEquals("x1,2", listOf(1, 2).combineToString("x", ",") { it.toString() })
        assertEquals("x12", arrayOf(1, 2).combineToString("x") { it.toString() })
        assertEquals("", emptyList<Int>().combineToString("x", ",") { it.toString() })
        assertEquals("", emptyArray<Int>().combineToString("x", ",") { it.toString() })
    }

    @Test
    fun containsNeedsEveryElement() {
        val items = Iterable { listOf(1, 2, 3).iterator() }
        assertTrue(items.contains(listOf(3, 1)))
        assertFalse(items.contains(listOf(1, 4)))
        // An empty list counts as contained, since none of its elements is missing.
        assertTrue(items.contains(emptyList()))
    }

    @Test
    fun javacWritesOneEventCallClassPerEvent() {
        val out = folder.newFolder()
        val source = folder.newFile("Cart.java")
        source.writeText(
            """
            import ly.img.android.pesdk.annotations.OnEvent;
            public class Cart {
                static final String ADDED = "ADDED";
                static final String PAID = "PAID";
                @OnEvent(Cart.ADDED) void added() {}
                @OnEvent({Cart.ADDED, Cart.PAID}) void changed() {}
            }
            """
        )
        val compiler = ToolProvider.getSystemJavaCompiler()
        val fileManager = compiler.getStandardFileManager(null, null, null)
        // The stubs directory, resolved from the working directory, supplies the runtime types
        // that the source and the generated code import.
        val sources = File("stubs").walk().filter { it.extension == "java" }.toList() + source
        val task = compiler.getTask(null, fileManager, null, listOf("-d", out.path), null,
                fileManager.getJavaFileObjectsFromFiles(sources))
        task.setProcessors(ServiceLoader.load(Processor::class.java).toList())
        assertTrue(task.call())
        // ADDED is used by two methods but yields one file, so each distinct event name gets
        // exactly one class.
        assertEquals(setOf("\$EventCall_ADDED.java", "\$EventCall_PAID.java"),
                File(out, "ly/img/android/events").list { _, name -> name.endsWith(".java") }!!.toSet())

        val loader = URLClassLoader(arrayOf(out.toURI().toURL()))
        val eventCallClass = Class.forName("ly.img.android.events.\$EventCall_ADDED", true, loader)
        val eventInterfaces = loader.loadClass("ly.img.android.pesdk.backend.model.state.manager.ImglyEventDispatcher")
                .getField("eventInterfaces").get(null) as Map<*, *>
        // Class.forName above initializes the class, and that must put an instance into the
        // dispatcher's static map under its event name.
        assertTrue(eventCallClass.isInstance(eventInterfaces["ADDED"]))

        val eventSetInterface = loader.loadClass("ly.img.android.pesdk.backend.model.EventSetInterface")
        val synchrony = loader.loadClass("ly.img.android.events.\$EventCall_ADDED\$Synchrony")
        val items = listOf("a", "b")
        val calls = mutableListOf<Any?>()
        var locked = true
        // The proxy implements both the event set and the generated Synchrony interface and logs
        // every method name. It answers readLock from locked, get from items (null past the end),
        // and the callback by logging its argument.
        val eventSet = Proxy.newProxyInstance(loader, arrayOf(eventSetInterface, synchrony)) { _, method, args ->
            calls.add(method.name)
            when (method.name) {
                "readLock" -> locked
                "get" -> items.getOrNull(args[0] as Int)
                "\$callEvent_ADDED" -> calls.add(args[0])
                else -> null
            }
        }
        val call = eventCallClass.getMethod("call", eventSetInterface, Boolean::class.javaPrimitiveType)
        call.invoke(eventInterfaces["ADDED"], eventSet, false)
        // With the lock granted, the call reads elements until get returns null and hands each one
        // to the callback, then releases the lock.
        assertEquals(listOf("readLock", "get", "\$callEvent_ADDED", "a", "get", "\$callEvent_ADDED", "b", "get", "readUnlock"), calls)

        calls.clear()
        locked = false
        call.invoke(eventInterfaces["ADDED"], eventSet, false)
        // When readLock returns false, nothing else is called, not even readUnlock.
        assertEquals(listOf("readLock"), calls)
    }

}
