package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * A fragment that hosts other fragments.
 */
public class HostFragment extends Fragment {
}
