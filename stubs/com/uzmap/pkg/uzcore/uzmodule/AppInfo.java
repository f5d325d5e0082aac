package com.uzmap.pkg.uzcore.uzmodule;

/**
 * Stand-in for the app engine's app information, handed to the delegate's hooks; the modules
 * read none of it.
 */
public class AppInfo {
}
