/*
 * Stand-in for the KooReader e-book engine: a book, known by its file.
 */
package com.koolearn.kooreader.book;

public class Book {
    private final String mPath;

    public Book(String path) {
        mPath = path;
    }
}
