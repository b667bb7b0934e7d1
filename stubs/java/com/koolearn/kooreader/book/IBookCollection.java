/*
 * Stand-in for the KooReader e-book engine: the collection of books on the device and what it
 * tells its listeners.
 */
package com.koolearn.kooreader.book;

public interface IBookCollection<B> {

    /** How far the collection has been built. */
    final class Status {
        public final boolean IsComplete;

        Status(boolean isComplete) {
            IsComplete = isComplete;
        }
    }

    interface Listener<B> {
        void onBookEvent(BookEvent event, B book);

        void onBuildEvent(Status status);
    }

    void removeListener(Listener<B> listener);
}
