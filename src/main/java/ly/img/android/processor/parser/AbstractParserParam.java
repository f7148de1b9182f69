/*
 * Parses one parameter declaration by splitting it on whitespace and semicolons, then reads the
 * type, name, array length and relation marker from fixed token positions.
 */
package ly.img.android.processor.parser;

public abstract class AbstractParserParam extends AbstractParser {

    public enum RELATION_TYPE {
        NONE,
        ABSOLUTE,
        RELATIVE,
    }

    public int getArrayLength(final String command) {
        String[] tokens = command.split("[\\s;]+");
        // With last token "uValues[4]", the suffix "[4]" becomes "4", then "04", then 4; without
        // brackets the result is "0", so 0.
        return Integer.parseInt("0" + tokens[tokens.length - 1].replaceFirst("[^\\[]*", "")
                .replace("[", "")
                .replace("]", ""));
    }

    @Override
    public String getIdentifier(final String command) {
        String[] tokens = command.split("[\\s;]+");
        // Drops bracket groups, so "uValues[4]" yields "uValues".
        return tokens[tokens.length - 1].replaceAll("\\[[^]]*]", "");
    }

    public RELATION_TYPE getRelationType(final String command) {
        String[] tokens = command.split("[\\s;]+");
        // Reading the second token throws if the command has fewer than two tokens.
        if (tokens[1].startsWith("#ABSOLUTE")) {
            return RELATION_TYPE.ABSOLUTE;
        } else if (tokens[1].startsWith("#RELATIVE")) {
            return RELATION_TYPE.RELATIVE;
        }
        return RELATION_TYPE.NONE;
    }

    public String getType(final String command) {
        String[] tokens = command.split("[\\s;]+");
        return tokens[tokens.length - 2];
    }

    @Override
    public Command getCommand(final String command) {
        return new CommandParam(this, getRawCommandStr(command));
    }


    @Override
    public int getAboveIndex(final String shaderCode) {

        // Without a semicolon, indexOf gives -1, so the result is 0.
        return shaderCode.indexOf(";") + 1;
    }

    // Keeps the existing command; the new one is ignored.
    @Override
    public String concatCommand(final String oldCommand, final String newCommand) {
        return oldCommand;
    }

}
