package com.dorvoria.socialalerts;

/**
 * What AlertDialogs takes as the caller of a dialog; its listeners report to it as an AlertCallback.
 */
public interface Resumable extends AlertCallback {
}
