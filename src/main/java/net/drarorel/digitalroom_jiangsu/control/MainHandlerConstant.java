/*
 * Integer message codes that handlers and the code sending them share by name.
 */
package net.drarorel.digitalroom_jiangsu.control;

public interface MainHandlerConstant {

    int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    int INIT_SUCCESS = 2;
    int PRINT = 0;
}
