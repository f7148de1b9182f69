/*
 * Base for parsers of shader statements: subclasses extract an identifier, build a Command, find
 * an insertion index in shader code and merge two commands, while trimming is shared.
 */
package ly.img.android.processor.parser;

public abstract class AbstractParser {

    public abstract String getIdentifier(final String command);

    public abstract Command getCommand(final String command);

    public abstract int getAboveIndex(final String shaderCode);

    public abstract String concatCommand(final String oldCommand, final String newCommand);

    // The statement as written, without the whitespace around it.
    public String getRawCommandStr(final String command) {
        return command.trim();
    }

}
