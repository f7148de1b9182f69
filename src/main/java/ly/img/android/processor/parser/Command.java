/*
 * Holds a statement's raw text together with the parser it belongs to; both fields are set once,
 * in the constructor.
 */
package ly.img.android.processor.parser;

public class Command {

    private final AbstractParser parser;
    private final String rawCommand;

    public Command(final AbstractParser parser, final String rawCommand) {
        this.parser = parser;
        this.rawCommand = rawCommand;
    }

    public AbstractParser getParser() {
        return parser;
    }

    public String getRawCommand() {
        return rawCommand;
    }

}
