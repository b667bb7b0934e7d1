/*
 * Stand-in for the KooReader e-book engine (not rebuilt): its reading screen. It takes the book
 * and opens nothing.
 */
package com.koolearn.android.kooreader;

import android.content.Context;

import com.koolearn.kooreader.book.Book;

public class KooReader {
    /** The bookmark to open at; this stand-in has none to use. */
    public static void openBookActivity(Context context, Book book, Object bookmark) {
    }
}
