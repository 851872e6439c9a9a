package state;

/**
 * Whether its owner's lifecycle is between ON_START and ON_STOP.
 */
public class StartedState {
    public boolean started;
}
