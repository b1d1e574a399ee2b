package oracle.ds.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.xml.parser.v2.DOMParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;
import oracle.xml.parser.v2.XSLException;

import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class used for processing the standard command line inputs:
 * -c &lt;configfile&gt; -u DSAppName/pwd@DSNickName -h
 * @see DSConfigConstants
 */
public class DSCmdLineInitUtils implements DSConfigConstants {

    private String m_szCommandLineUsage = null;
    /**
     * Both are created in parseAndSetArgs, so getExtraArgValue and isExtraSwitchOn throw
     * NullPointerException before init.
     */
    private Hashtable m_htExtraArgValues = null;
    private Vector m_vctExtraSwitches = null;
    /**
     * Stays null until init loads the config. Every config lookup dereferences it, so those
     * lookups need init first.
     */
    private XMLDocument m_xmldConfig = null;
    private String m_szDSConsumerAppName = null;
    private String m_szDSPassword = null;
    private String m_szDSConnNickName = null;

    // Given an appropriately parsed "DS_ADMIN_CONFIG" element, provide
    // the user with a list of DSConnection nicknames and allow him to
    // change the current DSConnection Nick Name
    private String chooseConnNickName(PrintWriter out,
                                      InputCommandsTokenizer in)
        throws IOException
    {
        // Lists the config nicknames numbered from 1. The user may type either a name or its
        // number.
        out.println("\n\tEnter the DSConnection nickname to be used:");
        Vector vNickNames = this.getDSConnNickNamesFromConfig();
        for (int i=0; i<vNickNames.size(); i++) {
            String szNickName = (String)vNickNames.elementAt(i);
            out.println("\t" + (i+1) + ") " + szNickName);
        }
        
        out.print("\tPlease Choose the nickname: [1] ");
        out.flush();
        
        String szInp = in.getNextCommand();
        int inp = 1;
        // The else below pairs with the inner if. A blank reply keeps 1, a known name is returned
        // as typed, and anything else must parse as a number within the list. The input is not
        // trimmed, so " 2" fails to parse and falls back to 1.
        if (szInp != null && szInp.trim().length()!=0)
            if (vNickNames.contains(szInp))
                return szInp;
            else {
                try {
                    inp = Integer.parseInt(szInp);
                    if (inp < 1 || inp > vNickNames.size())
                        throw new NumberFormatException();
                } catch (NumberFormatException e) {
                    out.println("\t### \""+szInp+"\" is not valid, defaulting to 1");
                    inp = 1;
                }
            }
        // An empty nickname list gives no nickname.
        return vNickNames.isEmpty() ? null : (String)vNickNames.elementAt(inp-1);
    }
    
    /**
     * Determine if the init() method was called with all values
     * to completely initialize  a DS connection.
     */
    public boolean containsDSConnectionString() {
        // True once a nickname came from -u or from the prompt. The app name and password may
        // still be null.
        return (m_szDSConnNickName != null);
    }
    
    /**
     * Get the usage string for the above command line arguments.
     */
    public String getCommandLineUsage() { return m_szCommandLineUsage; }
    
    /**
     * Get the default DSConnection nickname parsed
     * from the command line args.
     */
    public String getDSConnNickName() { return m_szDSConnNickName; }

    /**
     * Given the DS connection NickName, get the value of the parameter from the config. 
     */
    public String getDSConnNickNameParamValueFromConfig(String inConnName,
                                                        String inParamName)
    {
        String value = null;
        try {
            // The name is spliced into the XPath inside double quotes, so a name holding a double
            // quote breaks the expression. On any XSLException the trace is printed and null is
            // returned.
            value =
                m_xmldConfig.valueOf("/DS_ADMIN_CONFIG/DS_CONNECTION_DESCRIPTORS/"+
                                        "DS_CONNECTION_DESCRIPTOR[@name=\""+
                                        inConnName+
                                        "\"]/"+
                                        inParamName);
        } catch (XSLException e) {
            e.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * Get the list of DS connection NickNames
     * from the config file.
     */
    public Vector getDSConnNickNamesFromConfig() {
        Vector vNickNames = new Vector();
        NodeList list = null;
        try {
        // Names come back in document order, which fixes the numbering shown by
        // chooseConnNickName. If the expression fails, the list is empty.
        list = m_xmldConfig.selectNodes("/DS_ADMIN_CONFIG/DS_CONNECTION_DESCRIPTORS/"+
                                                   "DS_CONNECTION_DESCRIPTOR/@name"
                                                   );
        } catch (XSLException e) {
            e.printStackTrace();
            return vNickNames;
        }
        int nNodes = list.getLength();
        for (int i=0; i<nNodes; i++)
            vNickNames.add(list.item(i).getNodeValue());
        return vNickNames;
    }
    
    /**
     * Get the default DS Consumer Application Name parsed
     * from the command line args.
     */
    public String getDSConsumerAppName() { return m_szDSConsumerAppName; }
    
    /**
     * Get the default DS Consumer password parsed
     * from the command line args.
     */
    public String getDSPassword() { return m_szDSPassword; }
    
    /**
     * Get the name of the default requests file
     * associated with the service ID from the config file.
     */
    public String getDefaultRequestFileFromConfig(String inServiceID) {
        String value = null;
        try {
            // Same splicing and error handling as the nickname lookup, keyed on the serviceid
            // attribute.
            value =
                m_xmldConfig.valueOf("/DS_ADMIN_CONFIG/DEFAULT_SERVICE_REQUESTS/"+
                                                "DEFAULT_SERVICE_REQUEST[@serviceid=\""+
                                                inServiceID+
                                                "\"]/DEF_XML");
        } catch (XSLException e) {
            e.printStackTrace();
        }
        
        return value;
    }
    
    /**
     * Get the String value of the executable argument
     * specified in the init() method.
     */
    public String getExtraArgValue(String inArgName) {
        // Null when the argument was not given on the command line.
        return (String)m_htExtraArgValues.get(inArgName);
    }
    
    /**
     * Initializes this utility class!
     * <pre>
     * <code>
     * All concrete classes should be in this "main" format:
     * ----------------------------------------------------------------
     * public static void main(String[] inArguments) {
     *     Class thisClass = (new Object()).getClass();
     *     DSCmdLineInitUtils util = new DSCmdLineInitUtils();
     *     try {
     *         // Define the extra arguments
     *         Hashtable htExtraArgs = new Hashtable();
     *         htExtraArgs.put("-f", "<input script file>");
     *         Hashtable htExtraSwitches = new Hashtable();
     *         htExtraSwitches.put("-s", "Operate in silent mode");
     *         util.init(thisClass, inArguments,
     *                   htExtraArgs, htExtraSwitches);
     *     } catch (Exception e) {
     *         System.err.println("Error: " + e.getMessage());
     *         System.err.println(util.getCommandLineUsage());
     *     }
     * }
     * ----------------------------------------------------------------
     * </code>
     * </pre>
     * @param inThisClass    - a pointer to the executable
     * @param inCmdArgs        - The argument list
     * @param inExtraArgs    - (OPTIONAL) A hash table of the extra arguments
     *                            (<SWITCH>, <VALUE_TYPE>)
     * @param inExtraSwitches - (OPTIONAL) A hash table of the extra switches
     *                             (<SWITCH>, <DESCRIPTION>)
     * @throws Exception
     */
    public void init(Class inThisClass,
                     String[] inCmdArgs,
                     Hashtable inExtraArgs,
                     Hashtable inExtraSwitches) throws Exception {
        // Switches go into both the usage line and the explanation list, while extra arguments go
        // only into the usage line. Hashtable key order is unspecified, so their order in the text
        // can vary.
        StringBuffer szSwitches = new StringBuffer();
        StringBuffer szSwitchExpl = new StringBuffer("");
        if (inExtraSwitches != null) {
            String szSwitch = null;
            Enumeration eSwitches = inExtraSwitches.keys();
            while (eSwitches.hasMoreElements()) {
                szSwitch = (String)eSwitches.nextElement();
                szSwitches.append(" ").append(szSwitch);
                szSwitchExpl.append("    ").append(szSwitch).append(": ").
                    append((String)inExtraSwitches.get(szSwitch)).append("\n\r");
            }
        }
        if (inExtraArgs != null) {
            String szSwitch = null;
            Enumeration eSwitches = inExtraArgs.keys();
            while (eSwitches.hasMoreElements()) {
                szSwitch = (String)eSwitches.nextElement();
                szSwitches.append(" ").append(szSwitch).append(" ").
                    append((String)inExtraArgs.get(szSwitch));
            }
        }
        m_szCommandLineUsage =
            new StringBuffer("Usage: java -DORACLE_HOME=/path/to/oracle/home ").append(inThisClass.getName()).
            // Standard switches
            append(" -u DSConsumerAppName/password@DSConnectionNickname ").
            append("-c <properties file> -h ").
            append(szSwitches.toString()).append("\n\r").
            append("  where\n\r").
            append("    -h: Print this message\n\r").
            append(szSwitchExpl.toString()).toString();
        // Usage is set before parsing so a caller that catches the exception, including the one
        // thrown for -h, can still print it.
        parseAndSetArgs(inCmdArgs, inExtraArgs, inExtraSwitches);
    }
    
    private void initFromConfigFile(String inConfigFile) throws IOException,
                                                                SAXException,
                                                                XMLParseException {
        if(inConfigFile == null) {
            // The path comes from the ORACLE_HOME system property set with -D, not from the
            // environment. If the property is unset, the path is
            // "null/ds/etc/dsadmin/DSAdminConfig.xml".
            inConfigFile = System.getProperties().getProperty("ORACLE_HOME") +
                            "/ds/etc/dsadmin/DSAdminConfig.xml";
            System.err.println("Using default config file: " + inConfigFile);
        }
        
        InputStreamReader config_file = null;
        try {
            // FileReader decodes with the platform default charset, not with the encoding declared
            // in the XML.
            config_file = new FileReader(inConfigFile);
            DOMParser parser = new DOMParser();
            parser.setPreserveWhitespace(false);
            parser.parse(config_file);
            
            m_xmldConfig = parser.getDocument();
        } finally {
            // Closed in finally so a parse failure does not leave the file open.
            if (config_file != null) config_file.close();
        }
    }
    
    /**
     * See if the client has turned on an extra switch
     * that's passed in by the command line.
     */
    public boolean isExtraSwitchOn(String inSwitchName) {
        return m_vctExtraSwitches.contains(inSwitchName);
    }

    
    /* FOR DISCOVERING THIS CLASS PUBLIC METHODS */
    public static void main(String[] inArgs) {
        Hashtable htExtraArgs = new Hashtable();
        htExtraArgs.put("-i", "<input script file>");
        Hashtable htExtraSwitches = new Hashtable();
        htExtraSwitches.put("-s", "Operate in silent mode");
        DSCmdLineInitUtils util = new DSCmdLineInitUtils();
        try {
            // Demo only. It prints the parsed values to stderr.
            util.init(DSCmdLineInitUtils.class, inArgs,
                           htExtraArgs, htExtraSwitches);
            System.err.println(util.getDSConsumerAppName());
            System.err.println(util.getDSPassword());
            
            String connName = util.getDSConnNickName();
            System.err.println(util.getDSConnNickNameParamValueFromConfig(connName, "DS_DRIVER"));            
            System.err.println(util.getDSConnNickNameParamValueFromConfig(connName, "DS_URL"));            
            
            System.err.println(util.getDefaultRequestFileFromConfig("urn:com.oanda:conversion.currency03"));
            System.err.println(util.getExtraArgValue("-i"));
            System.err.println(util.isExtraSwitchOn("-s"));
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
            System.err.println(util.getCommandLineUsage());
            e.printStackTrace();
        }
    }
    
    /**
     * Parses the command line arguments and sets global values
     * for this DS Connection command line invocation.
     * @param inCmdArgs the input command line arguments
     * @param inExtraArgs a hash table of extra arguments passed to init()
     * @param inExtraSwitches a hash table of extra switches passed to init()
     * @throws Exception
     */
    private void parseAndSetArgs(String[] inCmdArgs,
                                 Hashtable inExtraArgs,
                                 Hashtable inExtraSwitches) throws Exception {
          
        String szConfigFile = null;
        String szConnString = null;
        m_htExtraArgValues = new Hashtable();
        m_vctExtraSwitches = new Vector();
        int argcount = 0;
        
        // Standard switches are tested before the extra tables, so an extra entry named -c, -u or
        // -h is never reached. -h matches in any case; the rest match exactly.
        while (argcount <= inCmdArgs.length-1) {
            if (inCmdArgs[argcount].equalsIgnoreCase("-h")) {
                argcount++;
                // -h always throws so the caller prints usage, and later arguments are not read.
                throw new Exception("help is asked");
            } else if (inCmdArgs[argcount].equals("-c")) {
                argcount++;
                // If -c, -u or an extra argument is the last word, it has no value and throws
                // ArrayIndexOutOfBoundsException. Repeated options overwrite earlier values.
                szConfigFile = inCmdArgs[argcount++];
            } else if (inCmdArgs[argcount].equals("-u")) {
                argcount++;
                szConnString = inCmdArgs[argcount++];
            } else if (inExtraArgs != null && inExtraArgs.containsKey(inCmdArgs[argcount])) {
                String szExtraArgSwitch = inCmdArgs[argcount];
                argcount++;
                String szExtraArgValue = inCmdArgs[argcount++];
                m_htExtraArgValues.put(szExtraArgSwitch, szExtraArgValue);
            } else if (inExtraSwitches != null && inExtraSwitches.containsKey(inCmdArgs[argcount])) {
                String szExtraSwitchSwitch = inCmdArgs[argcount];
                // A switch given twice is stored twice; isExtraSwitchOn still just reports it as
                // on.
                m_vctExtraSwitches.add(szExtraSwitchSwitch);
                argcount++;
            } else
                throw new Exception("illeagl argument: "+inCmdArgs[argcount]);
        }
        
        // Intialize this DS connection
        initFromConfigFile(szConfigFile);
        // The config must be loaded first because the connect string is checked against its
        // nicknames. The config loads even when -u is absent.
        parseAndSetDSConnectionString(szConnString);
    }
    
    /**
     * Parse the db connect string entered on the command line and
     * set it as the persistent DS connect string.
     *
     * This method should be passed a connect user string with this
     * format:  <appname>/<appname_pwd>@<ds_connect_nickname>
     * @see DSConfigConstants
     */
    private void parseAndSetDSConnectionString(String inConnectString) throws Exception {
        // Without -u the three fields keep their earlier values.
        if (inConnectString == null) return; // The user doesn't want a DB connection
        
        Vector vNickNames = getDSConnNickNamesFromConfig();
        // Get the position of the @ sign
        int pos = inConnectString.indexOf("@");
        // The nickname is everything after the first '@', so neither the app name nor the password
        // can contain '@'. Example: "app/pw@dev" gives app, pw and dev. "@dev" sets only the
        // nickname, and so does "app@dev", because it has no '/'.
        if (pos == -1)
            // DSConnection Nick Name must be present
            throw new Exception("DSConnection Nickname is required in DSConnection String");

        String szConnName = inConnectString.substring(pos+1);
        if (vNickNames.contains(szConnName)) {
            m_szDSConnNickName = szConnName;
            // Get the position of the / sign
            pos = inConnectString.indexOf("/");
            if (pos == -1) {
                // DS consumer name and password isn't present
                m_szDSConsumerAppName = null;
                m_szDSPassword = null;
            } else {
                m_szDSConsumerAppName = inConnectString.substring(0, pos);
                m_szDSPassword = inConnectString.substring(pos+1,
                                                           inConnectString.indexOf("@"));
            }
        } else
            throw new Exception("DSConnection Nickname "+szConnName+" is not found");
    }
    
    /**
     * Prompt the input reader for the DSConnection Name with this format:
     * <ol>
     * <li> User:
     * <li> Passwd:
     * <li> DSConnection Nick Name:
     * </ol>
     * If the user chooses the default DSConnection Nick Name then that
     * connection will be the persistent one.
     * @param inWriter the stream to output the prompts
     * @param inReader the input channel to listen for stdin requests
     * @param inDefUserName the default DS App Name to use (can be NULL)
     * @throws IOException if the input/output streams have a problem
     */
    public void promptAndSetDSConnectionInfo(PrintWriter inWriter,
                                             BufferedReader inReader,
                                             String inDefUserName) throws IOException {
        promptAndSetDSConnectionInfo(inWriter,
                                     new InputCommandsTokenizer(inReader, null),
                                     inDefUserName);
    }

    /**
     * An empty user name keeps inDefUserName, which may be null. The password is stored as
     * returned, even if empty. All three fields are set together only after every prompt, so an
     * IOException partway through leaves the old values.
     */
    public void promptAndSetDSConnectionInfo(PrintWriter inWriter,
                                             InputCommandsTokenizer inReader,
                                             String inDefUserName) throws IOException {
        inWriter.print("\n\tEnter UserName" +
                       (inDefUserName==null?": ":"["+inDefUserName+"]: "));
        inWriter.flush();
        String szTemp = inReader.getNextCommand();
        String szName = inDefUserName;
        if (szTemp != null && szTemp.length() >= 1)
            szName = szTemp;
        
        inWriter.print("\n\tEnter Password: ");
        inWriter.flush();
        String szPwd = inReader.getNextCommand();

        String szNickName = chooseConnNickName(inWriter, inReader);
        inWriter.println("\tDS Connection nickname used: " +szNickName);
        
        m_szDSConsumerAppName = szName;
        m_szDSPassword = szPwd;
        m_szDSConnNickName = szNickName;
    }
    
}
