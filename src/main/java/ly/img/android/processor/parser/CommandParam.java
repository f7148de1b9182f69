/*
 * A Command whose constructor accepts only an AbstractParserParam as its parser.
 */
package ly.img.android.processor.parser;

public class CommandParam extends Command {

    public CommandParam(final AbstractParserParam parser, final String rawCommand) {
        super(parser, rawCommand);
    }

}
