/*
 * Stand-in for the KooReader e-book engine: what changed about a book in the collection. The
 * stand-in's collection never changes, so there is no event.
 */
package com.koolearn.kooreader.book;

public enum BookEvent {
}
