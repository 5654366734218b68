/*
 * Wraps an image File together with its name and a hash of that name, both computed once when the
 * object is constructed.
 */
package com.draverel.driver.beans;

import java.io.File;

public class LicenceImageFile {
    private File file;
    private int hashCode;
    private String fileName;

    public LicenceImageFile(File file) {
        this.file = file;
        this.fileName = file.getName();
        // The hash comes only from the file name, so two files with the same name in different
        // folders get the same value. A null file throws NullPointerException at getName.
        this.hashCode = fileName.hashCode();
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public int getHashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        return "LicenceImageFile{" +
                "file=" + file +
                ", hashCode=" + hashCode +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
