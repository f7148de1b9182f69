package ly.img.android.processor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StateEventsProcessorTest {

    @Test
    fun combineToStringJoinsAfterStartWith() {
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
        assertTrue(items.contains(emptyList()))
    }

}
