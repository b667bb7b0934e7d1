/*
 * Callback that hands a login status string to its implementer.
 */
package net.drarorel.digitalroom_jiangsu.listener;

public interface ILoginListener
{
    void notifyAllActivity(String loginStatus);
}
