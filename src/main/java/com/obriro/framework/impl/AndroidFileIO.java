/*
 * Implements FileIO inside Context.getFilesDir(): every name is resolved against that directory.
 * The untyped methods delegate to the typed ones, so both kinds behave the same way.
 */
package com.obriro.framework.impl;

import android.content.Context;

import com.obriro.framework.FileIO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files in the app's own files directory.
 */
public class AndroidFileIO implements FileIO {
    final File directory;

    public AndroidFileIO(Context context) {
        // Captured once; every later name is resolved against it.
        this.directory = context.getFilesDir();
    }

    @Override
    public InputStream readFile(String fileName) throws IOException {
        return readFileFileInputStream(fileName);
    }

    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        return writeFileOutputStream(fileName);
    }

    @Override
    public FileInputStream readFileFileInputStream(String fileName) throws IOException {
        // A missing file surfaces as FileNotFoundException, an IOException, from the
        // FileInputStream constructor.
        return new FileInputStream(new File(directory, fileName));
    }

    @Override
    public FileOutputStream writeFileOutputStream(String fileName) throws IOException {
        // Not in append mode: an existing file is truncated and a missing one is created.
        return new FileOutputStream(new File(directory, fileName));
    }
}
