/*
 * Declares the names of three custom permissions as string constants, each prefixed with the app's
 * package name, so other code can reference them.
 */
package com.valronor.stmj.jat.newsstand.JVIR;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.valronor.stmj.jat.newsstand.JVIR.permission.C2D_MESSAGE";
        public static final String RECEIVE_ADM_MESSAGE = "com.valronor.stmj.jat.newsstand.JVIR.permission.RECEIVE_ADM_MESSAGE";
        public static final String UA_DATA = "com.valronor.stmj.jat.newsstand.JVIR.permission.UA_DATA";
    }
}
