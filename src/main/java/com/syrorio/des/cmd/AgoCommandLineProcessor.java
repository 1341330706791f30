package com.syrorio.des.cmd;

import com.syrorio.rts.adminapi.AgiAdmDeployedObject;
import com.syrorio.rts.adminapi.AgiAdmServer;
import com.syrorio.rts.adminclient.AgAdmin;

import java.util.Hashtable;

/**
 * Carries out the designer's commands given as one line of text, outside the designer.
 */
public class AgoCommandLineProcessor
{
    /** The command did not parse. */
    public static final int STATUS_USAGE = 1;
    /** The server holds no such object. */
    public static final int STATUS_NOT_FOUND = 2;
    /** The server refused or could not be reached. */
    public static final int STATUS_FAILED = 3;

    /**
     * Carries out a command: "Undeploy [proto://]server[:port] &lt;database&gt; &lt;archive&gt;" removes a
     * deployed archive of a database from the server.
     *
     * @param command the command line
     * @return 0 when done, else one of the STATUS_ values
     */
    public static int processCommandStandAloneWithStatus(String command)
    {
        String[] args = command == null ? new String[0] : command.trim().split("\\s+");
        if (args.length != 4 || !args[0].equalsIgnoreCase("Undeploy")) {
            System.err.println("Undeploy [proto://]server[:port] <database> <archive>");
            return STATUS_USAGE;
        }
        try {
            String server = args[1];
            String protocol = "http";
            int scheme = server.indexOf("://");
            if (scheme >= 0) {
                protocol = server.substring(0, scheme);
                server = server.substring(scheme + 3);
            }
            int colon = server.lastIndexOf(':');
            int port = colon < 0 ? -1 : Integer.parseInt(server.substring(colon + 1));
            String host = colon < 0 ? server : server.substring(0, colon);
            AgiAdmServer admin = AgAdmin.getServer(protocol, host, port);
            Hashtable info = new Hashtable();
            info.put("Database", args[2]);
            Object archive = admin.getElement(args[3], "Deployed Object", info);
            if (!(archive instanceof AgiAdmDeployedObject)) {
                System.err.println(args[2] + ": " + args[3] + "?");
                return STATUS_NOT_FOUND;
            }
            ((AgiAdmDeployedObject) archive).delete();
            return 0;
        } catch (RuntimeException e) {
            System.err.println(e);
            return STATUS_FAILED;
        }
    }
}
