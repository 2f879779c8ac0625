package com.melmebex.utility;

import android.os.Environment;

import java.io.File;

public class CONSTANTS {

    /** Folder the profile camera capture makes sure exists before taking a picture. */
    public static final String DIRECTORY_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "MelmeBex" + File.separator;

    /** How the current event lets users in; parsed by name from the configuration. */
    public enum LoginType {
        NO_LOGIN, REGISTER_LOGIN, ONLY_PARENT_LOGIN, LOGIN_ONLY, LOGIN_COMBMINATION
    }

    /** The kind of app, stored as the global int preference "application_type" (1 = single event). */
    public enum ApplicationType {
        MelmeBex_SingleEvent, MelmeBex_MultiEvent, MelmeBex_MultiEvent_PASSCODE, MelmeBex_MultiParentHome
    }

    /** Maps the stored application type number (1-based) to its type; unknown numbers are a single event. */
    public static ApplicationType getApplicationType(int type) {
        ApplicationType[] types = ApplicationType.values();
        return type >= 1 && type <= types.length ? types[type - 1] : ApplicationType.MelmeBex_SingleEvent;
    }
}
