/*
 * Walks source trees and collects the names of the event constants passed to OnEvent annotations,
 * for StateEventsProcessor to turn into generated classes. Each visited annotation whose type
 * prints exactly as OnEvent has its value argument read. That argument can be an array of field
 * accesses or a single field access, and each one is reduced to its symbol's flat name and
 * appended to events.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package ly.img.android.processor

import com.sun.source.tree.AnnotationTree
import com.sun.source.tree.AssignmentTree
import com.sun.source.tree.IdentifierTree
import com.sun.source.util.TreePathScanner
import com.sun.source.util.Trees
import com.sun.tools.javac.tree.JCTree

class OnEventAnnotationTreeScanner : TreePathScanner<Any?, Trees>() {

    /**
     * Accumulates across every tree scanned with this instance; duplicates are kept and left to
     * the caller to remove.
     */
    val events = arrayListOf<String>()

    override fun visitAnnotation(annotationTree: AnnotationTree, trees: Trees): Any? {

        val nodeName = annotationTree.annotationType?.toString() ?: ""
        // The printed annotation type must equal OnEvent exactly, so a qualified spelling of the
        // annotation does not match.
        if (nodeName == annotationOnEvent)
            annotationTree.arguments.forEach {
                when (it) {
                    is AssignmentTree -> {
                        // The cast assumes the left side of each named argument is a plain
                        // identifier such as value.
                        val name = (it.variable as IdentifierTree).name.toString()

                        if (name == "value") {
                            val expression = it.expression
                            when (expression) {
                                is JCTree.JCNewArray -> expression.elems.forEach {
                                    it as JCTree.JCFieldAccess
                                    var eventName = it.sym.flatName().toString()
                                    // quoted ids come back with their quotes, strip them
                                    if (eventName.startsWith("\""))
                                        // Drops the first and last characters, so a name printed
                                        // with surrounding quotes keeps only its inner text.
                                        eventName = eventName.substring(1, eventName.length - 1)

                                    events.add(eventName)
                                }
                                is JCTree.JCFieldAccess -> {
                                    var eventName = expression.sym.flatName().toString()
                                    if (eventName.startsWith("\""))
                                        eventName = eventName.substring(1, eventName.length - 1)

                                    events.add(eventName)
                                }
                            }
                        }
                    }
                }
            }
        // Continues into nested nodes so annotations inside this one are also visited.
        return super.visitAnnotation(annotationTree, trees)
    }

    companion object {
        private const val annotationOnEvent = "OnEvent"
    }
}
