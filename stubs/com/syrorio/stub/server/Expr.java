/*
 * Stand-in for the application server's permission expressions (the server itself is not on these
 * machines). An expression is made of true, false, user("name"), group("name"), !, &&, || and
 * parentheses; an empty one grants everyone.
 */
package com.syrorio.stub.server;

import com.syrorio.rt.util.AgoApplicationException;
import com.syrorio.rts.adminapi.AgiAdmElement;
import com.syrorio.rts.adminapi.AgiAdmExpressionMgr;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses and evaluates permission expressions; as the expression manager it also builds and splits
 * the plain lists of users and groups.
 */
final class Expr implements AgiAdmExpressionMgr
{
    private static final Pattern TOKEN = Pattern.compile("\\s*(&&|\\|\\||!|\\(|\\)|\"(?:[^\"\\\\]|\\\\.)*\"|[A-Za-z_]+)");

    private final StubServer m_server;
    private final Vector<String> m_tokens = new Vector<String>();
    private int m_pos;
    private final Elem m_user;
    private final boolean m_check;
    private final Vector<Elem> m_named = new Vector<Elem>();
    private boolean m_plainList = true;

    Expr(StubServer server)
    {
        this(server, "", null, false);
    }

    private Expr(StubServer server, String text, Elem user, boolean check)
    {
        m_server = server;
        m_user = user;
        m_check = check;
        Matcher m = TOKEN.matcher(text);
        int end = 0;
        while (m.lookingAt()) {
            m_tokens.add(m.group(1));
            end = m.end();
            m.region(end, text.length());
        }
        if (text.substring(end).trim().length() > 0) {
            throw new AgoApplicationException("Unexpected text in the expression at " + end + ": " + text.substring(end));
        }
    }

    /** @return whether the user (null: anonymous) satisfies the expression. */
    static boolean grants(StubServer server, String text, Elem user)
    {
        return text.trim().length() == 0 || new Expr(server, text, user, false).parse();
    }

    /** Throws AgoApplicationException when the expression is not valid or names an unknown user or group. */
    static void verify(StubServer server, String text)
    {
        new Expr(server, text, null, true).parse();
    }

    private boolean parse()
    {
        boolean v = or();
        if (m_pos < m_tokens.size()) {
            throw new AgoApplicationException("Unexpected \"" + m_tokens.get(m_pos) + "\" in the expression");
        }
        return v;
    }

    private String next()
    {
        if (m_pos >= m_tokens.size()) {
            throw new AgoApplicationException("The expression ends too early");
        }
        return m_tokens.get(m_pos++);
    }

    private boolean peek(String t)
    {
        return m_pos < m_tokens.size() && m_tokens.get(m_pos).equals(t);
    }

    private boolean or()
    {
        boolean v = and();
        while (peek("||")) {
            m_pos++;
            v |= and();
        }
        return v;
    }

    private boolean and()
    {
        boolean v = not();
        while (peek("&&")) {
            m_plainList = false;
            m_pos++;
            v &= not();
        }
        return v;
    }

    private boolean not()
    {
        String t = next();
        if (t.equals("!")) {
            m_plainList = false;
            return !not();
        }
        if (t.equals("(")) {
            m_plainList = false;
            boolean v = or();
            if (!next().equals(")")) {
                throw new AgoApplicationException("A \")\" is missing in the expression");
            }
            return v;
        }
        if (t.equals("true") || t.equals("false")) {
            m_plainList = false;
            return t.equals("true");
        }
        if ((t.equals("user") || t.equals("group")) && next().equals("(")) {
            String arg = next();
            if (!arg.startsWith("\"") || !next().equals(")")) {
                throw new AgoApplicationException(t + "(...) takes one quoted name");
            }
            String name = arg.substring(1, arg.length() - 1).replaceAll("\\\\(.)", "$1");
            Elem e = principal(name, t.equals("group"));
            if (e == null && m_check) {
                throw new AgoApplicationException("No " + t + " named " + name);
            }
            if (e != null) {
                m_named.add(e);
            } else {
                m_plainList = false;
            }
            return m_user != null && (t.equals("user") ? m_user.m_name.equals(name)
                : e instanceof Elem.Group && ((Elem.Group) e).has(m_user));
        }
        throw new AgoApplicationException("Unknown word in the expression: " + t);
    }

    private Elem principal(String name, boolean group)
    {
        for (String type : group ? new String[] {"SilverGroup"} : new String[] {"SilverUser", "CertificateUser"}) {
            Elem e = m_server.root().find(name, type, null);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static String quote(String name)
    {
        return "\"" + name.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    // ---- AgiAdmExpressionMgr ----

    public String getExpressionFromUsersAndGroups(Enumeration users, Enumeration groups)
    {
        StringBuilder b = new StringBuilder();
        Enumeration[] lists = {users, groups};
        for (int i = 0; i < 2; i++) {
            while (lists[i] != null && lists[i].hasMoreElements()) {
                b.append(b.length() > 0 ? " || " : "").append(i == 0 ? "user(" : "group(")
                    .append(quote(((Elem) lists[i].nextElement()).m_name)).append(")");
            }
        }
        return b.toString();
    }

    public Enumeration getUsersAndGroupsFromExpression(AgiAdmElement element, String expression)
    {
        Expr e = new Expr(m_server, expression, null, false);
        e.parse();
        return e.m_plainList ? e.m_named.elements() : null;
    }

    /** A wrong expression is reported as the console expects it: AgoUnrecoverableSystemException. */
    public void verifySecurityExpression(AgiAdmElement element, String expression)
    {
        try {
            verify(m_server, expression);
        } catch (AgoApplicationException e) {
            throw new com.syrorio.rt.util.AgoUnrecoverableSystemException(e, e.getMessage());
        }
    }
}
