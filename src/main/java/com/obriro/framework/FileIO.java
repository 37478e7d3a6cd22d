/*
 * Opens streams on files named relative to the game's storage; each call returns a new stream that
 * the caller must close. The typed variants hand back FileInputStream and FileOutputStream where a
 * caller needs those classes.
 */
package com.obriro.framework;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the game's own files.
 */
public interface FileIO {
    InputStream readFile(String fileName) throws IOException;

    OutputStream writeFile(String fileName) throws IOException;

    FileInputStream readFileFileInputStream(String fileName) throws IOException;

    FileOutputStream writeFileOutputStream(String fileName) throws IOException;
}
