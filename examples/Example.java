/*
 * Reads a command line with the extra options -d (a DN) and -f (an XML file), and asks on the
 * console for the DS connection when the command line gave none. It then prints the connection
 * names, each RDN of the DN with its attributes, and the parsed file, using the file name as the
 * document ID.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Hashtable;

import oracle.ds.registry.DSRInvalidObjectException;
import oracle.ds.registry.DocAndDocID;
import oracle.ds.registry.utils.Attribute;
import oracle.ds.registry.utils.RDN;
import oracle.ds.utils.DSCmdLineInitUtils;
import oracle.xml.parser.v2.DOMParser;

/**
 * Example of the library calls: the connection prompt, DN splitting and DocAndDocID.
 */
public class Example {
    /**
     * Needed because the raw Hashtable is filled with put.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] inArguments) {
        DSCmdLineInitUtils util = new DSCmdLineInitUtils();
        try {
            // Maps each extra option that takes a value to the text that names that value.
            Hashtable htExtraArgs = new Hashtable();
            htExtraArgs.put("-d", "<DN>");
            htExtraArgs.put("-f", "<xml file>");
            // The null registers no extra on/off switches.
            util.init(Example.class, inArguments, htExtraArgs, null);
            // The null gives no default app name for an empty answer.
            if (!util.containsDSConnectionString())
                util.promptAndSetDSConnectionInfo(new PrintWriter(System.out, true),
                    new BufferedReader(new InputStreamReader(System.in)), null);
            System.out.println("App name: " + util.getDSConsumerAppName() +
                               ", nickname: " + util.getDSConnNickName());
            try {
                RDN[] rdns = RDN.parseNonEmptyRDNs(util.getExtraArgValue("-d"));
                for (int i=0; i<rdns.length; i++) {
                    System.out.println("RDN: " + rdns[i]);
                    Attribute[] attrs = rdns[i].getAttributes();
                    for (int j=0; j<attrs.length; j++)
                        System.out.println("    " + attrs[j].getType() + " = " + attrs[j].getValues()[0]);
                }
            } catch (DSRInvalidObjectException e) {
                // A bad DN only prints its message, so the XML file is still parsed afterwards.
                System.out.println(e.getMessage());
            }
            String szFile = util.getExtraArgValue("-f");
            DOMParser parser = new DOMParser();
            try (FileReader in = new FileReader(szFile)) {
                parser.parse(in);
            }
            DocAndDocID doc = new DocAndDocID(parser.getDocument(), szFile);
            System.out.println("Document " + doc.getDocID() + ":\n" + doc.getDocAsString());
        } catch (Exception e) {
            // Failures from init, the prompt or the file all land here, so the usage text follows
            // the message.
            System.err.println("Error: " + e.getMessage());
            System.err.println(util.getCommandLineUsage());
        }
    }
}
