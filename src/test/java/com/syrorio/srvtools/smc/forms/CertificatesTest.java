/*
 * Drives the certificates form of the server console through Console. Console opens the form, runs
 * each queued Step when its dialog window appears, answers option panes by message key, and clicks
 * buttons; each test then checks the outcome on the AgiAdmServer behind the console. Keys come
 * from the JDK generator, and certificates, requests, PEM text and PKCS#12 files are made with
 * Bouncy Castle and KeyStore, so a test can sign a request or build a key file in place. Each test
 * queues its expect and answer calls before the click that opens the dialogs. The assertions right
 * after a click rely on it returning only after those dialogs have been handled.
 */
package com.syrorio.srvtools.smc.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrorio.rt.util.AgiRowCursor;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmCipherSuite;
import com.syrorio.rts.adminapi.AgiAdmServer;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Certificates from the console: a request made from what the user types and the certificate a
 * CA signs for it, certificates with their private key, export and import, a DSA certificate, the
 * certificate authorities, the cipher suites and the HTTPS ports; read back from the stand-in
 * server. Needs a display (xvfb-run).
 */
public class CertificatesTest
{
    /**
     * Opened fresh for each test and closed in tearDown.
     */
    private Console m_console;
    private CertificatesMain m_form;
    /**
     * The RSA tab of the form; most buttons used here live on it.
     */
    private CertificatesRSA m_rsa;
    /**
     * The admin server proxy the console talks to, used to check results without the UI.
     */
    private AgiAdmServer m_server;

    @Before
    public void setUp() throws Exception
    {
        m_console = new Console();
        // Opens the Security section at the page labelled by this message key.
        m_form = m_console.open("Security", "mainoptions-lbl-certificates");
        m_rsa = m_form.certificatesRSA;
        m_server = m_console.server();
    }

    @After
    public void tearDown() throws Exception
    {
        m_console.close();
    }

    private static KeyPair keys(String algorithm) throws Exception
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance(algorithm);
        // 1024-bit keys, the same size the request and DSA dialogs are told to use.
        g.initialize(1024);
        return g.generateKeyPair();
    }

    /** @return a certificate for the subject's key, signed with the issuer's key. */
    private static X509Certificate sign(X509v3CertificateBuilder b, KeyPair issuer) throws Exception
    {
        // The signer is always SHA256withRSA, so the issuer must hold an RSA key.
        return new JcaX509CertificateConverter().getCertificate(
            b.build(new JcaContentSignerBuilder("SHA256withRSA").build(issuer.getPrivate())));
    }

    private static X509Certificate selfSigned(String name, KeyPair kp) throws Exception
    {
        X500Name n = new X500Name(name);
        // Serial 1, valid from now for one day (86,400,000 ms), with the same name as subject and
        // issuer.
        return sign(new JcaX509v3CertificateBuilder(n, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis()
            + 86400000L), n, kp.getPublic()), kp);
    }

    private static String pem(Object o) throws Exception
    {
        StringWriter w = new StringWriter();
        JcaPEMWriter pw = new JcaPEMWriter(w);
        // Closing the writer flushes the PEM text into the StringWriter before it is read.
        pw.writeObject(o);
        pw.close();
        return w.toString();
    }

    /** Writes the key and certificate as a PKCS#12 file. */
    private File p12(String name, KeyPair kp, X509Certificate cert) throws Exception
    {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // A PKCS12 store must be loaded, here as empty, before entries can be set.
        ks.load(null, null);
        // The password "secret" protects both the key entry and the store; installWithKey and
        // cipherSuitesAndPorts pass the same value.
        ks.setKeyEntry("key", kp.getPrivate(), "secret".toCharArray(), new Certificate[] {cert});
        File f = new File(m_console.m_dir, name);
        FileOutputStream out = new FileOutputStream(f);
        ks.store(out, "secret".toCharArray());
        out.close();
        return f;
    }

    private AgiAdmCertificate serverCertificate(int kind)
    {
        Enumeration e = m_server.getCertificates(kind);
        // Returns the first server certificate of the given kind, or null when there is none.
        return e.hasMoreElements() ? (AgiAdmCertificate) e.nextElement() : null;
    }

    private static AbstractButton next(SMCWizard wizard)
    {
        // The wizard's next/finish button; clicking it repeatedly steps through the pages.
        return wizard.m_button[SMCWizard.NEXT_FINISH_BUTTON];
    }

    /** A request is made from the typed data (a missing name refused); the CA's answer is installed and shown. */
    @Test
    public void requestAndInstall() throws Exception
    {
        final File csr = new File(m_console.m_dir, "requests/rsa_csr.txt");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                RSACertRequestDlg dlg = Console.form(w);
                // Next is pressed before any field is filled; that raises the message answered
                // below under smc-msg-server-required. The fields are then filled and the wizard
                // goes on.
                next(dlg).doClick(0);
                dlg.fldName.setText("www.example.com");
                dlg.fldOrg.setText("Example");
                dlg.fldCountry.setText("US");
                dlg.fldState.setText("Ohio");
                dlg.fldCity.setText("Columbus");
                next(dlg).doClick(0);
                dlg.rbKeySize1024.doClick(0);
                next(dlg).doClick(0);
                // The request is written to this file and read back after the click returns.
                dlg.fldCSRFile.setText(csr.getPath());
                next(dlg).doClick(0);
                // Two more clicks step past the last pages to finish the wizard.
                next(dlg).doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-server-required");
        m_console.click(m_rsa.btnGenRSARequest);

        PKCS10CertificationRequest request = (PKCS10CertificationRequest) new PEMParser(new FileReader(csr)).readObject();
        // The subject comes back in the order CN, O, L, ST, C, whatever order the fields were
        // filled in.
        assertEquals("CN=www.example.com,O=Example,L=Columbus,ST=Ohio,C=US", request.getSubject().toString());
        KeyPair ca = keys("RSA");
        // A separate CA key signs a certificate with serial 10 and one day of validity. Its
        // subject and public key come from the request, so the certificate matches the key the
        // console generated.
        final String signed = pem(sign(new X509v3CertificateBuilder(new X500Name("CN=Test CA,O=Test CA Org"),
            BigInteger.TEN, new Date(), new Date(System.currentTimeMillis() + 86400000L), request.getSubject(),
            request.getSubjectPublicKeyInfo()), ca));
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                RSACertInstallDlg dlg = Console.form(w);
                // Next with no certificate text raises the paste message answered under
                // smc-msg-paste-cert; the signed PEM is then pasted and the wizard finished.
                next(dlg).doClick(0);
                dlg.Certificate.setText(signed);
                next(dlg).doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-paste-cert");
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.click(m_rsa.btnInstallRSACert);

        // After the install, the RSA certificate carries the requested name and the CA's
        // organisation, the RSA runtime listener is on, and the tab shows the same fingerprint.
        AgiAdmCertificate cert = serverCertificate(4);
        assertEquals("www.example.com", cert.getHolderCommonName());
        assertEquals("Test CA Org", cert.getIssuerOrg());
        assertEquals(Boolean.TRUE, m_server.getProperty("com.syrorio.srv.https.listen_rsa_rt"));
        assertEquals(cert.getFingerprint(), m_rsa.lblFingerprint.getText());
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                CertDetailDlg dlg = Console.form(w);
                // The detail dialog must show the server's certificate in Base64.
                assertEquals(serverCertificate(4).getBase64Cert(), dlg.txtCertText.getText());
                dlg.btnClose.doClick(0);
            }
        });
        m_console.click(m_rsa.btnBase64Cert);
        // The tab change runs on the event thread through edt.
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                m_form.jtab.setSelectedIndex(3);
            }
        });
        // The issuer label separates its lines with CRLF; the first line is the CA's common name.
        assertEquals("Test CA", m_form.certificatesInfo.lblIssuer.getText().split("\r\n")[0]);
    }

    /** Installs a certificate with its key from a PKCS#12 file through the console. */
    private void installWithKey(final X509Certificate cert, final File p12) throws Exception
    {
        // The HTTPS-mode question is answered yes before the dialog opens.
        m_console.answer(JOptionPane.YES_OPTION, "certificatesrsa-msg-https-mode");
        m_console.expect(new Console.Step() {
            public void on(Window w) throws Exception
            {
                RSACertPkeyInstallDlg dlg = Console.form(w);
                // The dialog takes the PEM certificate first, then the PKCS#12 file and its
                // password, which must match the one p12() used.
                dlg.fldCertificate.setText(pem(cert));
                next(dlg).doClick(0);
                dlg.fldInputFile.setText(p12.getPath());
                dlg.fldPassword.setText("secret");
                next(dlg).doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.click(m_rsa.btnInstallRSAWithPKey);
    }

    /** A certificate with its key is installed, exported with a password and imported back over another one. */
    @Test
    public void keyExportImport() throws Exception
    {
        KeyPair one = keys("RSA");
        X509Certificate certOne = selfSigned("CN=one", one);
        installWithKey(certOne, p12("one.p12", one, certOne));
        assertEquals("one", serverCertificate(4).getHolderCommonName());

        // The export is Base64 text of a PKCS#12 store protected by "pw", as the decoding below
        // shows.
        final File exported = new File(m_console.m_dir, "export/one.txt");
        m_console.answer(JOptionPane.YES_OPTION, "certificatesrsa-msg-https-mode");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                RSAExportDlg dlg = Console.form(w);
                dlg.fldOutputFile.setText(exported.getPath());
                dlg.fldPassword.setText("pw");
                next(dlg).doClick(0);
            }
        });
        m_console.click(m_rsa.btnExportRSA);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // The MIME decoder accepts line breaks in the exported Base64 text.
        ks.load(new ByteArrayInputStream(Base64.getMimeDecoder().decode(new String(Files.readAllBytes(exported.toPath())))),
            "pw".toCharArray());
        // The exported store's first alias holds the installed certificate.
        assertEquals(certOne, ks.getCertificate(ks.aliases().nextElement()));

        KeyPair two = keys("RSA");
        X509Certificate certTwo = selfSigned("CN=two", two);
        // A second certificate replaces the first, so the import below has something to overwrite.
        installWithKey(certTwo, p12("two.p12", two, certTwo));
        assertEquals("two", serverCertificate(4).getHolderCommonName());

        m_console.answer(JOptionPane.YES_OPTION, "certificatesrsa-msg-https-mode");
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                RSAImportDlg dlg = Console.form(w);
                dlg.fldInputFile.setText(exported.getPath());
                dlg.fldPassword.setText("pw");
                next(dlg).doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.click(m_rsa.btnImportRSA);
        // Importing the export restores the first certificate, and getIfMatch must be true for it.
        assertEquals("one", serverCertificate(4).getHolderCommonName());
        assertTrue(serverCertificate(4).getIfMatch());
    }

    /** A DSA certificate is made from the typed data and shown on the DSA tab and in the certificate list. */
    @Test
    public void dsaCertificateAndList() throws Exception
    {
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // Index 1 is the DSA tab; the tests use index 2 for authorities and index 3 for
                // the info list.
                m_form.jtab.setSelectedIndex(1);
            }
        });
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                AddDSACertDlg dlg = Console.form(w);
                dlg.fldName.setText("secure.example.com");
                dlg.fldOrg.setText("Example");
                dlg.fldCountry.setText("DE");
                dlg.fldCity.setText("Berlin");
                // No state is typed; the name, organisation, country and city are enough to go on.
                next(dlg).doClick(0);
                dlg.rbKeySize1024.doClick(0);
                next(dlg).doClick(0);
                next(dlg).doClick(0);
            }
        });
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.click(m_form.certificatesDSA.btnAddDSACert);
        AgiAdmCertificate cert = serverCertificate(2);
        assertEquals("secure.example.com", cert.getHolderCommonName());
        // Adding the DSA certificate turns on the DSA admin listener, and the DSA tab shows its
        // fingerprint.
        assertEquals(Boolean.TRUE, m_server.getProperty("com.syrorio.srv.https.listen_dsa_admin"));
        assertEquals(cert.getFingerprint(), m_form.certificatesDSA.lblFingerprint.getText());

        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                m_form.jtab.setSelectedIndex(3);
            }
        });
        assertEquals(1, m_form.certificatesInfo.list1.getItemCount());
        // An entry shows the common name, the organisation, an empty field and the key type,
        // separated by ", ".
        assertEquals("secure.example.com, Example, , DSA", m_form.certificatesInfo.list1.getItemAt(0));
    }

    /** A certificate authority is added from a file (a file that is none refused) and deleted. */
    @Test
    public void authorities() throws Exception
    {
        final File caFile = new File(m_console.m_dir, "root.cer");
        // Writes the certificate's DER encoding.
        Files.write(caFile.toPath(), selfSigned("CN=Test Root CA,O=Roots", keys("RSA")).getEncoded());
        final File notACert = new File(m_console.m_dir, "notes.txt");
        Files.write(notACert.toPath(), "not a certificate".getBytes());
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                m_form.jtab.setSelectedIndex(2);
            }
        });
        // Adds the non-certificate file first, then the real one, each through the file chooser.
        // Only the first is expected to raise a message, answered here with OK.
        for (final File f : new File[] {notACert, caFile}) {
            m_console.expect(new Console.Step() {
                public void on(Window w)
                {
                    JFileChooser chooser = Console.find((java.awt.Container) w, JFileChooser.class);
                    chooser.setSelectedFile(f);
                    chooser.approveSelection();
                }
            });
            if (f == notACert)
                m_console.answer(JOptionPane.OK_OPTION, null);
            m_console.click(m_form.certificatesCA.tbAdd);
        }
        // The added authority is last in the server's list, and its index gives the matching row
        // in the form's list.
        assertEquals("Test Root CA", caNames().lastElement());
        final int added = caNames().size() - 1;
        assertEquals("Test Root CA, Roots, ", m_form.certificatesCA.list1.getItemAt(added));

        // The delete confirmation is answered yes before the delete button is pressed.
        m_console.answer(JOptionPane.YES_OPTION, "certificatesca-msg-delete-cert");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                m_form.certificatesCA.list1.setSelectedIndex(added);
                m_form.certificatesCA.tbDelete.doClick(0);
            }
        });
        assertFalse(caNames().contains("Test Root CA"));
        // The list is back to its size before the add.
        assertEquals(added, caNames().size());
    }

    /** @return the common names of the server's certificate authorities. */
    private java.util.Vector<String> caNames()
    {
        java.util.Vector<String> v = new java.util.Vector<String>();
        // The overload without a kind lists the certificate authorities, as authorities() relies
        // on.
        for (Enumeration e = m_server.getCertificates(); e.hasMoreElements();)
            v.add(((AgiAdmCertificate) e.nextElement()).getHolderCommonName());
        return v;
    }

    /** With a certificate installed, a cipher suite is disabled and the HTTPS port changed (port 0 refused). */
    @Test
    public void cipherSuitesAndPorts() throws Exception
    {
        KeyPair kp = keys("RSA");
        X509Certificate cert = selfSigned("CN=www.example.com", kp);
        // The certificate and key are installed through the admin API, without the console, so the
        // RSA tab has a certificate once the form is refreshed.
        m_server.installServerCertificateRSAWithPrivateKey(pem(cert),
            Files.readAllBytes(p12("www.p12", kp, cert).toPath()), "secret");
        // The first suite of kind 4 starts enabled.
        final AgiAdmCipherSuite first = (AgiAdmCipherSuite) m_server.getCipherSuites(4).nextElement();
        assertTrue(first.isEnabled());
        m_console.expect(new Console.Step() {
            public void on(Window w)
            {
                CipherSuitesDlg dlg = Console.form(w);
                AgiRowCursor row = dlg.vwSuites.getRootRowCursor();
                // One gotoNext brings the cursor to the row for the first suite, which is disabled
                // before OK is pressed.
                row.gotoNext();
                assertEquals(first.getName(), row.getProperty("Description"));
                row.setProperty("Enabled", Boolean.FALSE);
                dlg.btnOK.doClick(0);
            }
        });
        // Two answers are queued: the invalid-port message for "0", then the restart message for
        // 8443.
        m_console.answer(JOptionPane.OK_OPTION, "smc-msg-invalid-port-number");
        m_console.answer(JOptionPane.OK_OPTION, "smc-server-restart");
        m_console.edt(new Console.Step() {
            public void on(Window w)
            {
                // refresh picks up the certificate installed through the API. The checkbox turns
                // on the runtime port, the cipher-suites button opens the dialog expected above,
                // port 0 is refused, and 8443 is accepted.
                m_form.refresh();
                m_rsa.chkRSARuntimePort.doClick(0);
                m_rsa.btnRSACipherSuites.doClick(0);
                m_rsa.fldRSARuntimePort.setText("0");
                m_rsa.btnUpdate.doClick(0);
                m_rsa.fldRSARuntimePort.setText("8443");
                m_rsa.btnUpdate.doClick(0);
            }
        });
        // The disabled suite, the new port and the listener flag must all read back from the
        // server.
        assertFalse(((AgiAdmCipherSuite) m_server.getCipherSuites(4).nextElement()).isEnabled());
        assertEquals(Integer.valueOf(8443), m_server.getProperty("com.syrorio.srv.https.port_rsa_rt"));
        assertEquals(Boolean.TRUE, m_server.getProperty("com.syrorio.srv.https.listen_rsa_rt"));
    }
}
