package com.uzmap.pkg.uzkit.data;

/**
 * Stand-in for the app engine's widget (page package) information, handed to the modules'
 * configs; they read none of it.
 */
public class UZWidgetInfo {
}
