/*
 * Single-method callback that hands one type string to its implementer on a click.
 */
package net.drarorel.digitalroom_jiangsu.listener;

public interface ToFragmentListener {
    void onTypeClick(String type);
}
