package com.selvelin.controlplagas.data.models;

/**
 * The latest Android build published, read from /combos/ver/AND/.
 */
public class VersionAndroid {

    public int build;
    public String updateNotes;

    public VersionAndroid() {
    }

    public String getUpdateNotes() {
        return updateNotes;
    }
}
