/*
 * Stand-in for the application server's certificate store (the server itself is not on these
 * machines): real keys, requests and certificates made with the JDK and BouncyCastle, kept in the
 * stand-in's state; the cipher suites are the JDK's.
 */
package com.syrorio.stub.server;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rt.util.AgoSecurityException;
import com.syrorio.rt.util.AgoUnrecoverableSystemException;
import com.syrorio.rts.adminapi.AgiAdmCertificate;
import com.syrorio.rts.adminapi.AgiAdmCipherSuite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLContext;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Certificates, keys and cipher suites of the stand-in server.
 */
final class Certs
{
    private Certs()
    {
    }

    /** @return the certificate in these bytes (DER or PEM). */
    static X509Certificate parse(byte[] bytes)
    {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            throw new AgoApplicationException("Not a certificate: " + e.getMessage());
        }
    }

    /** @return the certificate in this text (PEM or bare Base64). */
    static X509Certificate parse(String text)
    {
        return parse(text.contains("-----BEGIN") ? text.getBytes() : Base64.getMimeDecoder().decode(text.trim()));
    }

    /** @return the distinguished name made of the non-empty parts. */
    static X500Name name(String cn, String o, String ou, String city, String state, String country)
    {
        X500NameBuilder b = new X500NameBuilder(BCStyle.INSTANCE);
        String[] values = {cn, ou, o, city, state, country};
        org.bouncycastle.asn1.ASN1ObjectIdentifier[] types = {BCStyle.CN, BCStyle.OU, BCStyle.O, BCStyle.L,
            BCStyle.ST, BCStyle.C};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].trim().length() > 0) {
                b.addRDN(types[i], values[i].trim());
            }
        }
        return b.build();
    }

    private static KeyPair keys(String algorithm, int size) throws GeneralSecurityException
    {
        KeyPairGenerator g = KeyPairGenerator.getInstance(algorithm);
        g.initialize(size);
        return g.generateKeyPair();
    }

    private static String pem(Object o) throws java.io.IOException
    {
        StringWriter w = new StringWriter();
        JcaPEMWriter pw = new JcaPEMWriter(w);
        pw.writeObject(o);
        pw.close();
        return w.toString();
    }

    /** Makes an RSA key pair, keeps its private key pending and answers the PEM request for it. */
    static String request(Elem dir, X500Name name, int keySize)
    {
        try {
            KeyPair kp = keys("RSA", keySize);
            String pem = pem(new JcaPKCS10CertificationRequestBuilder(name, kp.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
            Elem old = dir.find("Request", "CertificateRequest", null);
            if (old != null) {
                dir.m_kids.remove(old);
            }
            Elem req = dir.add(new Elem(dir.m_server, "Request", "CertificateRequest"));
            req.m_props.put("Key", Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()));
            req.m_props.put("KeyAlgorithm", "RSA");
            req.m_props.put("Subject", name.toString());
            dir.m_server.save();
            dir.m_server.trace("Made a certificate request for " + name);
            return pem;
        } catch (Exception e) {
            throw new AgoUnrecoverableSystemException(e, "Cannot make the request: " + e);
        }
    }

    private static PrivateKey key(Elem e)
    {
        try {
            return KeyFactory.getInstance(e.str("KeyAlgorithm"))
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(e.str("Key"))));
        } catch (GeneralSecurityException x) {
            throw new AgoUnrecoverableSystemException(x, "The stored key is damaged");
        }
    }

    private static boolean match(PublicKey pub, PrivateKey key)
    {
        try {
            Signature s = Signature.getInstance("SHA256with" + key.getAlgorithm());
            s.initSign(key);
            s.update(new byte[] {1, 2, 3});
            byte[] sig = s.sign();
            s.initVerify(pub);
            s.update(new byte[] {1, 2, 3});
            return s.verify(sig);
        } catch (GeneralSecurityException x) {
            return false;
        }
    }

    private static void store(Elem dir, String kind, X509Certificate cert, PrivateKey key)
    {
        if (!match(cert.getPublicKey(), key)) {
            throw new AgoApplicationException("The certificate does not belong to the server's key");
        }
        for (Elem old : dir.kids("Certificate")) {
            if (kind.equals(old.m_subtype)) {
                dir.m_kids.remove(old);
            }
        }
        Elem c = dir.add(Elem.create(dir.m_server, kind, "Certificate"));
        c.m_subtype = kind;
        try {
            c.m_props.put("Value", Base64.getEncoder().encodeToString(cert.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new AgoApplicationException(e.toString());
        }
        c.m_props.put("Key", Base64.getEncoder().encodeToString(key.getEncoded()));
        c.m_props.put("KeyAlgorithm", key.getAlgorithm());
        dir.m_server.save();
        dir.m_server.trace("Installed the " + kind + " certificate " + cert.getSubjectX500Principal());
    }

    /** Installs the certificate signed for the pending request. */
    static void installSigned(Elem dir, String certificate)
    {
        Elem req = dir.find("Request", "CertificateRequest", null);
        if (req == null) {
            throw new AgoApplicationException("No certificate request is pending");
        }
        store(dir, "RSA", parse(certificate), key(req));
        dir.m_kids.remove(req);
        dir.m_server.save();
    }

    /** Installs an RSA key from PKCS#12 bytes, with the given certificate or the one stored with it. */
    static void installWithKey(Elem dir, String certificate, byte[] pkcs12, String password)
    {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try {
                ks.load(new ByteArrayInputStream(pkcs12), password.toCharArray());
            } catch (java.io.IOException e) {
                throw new AgoSecurityException("Wrong password, or not a key file: " + e.getMessage());
            }
            for (Enumeration a = ks.aliases(); a.hasMoreElements();) {
                String alias = (String) a.nextElement();
                if (ks.isKeyEntry(alias)) {
                    X509Certificate cert = certificate != null ? parse(certificate)
                        : (X509Certificate) ks.getCertificate(alias);
                    store(dir, "RSA", cert, (PrivateKey) ks.getKey(alias, password.toCharArray()));
                    return;
                }
            }
            throw new AgoApplicationException("The file holds no key");
        } catch (GeneralSecurityException e) {
            throw new AgoApplicationException("Cannot read the key: " + e);
        }
    }

    /** Makes a DSA key pair and a certificate for it, signed by itself. */
    static void selfSigned(Elem dir, X500Name name, int keySize)
    {
        try {
            KeyPair kp = keys("DSA", keySize);
            long now = System.currentTimeMillis();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.valueOf(now), new Date(now), new Date(now + 365L * 24 * 3600 * 1000), name,
                kp.getPublic()).build(new JcaContentSignerBuilder("SHA256withDSA").build(kp.getPrivate())));
            store(dir, "DSA", cert, kp.getPrivate());
        } catch (AgoApplicationException e) {
            throw e;
        } catch (Exception e) {
            throw new AgoUnrecoverableSystemException(e, "Cannot make the certificate: " + e);
        }
    }

    /** @return the RSA key and certificate as PKCS#12 bytes protected by the password. */
    static byte[] export(Elem dir, String password)
    {
        for (Elem c : dir.kids("Certificate")) {
            if ("RSA".equals(c.m_subtype)) {
                try {
                    KeyStore ks = KeyStore.getInstance("PKCS12");
                    ks.load(null, null);
                    ks.setKeyEntry("server", key(c), password.toCharArray(),
                        new Certificate[] {((Cert) c).cert()});
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    ks.store(out, password.toCharArray());
                    return out.toByteArray();
                } catch (Exception e) {
                    throw new AgoUnrecoverableSystemException(e, "Cannot export the key: " + e);
                }
            }
        }
        throw new AgoApplicationException("The server has no RSA certificate");
    }

    /** Adds a certificate authority read from a file. */
    static void addAuthority(Elem dir, File file)
    {
        X509Certificate cert;
        try {
            cert = parse(Files.readAllBytes(file.toPath()));
        } catch (java.io.IOException e) {
            throw new AgoApplicationException("Cannot read " + file + ": " + e.getMessage());
        }
        String name = cert.getSubjectX500Principal().getName();
        Elem c = Elem.create(dir.m_server, name, "Certificate");
        c.m_subtype = "CA";
        try {
            c.m_props.put("Value", Base64.getEncoder().encodeToString(cert.getEncoded()));
        } catch (GeneralSecurityException e) {
            throw new AgoApplicationException(e.toString());
        }
        dir.add(c);
        dir.m_server.save();
        dir.m_server.trace("Added the certificate authority " + name);
    }

    /** @return the JDK's cipher suites of the kind ("RSA" or "DSA"), enabled as the server's state says. */
    static Vector<Suite> suites(Elem server, String kind)
    {
        try {
            SSLContext ssl = SSLContext.getDefault();
            Object kept = server.getProperty("CipherSuites." + kind);
            List<String> enabled = Arrays.asList(kept != null ? ((String) kept).split(",")
                : ssl.getDefaultSSLParameters().getCipherSuites());
            Vector<Suite> v = new Vector<Suite>();
            for (String s : ssl.getSupportedSSLParameters().getCipherSuites()) {
                if (s.contains(kind.equals("DSA") ? "_DSS_" : "_RSA_")) {
                    v.add(new Suite(s, kind, enabled.contains(s)));
                }
            }
            return v;
        } catch (GeneralSecurityException e) {
            throw new AgoUnrecoverableSystemException(e, "No TLS in this JDK: " + e);
        }
    }

    /** Keeps which suites are enabled; saveChanges stores it. */
    static void keepSuites(Elem server, Enumeration suites)
    {
        StringBuilder[] names = {new StringBuilder(), new StringBuilder()};
        boolean[] seen = new boolean[2];
        while (suites.hasMoreElements()) {
            Suite s = (Suite) suites.nextElement();
            int i = s.m_kind.equals("RSA") ? 0 : 1;
            seen[i] = true;
            if (s.m_enabled) {
                names[i].append(names[i].length() > 0 ? "," : "").append(s.m_name);
            }
        }
        for (int i = 0; i < 2; i++) {
            if (seen[i]) {
                server.setProperty("CipherSuites." + (i == 0 ? "RSA" : "DSA"), names[i].toString());
            }
        }
    }

    /** A cipher suite as a client sees and changes it. */
    static final class Suite implements AgiAdmCipherSuite
    {
        final String m_name;
        final String m_kind;
        boolean m_enabled;

        Suite(String name, String kind, boolean enabled)
        {
            m_name = name;
            m_kind = kind;
            m_enabled = enabled;
        }

        public String getName()
        {
            return m_name;
        }

        public String getDescription()
        {
            int w = m_name.indexOf("_WITH_");
            return w < 0 ? m_name : "Key exchange " + m_name.substring(m_name.indexOf('_') + 1, w) + ", cipher and hash "
                + m_name.substring(w + 6);
        }

        public boolean isEnabled()
        {
            return m_enabled;
        }

        public void enable(boolean enabled)
        {
            m_enabled = enabled;
        }
    }

    /** A certificate element: the server's own (with its key) or a trusted authority. */
    static class Cert extends Elem implements AgiAdmCertificate
    {
        Cert(StubServer server, String name, String type)
        {
            super(server, name, type);
        }

        X509Certificate cert()
        {
            return parse(Base64.getDecoder().decode(str("Value")));
        }

        private static String part(javax.security.auth.x500.X500Principal p, String type)
        {
            try {
                for (Rdn rdn : new LdapName(p.getName()).getRdns()) {
                    if (rdn.getType().equalsIgnoreCase(type)) {
                        return rdn.getValue().toString();
                    }
                }
            } catch (javax.naming.InvalidNameException e) {
                // an unusual name: no such part
            }
            return "";
        }

        public String getHolderCommonName()
        {
            return part(cert().getSubjectX500Principal(), "CN");
        }

        public String getHolderOrg()
        {
            return part(cert().getSubjectX500Principal(), "O");
        }

        public String getHolderOrgUnit()
        {
            return part(cert().getSubjectX500Principal(), "OU");
        }

        public String getIssuerCommonName()
        {
            return part(cert().getIssuerX500Principal(), "CN");
        }

        public String getIssuerOrg()
        {
            return part(cert().getIssuerX500Principal(), "O");
        }

        public String getIssuerOrgUnit()
        {
            return part(cert().getIssuerX500Principal(), "OU");
        }

        public String getStartDate()
        {
            return new SimpleDateFormat("yyyy-MM-dd").format(cert().getNotBefore());
        }

        public String getExpirationDate()
        {
            return new SimpleDateFormat("yyyy-MM-dd").format(cert().getNotAfter());
        }

        public String getFingerprint()
        {
            try {
                byte[] d = MessageDigest.getInstance("SHA-1").digest(cert().getEncoded());
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < d.length; i++) {
                    b.append(i > 0 ? ":" : "").append(String.format("%02X", d[i] & 0xff));
                }
                return b.toString();
            } catch (GeneralSecurityException e) {
                throw new AgoApplicationException(e.toString());
            }
        }

        public String getBase64Cert()
        {
            return str("Value");
        }

        public String getType()
        {
            return m_subtype;
        }

        public boolean getIfMatch()
        {
            return prop("Key") != null && match(cert().getPublicKey(), key(this));
        }
    }
}
