/*
 * Runs DSCmdLineInitUtils over command lines and over typed prompt input. It checks the parsed
 * connect string, values looked up in the config file, the extra arguments and switches, rejected
 * command lines and the usage text. The shared helper registers -i as an argument and -s as a
 * switch for every test.
 */
package oracle.ds.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DSCmdLineInitUtilsTest {
    /**
     * A path relative to the working directory. The prompt test expects it to list the nicknames
     * dev and test, in that order, as its choices 1 and 2.
     */
    private static final String CONFIG = "ds/etc/dsadmin/DSAdminConfig.xml";

    /**
     * Returns the util it was given. This lets a caller that created the util beforehand still
     * read its usage text after init throws.
     */
    private static DSCmdLineInitUtils init(DSCmdLineInitUtils util, String... args) throws Exception {
        Hashtable extraArgs = new Hashtable();
        extraArgs.put("-i", "<input script file>");
        Hashtable extraSwitches = new Hashtable();
        extraSwitches.put("-s", "Operate in silent mode");
        util.init(DSCmdLineInitUtilsTest.class, args, extraArgs, extraSwitches);
        return util;
    }

    @Test
    void parsesCommandLineAndLooksUpConfig() throws Exception {
        // The connect string app/pw@test is split at '/' and '@' into app name, password and
        // nickname.
        DSCmdLineInitUtils util = init(new DSCmdLineInitUtils(), "-c", CONFIG, "-u", "app/pw@test", "-i", "x", "-s");
        assertEquals("app", util.getDSConsumerAppName());
        assertEquals("pw", util.getDSPassword());
        assertEquals("test", util.getDSConnNickName());
        // Both values are read from the config entry for the nickname test.
        assertEquals("org.postgresql.Driver", util.getDSConnNickNameParamValueFromConfig("test", "DS_DRIVER"));
        assertEquals("jdbc:postgresql://localhost:5432/ds_test", util.getDSConnNickNameParamValueFromConfig("test", "DS_URL"));
        assertEquals("ds/requests/currency03.xml", util.getDefaultRequestFileFromConfig("urn:com.oanda:conversion.currency03"));
        assertEquals("x", util.getExtraArgValue("-i"));
        assertTrue(util.isExtraSwitchOn("-s"));
    }

    @Test
    void findsDefaultConfigUnderOracleHome() throws Exception {
        // With no -c, the config is expected under the ORACLE_HOME property, here set to the
        // working directory. The property is cleared in finally so that other tests don't see it.
        System.setProperty("ORACLE_HOME", ".");
        try {
            // "@dev" gives a nickname with no app name, so the app name stays null.
            DSCmdLineInitUtils util = init(new DSCmdLineInitUtils(), "-u", "@dev");
            assertEquals("dev", util.getDSConnNickName());
            assertNull(util.getDSConsumerAppName());
        } finally {
            System.clearProperty("ORACLE_HOME");
        }
    }

    @Test
    void rejectsBadArgumentsAndKeepsUsage() {
        // Covers an unknown option, an unknown option after a valid config, a connect string
        // without "@nickname", and a nickname missing from the config.
        String[][] bad = { {"-H"}, {"-c", CONFIG, "-x"}, {"-c", CONFIG, "-u", "app/pw"}, {"-c", CONFIG, "-u", "app/pw@nope"} };
        for (String[] args : bad) {
            DSCmdLineInitUtils util = new DSCmdLineInitUtils();
            // The joined arguments name the failing case in the assertion message.
            assertThrows(Exception.class, () -> init(util, args), String.join(" ", args));
            // The usage text still lists the extra switch, so init records the extra options
            // before it rejects the arguments.
            assertTrue(util.getCommandLineUsage().contains("-s: Operate in silent mode"));
        }
    }

    /**
     * The input lines are the app name, the password and the nickname choice. "defuser" is the app
     * name used when the first line is empty.
     */
    private static String prompt(DSCmdLineInitUtils util, String input) throws Exception {
        StringWriter out = new StringWriter();
        util.promptAndSetDSConnectionInfo(new PrintWriter(out), new BufferedReader(new StringReader(input)), "defuser");
        return out.toString();
    }

    @Test
    void promptSetsConnectionInfo() throws Exception {
        DSCmdLineInitUtils util = init(new DSCmdLineInitUtils(), "-c", CONFIG);
        assertFalse(util.containsDSConnectionString());
        // An empty name gives "defuser", "secret" becomes the password, and choice 2 selects test.
        prompt(util, "\nsecret\n2\n");
        assertEquals("defuser", util.getDSConsumerAppName());
        assertEquals("secret", util.getDSPassword());
        assertEquals("test", util.getDSConnNickName());
        // Typing the nickname itself also selects it.
        prompt(util, "bob\npw\ntest\n");
        assertEquals("bob", util.getDSConsumerAppName());
        assertEquals("test", util.getDSConnNickName());
        // An unknown answer "xyz" prints "defaulting to 1" and selects the first nickname, dev.
        assertTrue(prompt(util, "bob\npw\nxyz\n").contains("defaulting to 1"));
        assertEquals("dev", util.getDSConnNickName());
        // Selects test again, so the next check shows a fresh change to dev rather than a leftover
        // one.
        prompt(util, "bob\npw\ntest\n");
        // The number 3, beyond the listed nicknames, also falls back to choice 1.
        assertTrue(prompt(util, "bob\npw\n3\n").contains("defaulting to 1"));
        assertEquals("dev", util.getDSConnNickName());
    }

    @Test
    void promptWithoutNicknamesSetsNone(@TempDir Path dir) throws Exception {
        // A config with no nicknames: choosing 1 then sets no connection string.
        Path config = Files.writeString(dir.resolve("empty.xml"), "<DS_ADMIN_CONFIG/>");
        DSCmdLineInitUtils util = init(new DSCmdLineInitUtils(), "-c", config.toString());
        prompt(util, "bob\npw\n1\n");
        assertFalse(util.containsDSConnectionString());
    }
}
