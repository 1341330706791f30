package com.syrorio.des.impl.jp;

import com.syrorio.rt.util.AgoEditBuffer;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The structure of the Java source a programmable designer edits: its package, classes (with the
 * lines they span) and methods, read from the designer's whole-file buffer each time it is
 * parsed. Comments, strings and character literals are skipped; anonymous classes count as part
 * of the class around them.
 */
public class ParseTreeHelper
{
    private static final String NOT_METHODS = " if for while switch catch synchronized return new throw do else try super this ";

    private final AgoEditBuffer m_buf;
    private String m_parsedText;
    private boolean m_initialFailed;
    private boolean m_failed;
    private String m_package;
    /** per class: binary name (without package), first line, last line */
    private final Vector m_classes = new Vector();
    /** per method: name, class, body text */
    private final Vector m_methods = new Vector();
    private final Vector m_lineChanges = new Vector();
    private Hashtable m_eventToControl;
    private Hashtable m_controlToEvent;
    private String[] m_generated;
    /** where the first class's closing brace is, or -1 */
    private int m_classEnd = -1;

    private ParseTreeHelper(AgoEditBuffer buf)
    {
        m_buf = buf;
    }

    /**
     * @param buf the designer's whole-file buffer
     * @param parse true to parse it now
     * @return a helper for the buffer
     */
    public static ParseTreeHelper createParseTreeHelper(AgoEditBuffer buf, boolean parse)
    {
        ParseTreeHelper h = new ParseTreeHelper(buf);
        if (parse) {
            h.reParse();
            h.m_initialFailed = h.m_failed;
        }
        return h;
    }

    /**
     * Parses the buffer again, noting how its lines moved since the last parse.
     */
    public void reParse()
    {
        String text = m_buf.toString();
        if (m_parsedText != null)
            noteLineChange(m_parsedText, text);
        m_parsedText = text;
        m_failed = !parse(text);
    }

    /**
     * @param full unused: the whole buffer is always parsed
     */
    public void reParse(boolean full)
    {
        reParse();
    }

    /**
     * Takes the buffer as it now is as the parsed source.
     */
    public void commit()
    {
        reParse();
    }

    /** @return true when the first parse failed */
    public boolean didInitialParseFail()
    {
        return m_initialFailed;
    }

    /** @return true when the last parse failed */
    public boolean didParseFail()
    {
        return m_failed;
    }

    /** @param list method name to {scriptable, event name}, for rename dialogs */
    public void setEventToControlList(Hashtable list)
    {
        m_eventToControl = list;
    }

    /** @param data scriptable name to its events' data (see addEntryWithCode) */
    public void setControlToEventData(Hashtable data)
    {
        m_controlToEvent = data;
    }

    /** @param methods names of generated methods that are not the user's */
    public void setGeneratedMethodsArray(String[] methods)
    {
        m_generated = methods;
    }

    /**
     * Adds an event's handler found in the source to a scriptable's event data: the event's name,
     * the method's name and its body.
     *
     * @param eventName the event's name
     * @param methodName the handler's name
     * @param eventData the scriptable's event data
     * @param removeEmptyMethods true to leave out handlers with an empty body
     */
    public void addEntryWithCode(String eventName, String methodName, Vector eventData, boolean removeEmptyMethods)
    {
        for (int i = 0; i < m_methods.size(); i++) {
            String[] m = (String[]) m_methods.elementAt(i);
            if (m[0].equals(methodName)) {
                if (removeEmptyMethods && m[2].trim().length() == 0)
                    return;
                eventData.addElement(eventName);
                eventData.addElement(methodName);
                eventData.addElement(m[2]);
                return;
            }
        }
    }

    /**
     * @param nameOnly a method's name
     * @param overloadedName its name with its parameters
     * @return overloadedName when the source has more than one method of that name, else nameOnly
     */
    public String getMethodOverloadName(String nameOnly, String overloadedName)
    {
        int n = 0;
        for (int i = 0; i < m_methods.size(); i++)
            if (((String[]) m_methods.elementAt(i))[0].equals(nameOnly))
                n++;
        return n > 1 ? overloadedName : nameOnly;
    }

    /**
     * @param pattern names to match, '|' between alternatives, '*' for any text (e.g. "ag_*|handle_*")
     * @return the methods whose names match, each with its class
     */
    public HashMap createGeneratedMethodsList(String pattern)
    {
        String regex = pattern.replace(".", "\\.").replace("*", ".*");
        HashMap map = new HashMap();
        for (int i = 0; i < m_methods.size(); i++) {
            String[] m = (String[]) m_methods.elementAt(i);
            if (m[0].matches(regex))
                map.put(m[0], m[1]);
        }
        return map;
    }

    /**
     * Adds a method at the end of the source's first class and parses again.
     *
     * @param text the method, with its indentation and line ends
     */
    public void addMethod(String text)
    {
        if (m_classEnd < 0)
            return;
        m_buf.insert(m_classEnd, text);
        reParse();
    }

    /** @return the source's first class, with its package */
    public String getClassName()
    {
        return m_classes.isEmpty() ? null : qualify(((Object[]) m_classes.elementAt(0))[0]);
    }

    /**
     * @param line a line of the source (1 = first)
     * @return the innermost class that holds the line, with its package, or null
     */
    public String getClassForLine(int line)
    {
        Object found = null;
        for (int i = 0; i < m_classes.size(); i++) {
            Object[] c = (Object[]) m_classes.elementAt(i);
            if (((Integer) c[1]).intValue() <= line && (c[2] == null || line <= ((Integer) c[2]).intValue()))
                found = c[0];
        }
        return found == null ? null : qualify(found);
    }

    /** @return every class of the source, with its package */
    public String[] getAssociatedClassNames()
    {
        String[] names = new String[m_classes.size()];
        for (int i = 0; i < names.length; i++)
            names[i] = qualify(((Object[]) m_classes.elementAt(i))[0]);
        return names;
    }

    /**
     * @return the line changes since last asked: pairs of Integers (first line changed, lines
     *     added there, negative when removed); null when none
     */
    public List getLinesUpdateInfo()
    {
        if (m_lineChanges.isEmpty())
            return null;
        Vector v = (Vector) m_lineChanges.clone();
        m_lineChanges.removeAllElements();
        return v;
    }

    private String qualify(Object name)
    {
        return m_package == null ? (String) name : m_package + "." + name;
    }

    private void noteLineChange(String before, String after)
    {
        String[] a = before.split("\n", -1), b = after.split("\n", -1);
        if (a.length == b.length)
            return;
        int first = 0;
        while (first < a.length && first < b.length && a[first].equals(b[first]))
            first++;
        m_lineChanges.addElement(Integer.valueOf(first + 1));
        m_lineChanges.addElement(Integer.valueOf(b.length - a.length));
    }

    /** Reads package, classes and methods; false when the text is not a well-formed class. */
    private boolean parse(String s)
    {
        m_package = null;
        m_classEnd = -1;
        m_classes.removeAllElements();
        m_methods.removeAllElements();
        Vector open = new Vector();      // per open brace: the class entry it opens, or null
        String pendingClass = null;      // a class name waiting for its '{'
        String candidate = null;         // a name followed by '(' at class level
        int candidateParens = -1, parens = 0, bodyStart = -1, line = 1;
        String prev = null, methodName = null, methodClass = null;
        int methodDepth = -1;
        int n = s.length();
        for (int i = 0; i < n; i++) {
            char c = s.charAt(i);
            if (c == '\n') {
                line++;
            }
            else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
                while (i + 1 < n && s.charAt(i + 1) != '\n')
                    i++;
            }
            else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
                int end = s.indexOf("*/", i + 2);
                if (end < 0)
                    return false;
                for (int j = i; j < end; j++)
                    if (s.charAt(j) == '\n')
                        line++;
                i = end + 1;
            }
            else if (c == '"' || c == '\'') {
                int j = i + 1;
                while (j < n && s.charAt(j) != c && s.charAt(j) != '\n')
                    j += s.charAt(j) == '\\' ? 2 : 1;
                if (j >= n || s.charAt(j) != c)
                    return false;
                i = j;
                prev = "literal";
            }
            else if (Character.isJavaIdentifierStart(c)) {
                int j = i;
                while (j < n && (Character.isJavaIdentifierPart(s.charAt(j)) || s.charAt(j) == '.'))
                    j++;
                String word = s.substring(i, j);
                i = j - 1;
                if ("package".equals(prev) && open.isEmpty())
                    m_package = word;
                else if ("class".equals(prev) || "interface".equals(prev) || "enum".equals(prev))
                    pendingClass = word;
                prev = "@".equals(prev) && !"interface".equals(word) ? "@" + word : word;
            }
            else if (c == '(') {
                if (candidateParens < 0 && methodName == null && classDepth(open) == open.size() && open.size() > 0
                    && prev != null && NOT_METHODS.indexOf(" " + prev + " ") < 0 && Character.isJavaIdentifierStart(prev.charAt(0))) {
                    candidate = prev;
                    candidateParens = parens;
                }
                parens++;
                prev = "(";
            }
            else if (c == ')') {
                if (--parens < 0)
                    return false;
                prev = ")";
            }
            else if (c == ';' || c == '=') {
                if (parens == candidateParens) {
                    candidate = null;
                    candidateParens = -1;
                }
                prev = String.valueOf(c);
            }
            else if (c == '{') {
                Object[] cls = null;
                if (pendingClass != null) {
                    Object[] outer = innermostClass(open);
                    cls = new Object[] { outer == null ? pendingClass : outer[0] + "$" + pendingClass, Integer.valueOf(line), null };
                    m_classes.addElement(cls);
                    pendingClass = null;
                }
                else if (candidate != null && parens == candidateParens) {
                    methodName = candidate;
                    methodClass = (String) innermostClass(open)[0];
                    methodDepth = open.size();
                    bodyStart = i + 1;
                    candidate = null;
                    candidateParens = -1;
                }
                open.addElement(cls);
                prev = "{";
            }
            else if (c == '}') {
                if (open.isEmpty())
                    return false;
                Object[] cls = (Object[]) open.remove(open.size() - 1);
                if (cls != null)
                    cls[2] = Integer.valueOf(line);
                if (cls != null && cls == (m_classes.isEmpty() ? null : m_classes.elementAt(0)))
                    m_classEnd = i;
                if (methodName != null && open.size() == methodDepth) {
                    m_methods.addElement(new String[] { methodName, qualify(methodClass), s.substring(bodyStart, i) });
                    methodName = null;
                }
                prev = "}";
            }
            else if (!Character.isWhitespace(c)) {
                prev = String.valueOf(c);
            }
        }
        return open.isEmpty() && parens == 0 && !m_classes.isEmpty();
    }

    /** @return the number of open braces up to and including the innermost class body */
    private static int classDepth(Vector open)
    {
        for (int i = open.size() - 1; i >= 0; i--)
            if (open.elementAt(i) != null)
                return i + 1;
        return -1;
    }

    private static Object[] innermostClass(Vector open)
    {
        int d = classDepth(open);
        return d < 0 ? null : (Object[]) open.elementAt(d - 1);
    }
}
