// Stand-in for the xUtils 3 library: the checked exception that DbManager throws when a database
// operation fails.
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
