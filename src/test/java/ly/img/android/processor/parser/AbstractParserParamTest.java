/*
 * Checks how the parameter parser reads the type, name, array length and relation marker from a
 * statement, how it builds a trimmed CommandParam, and where it inserts new code.
 */
package ly.img.android.processor.parser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AbstractParserParamTest {

    /**
     * An empty anonymous subclass compiles, so AbstractParserParam leaves no abstract method
     * unimplemented.
     */
    private final AbstractParserParam parser = new AbstractParserParam() {};

    @Test
    public void readsTheStatementParts() {
        final String command = "uniform #ABSOLUTE vec2 pos[4];";
        assertEquals("vec2", parser.getType(command));
        assertEquals("pos", parser.getIdentifier(command));
        assertEquals(4, parser.getArrayLength(command));
        assertEquals(AbstractParserParam.RELATION_TYPE.ABSOLUTE, parser.getRelationType(command));
        assertEquals(AbstractParserParam.RELATION_TYPE.RELATIVE, parser.getRelationType("uniform #RELATIVE float size;"));
        assertEquals(AbstractParserParam.RELATION_TYPE.NONE, parser.getRelationType("uniform float size;"));
        // Without brackets the array length is 0.
        assertEquals(0, parser.getArrayLength("uniform float size;"));
    }

    @Test
    public void getCommandHoldsTheTrimmedStatement() {
        final Command command = parser.getCommand("  uniform float x;\n");
        assertTrue(command instanceof CommandParam);
        assertEquals("uniform float x;", command.getRawCommand());
        assertSame(parser, command.getParser());
    }

    @Test
    public void insertsAfterTheFirstStatementAndKeepsTheOldCommand() {
        // 16 is the length of precision float;, so the index lands right after that statement;
        // code without one gives 0.
        assertEquals(16, parser.getAboveIndex("precision float;\n uniform float x;"));
        assertEquals(0, parser.getAboveIndex("void main() {}"));
        // Concatenating keeps the existing command unchanged and drops the new one.
        assertEquals("uniform float x;", parser.concatCommand("uniform float x;", "uniform float y;"));
    }

}
