/*
 * Runs the Undeploy command line against a StubServer built over a temporary state folder and the
 * shared server data, and checks the status it returns. The status is nonzero for an archive that
 * is not deployed, zero the first time a deployed archive is removed, and nonzero again once that
 * archive is gone. The server is stopped in finally even when an assertion fails.
 */
package com.syrorio.des.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.syrorio.rts.adminclient.AgAdmin;
import com.syrorio.stub.server.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The Undeploy command against the stand-in server.
 */
public class AgoCommandLineProcessorTest
{
    /** An archive the database does not hold is not undeployed: the status says so. */
    @Test
    public void undeployOfAnUnknownArchiveFails() throws Exception
    {
        StubServer server = new StubServer(0, Files.createTempDirectory("cmd").toFile(), new File("stubs/server-data"));
        server.start();
        try {
            AgAdmin.setLogin("admin", "admin");
            // The trailing space lets each call append only the archive name to the same target.
            String target = "Undeploy http://127.0.0.1:" + server.getPort() + " sales ";
            assertNotEquals(0, AgoCommandLineProcessor.processCommandStandAloneWithStatus(target + "missing.war"));
            assertEquals(0, AgoCommandLineProcessor.processCommandStandAloneWithStatus(target + "orders.war"));
            // Undeploying the same archive again must fail, which shows the first call really
            // removed it.
            assertNotEquals(0, AgoCommandLineProcessor.processCommandStandAloneWithStatus(target + "orders.war"));
        } finally {
            server.stop();
        }
    }
}
