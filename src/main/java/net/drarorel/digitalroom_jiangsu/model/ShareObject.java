/*
 * An empty Serializable type with no fields or methods.
 */
package net.drarorel.digitalroom_jiangsu.model;

import java.io.Serializable;

public class ShareObject implements Serializable {
}
