package androidx.fragment.app;

/**
 * View model of a fragment manager; stateAutomaticallySaved tells whether its state is saved
 * with the fragment manager's.
 */
public final class X_2 extends androidx.lifecycle.U_2 {
    public final boolean stateAutomaticallySaved;

    public X_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
