/*
 * Runs the shared source control cases with SourceSafeOLE. Setup builds a database folder holding
 * a project folder, an empty srcsafe.ini and a users file. It writes a registry properties file
 * mapping a database entry to that folder, and answers the setup dialog with the project, user
 * name and password from the users file.
 */
package com.syrorio.des.impl.sourcecontrol;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;

/**
 * SourceSafeOLE over the SourceSafe stand-in: a database folder the registry file names.
 */
public class SourceSafeTest extends SourceControlCase
{
    String provider()
    {
        return "SourceSafeOLE";
    }

    void expectSetup() throws Exception
    {
        File db = new File(m_dir, "vss");
        new File(db, "data/proj").mkdirs();
        Files.write(new File(db, "srcsafe.ini").toPath(), new byte[0]);
        Files.write(new File(db, "users.txt").toPath(), "alice=pw\n".getBytes());
        File registry = new File(m_dir, "registry.properties");
        Files.write(registry.toPath(), ("HKEY_LOCAL_MACHINE/Software/Microsoft/SourceSafe/Databases/Test=" + db + "\n").getBytes());
        // The ag.registry property names the registry file and is set before the manager adds the
        // database.
        System.setProperty("ag.registry", registry.getPath());
        expect(PvfSourceSafeOLEInfo.class, d -> {
            d.ProjectName.setText("$/proj");
            d.Username.setText("alice");
            d.Password.setText("pw");
            d.OK.doClick();
        });
    }

    String secondVersion()
    {
        return "2";
    }

    DateFormat historyDates()
    {
        return DateFormat.getDateTimeInstance();
    }
}
