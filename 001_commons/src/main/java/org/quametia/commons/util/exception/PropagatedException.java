/*
 * Checked exception that wraps another exception and keeps it reachable. propagate() rethrows any
 * exception as this type, copying its message and cause and storing the original in the exception
 * field for getException().
 */
package org.quametia.commons.util.exception;

public class PropagatedException extends Exception {

    protected Exception exception = null;


    public PropagatedException() {
    }

    public PropagatedException(String string) {
        super(string);
    }

    public PropagatedException(String string, Throwable throwable) {
        super(string, throwable);
    }

    public PropagatedException(Throwable throwable) {
        super(throwable);
    }


    public Exception getException() {

        return exception;
    }


    public void setException(Exception exception) {

        this.exception = exception;
    }


    public static void propagate(Exception ex) throws PropagatedException {

        // The new exception's cause is ex's cause, not ex itself, so ex is reached only through
        // getException().
        PropagatedException propagatedEx = new PropagatedException(ex.getMessage(), ex.getCause());

        propagatedEx.setException(ex);

        throw propagatedEx;
    }
}
