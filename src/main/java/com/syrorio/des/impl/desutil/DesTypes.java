package com.syrorio.des.impl.desutil;

/**
 * Content types of the objects of a database's media store.
 */
public class DesTypes
{
    /** A GIF image. */
    public static final String CONTENT_TYPE_GIF_IMAGE = "image/gif";
    /** A JPEG image. */
    public static final String CONTENT_TYPE_JPEG_IMAGE = "image/jpeg";
    /** A PNG image. */
    public static final String CONTENT_TYPE_PNG_IMAGE = "image/png";
    /** The start of every sound's content type. */
    public static final String CONTENT_TYPE_AUDIO = "audio/";
    /** A JavaBean. */
    public static final String CONTENT_TYPE_BEAN = "application/x-java-bean";
}
