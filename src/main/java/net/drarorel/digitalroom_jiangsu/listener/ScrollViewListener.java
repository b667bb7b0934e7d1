/*
 * Callback receiving scroll positions: current values l and t, previous values oldl and oldt.
 */
package net.drarorel.digitalroom_jiangsu.listener;

public interface ScrollViewListener
{
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
