package com.sun.util;

/**
 * A famous sentence and its author.
 */
public class CelebritySentence {
    public String msg;
    public String autor;
}
