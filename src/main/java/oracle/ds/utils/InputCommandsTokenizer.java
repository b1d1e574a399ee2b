package oracle.ds.utils;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads the commands typed at a prompt, one line each.
 */
public class InputCommandsTokenizer {

    private BufferedReader m_reader = null;

    /**
     * @param inReader the input channel to read the commands from
     * @param inUnused its one caller passes null; nothing reads it
     */
    public InputCommandsTokenizer(BufferedReader inReader, Object inUnused) {
        m_reader = inReader;
    }

    /**
     * Get the next line exactly as typed, not trimmed, or null at the end of the input.
     */
    public String getNextCommand() throws IOException {
        return m_reader.readLine();
    }
}
