/*
 * Stand-in for the MPAndroidChart chart renderer: a highlighted value. This stand-in highlights
 * nothing.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
}
