// Stand-in for libGDX's Files: file handles for the app's assets and for files on disk.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
    /** An internal file: one of the app's assets. */
    FileHandle internal(String path);

    /** An absolute file on disk. */
    FileHandle absolute(String path);
}
