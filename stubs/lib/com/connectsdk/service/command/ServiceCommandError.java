// Stand-in for Connect SDK's ServiceCommandError: the error a stand-in device reports to a listener.
package com.connectsdk.service.command;

public class ServiceCommandError extends Exception {
    public ServiceCommandError(String message) {
        super(message);
    }
}
