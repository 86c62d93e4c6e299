package fr.melvetix.lof;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
