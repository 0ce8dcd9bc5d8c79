/*
 * Logs a handled throwable at error level, with its stack trace, under the given tag.
 */
package utils;

import android.util.Log;

/**
 * Reports an error that a screen caught and handled, so it is not lost.
 */
public class ErrorReporter {

    public void report(Throwable throwable, String tag) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
