/*
 * Stand-in for the application server's naming client (the server's own client library is not on
 * these machines): resolves "sssw://host:port/RMI[/name]" URLs. It asks the server at host:port
 * where its naming service is (GET /RMI answers an rmi:// URL) and looks the rest up there with the
 * JDK's RMI registry provider. Enabled with -Djava.naming.factory.url.pkgs=com.syrorio.stub.server.
 */
package com.syrorio.stub.server.sssw;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.ObjectFactory;

/**
 * The JNDI URL context factory of the "sssw" scheme; its contexts only look names up.
 */
public class ssswURLContextFactory implements ObjectFactory
{
    /**
     * @return the object an sssw URL names when obj is one, else a context that looks up sssw URLs
     */
    public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment)
        throws Exception
    {
        final Hashtable<Object, Object> env = new Hashtable<Object, Object>();
        if (environment != null) {
            env.putAll(environment);
        }
        if (obj instanceof String) {
            return lookup((String) obj, env);
        }
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Context.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
                {
                    if (m.getName().equals("lookup")) {
                        return lookup(args[0].toString(), env);
                    } else if (m.getName().equals("close")) {
                        return null;
                    } else if (m.getName().equals("getEnvironment")) {
                        return env.clone();
                    } else if (m.getDeclaringClass() == Object.class) {
                        try {
                            return m.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                    throw new OperationNotSupportedException(m.getName());
                }
            });
    }

    private static Object lookup(String url, Hashtable<Object, Object> env) throws Exception
    {
        if (!url.startsWith("sssw://")) {
            throw new NameNotFoundException(url);
        }
        String rest = url.substring("sssw://".length());
        int slash = rest.indexOf('/');
        String hostPort = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        String service = path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
        String name = path.substring(service.length()).replaceFirst("^/", "");
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + hostPort + "/" + service).openConnection();
        String registry;
        try {
            if (service.length() == 0 || c.getResponseCode() != 200) {
                throw new NameNotFoundException(url);
            }
            InputStream in = c.getInputStream();
            registry = new String(readAll(in), StandardCharsets.UTF_8).trim();
            in.close();
        } finally {
            c.disconnect();
        }
        return new InitialContext(env).lookup(registry + (name.length() == 0 ? "" : "/" + name));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[1024];
        for (int n; (n = in.read(b)) > 0;) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }
}
