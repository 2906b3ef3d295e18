package app.service;

public class Flags {
    public static boolean verboseMode = false;
    public static boolean debugMode = false;
}
