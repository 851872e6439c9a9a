package input;

import dispatch.CallbackList;

import state.StartedState;

/**
 * A back handler. It takes presses only while started; the plain one consumes them.
 */
public class Callback extends StartedState {
    /** The list it is attached to, or null. */
    public CallbackList list;

    public Callback() {
    }

    public void handleOnBackPressed() {
    }
}
