/*
 * Stand-in for the KooReader e-book engine (not rebuilt): its book collection service. Binding
 * runs the callback on the main thread, as a connected service would; a book is made for any
 * file that exists.
 */
package com.koolearn.klibrary.libraryService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.koolearn.kooreader.book.Book;
import com.koolearn.kooreader.book.IBookCollection;

import java.io.File;

public class BookCollectionShadow implements IBookCollection<Book> {

    public boolean bindToService(Context context, Runnable onBindAction) {
        if (onBindAction != null) {
            new Handler(Looper.getMainLooper()).post(onBindAction);
        }
        return true;
    }

    public void unbind() {
    }

    public Book getBookByFile(String path) {
        return path != null && new File(path).isFile() ? new Book(path) : null;
    }

    @Override
    public void removeListener(Listener<Book> listener) {
    }
}
